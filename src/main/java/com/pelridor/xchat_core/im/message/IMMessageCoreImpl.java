package com.pelridor.xchat_core.im.message;

public class IMMessageCoreImpl implements IIMMessageCore {
}
