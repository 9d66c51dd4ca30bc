package com.talvevex.myyw.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers a subscriber (a class with @Subscribe methods) with the default EventBus once, and
 * takes it off again.
 */
public class EventBusHelper {
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
