package com.pelridor.xchat_core.room.face;

public class FaceCoreImpl implements IFaceCore {
}
