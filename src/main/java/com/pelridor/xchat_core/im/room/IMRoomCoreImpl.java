package com.pelridor.xchat_core.im.room;

public class IMRoomCoreImpl implements IIMRoomCore {
}
