/*
 * A single shared instance keeps the latest login sync status the IM SDK reports, starting at
 * NO_BEGIN until the first report arrives. registerLoginSyncDataStatus(true) attaches its observer
 * and false detaches it.
 */
package com.pelridor.xchat_core;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

/**
 * Follows the IM data sync that runs after each IM login, and keeps its latest status.
 */
public class LoginSyncDataStatusObserver {
    private static final LoginSyncDataStatusObserver INSTANCE = new LoginSyncDataStatusObserver();
    private LoginSyncStatus syncStatus = LoginSyncStatus.NO_BEGIN;
    private final Observer<LoginSyncStatus> observer = status -> syncStatus = status;

    public static LoginSyncDataStatusObserver getInstance() {
        return INSTANCE;
    }

    /**
     * The same observer object is passed both times, so a false call removes exactly the
     * registration that an earlier true call made.
     */
    public void registerLoginSyncDataStatus(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(observer, register);
    }
}
