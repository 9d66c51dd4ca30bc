package com.netease.nim.uikit;

import android.content.Context;

/**
 * Entry point of the app's IM UI kit: holds the application context its screens use.
 */
public class NimUIKit {
    private static Context context;
    private static com.netease.nim.uikit.session.SessionEventListener sessionListener;

    public static void init(Context context) {
        NimUIKit.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** Who an IM account is (its name and avatar), for the kit's avatar views. */
    public interface UserInfoProvider {
        com.netease.nimlib.sdk.uinfo.model.UserInfo getUserInfo(String account);
    }

    /** The app's cached profile of the uid an IM account names (null if not cached or not a uid). */
    private static final UserInfoProvider userInfoProvider = account -> {
        final com.pelridor.xchat_core.user.bean.UserInfo user;
        try {
            user = com.pelridor.xchat_framework.coremanager.CoreManager.getCore(com.pelridor.xchat_core.user.IUserCore.class)
                    .getCacheUserInfoByUid(Long.parseLong(account));
        } catch (NumberFormatException e) {
            return null;
        }
        if (user == null) {
            return null;
        }
        return new com.netease.nimlib.sdk.uinfo.model.UserInfo() {
            @Override
            public String getAccount() {
                return account;
            }

            @Override
            public String getName() {
                return user.getNick();
            }

            @Override
            public String getAvatar() {
                return user.getAvatar();
            }
        };
    };

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static void setSessionListener(com.netease.nim.uikit.session.SessionEventListener listener) {
        sessionListener = listener;
    }

    /** The listener the main screen registered, or null. */
    public static com.netease.nim.uikit.session.SessionEventListener getSessionListener() {
        return sessionListener;
    }

    /**
     * Opens the team chat with the team id. The kit's chat screens are not in this build
     * (README), so this only says so in the log.
     */
    public static void startTeamSession(Context context, String teamId) {
        android.util.Log.w("NimUIKit", "no team chat screen in this build; team " + teamId + " not opened");
    }
}
