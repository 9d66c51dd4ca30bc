package com.pelridor.xchat_core.im.custom.bean;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Attachment of the app's custom IM messages: first names the kind of message, second its
 * sub-kind.
 */
public class CustomAttachment implements MsgAttachment {
    protected int first;
    protected int second;

    public CustomAttachment(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
