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

    /**
     * The app's cached profile of the uid an IM account names (null if not cached or not a uid); one
     * not cached is asked of the server, whose answer comes as IUserClient.onRequestUserInfo.
     */
    private static final UserInfoProvider userInfoProvider = account -> {
        final com.pelridor.xchat_core.user.bean.UserInfo user;
        com.pelridor.xchat_core.user.IUserCore core = com.pelridor.xchat_framework.coremanager.CoreManager.getCore(com.pelridor.xchat_core.user.IUserCore.class);
        try {
            user = core.getCacheUserInfoByUid(Long.parseLong(account));
        } catch (NumberFormatException e) {
            return null;
        }
        if (user == null) {
            core.requestUserInfo(Long.parseLong(account));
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

    private static com.netease.nim.uikit.session.SessionCustomization commonP2PSessionCustomization;
    private static com.netease.nim.uikit.contact.ContactEventListener contactEventListener;
    /** Attachment class -> the holder that draws its messages in a chat. */
    private static final java.util.Map<Class<? extends com.netease.nimlib.sdk.msg.attachment.MsgAttachment>,
            Class<? extends com.netease.nim.uikit.session.viewholder.MsgViewHolderBase>> viewHolders = new java.util.concurrent.ConcurrentHashMap<>();

    /** The input panel's actions and emoji switch of every one-to-one chat. */
    public static void setCommonP2PSessionCustomization(com.netease.nim.uikit.session.SessionCustomization customization) {
        commonP2PSessionCustomization = customization;
    }

    public static com.netease.nim.uikit.session.SessionCustomization getCommonP2PSessionCustomization() {
        return commonP2PSessionCustomization;
    }

    /** Messages whose attachment is of attachClass are drawn by viewHolder. */
    public static void registerMsgItemViewHolder(Class<? extends com.netease.nimlib.sdk.msg.attachment.MsgAttachment> attachClass,
                                                 Class<? extends com.netease.nim.uikit.session.viewholder.MsgViewHolderBase> viewHolder) {
        viewHolders.put(attachClass, viewHolder);
    }

    /** The holder registered for the message's attachment (or its nearest superclass); the text holder otherwise. */
    public static Class<? extends com.netease.nim.uikit.session.viewholder.MsgViewHolderBase> getViewHolder(com.netease.nimlib.sdk.msg.model.IMMessage message) {
        Class<?> type = message.getAttachment() == null ? null : message.getAttachment().getClass();
        for (; type != null; type = type.getSuperclass()) {
            Class<? extends com.netease.nim.uikit.session.viewholder.MsgViewHolderBase> holder = viewHolders.get(type);
            if (holder != null) {
                return holder;
            }
        }
        return com.netease.nim.uikit.session.viewholder.MsgViewHolderText.class;
    }

    public static void setContactEventListener(com.netease.nim.uikit.contact.ContactEventListener listener) {
        contactEventListener = listener;
    }

    public static com.netease.nim.uikit.contact.ContactEventListener getContactEventListener() {
        return contactEventListener;
    }

    /** Opens the one-to-one chat with the account, set up by the common P2P customization. */
    public static void startP2PSession(Context context, String account) {
        com.netease.nim.uikit.session.activity.P2PMessageActivity.start(context, account, commonP2PSessionCustomization);
    }

    /**
     * Opens the team chat with the team id. The kit's team chat screen is not in this build
     * (README), so this only says so in the log.
     */
    public static void startTeamSession(Context context, String teamId) {
        android.util.Log.w("NimUIKit", "no team chat screen in this build; team " + teamId + " not opened");
    }
}
