/*
 * Registers (true) or unregisters (false) the custom-notification observer with the IM SDK.
 */
package com.pelridor.xchat_core.im.notification;

public interface INotificationCore {
    void observeCustomNotification(boolean register);
}
