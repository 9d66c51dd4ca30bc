package com.pelridor.erban.libcommon.tinderstack.bus.event;

import android.view.View;

/**
 * A swipe of the top card: where it is now horizontally (0: back in place, +-screen width: flown
 * out), or the card being dismissed by a button. The event.model and swipe.event SwipeEvents are
 * this one under the names the cards use.
 */
public class SwipeEvent {
    private final float translationX;
    private final View view;

    public SwipeEvent(float translationX) {
        this.translationX = translationX;
        this.view = null;
    }

    public SwipeEvent(View view) {
        this.translationX = 0;
        this.view = view;
    }

    public float getTranslationX() {
        return translationX;
    }

    public View getView() {
        return view;
    }
}
