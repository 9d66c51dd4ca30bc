package com.pelridor.xchat_core.gift;

import java.util.List;

/** Events of IGiftCore (CoreManager.notifyClients). */
public interface IGiftCoreClient {
    void onRequestGiftInfos(List<GiftInfo> giftInfos);

    /** A gift was sent; goldNum is the sender's coins left. */
    void onSendGiftSuccess(int giftId, long goldNum);

    /** The server refused a gift (code 2103: too few coins). */
    void onSendGiftFail(int code, String message);

    /** The backpack gift is gone. */
    void onGiftPastDue();

    /** A lucky gift was sent: play its effect. */
    void onShowLuckySVGA(String url);

    void showBestFriendSVGA(int friendLevel, String avatar, String targetAvatar, String url);
}
