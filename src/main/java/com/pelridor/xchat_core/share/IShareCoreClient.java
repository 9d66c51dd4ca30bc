package com.pelridor.xchat_core.share;

/** Events of IShareCore (CoreManager.notifyClients). */
public interface IShareCoreClient {
    void onShareRoom();

    void onShareRoomFail();

    void onShareRoomCancel();
}
