// Stand-in for the NetEase IM SDK (not served by any registry): one conversation of the recent list.
package com.netease.nimlib.sdk.msg.model;

public interface RecentContact {
    String getContactId();

    int getUnreadCount();
}
