package com.talvevex.myyw.utils;

import android.content.Context;
import android.util.Log;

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

    /**
     * Opens the one-to-one chat with the account. The chat screen of the IM kit is not in this
     * build yet (README), so this only says so in the log.
     */
    public static void openP2P(Context context, String account) {
        Log.w("ChatHelper", "no one-to-one chat screen in this build; chat with " + account + " not opened");
    }
}
