// Stand-in for the NetEase IM SDK (not served by any registry): a message's attachment.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    /** The attachment as the JSON text it travels as (send: whether it is being sent). */
    default String toJson(boolean send) {
        return null;
    }
}
