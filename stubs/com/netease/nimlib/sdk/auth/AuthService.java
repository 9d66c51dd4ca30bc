// Stand-in for the NetEase IM SDK (not served by any registry): sign-in. It signs nobody in at any server:
// login answers success with the given LoginInfo, reports LOGINED to the status observers and,
// having no data to sync, SYNC_COMPLETED to the login-sync observers.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

public class AuthService {
    /** The account of the last login (the sender of the messages sent), null after logout. */
    private String account;

    public String getAccount() {
        return account;
    }

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        account = info.getAccount();
        AuthServiceObserver observers = NIMClient.getService(AuthServiceObserver.class);
        observers.dispatch(StatusCode.LOGINED);
        observers.dispatch(LoginSyncStatus.SYNC_COMPLETED);
        return callback -> {
            if (callback != null) {
                callback.onSuccess(info);
            }
        };
    }

    public void logout() {
        // No session is held anywhere, so there is nothing to close.
        account = null;
    }
}
