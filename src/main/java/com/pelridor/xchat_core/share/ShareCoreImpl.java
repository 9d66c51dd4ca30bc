/*
 * Shares a room through a ShareSDK platform and turns the platform's answer into IShareCoreClient
 * events broadcast by CoreManager. shareRoom fills the share parameters from the title, puts a
 * listener on the platform and then starts the share. Each outcome maps to one event: complete to
 * onShareRoom, error to onShareRoomFail, cancel to onShareRoomCancel.
 */
package com.pelridor.xchat_core.share;

import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/** IShareCore over ShareSDK: shares a room's link and tells how it went. */
public class ShareCoreImpl implements IShareCore {
    @Override
    public void shareRoom(Platform platform, long roomUid, String title) {
        // A null platform fails at once with onShareRoomFail, so clients get the same event as
        // they would for a platform error.
        if (platform == null) {
            CoreManager.notifyClients(IShareCoreClient.class, "onShareRoomFail");
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(title);
        // The listener is set before share is called so that the platform's answer reaches it.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> result) {
                CoreManager.notifyClients(IShareCoreClient.class, "onShareRoom");
            }

            @Override
            public void onError(Platform p, int action, Throwable t) {
                CoreManager.notifyClients(IShareCoreClient.class, "onShareRoomFail");
            }

            @Override
            public void onCancel(Platform p, int action) {
                CoreManager.notifyClients(IShareCoreClient.class, "onShareRoomCancel");
            }
        });
        platform.share(params);
    }
}
