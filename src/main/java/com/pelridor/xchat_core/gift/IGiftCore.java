package com.pelridor.xchat_core.gift;

import android.os.Handler;

import com.pelridor.xchat_core.room.bean.FriendApplyBean;

import java.util.List;

/**
 * Gifts: the gift list from the server, and sending gifts in a room. The server takes the
 * sender's coins; then the room hears the gift as a GiftAttachment (one target), a
 * MultiGiftAttachment (several) or a LuckyGiftAttachment (lucky gift).
 */
public interface IGiftCore {
    /** Loads the gift list from the server; it is kept for getGiftInfoList / findGiftInfoById. */
    void requestGiftInfos();

    List<GiftInfo> getGiftInfoList();

    GiftInfo findGiftInfoById(int giftId);

    void sendRoomGift(int giftId, long targetUid, long roomUid, int giftNum, int goldPrice, int play, String faceId);

    void sendRoomMultiGift(int giftId, List<Long> targetUids, long roomUid, int giftNum, int goldPrice, int clickAction, String faceId);

    /** The same gift to every seated user in targetUids. */
    void sendRoomMultiGiftWhole(int giftId, List<Long> targetUids, long roomUid, int giftNum, int goldPrice, int clickAction, String faceId);

    void sendRoomLuckyGift(Handler handler, boolean isSendAll, int giftId, String vggUrl, List<Long> targetUids, long roomUid, int giftNum, int goldPrice, String faceId);

    /** A friend gift: also asks targetUid to be friends. */
    void sendFriendGift(int giftId, int giftNum, int goldPrice, long targetUid, long roomUid);

    /** Gives targetUid every gift of the sender's backpack. */
    void sendAllBackPackGiftOnRoom(long targetUid, long roomUid, String giftUrl);

    /** Answers a friend apply that came with a friend gift. */
    void replyFriendApply(FriendApplyBean bean, boolean agree);
}
