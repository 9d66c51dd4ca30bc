// Stand-in for the NetEase IM SDK (not served by any registry): builds the messages the app sends, from the
// logged-in account, stamped with the time they are built.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Builds in-memory messages whose sender is AuthService's current account and whose time is the
 * clock when built. A message built while nobody is logged in therefore has a null sender.
 * getFromNick always gives null. The attachment and sender can be changed after building, but the
 * other fields cannot.
 */
public final class MessageBuilder {
    private MessageBuilder() {
    }

    /** A custom message (attachment) to sessionId. */
    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum type, String content,
                                                MsgAttachment attachment, CustomMessageConfig config) {
        return new Built(MsgTypeEnum.custom, sessionId, type, content, attachment, config);
    }

    /** A text message to sessionId. */
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum type, String text) {
        return new Built(MsgTypeEnum.text, sessionId, type, text, null, null);
    }

    /** What the builders built. */
    static final class Built implements IMMessage {
        final MsgTypeEnum msgType;
        final String sessionId;
        final SessionTypeEnum sessionType;
        final String content;
        MsgAttachment attachment;
        final CustomMessageConfig config;
        String fromAccount = NIMClient.getService(AuthService.class).getAccount();
        final long time = System.currentTimeMillis();

        Built(MsgTypeEnum msgType, String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment,
              CustomMessageConfig config) {
            this.msgType = msgType;
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.content = content;
            this.attachment = attachment;
            this.config = config;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return msgType;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public void setAttachment(MsgAttachment attachment) {
            this.attachment = attachment;
        }

        @Override
        public void setFromAccount(String account) {
            this.fromAccount = account;
        }

        @Override
        public String getFromNick() {
            return null;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public String getFromAccount() {
            return fromAccount;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public long getTime() {
            return time;
        }
    }
}
