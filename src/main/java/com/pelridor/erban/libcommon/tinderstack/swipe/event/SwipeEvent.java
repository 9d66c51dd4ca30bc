package com.pelridor.erban.libcommon.tinderstack.swipe.event;

/** The tinder-stack swipe event (bus.event.SwipeEvent) under the name some cards import. */
public class SwipeEvent extends com.pelridor.erban.libcommon.tinderstack.bus.event.SwipeEvent {
    public SwipeEvent(float translationX) {
        super(translationX);
    }
}
