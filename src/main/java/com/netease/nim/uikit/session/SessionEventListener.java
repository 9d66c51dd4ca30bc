package com.netease.nim.uikit.session;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** What the app does for the IM screens' user actions; the main screen registers it with NimUIKit. */
public interface SessionEventListener {
    void onAvatarClicked(Context context, IMMessage message);

    void onAvatarLongClicked(Context context, IMMessage message);

    void onSeeWeChatClicked(Context context, String sessionId, String name);

    void onAddBlackList(long uid);

    void onReport(Context context, long uid);

    void onCallDialogOpen();
}
