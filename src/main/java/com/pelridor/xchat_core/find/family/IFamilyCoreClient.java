package com.pelridor.xchat_core.find.family;

/** Told when the user's family changed (its screens reload it). */
public interface IFamilyCoreClient {
    void onRefreshInfo();
}
