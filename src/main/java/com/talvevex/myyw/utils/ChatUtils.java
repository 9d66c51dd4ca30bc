package com.talvevex.myyw.utils;

import android.content.Context;

/**
 * Opens the one-to-one chat with a user from a profile or the room's message list; the chat
 * screen is reached through ChatHelper.openP2P, friend or not.
 */
public class ChatUtils {
    public static void openChat(Context context, boolean isMyFriend, long uid) {
        ChatHelper.openP2P(context, String.valueOf(uid));
    }

    public static void startChat(Context context, boolean isMyFriend, long uid) {
        openChat(context, isMyFriend, uid);
    }
}
