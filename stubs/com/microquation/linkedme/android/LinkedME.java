// Stand-in for the LinkedME deep-link SDK (not served by any registry): it reaches no server and
// so never hands a deep link to the handle activity.
package com.microquation.linkedme.android;

import android.content.Context;

public class LinkedME {
    private static LinkedME instance;

    private boolean debug;
    private boolean immediate = true;
    private String handleActivity;

    public static synchronized LinkedME getInstance(Context context, String key) {
        if (instance == null) {
            instance = new LinkedME();
        }
        return instance;
    }

    /** Null until getInstance(Context, String) has run. */
    public static LinkedME getInstance() {
        return instance;
    }

    public void setDebug() {
        debug = true;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    public void setHandleActivity(String activityName) {
        handleActivity = activityName;
    }
}
