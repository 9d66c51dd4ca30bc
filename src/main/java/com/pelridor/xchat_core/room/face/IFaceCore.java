package com.pelridor.xchat_core.room.face;

public interface IFaceCore {
}
