package com.talvevex.myyw.utils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.pelridor.xchat_core.im.custom.bean.CustomAttachParser;

/**
 * Sets up the app's chat: the IM SDK turns the app's custom messages into CustomAttachments.
 */
public class ChatHelper {
    public static void init() {
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
    }
}
