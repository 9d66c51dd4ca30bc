/*
 * A FrameLayout that queues blind-date results and plays each batch as an SVGA animation decoded
 * from assets, with nicknames, avatars and a date written into named slots of the animation. Hand
 * results are shown up to four pairs per animation; each marriage result plays alone, and only
 * after both partner avatars have been fetched with Glide. The view is its own SVGACallback: a
 * parse callback sets the busy flag and starts playback, and onFinished hides the view, stops the
 * background music, drops a marriage result that has just played and starts the next queued
 * animation, hand results first. Callers feed the queues through addHandResults and
 * addMarriageResult.
 */
package com.talvevex.myyw.room.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.AVRoomActivity;
import com.talvevex.myyw.ui.common.widget.dialog.ConfirmDialog;
import com.talvevex.myyw.utils.BlindDateMusicPlayer;
import com.talvevex.myyw.utils.TimeFormatter;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.pelridor.erban.libcommon.utils.CollectionUtils;
import com.pelridor.erban.libcommon.utils.LogUtils;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomBLindDateResult;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the player's callback in init, so onStep and onFinished receive the events
 * of svgaImage and onFinished drives both queues.
 */
public class ZPKSvgaView extends FrameLayout implements SVGACallback {

    /*
     * 是否在展示
     * */
    private boolean animating = false;
    /*玩家本人是否在展示结果移动画*/
    private boolean isSelf = false;
    /*展示的是结婚动画*/
    private boolean marriagePlaying = false;

    /**
     * The single player shared by hand and marriage animations, so only one of them can be on
     * screen at a time.
     */
    private SVGAImageView svgaImage;
    /**
     * Appended to every hand avatar URL; no shown code changes it, so URLs pass unchanged.
     */
    private String imageSuffix = "";
    /**
     * Kept for starting the room activity from the marriage confirm dialog.
     */
    private Context context;
    //牵手动画待播结果
    private List<RoomBLindDateResult> handResults = new ArrayList();
    //结婚动画待播结果
    private List<RoomBLindDateResult> marriageResults = new ArrayList();

    /**
     * Indices 0 to 3 are the hand assets for one to four pairs; indices 4 and 5 are the marriage
     * assets for grades 1 and 2.
     */
    private List<String> svgaNames = new ArrayList();
    /**
     * Parallel to svgaNames: entry i holds the slot keys for pair i of a hand animation, and entry
     * 4 is used for every marriage animation.
     */
    private List<AvatarLayout> avatarLayouts = new ArrayList<AvatarLayout>();

    private int currentIndex = 0;

    public ZPKSvgaView(Context context) {
        super(context);
        init(context);
    }

    public ZPKSvgaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZPKSvgaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout must be inflated before findViewById can return the player, and setting the
     * callback here is what lets onFinished advance the queues.
     */
    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_blind_date_svga, this, true);
        handResults.clear();
        this.context = context;
        svgaImage = findViewById(R.id.svga);
        svgaImage.setCallback(this);

        initResources();
    }

    /**
     * The order of both lists matters, because playHandAnimation picks an asset by pair count
     * minus one and playMarriageAnimation picks indices 4 and 5.
     */
    private void initResources() {
        svgaNames.add("blind_date_hands_1.svga");
        svgaNames.add("blind_date_hands_2.svga");
        svgaNames.add("blind_date_hands_3.svga");
        svgaNames.add("blind_date_hands_4.svga");
        svgaNames.add("blind_date_result_1.svga");
        svgaNames.add("blind_date_result_2.svga");

        avatarLayouts.add(new AvatarLayout("empty_l1", "empty_r1", "name_lt1", "name_rt1"));
        avatarLayouts.add(new AvatarLayout("empty_l2", "empty_r2", "name_lt2", "name_rt2"));
        avatarLayouts.add(new AvatarLayout("empty_l3", "empty_r3", "name_lt3", "name_rt3"));
        avatarLayouts.add(new AvatarLayout("empty_l4", "empty_r4", "name_lt4", "name_rt4"));

        // Marriage entries reuse the first pair's slot keys and add a "time" slot for the date
        // text.
        avatarLayouts.add(new AvatarLayout("empty_l1", "empty_r1", "name_lt1", "name_rt1", "time"));
        avatarLayouts.add(new AvatarLayout("empty_l1", "empty_r1", "name_lt1", "name_rt1", "time"));


    }

    /**
     * Sets the busy flag directly: true makes both play methods return early until onFinished
     * clears it, and false lets the next add start a new animation.
     */
    public void setAnim(boolean anim) {
        animating = anim;
    }

    /**
     * Appends the results and tries to start; if an animation is already running,
     * playHandAnimation returns and onFinished picks the results up later. Exceptions are printed,
     * not rethrown.
     */
    public void addHandResults(List<RoomBLindDateResult> results) {
        LogUtils.log("" + results.size());
        handResults.addAll(results);

        try {
            playHandAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playHandAnimation() {
        if (animating || CollectionUtils.isEmpty(handResults)) {
            return;
        }
        // One asset per pair count, up to four pairs; more results wait for the next animation.
        int count = Math.min(handResults.size(), 4);
        // For example, with six results queued count is 4, index 3 selects
        // "blind_date_hands_4.svga", and two results stay queued.
        String svgaName = svgaNames.get(count - 1);
        if (svgaName.isEmpty()) {
            return;
        }
        setVisibility(VISIBLE);

        // Decoding is asynchronous; animating becomes true only in onComplete, not when the decode
        // is requested.
        new SVGAParser(getContext()).decodeFromAssets(svgaName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
                for (int i = 0; i < count; i++) {
                    RoomBLindDateResult result = handResults.get(i);
                    AvatarLayout avatarLayout = avatarLayouts.get(i);
                    if (result == null)
                        continue;

                    // Names of up to six characters are shown whole; for example, a nine-character
                    // name is cut to its first six characters plus "...".
                    if (result.getUserNick().length() < 7) {
                        dynamicItem.setDynamicText(result.getUserNick(), getTextPaint(), avatarLayout.leftName);
                    } else {
                        dynamicItem.setDynamicText(result.getUserNick().substring(0, 6) + "...", getTextPaint(), avatarLayout.leftName);
                    }
                    dynamicItem.setDynamicImage(result.getUserImage() + imageSuffix, avatarLayout.leftImage);


                    if (result.getUserLoverNick().length() < 7) {
                        dynamicItem.setDynamicText(result.getUserLoverNick(), getTextPaint(), avatarLayout.rightName);
                    } else {
                        dynamicItem.setDynamicText(result.getUserLoverNick().substring(0, 6) + "...", getTextPaint(), avatarLayout.rightName);
                    }
                    dynamicItem.setDynamicImage(result.getUserLoverImage() + imageSuffix, avatarLayout.rightImage);

                    LogUtils.log(i + " " + result.getUserLoverNick() + "-------" + result.getUserNick());
                }

                // Removes exactly the pairs just written into the animation, so the queue head is
                // the next batch; this runs after the loop because the loop reads from index 0.
                handResults.subList(0, count).clear();

                Drawable drawable = new SVGADrawable(videoItem, dynamicItem);
                svgaImage.setImageDrawable(drawable);
                svgaImage.setClearsAfterStop(true);
                svgaImage.setLoops(1);
                // setLoops(1) makes playback run once so onFinished fires, and setClearsAfterStop
                // clears the image once it stops; stepping to frame 0 with play set starts from
                // the beginning.
                svgaImage.stepToFrame(0, true);
                animating = true;
            }

            // Nothing is cleared here: the results stay queued and the view stays visible.
            @Override
            public void onError() {

            }
        });

    }

    /**
     * Builds a new white paint for each slot; TextPaint sizes are in pixels.
     */
    private TextPaint getTextPaint() {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(20);
        return textPaint;
    }

    /**
     * Starts playing only when this is the only queued marriage result; otherwise it waits for
     * onFinished, which removes the played head and plays the next one.
     */
    public void addMarriageResult(RoomBLindDateResult result) {
        LogUtils.log(result.getUserNick() + "---" + result.getUserLoverNick());
        marriageResults.add(result);

        try {
            if (marriageResults.size() == 1) {
                playMarriageAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the queue head without removing it; onFinished removes it once marriagePlaying is set.
     */
    private void playMarriageAnimation() {
        LogUtils.log("相亲 结婚 动画1 开始");
        if (animating || CollectionUtils.isEmpty(marriageResults)) {
            return;
        }

        RoomBLindDateResult bean = marriageResults.get(0);
        if (bean == null) {
            return;
        }

        // Grade 1 selects index 4 and grade 2 index 5; any other grade leaves the name empty, so
        // the method returns without showing the view.
        String grade = "";
        if (bean.getMarriageGrade() == 1) {
            grade = svgaNames.get(4);
        } else if (bean.getMarriageGrade() == 2) {
            grade = svgaNames.get(5);
        }

        if (grade.isEmpty()) {
            return;
        }

        LogUtils.log(grade + "");

        setVisibility(VISIBLE);
        // Music starts before decoding, and onFinished stops it.
        BlindDateMusicPlayer.getInstance().playBgm();

        new SVGAParser(getContext()).decodeFromAssets(grade, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADynamicEntity dynamicItem = new SVGADynamicEntity();

                // Reads the head again when decoding completes rather than using the outer bean.
                RoomBLindDateResult bean = marriageResults.get(0);
                AvatarLayout avatarLayout = avatarLayouts.get(4);
                if (bean != null) {
                    LogUtils.log("相亲 结婚 动画2-1 bean != null ");

                    // The right avatar is requested only after the left one arrives, and the
                    // drawable is built only after both; if either load never reaches
                    // onResourceReady, nothing plays and animating stays false.
                    Glide.with(getContext()).load(bean.getUserImage()).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            LogUtils.log("相亲 结婚 动画2-2 onResourceReady userBitmap ");
                            Bitmap userBitmap = ImageUtils.drawable2Bitmap(resource);
                            dynamicItem.setDynamicImage(userBitmap, avatarLayout.leftImage);

                            if (bean.getUserNick().length() < 7) {
                                dynamicItem.setDynamicText(bean.getUserNick(), getTextPaint(), avatarLayout.leftName);
                            } else {
                                // Unlike the hand animation, names longer than six characters are
                                // cut to six with no ellipsis.
                                dynamicItem.setDynamicText(bean.getUserNick().substring(0, 6) + "", getTextPaint(), avatarLayout.leftName);
                            }

                            Glide.with(getContext()).load(bean.getUserLoverImage()).into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource1, Transition<? super Drawable> transition1) {
                                    LogUtils.log("相亲 结婚 动画2-2 onResourceReady userLoveBitmap ");
                                    Bitmap userLoveBitmap = ImageUtils.drawable2Bitmap(resource1);
                                    dynamicItem.setDynamicImage(userLoveBitmap, avatarLayout.rightImage);

                                    if (bean.getUserLoverNick().length() < 7) {
                                        dynamicItem.setDynamicText(bean.getUserLoverNick(), getTextPaint(), avatarLayout.rightName);
                                    } else {
                                        dynamicItem.setDynamicText(bean.getUserLoverNick().substring(0, 6) + "", getTextPaint(), avatarLayout.rightName);
                                    }
                                    // The date shown is built from the start of today's millis and
                                    // written into the "time" slot with the black paint.
                                    String todayStartY = "" + TimeUtils.millis2String(TimeFormatter.getTodayStartMillis(), "") + "";
                                    dynamicItem.setDynamicText(todayStartY, getTextTimePaint(), avatarLayout.timeText);


                                    // Tapping the playing animation offers to open the room where
                                    // the marriage took place.
                                    svgaImage.setOnClickListener(view -> {
                                        showMarriageGiftDialog(bean, view);
                                    });


                                    // isSelf is true when the current user is either partner;
                                    // onStep reads it to decide whether to save screenshots.
                                    long userId = CoreManager.getCore(IAuthCore.class).getCurrentUid();
                                    if (userId == bean.getUid() || userId == bean.getUserLoverId()) {
                                        isSelf = true;
                                    } else {
                                        isSelf = false;
                                    }
                                    LogUtils.log("相亲 结婚 动画2-3 onResourceReady  isSelf =  " + isSelf);
                                    Drawable drawable = new SVGADrawable(videoItem, dynamicItem);
                                    svgaImage.setImageDrawable(drawable);
                                    svgaImage.setClearsAfterStop(true);
                                    svgaImage.setLoops(1);
                                    svgaImage.stepToFrame(0, true);
                                    animating = true;
                                    // Tells onFinished that the head of marriageResults has just
                                    // played and must be removed.
                                    marriagePlaying = true;
                                    LogUtils.log("相亲 结婚 动画2-4 isAnim  isAnim =  " + animating);
                                }

                                // Returns early, showing no dialog, when the result has no room
                                // id, matches the current room, or has no positive room uid.
                                private void showMarriageGiftDialog(RoomBLindDateResult bean, View view) {
                                    if (bean.getRoomId() == null) {
                                        return;
                                    }
                                    if (bean.getRoomId() == AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()) {
                                        return;
                                    }

                                    if (bean.getRoomUid() == null || bean.getRoomUid() <= 0) {
                                        return;
                                    }

                                    new ConfirmDialog(getContext())
                                            .show(SpannableString.valueOf("是否前往查看婚礼?"),
                                                    "",
                                                    true,
                                                    new ConfirmDialog.ConfirmListener() {
                                                        @Override
                                                        public void onOk() {
                                                            // Stops the animation and empties both queues so
                                                            // that no queued animation follows, then opens the
                                                            // marriage room.
                                                            svgaImage.stopAnimation();
                                                            marriageResults.clear();
                                                            handResults.clear();
                                                            AVRoomActivity.start(context, bean.getRoomUid(), true);
                                                        }
                                                    });
                                }
                            });
                        }
                    });
                    LogUtils.log("相亲 结婚 动画3 " + bean.getUserNick() + "========" + bean.getUserLoverNick());
                }
            }

            @Override
            public void onError() {

            }
        });

    }

    /**
     * Smaller black paint used only for the date text.
     */
    private TextPaint getTextTimePaint() {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(13);
        return textPaint;
    }

    @Override
    public void onPause() {
    }

    /**
     * Resets the busy and self flags and hides the view before deciding what plays next.
     */
    @Override
    public void onFinished() {
        try {
            LogUtils.log("相亲 onFinished  动画结束");
            animating = false;
            isSelf = false;
            setVisibility(View.GONE);
            BlindDateMusicPlayer.getInstance().stopBgm();
            // The marriage result that just played leaves the queue; one that waited on a hand
            // animation stays to play next.
            if (marriagePlaying && marriageResults.size() > 0) {
                marriageResults.remove(0);
            }
            marriagePlaying = false;
            // Hand results take priority over marriage results when both are queued.
            if (handResults.size() == 0 && marriageResults.size() == 0) {

            } else {
                if (handResults.size() > 0) {
                    LogUtils.log("相亲 onFinished 还有牵手动画");
                    playHandAnimation();
                } else if (marriageResults.size() > 0) {
                    LogUtils.log("相亲 onFinished 还有结婚动画? = " + marriageResults.size());
                    playMarriageAnimation();
                }
            }
        } catch (Exception e) {
            // The music is stopped here too, so an exception does not leave it playing.
            e.printStackTrace();
            LogUtils.log(e.getMessage());
            BlindDateMusicPlayer.getInstance().stopBgm();
        }
    }

    @Override
    public void onStep(int frame, double percentage) {
        // Fires only when the reported percentage equals one of these three values exactly, and
        // saves a screenshot only while isSelf is true.
        if (percentage == 0.35 || percentage == 0.75 || percentage == 0.9 ) {
            if (isSelf) {
                LogUtils.log(percentage + "");
                BlindDateMusicPlayer.getInstance().saveScreenshot(getContext());
            }
        }
    }

    @Override
    public void onRepeat() {
    }

    /**
     * Holds the slot key names inside an SVGA asset that the dynamic text and images replace.
     */
    private class AvatarLayout {
        public String rightName;
        public String rightImage;
        public String leftName;
        public String leftImage;

        public String timeText;

        public AvatarLayout(String leftImage, String rightImage, String leftName, String rightName) {
            this.leftImage = leftImage;
            this.rightImage = rightImage;
            this.leftName = leftName;
            this.rightName = rightName;

        }

        /**
         * Only the marriage entries use this constructor; the four-argument one leaves timeText
         * null.
         */
        public AvatarLayout(String leftImage, String rightImage, String leftName, String rightName, String timeText) {
            this(leftImage, rightImage, leftName, rightName);
            this.timeText = timeText;
        }

    }

}
