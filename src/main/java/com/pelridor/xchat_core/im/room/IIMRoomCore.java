package com.pelridor.xchat_core.im.room;

public interface IIMRoomCore {
}
