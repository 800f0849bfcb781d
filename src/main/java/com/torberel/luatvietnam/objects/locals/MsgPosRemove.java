/*
 * Pairs an int position with a Message. Nothing ties the position to any collection, so a reader
 * must check that it is still in range before using it as an index.
 */
package com.torberel.luatvietnam.objects.locals;

import com.torberel.luatvietnam.objects.Message;

public class MsgPosRemove {

    private int Position;
    private Message MessageObj;

    public MsgPosRemove(int position, Message messageObj) {
        this.Position = position;
        this.MessageObj = messageObj;
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }

    public Message getMessageObj() {
        return MessageObj;
    }

    public void setMessageObj(Message messageObj) {
        MessageObj = messageObj;
    }
}
