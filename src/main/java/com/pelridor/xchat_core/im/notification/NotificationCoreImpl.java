/*
 * Watches the IM SDK's custom notifications and only writes each one to the debug log; no listener
 * is notified.
 */
package com.pelridor.xchat_core.im.notification;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.pelridor.erban.libcommon.utils.LogUtils;

/**
 * Receives the IM custom notifications that the server sends to this account.
 */
public class NotificationCoreImpl implements INotificationCore {
    /**
     * Held in a field so that register and unregister pass the same observer instance.
     */
    private final Observer<CustomNotification> customNotificationObserver = notification -> LogUtils.d("custom notification " + notification);

    @Override
    public void observeCustomNotification(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
    }
}
