// Stand-in for the NetEase IM SDK (not served by any registry): builds the messages the app sends.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public final class MessageBuilder {
    private MessageBuilder() {
    }

    /** A custom message (attachment) to sessionId. */
    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum type, String content,
                                                MsgAttachment attachment, CustomMessageConfig config) {
        return new Built(sessionId, type, content, attachment, config);
    }

    /** What createCustomMessage built. */
    static final class Built implements IMMessage {
        final String sessionId;
        final SessionTypeEnum sessionType;
        final String content;
        final MsgAttachment attachment;
        final CustomMessageConfig config;

        Built(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment, CustomMessageConfig config) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.content = content;
            this.attachment = attachment;
            this.config = config;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return MsgTypeEnum.custom;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public String getFromNick() {
            return null;
        }
    }
}
