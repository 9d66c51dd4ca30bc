/*
 * Counts started activities through the application's lifecycle callbacks and reports the moves
 * between none and some.
 */
package com.talvevex.myyw.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app goes to the background (its last started activity stops) and when it comes
 * back (the first one starts again).
 */
public class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {
    private Callback callback;
    /**
     * Activities started and not yet stopped.
     */
    private int started;

    public void register(Application application, Callback callback) {
        // Set before registering, because the start and stop callbacks call it without a null
        // check.
        this.callback = callback;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment: only the step from 0 to 1, the first visible activity, calls onShow.
        if (started++ == 0) {
            callback.onShow();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement: only the step from 1 to 0 calls onHide; switching between the app's
        // activities, where the next starts before the last stops, fires nothing.
        if (--started == 0) {
            callback.onHide();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface Callback {
        void onHide();

        void onShow();
    }
}
