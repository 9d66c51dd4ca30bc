/*
 * Registers one observer with the IM SDK. That observer reacts to a single online status, KICKOUT,
 * by notifying IIMLoginClient listeners; every other status is ignored.
 */
package com.pelridor.xchat_core.im.login;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.pelridor.xchat_framework.coremanager.CoreManager;

/**
 * Follows the IM connection and tells the clients when this account is logged in elsewhere.
 */
public class IMLoginCoreImpl implements IIMLoginCore {
    /**
     * Kept in a field so that the register call and the unregister call pass the same observer
     * instance.
     */
    private final Observer<StatusCode> onlineStatusObserver = code -> {
        if (code == StatusCode.KICKOUT) {
            CoreManager.notifyClients(IIMLoginClient.class, "onKickedOut", code);
        }
    };

    @Override
    public void registAuthServiceObserver(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, register);
    }
}
