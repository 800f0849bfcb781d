/*
 * Carries an int id, a title and an untyped Object payload. Unlike MessageEvent, it holds no
 * Intent or result codes, so any data travels in the Object.
 */
package com.torberel.luatvietnam.objects.locals;

public class MessageEventObj {
    private int MessageEventId;
    private String MessageEventTitle;
    /**
     * Readers must cast this to the type they expect. A mismatch surfaces only at run time as
     * ClassCastException, and null passes through unchecked.
     */
    private Object Data;

    public MessageEventObj(int messageEventId,String messEvTitle,Object data){
        this.MessageEventId = messageEventId;
        this.MessageEventTitle = messEvTitle;
        this.Data = data;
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

    public Object getData() {
        return Data;
    }

    public void setData(Object data) {
        Data = data;
    }

}
