package com.talvevex.myyw.ui.me.authenticate.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/** The face-check pages open now, by the name each gives itself. */
public class ExampleApplication {
    private static final Map<String, WeakReference<Activity>> PAGES = new HashMap<>();

    public static void setPageName(Activity activity, String name) {
        PAGES.put(name, new WeakReference<>(activity));
    }
}
