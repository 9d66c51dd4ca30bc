/*
 * A swipeable profile card for a stack of match cards, shown in a TinderStackLayout. It inflates
 * its own layout, fills the avatar, background and nickname from a bound MicroMatch, and routes
 * its four clickable children to chat, a profile page, a toast or the delete listener. Touches are
 * handled only on the stack's last child: a drag moves and tilts it while posting each horizontal
 * position to SwipeEventHub. On release, a card whose centre is in the left or right third of the
 * screen flies off and is removed from its parent; any other card springs back to the origin.
 */
package com.talvevex.myyw.ui.widget;

import android.animation.Animator;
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
import com.pelridor.erban.libcommon.util.ToastUtil;
import com.pelridor.erban.libcommon.tinderstack.TinderStackLayout;
import com.pelridor.erban.libcommon.tinderstack.swipe.SwipeEventHub;
import com.pelridor.erban.libcommon.tinderstack.swipe.event.SwipeEvent;
import com.pelridor.erban.libcommon.tinderstack.util.DisplayUtils;
import com.pelridor.xchat_core.find.MicroMatch;

public class MatchCardView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    private ImageView chatButton;
    private DrawableTextView inviteButton;
    private ImageView deleteButton;
    private TextView userTagView;
    private DrawableTextView onlineView;
    private TextView nickView;
    private CircleImageView avatarView;

    /**
     * Screen width in pixels, read once in init; it scales the swipe thresholds, the fly-out
     * distance and the tilt angle.
     */
    private int screenWidth;
    /**
     * The card's centre must pass these x positions on release to count as swiped, e.g. 360 and
     * 720 on a 1080 px wide screen.
     */
    private float leftThreshold, rightThreshold;

    /**
     * Touch coordinates in the card's own frame, kept between the events of one gesture.
     */
    private float downX, downY, moveX, moveY, deltaX, deltaY;

    private int cardPadding;
    private OnCardDeleteListener listener;

    private ImageView cardBgView;

    private MicroMatch microMatch;

    /**
     * Skipped in the layout editor, which leaves all views and thresholds unset there.
     */
    private void init(Context context, AttributeSet attrs) {
        if (isInEditMode()) return;
        View.inflate(context, R.layout.card_view_micro_match_new, this);
        chatButton = findViewById(R.id.iv_card_chat);
        inviteButton = findViewById(R.id.tv_card_invite);
        deleteButton = findViewById(R.id.iv_card_delete);
        userTagView = findViewById(R.id.tv_card_user_tag);
        nickView = findViewById(R.id.tv_card_user_name);
        avatarView = findViewById(R.id.iv_card_user_avatar);
        cardBgView = findViewById(R.id.cl_card_bg);
        onlineView = findViewById(R.id.tv_card_onLine);

        chatButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        // Thresholds split the screen into thirds, e.g. 1080 gives 360 and 720.
        screenWidth = DisplayUtils.getScreenWidth(context);
        leftThreshold = screenWidth * 0.33333334f;
        rightThreshold = screenWidth * 0.6666667f;
        // cardPadding only moves the tilt pivot line in tiltCard.
        cardPadding = DisplayUtils.dp2px(context, 16);
        setOnTouchListener(this);
    }

    /**
     * A null match is ignored, so the card keeps its earlier data; bindMicroMatch must run before
     * the chat or avatar buttons are tapped, since onClick reads microMatch.
     */
    public void bindMicroMatch(MicroMatch match) {
        if (match == null) {
            return;
        }
        this.microMatch = match;
        // The tag lets code holding only the View get the match back.
        setTag(match);
        // An empty avatar URL loads nothing, so images from an earlier binding stay in place.
        if (!TextUtils.isEmpty(match.getAvatar())) {
            GlideApp.with(avatarView.getContext().getApplicationContext())
                    .load(match.getAvatar())
                    .centerCrop()
                    .into(avatarView);

            GlideApp.with(cardBgView.getContext().getApplicationContext())
                    .load(match.getAvatar())
                    .centerCrop()
                    .into(cardBgView);
        }

        nickView.setText(match.getNick());
        onLikeChanged(match.isLike());
    }

    /**
     * Uses the card centre, e.g. x = -250 and width 1000 give 250, which is below 360 on a 1080 px
     * screen, so it counts as a left swipe.
     */
    private boolean isSwipedLeft(View view) {
        float x = view.getX();
        int w = view.getWidth() / 2;
        return x + w < leftThreshold;
    }

    private boolean isSwipedRight(View view) {
        float x = view.getX();
        int w = view.getWidth() / 2;
        return x + w > rightThreshold;
    }

    /**
     * Twice the screen width puts the card fully off screen from wherever it starts.
     */
    public void swipeOutLeft() {
        animateOut(this, -screenWidth * 2);
    }

    /**
     * Moves the card to translationX with y 0 over 300 ms, accelerating, then detaches it from its
     * parent when the animation ends.
     */
    private void animateOut(final View card, int translationX) {
        card.animate()
                .x(translationX)
                .y(0)
                .setInterpolator(new AccelerateInterpolator())
                .setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (card instanceof SVGAImageView) {
                            ((SVGAImageView) card).setImageDrawable(null);
                        }

                        // Removing the card here is what takes it out of the stack, so the next
                        // child becomes the top card.
                        ViewGroup vp = (ViewGroup) card.getParent();
                        if (vp != null)
                            vp.removeView(card);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

    }

    /**
     * The overshoot makes the card bounce slightly past the origin before it settles.
     */
    private void resetPosition(View view) {
        view.animate()
                .x(0)
                .y(0)
                .rotation(0)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(300);
    }

    /**
     * The angle grows with the offset, e.g. dx 540 on a 1080 px screen gives 20 degrees; grabbing
     * near the top tilts one way and grabbing lower down tilts the other way, so the card pivots
     * around the finger.
     */
    private void tiltCard(View view, float dx) {
        float deg = (dx * 40) / screenWidth;
        int h = view.getHeight() / 2;

        if (downY < h - (cardPadding * 2))
            view.setRotation(deg);
        else
            view.setRotation(-deg);
    }

    private void onDrag(float dx) {
    }

    public MicroMatch getMicroMatch() {
        return microMatch;
    }

    public void onLikeChanged(boolean liked) {
    }


    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnMatchCardViewClickListener(OnCardDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_card_chat:
                // The chat API takes the uid as a string, hence the concatenation.
                ChatHelper.openChat(getContext(), microMatch.getUid() + "");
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
            default:
                break;
        }
    }


    public interface OnCardDeleteListener {
        void onDelete();
    }

    public MatchCardView(Context context) {
        super(context);
        init(context, null);
    }

    public MatchCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MatchCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Needs v to be a direct child of a TinderStackLayout, because the parent is cast without a
     * check.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A static switch on the layout turns swiping off for every card at once.
        if (!TinderStackLayout.touchEnabled) {
            return super.onTouchEvent(event);
        }
        /*
          only the top card of the stack reacts to touch
         */
        TinderStackLayout parent = (TinderStackLayout) v.getParent();
        int childCount = parent.getChildCount();
        // The last child is drawn on top, so only that card is dragged; cards below fall through
        // to the default handling.
        MatchCardView topCard = (MatchCardView) parent.getChildAt(childCount - 1);

        if (topCard != null && topCard.equals(v)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();

                    v.clearAnimation();
                    // Dropping the listener before cancelling keeps an unfinished fly-out from
                    // removing a card that the finger has just caught.
                    v.animate().setListener(null).cancel();
                    // Returning true on down is what makes the later move and up events arrive.
                    return true;

                case MotionEvent.ACTION_MOVE:
                    moveX = event.getX();
                    moveY = event.getY();

                    // Because event coordinates are in the card's frame and the card moves with
                    // the finger, this delta is how far the finger slid from its grab point since
                    // the last move.
                    deltaX = moveX - downX;
                    deltaY = moveY - downY;

                    float translation = v.getX() + deltaX;

                    SwipeEventHub.getInstance().post(new SwipeEvent(translation));

                    v.setX(v.getX() + deltaX);
                    v.setY(v.getY() + deltaY);

                    // v.getX() is the total offset from the resting x of 0, so the tilt tracks the
                    // whole drag, not just this step.
                    tiltCard(v, v.getX());
                    onDrag(translation);
                    return true;

                case MotionEvent.ACTION_UP:
                    // Listeners get the final position: minus or plus one screen width for a
                    // swipe, and 0 for a return.
                    if (isSwipedLeft(v)) {
                        SwipeEventHub.getInstance().post(new SwipeEvent(-screenWidth));
                        animateOut(v, -(screenWidth * 2));
                    } else if (isSwipedRight(v)) {
                        SwipeEventHub.getInstance().post(new SwipeEvent(screenWidth));
                        animateOut(v, screenWidth * 2);
                    } else {
                        SwipeEventHub.getInstance().post(new SwipeEvent(0));
                        resetPosition(v);
                    }
                    return true;
                // A cancelled gesture is treated like a release that did not reach either
                // threshold.
                case MotionEvent.ACTION_CANCEL:
                    SwipeEventHub.getInstance().post(new SwipeEvent(0));
                    resetPosition(v);
                    return true;
                default:
                    // Other actions are not handled here.
                    return super.onTouchEvent(event);
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the touch listener stops a detached card from handling further drags.
        setOnTouchListener(null);
    }
}
