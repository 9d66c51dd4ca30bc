/*
 * Sends gifts through one HTTP call, then posts the result into the current room. Every public
 * send method calls send() with a type code and a Message builder. On success send() updates the
 * cached wallet, builds the room attachment through the builder, posts it if a room is open and
 * fires onSendGiftSuccess; any failure goes to fail(). The gift list is cached in giftInfos by
 * requestGiftInfos and read by getGiftInfoList and findGiftInfoById, including from the lucky-gift
 * builder. All results reach listeners as CoreManager client events, not as return values.
 */
package com.pelridor.xchat_core.gift;

import android.os.Handler;
import android.text.TextUtils;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.im.custom.bean.FriendApplyAcceptAttachment;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.LuckyGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.MultiGiftAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.IPayCoreClient;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_core.room.bean.FriendApplyBean;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.pelridor.xchat_framework.util.util.ToastMessageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * IGiftCore against the app's server. The server takes the sender's coins and answers with what
 * was sent; then the gift goes to the current room as a custom message, which every member (the
 * sender too) hears through IMNetEaseManager.
 */
public class GiftCoreImpl implements IGiftCore {
    /** Kinds of sending the server knows (its "type"). */
    private static final int SEND_ROOM = 1;
    /**
     * Goes out as the type form field; SEND_MULTI serves both multi-gift methods, and send() also
     * checks SEND_PURSE_ALL to reload the gift list.
     */
    private static final int SEND_MULTI = 2;
    private static final int SEND_LUCKY = 3;
    private static final int SEND_FRIEND = 4;
    private static final int SEND_PURSE_ALL = 5;

    /**
     * Second-level types set on the attachments this class builds, one per attachment class; the
     * values are passed on as given.
     */
    private static final int SECOND_GIFT = 31;
    private static final int SECOND_MULTI_GIFT = 121;
    private static final int SECOND_LUCKY_GIFT = 71;
    private static final int SECOND_FRIEND_ACCEPT = 3;

    /**
     * A CopyOnWriteArrayList, so findGiftInfoById and getGiftInfoList can iterate while a network
     * callback replaces the contents; it is empty until the first successful load.
     */
    private final List<GiftInfo> giftInfos = new CopyOnWriteArrayList<>();

    /**
     * Looked up on each call rather than kept, so uid and ticket always come from the current auth
     * core.
     */
    private static IAuthCore auth() {
        return CoreManager.getCore(IAuthCore.class);
    }

    /**
     * Fires the named event on every registered IGiftCoreClient; args must match that event's
     * parameters in order.
     */
    private static void notifyGift(String event, Object... args) {
        CoreManager.notifyClients(IGiftCoreClient.class, event, args);
    }

    @Override
    public void requestGiftInfos() {
        Map<String, String> params = DefaultParams.create();
        params.put("uid", String.valueOf(auth().getCurrentUid()));
        params.put("ticket", auth().getTicket());
        HttpClient.getInstance().get(UriProvider.getGiftList(), params,
                new HttpClient.ResponseCallback<ServiceResult<List<GiftInfo>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<GiftInfo>> result) {
                        // A null, failed or empty-data reply leaves the old list untouched and
                        // fires no event, and the error path below is silent too.
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            // The list is replaced whole, not merged, so a gift the server no
                            // longer returns disappears from the cache.
                            giftInfos.clear();
                            giftInfos.addAll(result.getData());
                            notifyGift("onRequestGiftInfos", getGiftInfoList());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    @Override
    public List<GiftInfo> getGiftInfoList() {
        // Copies into a new list before wrapping it, so the caller's list neither changes with
        // later loads nor lets anyone edit the cache.
        return Collections.unmodifiableList(new ArrayList<>(giftInfos));
    }

    @Override
    public GiftInfo findGiftInfoById(int giftId) {
        // Linear search over the cache; it returns null when the list is not yet loaded or lacks
        // the id.
        for (GiftInfo giftInfo : giftInfos) {
            if (giftInfo.getGiftId() == giftId) {
                return giftInfo;
            }
        }
        return null;
    }

    @Override
    public void sendRoomGift(int giftId, long targetUid, long roomUid, int giftNum, int goldPrice, int play, String faceId) {
        // A one-element target list; the room gets a GiftAttachment built from that first and only
        // target.
        send(SEND_ROOM, giftId, Collections.singletonList(targetUid), roomUid, giftNum,
                info -> giftMessage(single(info)));
    }

    @Override
    public void sendRoomMultiGift(int giftId, List<Long> targetUids, long roomUid, int giftNum, int goldPrice, int clickAction, String faceId) {
        // The whole server answer, all targets included, goes into one MultiGiftAttachment.
        send(SEND_MULTI, giftId, targetUids, roomUid, giftNum, GiftCoreImpl::multi);
    }

    @Override
    public void sendRoomMultiGiftWhole(int giftId, List<Long> targetUids, long roomUid, int giftNum, int goldPrice, int clickAction, String faceId) {
        // Same request and message as sendRoomMultiGift; both use SEND_MULTI.
        send(SEND_MULTI, giftId, targetUids, roomUid, giftNum, GiftCoreImpl::multi);
    }

    @Override
    public void sendRoomLuckyGift(Handler handler, boolean isSendAll, int giftId, final String vggUrl, List<Long> targetUids, long roomUid, int giftNum, int goldPrice, String faceId) {
        send(SEND_LUCKY, giftId, targetUids, roomUid, giftNum, info -> {
            LuckyGiftAttachment attachment = new LuckyGiftAttachment(IMCustomAttachment.CUSTOM_MSG_LUCKY_GIFT, SECOND_LUCKY_GIFT);
            // Read from the local cache, so if the gift list was never loaded, the blind box name
            // goes out empty.
            GiftInfo lucky = findGiftInfoById(info.getGiftId());
            attachment.setUid(info.getUid());
            attachment.setNick(info.getNick());
            attachment.setExperLevel(info.getExperLevel());
            // Nicks are joined with commas, e.g. [A, B] gives A,B; a null list gives an empty
            // string.
            attachment.setTargetNick(info.getTargetNicks() == null ? "" : TextUtils.join(",", info.getTargetNicks()));
            attachment.setBlindBoxName(lucky == null ? "" : lucky.getGiftName());
            attachment.setBlindBoxNumber(info.getGiftNum());
            attachment.setGiftSendTime(System.currentTimeMillis());
            attachment.setTargetGifts(info.getTargetGifts());
            // Fires from inside the builder: only after the server accepted the send, before the
            // message is posted, and even when no room is open.
            if (!TextUtils.isEmpty(vggUrl)) {
                notifyGift("onShowLuckySVGA", vggUrl);
            }
            return attachment;
        });
    }

    @Override
    public void sendFriendGift(int giftId, int giftNum, int goldPrice, long targetUid, long roomUid) {
        // Built exactly like sendRoomGift's message; only the type code differs.
        send(SEND_FRIEND, giftId, Collections.singletonList(targetUid), roomUid, giftNum,
                info -> giftMessage(single(info)));
    }

    @Override
    public void sendAllBackPackGiftOnRoom(long targetUid, long roomUid, String giftUrl) {
        // giftId and giftNum go out as 0; what was actually given comes back in targetGifts.
        send(SEND_PURSE_ALL, 0, Collections.singletonList(targetUid), roomUid, 0, info -> {
            // Each backpack gift goes to the room as a gift of its own.
            List<TargetGift> gifts = info.getTargetGifts();
            for (int i = 0; gifts != null && i < gifts.size(); i++) {
                GiftReceiveInfo one = single(info);
                one.setGiftId(gifts.get(i).getGiftId());
                one.setGiftNum(gifts.get(i).getGiftNum());
                GiftAttachment attachment = giftMessage(one);
                // All but the last entry are posted here at once, skipping send()'s open-room
                // check; the last is returned so send() posts it. With three entries, two go out
                // in the loop and the third through send(); with none, null is returned and send()
                // posts nothing.
                if (i < gifts.size() - 1) {
                    IMNetEaseManager.get().sendChatRoomMessage(attachment);
                } else {
                    return attachment;
                }
            }
            return null;
        });
    }

    @Override
    public void replyFriendApply(FriendApplyBean bean, boolean agree) {
        // A null bean or a refusal sends nothing and makes no server call.
        if (bean == null || !agree) {
            return;
        }
        FriendApplyAcceptAttachment attachment = new FriendApplyAcceptAttachment(IMCustomAttachment.CUSTOM_MSG_FRIEND_APPLY, SECOND_FRIEND_ACCEPT);
        attachment.setSendNick(bean.getNick());
        UserInfo me = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        // The replier's own nick comes from the cached login user, or is empty when none is
        // cached.
        attachment.setTargetNick(me == null ? "" : me.getNick());
        IMNetEaseManager.get().sendChatRoomMessage(attachment);
    }

    /** Builds the room message of what the server sent. */
    private interface Message {
        /**
         * Returning null makes send() post nothing.
         */
        IMCustomAttachment of(MultiGiftReceiveInfo info);
    }

    private void send(int type, int giftId, List<Long> targetUids, long roomUid, int giftNum, final Message message) {
        Map<String, String> params = DefaultParams.create();
        params.put("uid", String.valueOf(auth().getCurrentUid()));
        params.put("ticket", auth().getTicket());
        params.put("type", String.valueOf(type));
        params.put("giftId", String.valueOf(giftId));
        params.put("giftNum", String.valueOf(giftNum));
        params.put("roomUid", String.valueOf(roomUid));
        // Uids are joined with commas, e.g. [11, 22] gives 11,22; null gives an empty value.
        params.put("targetUids", targetUids == null ? "" : TextUtils.join(",", targetUids));
        HttpClient.getInstance().post(UriProvider.sendGift(), params,
                new HttpClient.ResponseCallback<ServiceResult<MultiGiftReceiveInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<MultiGiftReceiveInfo> result) {
                        if (result == null || !result.isSuccess() || result.getData() == null) {
                            // A null reply reports code -1 with an empty message, so fail() shows
                            // no toast.
                            fail(result == null ? -1 : result.getCode(), result == null ? "" : result.getErrorMessage());
                            return;
                        }
                        MultiGiftReceiveInfo info = result.getData();
                        UserInfo me = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                        if (me != null) {
                            // Overwrites the server's level with the locally cached one before any
                            // message is built from info.
                            info.setExperLevel(me.getExperLevel());
                        }
                        // The wallet is updated before the message and the success event, so
                        // onSendGiftSuccess listeners already see the new balance.
                        updateGold(info.getGoldNum());
                        if (type == SEND_PURSE_ALL) {
                            // Reloads the gift list so the cached backpack counts match after
                            // emptying it; this runs as a separate request and finishes later.
                            requestGiftInfos();
                        }
                        IMCustomAttachment attachment = message.of(info);
                        // Nothing is posted when no room is open, but the wallet update and the
                        // success event still happen.
                        if (attachment != null && AvRoomDataManager.get().mCurrentRoomInfo != null) {
                            IMNetEaseManager.get().sendChatRoomMessage(attachment);
                        }
                        // goldNum is cast to long, which drops any fraction, e.g. 12.7 is reported
                        // as 12.
                        notifyGift("onSendGiftSuccess", info.getGiftId(), (long) info.getGoldNum());
                    }

                    @Override
                    public void onError(Exception e) {
                        // Network errors always report code -1 with a fixed message, so a toast is
                        // always shown.
                        fail(-1, "网络异常，请稍后重试");
                    }
                });
    }

    private static void fail(int code, String message) {
        // The toast needs text, but the fail event fires either way.
        if (!TextUtils.isEmpty(message)) {
            ToastMessageUtils.show(message);
        }
        notifyGift("onSendGiftFail", code, message);
    }

    /** The wallet now holds goldNum coins. */
    private static void updateGold(double goldNum) {
        IPayCore payCore = CoreManager.getCore(IPayCore.class);
        WalletInfo wallet = payCore.getCurrentWalletInfo();
        // With no cached wallet, a new one is made for the current uid so the coin count is still
        // stored; its other fields keep their defaults.
        if (wallet == null) {
            wallet = new WalletInfo();
            wallet.setUid(auth().getCurrentUid());
        }
        wallet.setGoldNum(goldNum);
        payCore.setCurrentWalletInfo(wallet);
        // Listeners are told only after the wallet is stored, so one that reads the pay core gets
        // this same wallet.
        CoreManager.notifyClients(IPayCoreClient.class, "onWalletInfoUpdate", wallet);
    }

    /** The gift to the first target, as one GiftReceiveInfo. */
    private static GiftReceiveInfo single(MultiGiftReceiveInfo info) {
        GiftReceiveInfo one = new GiftReceiveInfo();
        one.setUid(info.getUid());
        one.setNick(info.getNick());
        one.setAvatar(info.getAvatar());
        one.setExperLevel(info.getExperLevel());
        one.setGiftId(info.getGiftId());
        one.setGiftNum(info.getGiftNum());
        one.setRoomUid(info.getRoomUid());
        // Always one person, since only the first target is copied.
        one.setPersonCount(1);
        one.setGiftSendTime(System.currentTimeMillis());
        // Targets come from index 0 of three parallel lists; with no target uids, the target
        // fields keep their defaults of 0 and null.
        if (info.getTargetUids() != null && !info.getTargetUids().isEmpty()) {
            one.setTargetUid(info.getTargetUids().get(0));
            one.setTargetNick(info.getTargetNicks().get(0));
            one.setTargetAvatar(info.getTargetAvatars().get(0));
        }
        return one;
    }

    private static GiftAttachment giftMessage(GiftReceiveInfo info) {
        // Both the single-target paths and the backpack path build their room message here.
        GiftAttachment attachment = new GiftAttachment(IMCustomAttachment.CUSTOM_MSG_GIFT, SECOND_GIFT);
        attachment.setGiftRecieveInfo(info);
        return attachment;
    }

    private static IMCustomAttachment multi(MultiGiftReceiveInfo info) {
        MultiGiftAttachment attachment = new MultiGiftAttachment(IMCustomAttachment.CUSTOM_MSG_MULTI_GIFT, SECOND_MULTI_GIFT);
        // Carries the whole answer, so each receiver reads every target from the one message.
        attachment.setMultiGiftRecieveInfo(info);
        return attachment;
    }
}
