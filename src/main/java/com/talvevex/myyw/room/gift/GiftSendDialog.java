package com.talvevex.myyw.room.gift;

import android.content.Context;

import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.room.queue.bean.MicMemberInfo;

import java.util.List;

/** The gift panel of a call room, opened on the one user who receives (see {@link GiftDialog}). */
public class GiftSendDialog extends GiftDialog {
    public interface GiftSendListener {
        void onSendGiftBtnClick(GiftInfo giftInfo, long targetUid, int giftNum, int sucNum, String privateGive);
    }

    /** source: where the gift is sent from ("13" a video call, "12" a voice call). */
    public GiftSendDialog(Context context, long targetUid, String targetNick, String targetAvatar, boolean isPersonal,
                          boolean isGoldExchange, String source) {
        super(context, targetUid, targetNick, targetAvatar, isPersonal, isGoldExchange);
    }

    /** A panel opened on one user lists no seats, so there is no seat list to show or hide. */
    public void setShowMicList(boolean show) {
    }

    public void setGiftSendListener(GiftSendListener listener) {
        setListener(new Listener() {
            @Override
            public void onSendGiftBtnClick(GiftInfo giftInfo, long targetUid, int giftNum, int play, String faceId) {
                listener.onSendGiftBtnClick(giftInfo, targetUid, giftNum, play, faceId);
            }

            @Override
            public void onSendMultiGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> targetMemberList, int giftNum,
                                                int clickAction, boolean isSendWholeMic, String faceId) {
            }
        });
    }
}
