package com.talvevex.myyw;

import com.bumptech.glide.request.target.ViewTarget;
import com.pelridor.erban.libcommon.net.client.error.NetErrorHandlerManager;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

/**
 * The app as each test gets it (robolectric.properties): Robolectric creates a new application
 * per test but keeps static state, which Android never does within one process. This clears the
 * statics that XChatApplication sets once per process before it starts again.
 */
public class XChatTestApplication extends XChatApplication {
    @Override
    public void onCreate() {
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
