package com.pelridor.xchat_core.im.friend;

/** Events of IIMFriendCore (CoreManager.notifyClients): the blacklist changed. */
public interface IIMFriendCoreClient {
    void addBlackListSuccess();

    void removeBlackListSuccess();
}
