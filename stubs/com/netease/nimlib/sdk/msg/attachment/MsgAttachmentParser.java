// Stand-in for the NetEase IM SDK (not served by any registry): turns a custom message's JSON into its attachment.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String json);
}
