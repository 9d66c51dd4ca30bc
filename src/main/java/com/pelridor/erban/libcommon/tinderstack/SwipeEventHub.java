package com.pelridor.erban.libcommon.tinderstack;

/** The app's event hub (bus.SwipeEventHub) under the name MainActivity imports. */
public class SwipeEventHub extends com.pelridor.erban.libcommon.tinderstack.bus.SwipeEventHub {
    private SwipeEventHub() {
    }
}
