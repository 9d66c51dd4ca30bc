/*
 * A swipeable card placed in a TinderStackLayout that shows a MicroMatch's avatar, nickname and
 * online mark. Its buttons open a chat or the user's profile, or ask the listener to delete the
 * card. When swiping is enabled, only the topmost card follows the finger, and it posts each new
 * position to SwipeEventHub. On release, the card's horizontal centre is compared with the thirds
 * of the screen width. The card either flies off left or right and is removed from its parent, or
 * springs back to the origin.
 */
package com.talvevex.myyw.ui.widget;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hncxco.library_ui.widget.DrawableTextView;
import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.common.widget.CircleImageView;
import com.talvevex.myyw.utils.AppLinkUtils;
import com.talvevex.myyw.utils.ChatHelper;
import com.netease.nim.uikit.glide.GlideApp;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.libcommon.utils.ToastUtil;
import com.pelridor.erban.libcommon.tinderstack.TinderStackLayout;
import com.pelridor.erban.libcommon.tinderstack.event.SwipeEventHub;
import com.pelridor.erban.libcommon.tinderstack.event.model.SwipeEvent;
import com.pelridor.erban.libcommon.tinderstack.utils.DisplayUtils;
import com.pelridor.xchat_core.find.MicroMatch;

public class MatchCardAudioView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * The touch-down point in the card's own coordinates; downY also decides which way the card
     * tilts.
     */
    private float downX, downY;
    private float moveX, moveY;
    private float deltaX, deltaY;

    /**
     * Set in init to one and two thirds of the screen width, for example 360 and 720 px on a 1080
     * px wide screen.
     */
    private float rightThreshold;
    private float leftThreshold;

    private int screenWidth;
    /**
     * 16 dp converted to pixels; it shifts the point that splits upper and lower grabs in
     * updateRotation.
     */
    private int cardMargin;

    private ImageView chatView;
    private DrawableTextView inviteView;
    private ImageView deleteView;
    private TextView tagView;
    private ImageView onlineView;
    private TextView nickView;
    private CircleImageView avatarView;
    private ImageView bgView;
    private MicroMatch microMatch;
    private OnAudioCardListener listener;

    public MatchCardAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public MatchCardAudioView(Context context) {
        super(context);
        init(context, null);
    }

    public MatchCardAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Layout previews skip inflation and lookups, so the view fields stay null there.
        if (isInEditMode()) {
            return;
        }
        inflate(context, R.layout.card_view_match_audio_layout, this);

        chatView = findViewById(R.id.iv_card_chat);
        inviteView = findViewById(R.id.tv_card_invite);
        deleteView = findViewById(R.id.iv_card_delete);
        tagView = findViewById(R.id.tv_card_user_tag);
        nickView = findViewById(R.id.tv_card_user_name);
        avatarView = findViewById(R.id.iv_card_user_avatar);
        bgView = findViewById(R.id.cl_card_bg);
        onlineView = findViewById(R.id.iv_card_onLine);

        chatView.setOnClickListener(this);
        inviteView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        onlineView.setOnClickListener(this);

        screenWidth = DisplayUtils.getScreenWidth(context);
        leftThreshold = screenWidth * 0.33333334f;
        rightThreshold = screenWidth * 0.6666667f;
        cardMargin = DisplayUtils.dip2px(context, 16);

        setOnTouchListener(this);
    }


    /**
     * A null match is ignored and the card keeps its earlier data. The tag lets code that holds
     * only the view reach the match.
     */
    public void bind(MicroMatch microMatch) {
        if (microMatch == null) {
            return;
        }
        this.microMatch = microMatch;
        this.setTag(microMatch);
        // The same avatar URL fills the round avatar and the background. Loading through the
        // application context ties each load to the app's lifetime rather than the screen's. With
        // an empty URL, both images keep whatever they showed before.
        if (!TextUtils.isEmpty(microMatch.getAvatar())) {
            GlideApp.with(avatarView.getContext().getApplicationContext())
                    .load(microMatch.getAvatar())
                    .centerCrop()
                    .into(avatarView);

            GlideApp.with(bgView.getContext().getApplicationContext())
                    .load(microMatch.getAvatar())
                    .centerCrop()
                    .into(bgView);
        }
        nickView.setText(microMatch.getNick());
        // Status 1 shows the online mark; any other value hides it with INVISIBLE, so it keeps its
        // space in the layout.
        onlineView.setVisibility(microMatch.getStatus() == 1 ? View.VISIBLE : INVISIBLE);
        onLikeChanged(microMatch.isLike());
    }

    /**
     * The centre uses integer half the width. For example, width 1080 at x -200 gives 340, below a
     * 360 threshold, so the card counts as on the left.
     */
    private boolean isOnLeft(View view) {
        return (view.getX() + view.getWidth() / 2 < leftThreshold);
    }

    private boolean isOnRight(View view) {
        return (view.getX() + view.getWidth() / 2 > rightThreshold);
    }

    /**
     * Flings the card off to the left as a left swipe does, but posts no SwipeEvent.
     */
    public void dismissLeft() {
        animateOut(MatchCardAudioView.this, -screenWidth * 2);
    }

    /**
     * Moves the card to x and back to y 0 over 300 ms with acceleration, then removes it from its
     * parent. The listener stays on the view's animator until an ACTION_DOWN clears it.
     */
    @SuppressLint("NewApi")
    private void animateOut(final View view, int x) {
        view.animate().x(x).y(0).setInterpolator(new AccelerateInterpolator()).setDuration(300).setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (view instanceof SVGAImageView) {
                    ((SVGAImageView) view).setImageDrawable(null);
                }
                ViewGroup parentView = (ViewGroup) view.getParent();
                // The card may already have left its parent by the time the animation ends.
                if (parentView != null) {
                    parentView.removeView(view);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Animates back to the parent's origin with no tilt; the overshoot interpolator carries it
     * slightly past the target before it settles.
     */
    @SuppressLint("NewApi")
    private void resetPosition(View view) {
        view.animate().x(0).y(0).rotation(0).setInterpolator(new OvershootInterpolator()).setDuration(300);
    }

    /**
     * Tilt in degrees is 40 times the given x over the screen width; for example, x 270 on a 1080
     * px screen gives 10.
     */
    private void updateRotation(View view, float fingerX) {
        float rotation = 40 * fingerX / screenWidth;
        int centery = view.getHeight() / 2;
        // A grab above the card's middle less two margins tilts with the drag, and a lower grab
        // tilts against it.
        if (downY < centery - cardMargin * 2) {
            view.setRotation(rotation);
        } else {
            view.setRotation(-rotation);
        }
    }

    private void onMove(float fingerX) {
        if (fingerX > cardMargin) {
            float progress = (fingerX - cardMargin) / screenWidth;
            //如果有视觉反馈可以在这里操作
        } else if (fingerX < -cardMargin) {
            float progress = (-cardMargin - fingerX) / screenWidth;
            //如果有视觉反馈可以在这里操作
        }
    }

    public void onLikeChanged(boolean isLiked) {

    }

    public MicroMatch getMicroMatch() {
        return microMatch;
    }

    public void setOnMatchCardViewClickListener(OnAudioCardListener onAudioCardClickListener) {
        this.listener = onAudioCardClickListener;
    }

    /**
     * The chat and avatar branches read microMatch, so bind must have run before those buttons are
     * pressed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_card_chat:
                // The uid is turned into a string for ChatHelper.
                ChatHelper.startChat(getContext(), microMatch.getUid() + "");
                break;
            case R.id.tv_card_invite:
                ToastUtil.show("邀请");
                break;
            case R.id.iv_card_delete:
                if (listener != null) {
                    listener.onDelete();
                }
                break;
            case R.id.iv_card_user_avatar:
                AppLinkUtils.openUserInfo(getContext(), microMatch.getUid());
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // swipeEnabled is a static flag on TinderStackLayout, so it turns swiping on or off for
        // every card at once. When it is off, the event goes to this view's own onTouchEvent.
        if (!TinderStackLayout.swipeEnabled) {
            return super.onTouchEvent(motionEvent);
        }
        // The card must sit directly in a TinderStackLayout whose last child, the one drawn on
        // top, is a MatchCardAudioView. Cards beneath it get the default handling instead of
        // dragging.
        TinderStackLayout container = (TinderStackLayout) view.getParent();
        MatchCardAudioView topView = (MatchCardAudioView) container.getChildAt(container.getChildCount() - 1);
        if (topView == null || !topView.equals(view)) {
            return super.onTouchEvent(motionEvent);
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                // Clearing the listener before cancelling keeps the end callback of an interrupted
                // fling from removing the card now being grabbed. It also keeps that callback from
                // firing after a later snap-back.
                view.animate().setListener(null).cancel();
                return true;

            case MotionEvent.ACTION_MOVE:
                moveX = motionEvent.getX();
                moveY = motionEvent.getY();
                // Event coordinates are relative to the card, which moves at each step, so the
                // delta is how far the finger drifted from the grab point. Adding the delta to the
                // position puts the grab point back under the finger.
                deltaX = moveX - downX;
                deltaY = moveY - downY;
                // The new left edge is posted before the card is moved.
                float x = view.getX() + deltaX;
                SwipeEventHub.getDefault().post(new SwipeEvent(x));
                view.setX(view.getX() + deltaX);
                view.setY(view.getY() + deltaY);
                // Tilt follows the card's new left edge, not the raw finger position.
                updateRotation(view, view.getX());
                onMove(x);
                return true;
            case MotionEvent.ACTION_UP:
                // Listeners receive -screenWidth, screenWidth or 0 to mark a left dismissal, a
                // right dismissal or a return to centre.
                if (isOnLeft(view)) {
                    SwipeEventHub.getDefault().post(new SwipeEvent(-screenWidth));
                    animateOut(view, -screenWidth * 2);
                } else if (isOnRight(view)) {
                    SwipeEventHub.getDefault().post(new SwipeEvent(screenWidth));
                    animateOut(view, screenWidth * 2);
                } else {
                    SwipeEventHub.getDefault().post(new SwipeEvent(0));
                    resetPosition(view);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A drag taken over by a parent snaps back, as a release short of either side.
                SwipeEventHub.getDefault().post(new SwipeEvent(0));
                resetPosition(view);
                return true;
        }

        // Other actions go to the base onTouchEvent.
        return super.onTouchEvent(motionEvent);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detached card stops reacting to touch; if it is attached again, it will not swipe
        // until a touch listener is set again.
        this.setOnTouchListener(null);
    }

    /**
     * onDelete fires only from the delete button, and only once a listener has been set.
     */
    public interface OnAudioCardListener {
        public void onDelete();
    }
}
