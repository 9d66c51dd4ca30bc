package com.pelridor.xchat_core;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.pelridor.xchat_core.auth.AccountInfo;
import com.pelridor.xchat_core.room.bean.FUConfigure;

/**
 * Values the app keeps in memory while it runs: the logged-in account and the notification
 * settings given to the IM SDK.
 */
public class DemoCache {
    private static AccountInfo currentAccountInfo;
    private static StatusBarNotificationConfig notificationConfig;
    /** The beauty levels last chosen in the beauty panel. */
    private static FUConfigure fuConfigure;

    public static void saveCurrentAccountInfo(AccountInfo info) {
        currentAccountInfo = info;
    }

    public static AccountInfo readCurrentAccountInfo() {
        return currentAccountInfo;
    }

    public static void setNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    public static void saveFUConfigure(FUConfigure configure) {
        fuConfigure = configure;
    }

    public static FUConfigure readFUConfigure() {
        return fuConfigure;
    }
}
