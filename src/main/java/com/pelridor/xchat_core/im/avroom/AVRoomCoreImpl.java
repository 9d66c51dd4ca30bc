/*
 * Server calls for the current voice room. changeRoomMsgFilter reads the room from
 * AvRoomDataManager, posts the public chat switch with the signed-in uid and ticket, and on
 * success sends a system notification for that uid; requestRoomOwnerInfo loads a room by owner uid
 * and reports the outcome through IRoomCoreClient notifications. Both return at once and finish in
 * HTTP callbacks.
 */
package com.pelridor.xchat_core.im.avroom;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.AvRoomModel;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;

import java.util.Map;

public class AVRoomCoreImpl implements IAVRoomCore {

    @Override
    public void changeRoomMsgFilter(boolean isRoomOwner, final int publicChatSwitch, String ticket, long roomId) {
        // Without a current room nothing is sent and no callback fires.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Used twice: as the request's uid and as the target of the notification after success.
        final long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        Map<String, String> params = DefaultParams.getDefaultParams();
        params.put("uid", String.valueOf(uid));
        params.put("ticket", ticket);
        // The current room's id: callers pass the user's uid here (see the fragments' comments).
        params.put("roomId", String.valueOf(roomInfo.getRoomId()));
        params.put("publicChatSwitch", String.valueOf(publicChatSwitch));
        HttpClient.getInstance().postRequest(UriProvider.changeRoomMsgFilter(), params,
                new HttpClient.ResponseCallback<ServiceResult<Object>>() {
                    @Override
                    public void onResponse(ServiceResult<Object> response) {
                        if (response != null && response.isSuccess()) {
                            // Switch 1 sends the chat-closed message; any other value, 0 for
                            // example, sends the chat-open message.
                            IMNetEaseManager.get().systemNotificationBySdk(uid, publicChatSwitch == 1
                                    ? IMNetEaseManager.CUSTOM_MSG_PUBLIC_CHAT_CLOSE
                                    : IMNetEaseManager.CUSTOM_MSG_PUBLIC_CHAT_OPEN, -1);
                        }
                    }

                    // Failures are not passed to any client.
                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    @Override
    public void requestRoomOwnerInfo(String roomUid) {
        new AvRoomModel().getRoomInfo(roomUid, "1", new HttpClient.ResponseCallback<ServiceResult<RoomInfo>>() {
            @Override
            public void onResponse(ServiceResult<RoomInfo> response) {
                if (response != null && response.isSuccess()) {
                    // Success hands response.getData() to the onGetUserRoom listeners.
                    CoreManager.notifyClients(IRoomCoreClient.class, "onGetUserRoom", response.getData());
                } else {
                    // A null response reports a fixed network-error text; otherwise the server's
                    // error message is passed on.
                    CoreManager.notifyClients(IRoomCoreClient.class, "onGetUserRoomFail",
                            response == null ? "网络异常" : response.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                // String.valueOf turns a null exception message into the text "null" rather than
                // passing null.
                CoreManager.notifyClients(IRoomCoreClient.class, "onGetUserRoomFail", String.valueOf(e.getMessage()));
            }
        });
    }
}
