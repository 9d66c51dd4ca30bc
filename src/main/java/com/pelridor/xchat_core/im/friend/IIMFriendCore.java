package com.pelridor.xchat_core.im.friend;

public interface IIMFriendCore {
}
