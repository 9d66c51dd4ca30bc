package com.talvevex.myyw.utils;

import android.content.Context;

import com.netease.nim.uikit.NimUIKit;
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

    /** Opens the one-to-one chat with the account (the IM kit's chat screen). */
    public static void openP2P(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }

    public static void startChat(Context context, String account) {
        openP2P(context, account);
    }

    public static void openChat(Context context, String account) {
        openP2P(context, account);
    }

    /** Opens the team chat with the team id. */
    public static void openTeam(Context context, String teamId) {
        NimUIKit.startTeamSession(context, teamId);
    }
}
