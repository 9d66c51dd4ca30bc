/*
 * Opens GiftDialog for the chat partner, whose account must parse as a numeric uid. When a
 * single-target gift is sent, a SentGift listener is registered with CoreManager before
 * IGiftCore.sendFriendGift starts. On a success event for the same gift id the listener
 * unregisters and sends a custom gift message into the current session; on a failure event it only
 * unregisters.
 */
package com.talvevex.myyw.im.actions;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.gift.IGiftCoreClient;
import com.pelridor.xchat_core.im.custom.bean.nim.NimGiftAttachment;
import com.pelridor.xchat_core.room.queue.bean.MicMemberInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.gift.GiftDialog;

import java.util.List;

/**
 * The chat's gift button: the gift panel for the chat's partner; a gift the server accepted goes
 * into the chat as a gift message.
 */
public class GiftAction extends BaseAction {

    public GiftAction() {
        super(R.drawable.sy_ic_msg_view_gift_action, R.string.gift_action);
    }

    @Override
    public void onClick() {
        final long uid;
        try {
            // An account that does not parse as a long ends the click with no panel shown.
            uid = Long.parseLong(getAccount());
        } catch (NumberFormatException e) {
            return;
        }
        // Missing user info gives empty name and avatar strings.
        UserInfo user = NimUIKit.getUserInfoProvider().getUserInfo(getAccount());
        GiftDialog dialog = new GiftDialog(getActivity(), uid, user == null ? "" : user.getName(),
                user == null ? "" : user.getAvatar(), true);
        dialog.setListener(new GiftDialog.Listener() {
            @Override
            public void onSendGiftBtnClick(GiftInfo giftInfo, long targetUid, int giftNum, int play, String faceId) {
                // Registered before the send starts, so the success or failure event cannot fire
                // before someone listens.
                CoreManager.addClient(new SentGift(giftInfo, giftNum, uid, user == null ? "" : user.getName()));
                CoreManager.getCore(IGiftCore.class).sendFriendGift(giftInfo.getGiftId(), giftNum, giftInfo.getGoldPrice(), uid, 0);
            }

            @Override
            public void onSendMultiGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> targetMemberList, int giftNum,
                                                int clickAction, boolean isSendWholeMic, String faceId) {
            }
        });
        dialog.show();
    }

    /** Waits for the server's answer to one gift sent, then tells the chat. */
    private class SentGift {
        /**
         * Filled in the constructor and sent unchanged as the message's attachment.
         */
        private final NimGiftAttachment attachment = new NimGiftAttachment();
        private final long sentGiftId;

        SentGift(GiftInfo giftInfo, int giftNum, long targetUid, String targetNick) {
            sentGiftId = giftInfo.getGiftId();
            attachment.setGiftId(giftInfo.getGiftId());
            attachment.setGiftName(giftInfo.getGiftName());
            attachment.setGiftUrl(giftInfo.getGiftUrl());
            attachment.setGiftNum(giftNum);
            attachment.setTargetUid(targetUid);
            attachment.setTargetNick(targetNick);
        }

        @CoreEvent(coreClientClass = IGiftCoreClient.class)
        public void onSendGiftSuccess(int giftId, long goldNum) {
            // Matches by gift id only; a success for another gift leaves this listener waiting.
            if (giftId != sentGiftId) {
                return;
            }
            // Unregistered before sending, so one listener produces at most one message.
            CoreManager.removeClient(this);
            sendMessage(MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "", attachment, new CustomMessageConfig()));
        }

        @CoreEvent(coreClientClass = IGiftCoreClient.class)
        public void onSendGiftFail(int code, String message) {
            // Any failure event unregisters this listener, whatever gift it concerns, and no
            // message is sent.
            CoreManager.removeClient(this);
        }
    }
}
