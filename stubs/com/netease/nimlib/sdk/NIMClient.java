// Stand-in for the NetEase IM SDK (not served by any registry): no connection to NetEase; services are plain local objects.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        // A given LoginInfo signs in at once, as the SDK's auto-login does.
        if (loginInfo != null) {
            getService(AuthService.class).login(loginInfo);
        }
    }

    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no stand-in service " + clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return clazz.cast(service);
    }
}
