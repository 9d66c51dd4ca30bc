package com.netease.nim.uikit.recent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * What the host of RecentContactsFragment is told, and what it may supply: the digest line of
 * messages the list can't describe itself (null keeps the list's own).
 */
public interface RecentContactsCallback {
    /** The list has shown its first load. */
    void onRecentContactsLoaded();

    /** The total of unread messages over all conversations, after each change. */
    void onUnreadCountChange(int unreadCount);

    void onItemClick(RecentContact recentContact);

    String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment);

    String getDigestOfTipMsg(RecentContact recentContact);
}
