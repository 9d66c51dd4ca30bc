package com.pelridor.xchat_core.im.custom.bean;

/** Reads a custom attachment's JSON ({"first", "second", "data"}) as the class its kind names. */
public class IMCustomAttachParser {
    public static IMCustomAttachment parse(String json) {
        return IMCustomAttachment.parse(json);
    }
}
