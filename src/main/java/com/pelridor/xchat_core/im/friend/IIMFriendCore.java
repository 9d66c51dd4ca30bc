package com.pelridor.xchat_core.im.friend;

public interface IIMFriendCore {
    /** Whether the account is among the IM friends of the logged-in user. */
    boolean isMyFriend(String account);
}
