package com.talvevex.myyw.utils;

import android.content.Context;
import android.content.Intent;

import com.talvevex.myyw.ui.login.activity.AddUserInfoActivity;
import com.talvevex.myyw.ui.login.activity.LoginTypeSelectActivity;
import com.talvevex.myyw.ui.login.activity.RegisterActivity;

/**
 * Opens the app's screens from anywhere, with a new task where the context is no activity.
 */
public class AppLinkUtils {

    public static void openLogin(Context context) {
        start(context, LoginTypeSelectActivity.class);
    }

    public static void openRegister(Context context) {
        start(context, RegisterActivity.class);
    }

    public static void openPerfectInfo(Context context) {
        start(context, AddUserInfoActivity.class);
    }

    /** The top-up page (ChargeActivity, named until the wallet screens are built). */
    public static void openRecharge(Context context) {
        start(context, new Intent().setClassName(context, "com.talvevex.myyw.ui.me.wallet.activity.ChargeActivity"));
    }

    private static void start(Context context, Class<?> screen) {
        start(context, new Intent(context, screen));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
