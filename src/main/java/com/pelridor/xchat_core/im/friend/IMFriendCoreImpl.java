package com.pelridor.xchat_core.im.friend;

public class IMFriendCoreImpl implements IIMFriendCore {
}
