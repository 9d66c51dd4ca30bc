/*
 * Shows the animated gift banner for a voice room, plus optional full-screen SVGA effects and a
 * heart banner for heart attachments. showGiftEffect fills the slide-in card from a
 * GiftReceiveInfo and picks a background by total price. It then either loads an SVGA effect or
 * directly schedules message 0 on the internal handler, which later calls slideOutAndHide. The
 * shared ChatVoiceSettings effect state is set while an effect plays and reset to 0 by handler
 * message 1 or when the slide-out ends. The play* methods check that state so that lower-priority
 * effects do not start over a running one.
 */
package com.talvevex.myyw.room.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvevex.myyw.R;
import com.talvevex.myyw.room.AVRoomActivity;
import com.talvevex.myyw.ui.common.widget.CircleImageView;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.UIUtil;
import com.talvevex.myyw.utils.ImageLoader2;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.pelridor.erban.libcommon.config.ChatVoiceSettings;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.im.custom.bean.HeartAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.AccountUtils;
import com.pelridor.xchat_framework.util.util.LogUtil2;
import com.pelridor.xchat_framework.util.util.ScreenUtil;
import com.pelridor.xchat_framework.util.util.SpanUtil;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the SVGACallback for the main svgaImageView, so the overridden callbacks below react to
 * the full-screen effect, not to the heart banner.
 */
public class GiftEffectView extends RelativeLayout implements SVGACallback {
    private SVGAImageView svgaImageView;
    public View svgaBgView;
    /**
     * Shared by the gift, heart and play* paths, which all decode remote SVGA files through this
     * single parser.
     */
    SVGAParser svgaLoader;

    /**
     * Set to true at the start of showGiftEffect and cleared only in the slide-out end listener,
     * and only when a listener is registered.
     */
    private boolean showing;
    private RelativeLayout container;
    private CircleImageView benefactorAvatar;
    private TextView benefactorNick;
    private LinearLayout benefactorContainer;
    private CircleImageView receiverAvatar;
    private TextView receiverNick;
    private LinearLayout receiverContainer;
    private TextView giftNumber;
    private ImageView giftImg;
    private TextView giftName;
    private ImageView imgBg;
    private ImageView giftLightBg;
    private TextView giveText;
    private ImageView ivSend;
    private TextView superGiftInfo;
    /**
     * Holds the view weakly and carries message 0 (slide out) and message 1 (reset effect state).
     */
    private GiftEffectHandler handler;
    private GiftEffectListener giftEffectListener;


    private RelativeLayout heartLayout;
    private TextView userText;
    private TextView anchorText;
    private SVGAImageView heartBannersView;
    private Context context;

    /**
     * @return whether the gift effect view is showing
     */
    public boolean isShowing() {
        return showing;
    }

    public GiftEffectView(Context context) {
        super(context);
        initView();
    }

    public GiftEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GiftEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void setGiftEffectListener(GiftEffectListener giftEffectListener) {
        this.giftEffectListener = giftEffectListener;
    }

    /**
     * Inflates the layout into this view and attaches it to this view, then looks up the children.
     * The handler is created here, so its looper is the one of the thread that builds the view.
     */
    private void initView() {
        svgaLoader = new SVGAParser(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_effect, this, true);
        handler = new GiftEffectHandler(this);
        container = findViewById(R.id.container);

        imgBg = findViewById(R.id.img_bg);
        //礼物背景
        giftLightBg = findViewById(R.id.gift_light_bg);
        giftImg = findViewById(R.id.gift_img);
        benefactorAvatar = findViewById(R.id.benefactor_avatar);
        receiverAvatar = findViewById(R.id.receiver_avatar);

        benefactorNick = findViewById(R.id.benefactor_nick);
        receiverNick = findViewById(R.id.receiver_nick);
        //礼物数量
        giftNumber = findViewById(R.id.gift_number);
        // 礼物名字
        giftName = findViewById(R.id.gift_name);
        // 送礼人布局
        benefactorContainer = findViewById(R.id.benefactor_container);
        // 给
        giveText = findViewById(R.id.give_text);
        ivSend = findViewById(R.id.iv_send);
        // 收礼人布局
        receiverContainer = findViewById(R.id.receiver_container);
        // 超级礼物信息
        superGiftInfo = findViewById(R.id.tv_super_gift_info);

        heartLayout = findViewById(R.id.rlt_heart);
        userText = findViewById(R.id.tv_user);
        anchorText = findViewById(R.id.tv_anchor);

        heartBannersView = findViewById(R.id.svga_heart_banners);
        // The heart banner has its own callback, so the callbacks of this class only concern
        // svgaImageView.
        heartBannersView.setCallback(new SVGACallback() {
            @Override
            public void onStep(int i, double v) {
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                // Hides the heart layout and the shared dim background once the one-shot heart
                // banner finishes.
                heartLayout.setVisibility(GONE);
                if (svgaBgView != null) {
                    svgaBgView.setVisibility(GONE);
                }
            }

            @Override
            public void onRepeat() {

            }
        });
        // Both SVGA views play once and clear their frame after stopping, so no final frame stays
        // on screen.
        heartBannersView.setClearsAfterStop(true);
        heartBannersView.setLoops(1);

        initSvgaView();

    }

    private void initSvgaView() {
        svgaImageView = this.findViewById(R.id.svga_imageview);
        svgaImageView.setCallback(this);
        svgaImageView.setClearsAfterStop(true);
        svgaImageView.setLoops(1);
        svgaBgView = this.findViewById(R.id.svga_imageview_bg);
    }

    /**
     * Gives the container a click listener that does nothing, so taps on the banner are consumed
     * instead of reaching views underneath.
     */
    private static void emptyClick(View view) {
        return;
    }

    /**
     * Every path through this method ends by scheduling message 0, either directly or after an
     * SVGA load. A caller therefore gets onEffectEnd after roughly 6000 ms (5000 + 1000) or after
     * the SVGA delay.
     */
    public void showGiftEffect(GiftReceiveInfo giftReceiveInfo) {
        LogUtil2.log("startGiftEffect", "" + giftReceiveInfo);
        showing = true;

        //爱心收藏动画
        if (giftReceiveInfo.getHeartAttachment() != null) {
            // The second null check repeats the outer condition. Heart attachments never reach the
            // gift card code below because of the return at the end of this branch.
            HeartAttachment heartAttachment = giftReceiveInfo.getHeartAttachment();
            if (heartAttachment != null) {
                // Assumes mCurrentRoomInfo is non-null. A heart from another room shows the small
                // banner, while a heart from the current room plays the full-screen SVGA instead.
                if (heartAttachment.getRoomId() != AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()) {
                    heartLayout.setVisibility(VISIBLE);
                    userText.setText(heartAttachment.getSendNick());
                    anchorText.setText(heartAttachment.getReceiveNick());

                    String url = heartAttachment.getGiftUrl();

                    try {

                        // The URL is parsed before decoding starts, so a malformed URL throws
                        // synchronously into the catch below and still schedules the hide.
                        svgaLoader.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                                // The hide is scheduled when decoding finishes, not when the
                                // animation ends. On load failure the same 6000 ms is scheduled
                                // after hiding the heart layout.
                                handler.sendEmptyMessageDelayed(0, 5000 + 1000);
                                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                                heartBannersView.setImageDrawable(drawable);
                                heartBannersView.startAnimation();

                                svgaBgView.setVisibility(VISIBLE);
                                ObjectAnimator anim = ObjectAnimator.ofFloat(svgaBgView,
                                        "alpha", 0f, 2f).setDuration(800);
                                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                                anim.start();
                            }

                            @Override
                            public void onError() {
                                heartLayout.setVisibility(GONE);
                                handler.sendEmptyMessageDelayed(0, 5000 + 1000);
                            }
                        });
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        heartLayout.setVisibility(GONE);
                        handler.sendEmptyMessageDelayed(0, 5000 + 1000);
                    }
                } else {

                    // An empty heart URL skips the effect, but message 0 is still sent so the
                    // listener still gets onEffectEnd.
                    if (!StringUtil.isEmpty(heartAttachment.getGiftUrl())) {
                        try {
                            // State 1 marks a gift effect in progress. playSvgaOnce and
                            // playSvgaInRoom both return early while it holds.
                            ChatVoiceSettings.setEffectState(1);

                            loadSvgaEffectNoRoom(4500, 0, heartAttachment.getGiftUrl());
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessageDelayed(0, 5000 + 1000);
                        }
                    } else {
                        handler.sendEmptyMessageDelayed(0, 5000 + 1000);
                    }
                }

            }

            return;
        }

        // An unknown gift id shows no card at all but still schedules message 0, so the queue
        // driven by the listener keeps moving.
        GiftInfo giftInfo = CoreManager.getCore(IGiftCore.class).findGiftInfoById(giftReceiveInfo.getGiftId());
        if (giftInfo == null) {
            handler.sendEmptyMessageDelayed(0, 5000 + 1000);
            return;
        }

        // An empty room id selects the normal card. A non-empty one selects the cross-room
        // super-gift layout, where the same string is also the jump target.
        String receiveUid = giftReceiveInfo.getRoomId();

        container.setOnClickListener(view -> emptyClick(view));


        // The normal layout shows the sender, give text, arrow and receiver. The super-gift layout
        // hides them with INVISIBLE rather than GONE, so the card keeps its size.
        if (TextUtils.isEmpty(receiveUid)) {

            benefactorContainer.setVisibility(VISIBLE);
            giveText.setVisibility(VISIBLE);
            ivSend.setVisibility(VISIBLE);
            receiverContainer.setVisibility(VISIBLE);
            superGiftInfo.setVisibility(GONE);

        } else {
            // The listener is replaced on each super gift, so a tap always jumps to the room of
            // the latest one.
            superGiftInfo.setOnClickListener(view -> {
                jumpToRoom(receiveUid, view);
            });
            benefactorContainer.setVisibility(INVISIBLE);
            giveText.setVisibility(INVISIBLE);
            ivSend.setVisibility(INVISIBLE);
            receiverContainer.setVisibility(INVISIBLE);
            superGiftInfo.setVisibility(VISIBLE);

            // Concatenating with an empty string turns a null nick into the text null. Names
            // longer than six characters are cut, e.g. abcdefgh becomes abcdef….
            String sendName = giftReceiveInfo.getNick() + "";

            if (sendName.length() > 6) {
                sendName = sendName.substring(0, 6) + "…";
            }

            String receiveName = giftReceiveInfo.getTargetNick() + "";

            if (receiveName.length() > 6) {
                receiveName = receiveName.substring(0, 6) + "…";
            }

            // Five segments alternate black and white: sender, a fixed connector, the user number
            // prefixed with ID, another connector, and the receiver. SpanUtil turns each map's
            // string and color into one colored span.
            List<HashMap<String, Object>> textList = new ArrayList<>();

            HashMap<String, Object> map2 = new HashMap<>();
            map2.put("string", sendName);
            map2.put("color", Color.BLACK);
            textList.add(map2);

            HashMap<String, Object> map3 = new HashMap<>();
            map3.put("string", "在");
            map3.put("color", Color.WHITE);
            textList.add(map3);

            HashMap<String, Object> map4 = new HashMap<>();
            map4.put("string", "ID"+giftReceiveInfo.getUserNo());
            map4.put("color", Color.BLACK);
            textList.add(map4);

            HashMap<String, Object> map6 = new HashMap<>();
            map6.put("string", "房间送给");
            map6.put("color", Color.WHITE);
            textList.add(map6);

            HashMap<String, Object> map5 = new HashMap<>();
            map5.put("string", receiveName);
            map5.put("color", Color.BLACK);
            textList.add(map5);

            CharSequence result = SpanUtil.buildColoredText(textList);
            superGiftInfo.setText(result);
        }


        ImageLoader2.loadImage(benefactorAvatar.getContext(), giftReceiveInfo.getAvatar(), benefactorAvatar);

        ImageLoader2.loadImage(giftImg.getContext(), giftInfo.getGiftUrl(), giftImg);

        benefactorNick.setText(giftReceiveInfo.getNick());
        // The count text is prefixed with x, e.g. 3 becomes x3, and its color depends on which
        // layout was chosen.
        giftNumber.setText("x" + giftReceiveInfo.getGiftNum());
        if (TextUtils.isEmpty(receiveUid)) {
            giftNumber.setTextColor(Color.parseColor("#FFFC1E"));
        } else {
            giftNumber.setTextColor(Color.parseColor("#491E1A"));
        }
        giftName.setText(giftInfo.getGiftName());

        // The card is made visible before the slide-in animators start, so the animation is what
        // the user sees.
        container.setVisibility(View.VISIBLE);

        // Falls back to the default logo and the all-mic label when the target avatar or the
        // target nick is empty.
        if (StringUtil.isEmpty(giftReceiveInfo.getTargetAvatar()) || StringUtil.isEmpty(giftReceiveInfo.getTargetNick())) {
            receiverAvatar.setImageResource(R.drawable.sy_ic_logo_default_img_square);
            receiverNick.setText("全麦");
        } else {
            ImageLoader2.loadAvatar(receiverAvatar.getContext(), giftReceiveInfo.getTargetAvatar(), receiverAvatar);
            receiverNick.setText(giftReceiveInfo.getTargetNick());
        }

        // The light rays behind the gift image rotate at constant speed because of the linear
        // interpolator.
        Animation roteAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.light_bg_rotate_anim);
        LinearInterpolator interpolator = new LinearInterpolator();
        roteAnimation.setInterpolator(interpolator);
        giftLightBg.setAnimation(roteAnimation);

        // The card slides from 400dp off the left edge to the screen centre minus half its width.
        // With a 1080px screen and a 600px card it stops at 240px; if the card has not been laid
        // out yet its width reads 0.
        Point size = new Point();
        size.x = ScreenUtil.getScreenWidth(getContext()) / 2;

        // 礼物动画
        ObjectAnimator animIn = ObjectAnimator.ofFloat(container, "translationX",
                -UIUtil.dip2px(getContext(), 400.0),
                size.x - container.getWidth() / 2).setDuration(500);
        animIn.setInterpolator(new AccelerateDecelerateInterpolator());
        animIn.start();

        ObjectAnimator alpha = ObjectAnimator.ofFloat(container, "alpha", 0f, 1f).setDuration(500);
        alpha.setInterpolator(new AccelerateDecelerateInterpolator());
        alpha.start();

        // Total price is unit price times count, further multiplied by person count when that is
        // positive. For example, price 100 x 10 x 3 people gives 3000, which selects background 1.
        int giftPrice = giftInfo.getGoldPrice() * giftReceiveInfo.getGiftNum();

        if (giftReceiveInfo.getPersonCount() > 0) {
            giftPrice = giftInfo.getGoldPrice() * giftReceiveInfo.getGiftNum() * giftReceiveInfo.getPersonCount();
        }

        // Tiers are 520 to 4998 (bg 1), 4999 to 9998 (bg 2) and 9999 or more (bg 3). Below 520 the
        // background is not set, so it keeps the image from the previous gift; super gifts always
        // use bg 4.
        if (!TextUtils.isEmpty(receiveUid)) {
            imgBg.setImageResource(R.drawable.sy_ic_room_view_gift_effect_bg_4);
        } else {
            if (giftPrice >= 520 && giftPrice < 4999) {
                imgBg.setImageResource(R.drawable.sy_ic_room_view_gift_effect_bg_1);
            } else if (giftPrice >= 4999 && giftPrice < 9999) {
                imgBg.setImageResource(R.drawable.sy_ic_room_view_gift_effect_bg_2);
            } else if (giftPrice >= 9999) {
                imgBg.setImageResource(R.drawable.sy_ic_room_view_gift_effect_bg_3);
            }
        }


        // An effect plays only when the gift has the effect flag and a non-empty SVGA URL.
        // Otherwise the card just stays for 6000 ms.
        boolean critical = giftInfo.isHasEffect() && !StringUtil.isEmpty(giftInfo.getVggUrl());
        if (critical) {
            try {
                ChatVoiceSettings.setEffectState(1);
                // Message 0 comes 4500 ms after decoding, or 6000 ms on a decode error. For super
                // gifts the SVGA is decoded but not displayed.
                loadSvgaEffect(4500, 0, giftInfo.getVggUrl(), receiveUid);
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessageDelayed(0, 5000 + 1000);
            }
        } else {
            handler.sendEmptyMessageDelayed(0, 5000 + 1000);
        }
    }

    /**
     * Converts the room id string to a long and opens that room only when the current room type is
     * 3. Otherwise the tap does nothing.
     */
    private void jumpToRoom(String uid, View view) {

        // 房间类型 3 时才可跳转
        if (AvRoomDataManager.get().roomType == 3)
            AVRoomActivity.start(getContext(), AccountUtils.toLong(uid), true);
    }

    /**
     * @param delayTime      svga 加载完成后延迟 delayTime 毫秒发送 MSG
     * @param MSG            消息
     * @param svgaGiftUrl    一般是 url
     * @param receiveAccount 是否超级礼物
     */
    public void loadSvgaEffect(long delayTime, int MSG, String svgaGiftUrl, String receiveAccount) throws Exception {
        // new URL throws before any callback runs. Callers catch the exception and schedule
        // message 0 themselves.
        svgaLoader.decodeFromURL(new URL(svgaGiftUrl), new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                // The message is sent on decode, independent of the animation's own length, so the
                // timing is fixed by delayTime.
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG, delayTime);
                }
                // A non-empty receiveAccount suppresses playback, so super gifts only get the card
                // and the timed hide.
                if (TextUtils.isEmpty(receiveAccount)) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.startAnimation();

                    svgaBgView.setVisibility(View.VISIBLE);
                    ObjectAnimator anim = ObjectAnimator.ofFloat(svgaBgView,
                            "alpha", 0f, 2f).setDuration(800);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.start();
                }

            }

            @Override
            public void onError() {
                if (handler != null) {
                    // On failure the extra 1500 ms makes the usual 4500 ms become 6000 ms,
                    // matching the fallback used elsewhere.
                    handler.sendEmptyMessageDelayed(MSG, delayTime + 1500);
                }
            }
        });
    }

    /**
     * Like loadSvgaEffect but always plays the animation and shows the dim background, whatever
     * room the gift belongs to. The MSG argument decides whether completion hides the card (0) or
     * only resets the effect state (1).
     */
    public void loadSvgaEffectNoRoom(long delayTime, int MSG, String svgaGiftUrl) throws Exception {
        svgaLoader.decodeFromURL(new URL(svgaGiftUrl), new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG, delayTime);
                }
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                svgaImageView.setImageDrawable(drawable);
                svgaImageView.startAnimation();
                svgaBgView.setVisibility(View.VISIBLE);
                ObjectAnimator anim = ObjectAnimator.ofFloat(svgaBgView,
                        "alpha", 0f, 2f).setDuration(800);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.start();
            }

            @Override
            public void onError() {
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG, delayTime + 1500);
                }
            }
        });
    }

    /**
     * Skips when a gift effect (1) or in-room effect (2) is active. Otherwise it sets state 3 and
     * resets it at once after decoding, since the delay is 0.
     */
    public void playSvgaOnce(String svgaGiftUrl) throws Exception {

        if (ChatVoiceSettings.getEffectState() == 1 || ChatVoiceSettings.getEffectState() == 2) {
            return;
        }
        ChatVoiceSettings.setEffectState(3);
        loadSvgaEffectNoRoom(0, 1, svgaGiftUrl);
    }

    /**
     * Only a gift effect (state 1) blocks it, so it can replace a once-effect. State 2 is reset by
     * message 1 4400 ms after decoding.
     */
    public void playSvgaInRoom(String svgaGiftUrl) throws Exception {

        if (ChatVoiceSettings.getEffectState() == 1) {
            return;
        }

        ChatVoiceSettings.setEffectState(2);
        loadSvgaEffectNoRoom(4400, 1, svgaGiftUrl);

    }

    /**
     * Plays without checking the current state and overwrites it with 4. State 4 is reset by
     * message 1 4400 ms after decoding.
     */
    public void playSvgaDelayed(String svgaGiftUrl) throws Exception {
        ChatVoiceSettings.setEffectState(4);
        loadSvgaEffectNoRoom(4400, 1, svgaGiftUrl);
    }

    /**
     * Moves the card from its current x to the right screen edge while the alpha animator fades it
     * from 1 to 0, both over 500 ms.
     */
    private void slideOutAndHide() {

        ObjectAnimator animIn = ObjectAnimator.ofFloat(container, "translationX",
                container.getX(),
                ScreenUtil.getScreenWidth(getContext())).setDuration(500);
        animIn.setInterpolator(new AccelerateDecelerateInterpolator());
        animIn.start();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(container, "alpha", 1.0f, 0.0f).setDuration(500);
        animIn.setInterpolator(new AccelerateDecelerateInterpolator());


        // The end listener is on the slide animator, so completion waits for the translation, not
        // the fade.
        animIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Without a registered listener, showing stays true and the effect state is not
                // reset here.
                if (giftEffectListener != null) {
                    showing = false;
                    ChatVoiceSettings.setEffectState(0);
                    giftEffectListener.onEffectEnd();
                }
            }
        });
        alpha.start();
    }

    /**
     * Removes only pending hide messages. A queued message 1 still resets the effect state later.
     */
    public void cancelPendingHide() {
        handler.removeMessages(0);
    }

    /**
     * 消息 0：隐藏礼物条；消息 1：重置特效状态
     */
    private static class GiftEffectHandler extends Handler {

        private WeakReference<GiftEffectView> viewRef;

        public GiftEffectHandler(GiftEffectView view) {
            this.viewRef = new WeakReference<>(view);
        }

        /**
         * Message 0 slides the card out; message 1 only resets the shared effect state to 0; other
         * message codes are ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (viewRef == null) {
                return;
            }
            GiftEffectView view = viewRef.get();
            // Once the view has been garbage collected, queued messages are dropped instead of
            // touching a dead view.
            if (view == null) {
                return;
            }
            if (msg.what == 0) {
                view.slideOutAndHide();
            } else if (msg.what == 1) {
                ChatVoiceSettings.setEffectState(0);
            }

        }
    }

    @Override
    public void onStep(int i, double v) {

    }

    @Override
    public void onPause() {

    }

    /**
     * Hides the dim background when the main SVGA finishes its single loop. The card itself is
     * hidden only through message 0.
     */
    @Override
    public void onFinished() {
        if (svgaBgView != null) {

            svgaBgView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRepeat() {

    }

    /**
     * Pending handler messages are not removed on detach, so a queued hide can still run while the
     * view object is alive.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (svgaImageView != null) {
            svgaImageView.clearAnimation();
        }

        if (svgaBgView != null) {

            svgaBgView.clearAnimation();
        }

    }

    /**
     * Called when the slide-out animation ends, and only from there. Callers can use it to show
     * the next queued gift.
     */
    public interface GiftEffectListener {
        void onEffectEnd();
    }
}
