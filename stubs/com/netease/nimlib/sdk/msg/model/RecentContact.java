// Stand-in for the NetEase IM SDK (not served by any registry): one conversation of the recent list,
// as MsgService derives it from the messages sent and received.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {
    String getContactId();

    int getUnreadCount();

    SessionTypeEnum getSessionType();

    /** Sender of the conversation's last message. */
    String getFromAccount();

    /** Text of the last message. */
    String getContent();

    MsgAttachment getAttachment();

    long getTime();
}
