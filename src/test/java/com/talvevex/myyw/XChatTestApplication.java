package com.talvevex.myyw;

import android.os.Looper;

import com.bumptech.glide.request.target.ViewTarget;
import com.pelridor.erban.libcommon.net.client.HttpClient;
import com.pelridor.erban.libcommon.net.client.error.NetErrorHandlerManager;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The app as each test gets it (robolectric.properties): Robolectric creates a new application
 * per test but keeps static state, which Android never does within one process. This clears the
 * statics that XChatApplication sets once per process before it starts again.
 */
public class XChatTestApplication extends XChatApplication {
    @Override
    public void onCreate() {
        finishEarlierReplies();
        set(ViewTarget.class, "tagId", null);
        set(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        for (String name : new String[]{"CORE_CLASSES", "CORES", "CLIENTS"}) {
            Object value = read(CoreManager.class, name, null);
            if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else {
                ((Collection<?>) value).clear();
            }
        }
        ((Collection<?>) read(NetErrorHandlerManager.class, "handlers", NetErrorHandlerManager.getInstance())).clear();
        resetActivityTracking();
        super.onCreate();
    }

    /**
     * Replies the earlier test's app still had on their way would reach this test's main thread
     * once the cores are cleared, which a new process never sees: they are awaited and handed to
     * the earlier app's cores first (what that app then does is its own, not this test's).
     */
    private static void finishEarlierReplies() {
        Object retrofit = read(HttpClient.class, "retrofit", HttpClient.getInstance());
        if (retrofit == null) {
            return;
        }
        Dispatcher calls = ((OkHttpClient) ((Retrofit) retrofit).callFactory()).dispatcher();
        long end = System.currentTimeMillis() + 10_000;
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        for (int tries = 0; tries < 10; tries++) {
            try {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                return;
            } catch (RuntimeException e) {
                // the earlier app's own failure; its other replies still run
            }
        }
    }

    /** utilcode's activity list and foreground count (AppUtils.isAppForeground) start empty, as in a new process. */
    private static void resetActivityTracking() {
        try {
            Class<?> type = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl");
            Object tracking = read(type, "INSTANCE", null);
            ((Collection<?>) read(type, "mActivityList", tracking)).clear();
            for (String name : new String[]{"mForegroundCount", "mConfigCount", "mIsBackground"}) {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(tracking, field.getType() == boolean.class ? (Object) false : (Object) 0);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object read(Class<?> type, String name, Object owner) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
