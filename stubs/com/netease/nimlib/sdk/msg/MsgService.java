// Stand-in for the NetEase IM SDK (not served by any registry): message service; keeps the parser for custom
// attachments and the messages sent.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MsgService {
    private MsgAttachmentParser customAttachmentParser;
    /** Messages sent, oldest first (no server takes them further). */
    public final List<IMMessage> sent = new CopyOnWriteArrayList<>();

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        customAttachmentParser = parser;
    }

    /** Keeps the message as sent; the future reports success. */
    public AbortableFuture<Void> sendMessage(IMMessage message, boolean resend) {
        sent.add(message);
        return callback -> callback.onSuccess(null);
    }
}
