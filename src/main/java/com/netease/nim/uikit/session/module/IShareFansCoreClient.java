package com.netease.nim.uikit.session.module;

/** Events of a room owner's invitation in a private chat (CoreManager.notifyClients). */
public interface IShareFansCoreClient {
    /** The user accepted the invitation into roomUid's room. */
    void onShareFansJoin(long roomUid);
}
