// Stand-in for the NetEase IM SDK (not served by any registry): online-status and login-sync observers.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the registered observers. AuthService.login dispatches LOGINED and then SYNC_COMPLETED to
 * each one synchronously. An observer registered twice is called twice.
 */
public class AuthServiceObserver {
    private final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<LoginSyncStatus>> syncObservers = new CopyOnWriteArrayList<>();

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        update(statusObservers, observer, register);
    }

    public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
        update(syncObservers, observer, register);
    }

    void dispatch(StatusCode code) {
        for (Observer<StatusCode> observer : statusObservers) {
            observer.onEvent(code);
        }
    }

    void dispatch(LoginSyncStatus status) {
        for (Observer<LoginSyncStatus> observer : syncObservers) {
            observer.onEvent(status);
        }
    }

    private static <T> void update(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }
}
