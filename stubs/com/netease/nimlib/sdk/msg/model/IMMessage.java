// Stand-in for the NetEase IM SDK (not served by any registry): a chat message.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public interface IMMessage extends Serializable {
    MsgTypeEnum getMsgType();

    MsgAttachment getAttachment();

    String getFromNick();

    /** The other side of a one-to-one chat (or the team id). */
    default String getSessionId() {
        return null;
    }

    default SessionTypeEnum getSessionType() {
        return SessionTypeEnum.P2P;
    }

    default String getFromAccount() {
        return null;
    }

    /** The text of a text message. */
    default String getContent() {
        return null;
    }

    default long getTime() {
        return 0;
    }

    /** Replaces the attachment (MsgService.updateIMMessage keeps the change). */
    default void setAttachment(MsgAttachment attachment) {
    }

    /** Sets the sender, as for a message saved locally on someone's behalf. */
    default void setFromAccount(String account) {
    }
}
