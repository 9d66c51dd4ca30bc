package com.pelridor.xchat_core.im.avroom;

public interface IAVRoomCore {
}
