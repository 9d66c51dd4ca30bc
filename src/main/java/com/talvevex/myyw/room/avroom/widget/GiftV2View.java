/*
 * Overlays gift effects on a room. While attached, it listens to the room's chat message stream
 * and turns single- and multi-target gift messages, plus heart gifts passed in, into
 * GiftReceiveInfo. These play one at a time through GiftEffectView. A queue holds waiting gifts:
 * adding starts playback only when nothing is showing, and the effect view's end listener pulls
 * the next. Full-screen SVGA and car entrance effects go through EffectPlayer, whose methods
 * differ only in the play mode they pass. release clears the queue and any pending work.
 */
package com.talvevex.myyw.room.avroom.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.gift.MultiGiftReceiveInfo;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.HeartAttachment;
import com.pelridor.xchat_core.im.custom.bean.MultiGiftAttachment;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.LinkedList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * 房间礼物特效层：礼物横幅（GiftEffectView，房间收到的礼物消息逐条排队播放）、全屏 SVGA（幸运、亲密度、礼物）和座驾进场图。
 * 三个字段 giftEffectView / effectPlayer / svgaView 是同一个播放器，各房间页面用的名字不同。
 */
public class GiftV2View extends FrameLayout {

    /**
     * Shows one gift banner at a time; its listener calls showNextGift when an effect ends.
     */
    private GiftEffectView giftEffect;
    private ImageView carImage;
    /**
     * Main-thread handler that times hiding the car image; release removes everything posted to
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Gifts waiting for the banner, in arrival order; filled by addGift and drained by
     * showNextGift.
     */
    private final LinkedList<GiftReceiveInfo> giftQueue = new LinkedList<>();
    /**
     * Subscription to the room's message stream; set on attach and nulled on detach.
     */
    private Disposable msgDisposable;

    public EffectPlayer giftEffectView;
    public EffectPlayer effectPlayer;
    public EffectPlayer svgaView;

    public GiftV2View(Context context) {
        this(context, null);
    }

    public GiftV2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftV2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_gift_v2_view, this, true);
        giftEffect = findViewById(R.id.gift_effect_view);
        carImage = findViewById(R.id.iv_car);
        EffectPlayer player = new EffectPlayer();
        giftEffectView = player;
        effectPlayer = player;
        svgaView = player;
        // The end callback pulls the next queued gift, which keeps gifts playing back to back.
        giftEffect.setGiftEffectListener(this::showNextGift);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check prevents a second subscription if onAttachedToWindow runs again before a
        // detach.
        if (msgDisposable == null) {
            msgDisposable = IMNetEaseManager.get().getChatRoomMsgFlowable().subscribe(this::onRoomMessages);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (msgDisposable != null) {
            // Disposing on detach stops messages reaching a view that is off screen; reattaching
            // subscribes again.
            msgDisposable.dispose();
            msgDisposable = null;
        }
    }

    private void onRoomMessages(List<ChatRoomMessage> messages) {
        for (ChatRoomMessage message : messages) {
            // Other attachment types are ignored, and a gift message without receive info adds
            // nothing.
            if (message.getAttachment() instanceof GiftAttachment) {
                GiftReceiveInfo info = ((GiftAttachment) message.getAttachment()).getGiftRecieveInfo();
                if (info != null) {
                    addGift(info);
                }
            } else if (message.getAttachment() instanceof MultiGiftAttachment) {
                MultiGiftReceiveInfo multi = ((MultiGiftAttachment) message.getAttachment()).getMultiGiftRecieveInfo();
                if (multi != null) {
                    addGift(toGiftReceiveInfo(multi));
                }
            }
        }
    }

    /** 多人礼物以“全麦”横幅展示：收礼人头像留空，人数为收礼人数。 */
    private static GiftReceiveInfo toGiftReceiveInfo(MultiGiftReceiveInfo multi) {
        GiftReceiveInfo info = new GiftReceiveInfo();
        info.setUid(multi.getUid());
        info.setNick(multi.getNick());
        info.setAvatar(multi.getAvatar());
        info.setExperLevel(multi.getExperLevel());
        info.setGiftId(multi.getGiftId());
        info.setGiftNum(multi.getGiftNum());
        info.setRoomUid(multi.getRoomUid());
        // The person count is the number of target uids, or 0 when the list is null; a gift to
        // three seats gives 3.
        info.setPersonCount(multi.getTargetUids() == null ? 0 : multi.getTargetUids().size());
        info.setTargetNick("");
        info.setTargetAvatar("");
        return info;
    }

    /** 爱心礼物（别的房间的显示小横幅，本房间的播全屏特效）。 */
    public void showHeartGift(HeartAttachment heartAttachment) {
        GiftReceiveInfo info = new GiftReceiveInfo();
        // Only the heart attachment is set; showNextGift plays it without looking up a gift id.
        info.setHeartAttachment(heartAttachment);
        addGift(info);
    }

    private void addGift(GiftReceiveInfo info) {
        giftQueue.add(info);
        // Starts at once only when idle; otherwise the end callback reaches this gift in turn.
        if (!giftEffect.isShowing()) {
            showNextGift();
        }
    }

    private void showNextGift() {
        GiftReceiveInfo next;
        // 礼物列表里没有的礼物不播（横幅会一直停在“正在播放”）
        while ((next = giftQueue.poll()) != null) {
            if (next.getHeartAttachment() != null
                    || CoreManager.getCore(IGiftCore.class).findGiftInfoById(next.getGiftId()) != null) {
                giftEffect.showGiftEffect(next);
                return;
            }
        }
    }

    public GiftEffectView getGiftEffect() {
        return giftEffect;
    }

    /** 退出房间时：停掉待播的隐藏与座驾。 */
    public void release() {
        // Emptying the queue means a later end callback finds nothing to play.
        giftQueue.clear();
        handler.removeCallbacksAndMessages(null);
        giftEffect.cancelPendingHide();
        carImage.setVisibility(GONE);
    }

    private void showCar(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // SVGA cars play as a full-screen effect in mode 0. Other URLs show as a still image that
        // slides in from the right edge over 800 ms.
        if (url.endsWith(".svga")) {
            play(url, 0);
            return;
        }
        carImage.setVisibility(VISIBLE);
        ImageLoader2.loadImage(getContext(), url, carImage);
        ObjectAnimator.ofFloat(carImage, "translationX", getWidth(), 0f).setDuration(800).start();
        // Removing first restarts the timer, so a second car within 4 s stays up a full 4 s after
        // it arrives.
        handler.removeCallbacks(hideCar);
        handler.postDelayed(hideCar, 4000);
    }

    private final Runnable hideCar = () -> {
        carImage.setVisibility(GONE);
        // Clearing the drawable releases the loaded image once the car is hidden.
        carImage.setImageDrawable(null);
    };

    /** mode 0: 仅在没有别的特效时播放；1: 只让位于礼物特效；2: 总是播放。 */
    private void play(String url, int mode) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Any exception from the effect view is printed and not rethrown to the caller.
        try {
            if (mode == 0) {
                giftEffect.playSvgaOnce(url);
            } else if (mode == 1) {
                giftEffect.playSvgaInRoom(url);
            } else {
                giftEffect.playSvgaDelayed(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 全屏特效播放器（各页面以不同字段名使用）。 */
    public class EffectPlayer {

        public void showCarImage(String url) {
            showCar(url);
        }

        public void showGiftEffect(String url) {
            // Gift effects use mode 1, giving way only to gift banners.
            play(url, 1);
        }

        /**
         * All three lucky names play in mode 0, only when no other effect is playing.
         */
        public void showLuckySVGA(String url) {
            play(url, 0);
        }

        public void showLuckyEffect(String url) {
            play(url, 0);
        }

        public void playLuckySvga(String url) {
            play(url, 0);
        }

        /**
         * All three best-friend names play in mode 2, which always plays.
         */
        public void showBestFriendSVGA(String url) {
            play(url, 2);
        }

        public void showBestFriendEffect(String url) {
            play(url, 2);
        }

        public void playBestFriendSvga(String url) {
            play(url, 2);
        }
    }
}
