package com.talvevex.myyw.utils;

import android.content.Context;
import android.content.Intent;

import com.talvevex.myyw.ui.login.activity.AddUserInfoActivity;
import com.talvevex.myyw.ui.login.activity.LoginTypeSelectActivity;
import com.talvevex.myyw.ui.login.activity.RegisterActivity;
import com.talvevex.myyw.ui.me.wallet.activity.ChargeActivity;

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

    /** The top-up page. */
    public static void openRecharge(Context context) {
        start(context, ChargeActivity.class);
    }

    private static void start(Context context, Class<?> screen) {
        Intent intent = new Intent(context, screen);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
