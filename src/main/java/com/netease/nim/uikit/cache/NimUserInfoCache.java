/*
 * Resolves IM profiles through one shared instance. The IM SDK's UserService is tried first. When
 * it has nothing, the app's cached profile, reached through NimUIKit's provider, is wrapped as a
 * NimUserInfo. getUserInfoFromRemote runs the same local lookup synchronously and reports the
 * outcome as a result code.
 */
package com.netease.nim.uikit.cache;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * IM profiles of accounts: the IM SDK's own, else the app's cached profile of the uid the account
 * names (NimUIKit's user info provider).
 */
public class NimUserInfoCache {
    private static final NimUserInfoCache INSTANCE = new NimUserInfoCache();

    public static NimUserInfoCache getInstance() {
        return INSTANCE;
    }

    public NimUserInfo getUserInfo(String account) {
        NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
        if (info != null) {
            return info;
        }
        // Null here covers an account that is not a number and a uid with no cached profile; in
        // the second case the provider also starts a server request.
        final UserInfo user = NimUIKit.getUserInfoProvider().getUserInfo(account);
        if (user == null) {
            return null;
        }
        return new NimUserInfo() {
            @Override
            public GenderEnum getGenderEnum() {
                // The app-side profile carries no gender, so the wrapper always reports UNKNOWN.
                return GenderEnum.UNKNOWN;
            }

            @Override
            public String getAccount() {
                return user.getAccount();
            }

            @Override
            public String getName() {
                return user.getName();
            }

            @Override
            public String getAvatar() {
                return user.getAvatar();
            }
        };
    }

    /** Hands the account's profile (null if none is known) to the callback. */
    public void getUserInfoFromRemote(String account, RequestCallbackWrapper<NimUserInfo> callback) {
        NimUserInfo info = getUserInfo(account);
        if (callback != null) {
            // Code 200 with the profile when one was found, 404 with null when not, and always a
            // null exception; the callback runs on the caller's thread before this returns.
            callback.onResult(info != null ? 200 : 404, info, null);
        }
    }
}
