package com.pelridor.erban.libcommon.tinderstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.pelridor.erban.libcommon.tinderstack.bus.SwipeEventHub;
import com.pelridor.erban.libcommon.tinderstack.bus.event.SwipeEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

/**
 * A stack of swipeable cards: the last child is the top card. Each card added or removed
 * publishes the number of cards left (getPublishSubject), so the page can top the stack up from
 * its queue; a removal also tells the CardRemovedListener. While the top card is dragged
 * (SwipeEventHub), the card below grows from its stacked size towards full size.
 */
public class TinderStackLayout<T extends View> extends FrameLayout {
    /** Cards below the top one are drawn smaller and lower, so a stack shows. */
    public static boolean hasMultipleCards;
    /** Cards follow the finger (MatchCardVideoView / MatchCardAudioView read this). */
    public static boolean swipeEnabled = true;
    /** Cards follow the finger (MatchCardView reads this). */
    public static boolean touchEnabled = true;

    private static final float SCALE_STEP = 0.05f;
    private static final int OFFSET_STEP = 24;

    private final PublishSubject<Integer> publishSubject = PublishSubject.create();
    private CardRemovedListener listener;
    private Disposable swipes;
    /** The card on top (the last child), or null when the stack is empty. */
    public View topView;
    /** The last horizontal position the hub reported for the top card. */
    public float swipeDirection;

    public TinderStackLayout(Context context) {
        super(context);
    }

    public TinderStackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TinderStackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PublishSubject<Integer> getPublishSubject() {
        return publishSubject;
    }

    public void setOnCardViewRemovedListener(CardRemovedListener listener) {
        this.listener = listener;
    }

    /** Puts the card under the others (new cards queue up behind the top one). */
    public void addCard(T card) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        addView(card, 0, params);
        restack();
        publishSubject.onNext(getChildCount());
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // During removeAllViews the child may still be counted.
        int left = indexOfChild(child) >= 0 ? getChildCount() - 1 : getChildCount();
        restack();
        if (topView == child) {
            topView = left > 0 ? getChildAt(left - 1) : null;
        }
        publishSubject.onNext(left);
        if (listener != null) {
            if (left > 0) {
                listener.onCardTopChanged();
            } else {
                listener.onAllCardsRemoved();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        swipes = SwipeEventHub.getInstance().events().subscribe(this::onSwipe);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (swipes != null) {
            swipes.dispose();
        }
        super.onDetachedFromWindow();
    }

    private void onSwipe(SwipeEvent event) {
        if (event.getView() != null || getChildCount() < 2) {
            return;
        }
        swipeDirection = event.getTranslationX();
        // The card below grows with the top card's travel, up to the top card's size.
        float progress = Math.min(1f, Math.abs(event.getTranslationX()) / Math.max(1, getWidth()));
        View below = getChildAt(getChildCount() - 2);
        float scale = 1 - SCALE_STEP + SCALE_STEP * progress;
        below.setScaleX(scale);
        below.setScaleY(scale);
        below.setTranslationY(OFFSET_STEP * (1 - progress));
    }

    /** Lays the cards out as a stack: the top one full size, each lower one smaller and lower. */
    private void restack() {
        int count = getChildCount();
        topView = count > 0 ? getChildAt(count - 1) : null;
        for (int i = 0; i < count; i++) {
            View card = getChildAt(i);
            int depth = hasMultipleCards ? Math.min(count - 1 - i, 2) : 0;
            card.setScaleX(1 - SCALE_STEP * depth);
            card.setScaleY(1 - SCALE_STEP * depth);
            card.setTranslationY(OFFSET_STEP * depth);
        }
    }

    /** Told when a card leaves the stack. */
    public interface CardRemovedListener {
        /** A card left and another is now on top. */
        default void onCardTopChanged() {
        }

        /** The last card left. */
        default void onAllCardsRemoved() {
        }
    }
}
