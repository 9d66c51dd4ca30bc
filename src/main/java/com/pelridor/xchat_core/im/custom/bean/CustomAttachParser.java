package com.pelridor.xchat_core.im.custom.bean;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * Reads the attachment of a custom IM message, a JSON object {"first": kind, "second": sub-kind}.
 */
public class CustomAttachParser implements MsgAttachmentParser {
    @Override
    public MsgAttachment parse(String json) {
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        return new CustomAttachment(object.get("first").getAsInt(), object.get("second").getAsInt());
    }
}
