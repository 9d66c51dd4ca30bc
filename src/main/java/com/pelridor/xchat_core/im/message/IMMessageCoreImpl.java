package com.pelridor.xchat_core.im.message;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class IMMessageCoreImpl implements IIMMessageCore {
    /** The recent conversations last reported by the IM SDK. */
    private final List<RecentContact> recentContacts = new ArrayList<>();

    public void setRecentContacts(List<RecentContact> contacts) {
        recentContacts.clear();
        if (contacts != null) {
            recentContacts.addAll(contacts);
        }
    }

    @Override
    public int queryUnreadMsg() {
        int unread = 0;
        for (RecentContact contact : recentContacts) {
            unread += contact.getUnreadCount();
        }
        return unread;
    }
}
