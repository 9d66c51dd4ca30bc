package com.pelridor.xchat_core.im.custom.bean;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * Reads the attachment of a custom IM message, a JSON object {"first": kind, "second": sub-kind,
 * "data": {...}}, as the IMCustomAttachment class its kind names.
 */
public class CustomAttachParser implements MsgAttachmentParser {
    @Override
    public MsgAttachment parse(String json) {
        return IMCustomAttachment.parse(json);
    }
}
