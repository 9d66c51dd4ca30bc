/*
 * Sends the called user a custom one-to-one IM message that carries the caller's identity.
 */
package com.talvevex.myyw.utils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.pelridor.xchat_core.im.custom.bean.VideoAnchorIdleAttachment;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;

/** Tells the one called, in a private IM message, who invites him to a call. */
public class CallInviteUtil {
    /** type 0: a video call, 1: a voice call. */
    public static void sendInvite(long uid, int type) {
        // The cached login user; when it is null, the attachment goes out without the sender's
        // uid, nick and avatar.
        UserInfo me = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        // The attachment is the same for both call types; only the message text differs.
        VideoAnchorIdleAttachment attachment = new VideoAnchorIdleAttachment(
                VideoAnchorIdleAttachment.CUSTOM_MSG_CALL, 1);
        if (me != null) {
            attachment.setUid(me.getUid());
            attachment.setNick(me.getNick());
            attachment.setAvatar(me.getAvatar());
        }
        // The callee's uid is the P2P session id; type 0 chooses the video text, and any other
        // value chooses the voice text.
        IMMessage message = MessageBuilder.createCustomMessage(String.valueOf(uid), SessionTypeEnum.P2P,
                type == 0 ? "邀请你视频通话" : "邀请你语音通话", attachment, new CustomMessageConfig());
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }
}
