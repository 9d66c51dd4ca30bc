// Stand-in for the NetEase IM SDK (not served by any registry): message service; keeps the parser for custom
// attachments.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class MsgService {
    private MsgAttachmentParser customAttachmentParser;

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        customAttachmentParser = parser;
    }
}
