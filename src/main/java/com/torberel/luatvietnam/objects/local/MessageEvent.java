/*
 * Bundles an int event id and a title with an Android Intent and the request and result codes.
 * These are the same three values Android passes to onActivityResult, stored here as one object
 * with plain getters and setters.
 */
package com.torberel.luatvietnam.objects.local;

import android.content.Intent;

public class MessageEvent {

    private int MessageEventId;
    private String MessageEventTitle;
    /**
     * May be null: the constructor and setData store whatever Intent they receive without checking
     * it.
     */
    private Intent Data;
    private int requestCode;
    private int resultCode;

    /**
     * The codes are copied as given. Any meaning of a value such as -1 comes from Android's
     * activity result constants, not from this class.
     */
    public MessageEvent(int messageEventId,String messEvTitle,Intent data,int _requestCode, int _resultCode){
        this.MessageEventId = messageEventId;
        this.MessageEventTitle = messEvTitle;
        this.Data = data;
        this.requestCode = _requestCode;
        this.resultCode = _resultCode;
    }

    public int getMessageEventId() {
        return MessageEventId;
    }

    public void setMessageEventId(int messageEventId) {
        MessageEventId = messageEventId;
    }

    public String getMessageEventTitle() {
        return MessageEventTitle;
    }

    public void setMessageEventTitle(String messageEventTitle) {
        MessageEventTitle = messageEventTitle;
    }

    public Intent getData() {
        return Data;
    }

    public void setData(Intent data) {
        Data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
