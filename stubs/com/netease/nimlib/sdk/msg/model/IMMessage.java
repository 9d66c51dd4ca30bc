// Stand-in for the NetEase IM SDK (not served by any registry): a chat message.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public interface IMMessage {
    MsgTypeEnum getMsgType();

    MsgAttachment getAttachment();

    String getFromNick();
}
