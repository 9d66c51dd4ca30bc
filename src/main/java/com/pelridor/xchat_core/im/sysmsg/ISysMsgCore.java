/*
 * Registers (true) or unregisters (false) the system-message observer with the IM SDK.
 */
package com.pelridor.xchat_core.im.sysmsg;

public interface ISysMsgCore {
    void registSystemMessageObserver(boolean register);
}
