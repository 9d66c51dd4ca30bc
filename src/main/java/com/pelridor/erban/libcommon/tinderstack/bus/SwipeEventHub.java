package com.pelridor.erban.libcommon.tinderstack.bus;

import com.pelridor.erban.libcommon.tinderstack.bus.event.SwipeEvent;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Carries the top card's swipe positions (and dismissals) from the cards to their stack, and other
 * app events posted on it (MainActivity's IM login). One hub for the app; tinderstack's
 * SwipeEventHub, event.SwipeEventHub and swipe.SwipeEventHub are this one under the other names
 * its users import.
 */
public class SwipeEventHub {
    private static final SwipeEventHub INSTANCE = new SwipeEventHub();
    private final PublishSubject<Object> subject = PublishSubject.create();

    protected SwipeEventHub() {
    }

    public static SwipeEventHub getInstance() {
        return INSTANCE;
    }

    public static SwipeEventHub getDefault() {
        return INSTANCE;
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    public Observable<SwipeEvent> events() {
        return subject.ofType(SwipeEvent.class);
    }
}
