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

    /** Hands a web link to the app that takes it (the Taobao app, where it is installed). */
    public static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        com.blankj.utilcode.util.Utils.getApp().startActivity(intent);
    }

    public static void toSetting(Context context) {
        start(context, com.talvevex.myyw.ui.me.setting.activity.SettingActivity.class);
    }

    /** The wallet (WalletActivity, the host of WalletFragment). */
    public static void toWallet(Context context) {
        start(context, com.talvevex.myyw.ui.me.wallet.activity.WalletActivity.class);
    }

    public static void toUserInfo(Context context, long uid) {
        openUserInfo(context, uid);
    }

    /** The help page (H5). */
    public static void openHelp(Context context) {
        com.talvevex.myyw.ui.web.CommonWebViewActivity.start(context, com.pelridor.xchat_core.WebUrl.getHelp());
    }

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

    /** A user's home page (UserInfoMHActivity), with a new task where the context is no activity. */
    public static void openUserInfo(Context context, long uid) {
        Intent intent = new Intent().setClassName(context, "com.talvevex.myyw.ui.me.user.activity.UserInfoMHActivity");
        intent.putExtra("userId", uid);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openUserPage(Context context, long uid) {
        openUserInfo(context, uid);
    }

    public static void openUserProfile(Context context, long uid) {
        openUserInfo(context, uid);
    }

    /** Editing one's own profile (the profile form: avatar, nick, gender, birthday). */
    public static void openEditInfo(Context context, long uid) {
        start(context, AddUserInfoActivity.class);
    }

    public static void startUserInfoEdit(Context context, long uid) {
        openEditInfo(context, uid);
    }

    /** Managing one's album: this program has no album screen, so nothing opens. */
    public static void openPhotoManager(Context context, long uid) {
        android.util.Log.i("AppLinkUtils", "no album screen for " + uid);
    }

    /** Reporting a user (type 1): the reasons to pick from, then the report. */
    public static void openReport(Context context, long uid, int type) {
        com.talvevex.myyw.room.avroom.other.RoomReportHelper.reportUser(context, uid);
    }

    /**
     * Hands a link to the app that takes it (an intent URI or a plain deep link), in a new task;
     * empty links and links no app takes do nothing.
     */
    public static void open(String uri) {
        if (android.text.TextUtils.isEmpty(uri)) {
            return;
        }
        try {
            Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            com.blankj.utilcode.util.Utils.getApp().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void start(Context context, Class<?> screen) {
        Intent intent = new Intent(context, screen);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
