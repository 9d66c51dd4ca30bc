/*
 * Delegates to IMNetEaseManager, which skips blank text or sends nothing when no room is current.
 */
package com.pelridor.xchat_core.im.room;

import com.pelridor.xchat_core.manager.IMNetEaseManager;

public class IMRoomCoreImpl implements IIMRoomCore {
    @Override
    public void sendTextMsg(String text) {
        IMNetEaseManager.get().sendTextMessage(text);
    }
}
