package com.pelridor.erban.libcommon.tinderstack.event;

/** The tinder-stack swipe hub (bus.SwipeEventHub) under the name some cards import. */
public class SwipeEventHub extends com.pelridor.erban.libcommon.tinderstack.bus.SwipeEventHub {
    private SwipeEventHub() {
    }
}
