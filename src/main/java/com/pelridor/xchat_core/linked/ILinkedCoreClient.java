package com.pelridor.xchat_core.linked;

/**
 * Events about link data, for @CoreEvent(ILinkedCoreClient) methods.
 */
public interface ILinkedCoreClient {
    void onLinkedInfoUpdate(LinkedInfo linkedInfo);

    void onLinkedInfoUpdateNotLogin();
}
