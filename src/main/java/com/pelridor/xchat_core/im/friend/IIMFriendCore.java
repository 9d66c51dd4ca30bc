package com.pelridor.xchat_core.im.friend;

public interface IIMFriendCore {
    /** Whether the account is among the IM friends of the logged-in user. */
    boolean isMyFriend(String account);

    /** Whether the logged-in user has blacklisted the account (as far as this client knows). */
    boolean isUserInBlackList(String account);

    /** Blacklists the account at the server; IIMFriendCoreClient.addBlackListSuccess on success. */
    void addToBlackList(String account);

    /** Takes the account off the blacklist at the server; IIMFriendCoreClient.removeBlackListSuccess on success. */
    void removeFromBlackList(String account);
}
