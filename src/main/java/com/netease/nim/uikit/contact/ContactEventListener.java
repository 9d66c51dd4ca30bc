package com.netease.nim.uikit.contact;

import android.content.Context;

/** What the app does when a contact is tapped in the kit's lists; the main screen registers it with NimUIKit. */
public interface ContactEventListener {
    void onItemClick(Context context, String account);

    void onItemLongClick(Context context, String account);

    void onAvatarClick(Context context, String account);
}
