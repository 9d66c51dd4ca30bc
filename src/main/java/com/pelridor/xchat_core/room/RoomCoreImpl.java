/*
 * Implements IRoomCore by calling AvRoomModel or the AV room core and reporting outcomes as
 * IRoomCoreClient events through CoreManager.notifyClients, which names the listener method by
 * string, so those strings and their arguments must track the interface's methods.
 */
package com.pelridor.xchat_core.room;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.AvRoomModel;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class RoomCoreImpl implements IRoomCore {
    private final AvRoomModel model = new AvRoomModel();

    @Override
    public void reopenRoom(long uid, int roomType) {
        // Opens with roomType and null for the model's three other arguments.
        model.openRoom(roomType, null, null, null, new HttpClient.ResponseCallback<ServiceResult<RoomInfo>>() {
            @Override
            public void onResponse(ServiceResult<RoomInfo> response) {
                // Success needs a response, isSuccess() and non-null data; a null response yields
                // code -1 with a fixed message, and passing an int and a String selects the
                // two-argument onOpenRoomFail overload.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    CoreManager.notifyClients(IRoomCoreClient.class, "onOpenRoom", response.getData());
                } else {
                    CoreManager.notifyClients(IRoomCoreClient.class, "onOpenRoomFail",
                            response == null ? -1 : response.getCode(),
                            response == null ? "网络异常" : response.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport errors use the one-argument onOpenRoomFail; String.valueOf turns a
                // null exception message into "null".
                CoreManager.notifyClients(IRoomCoreClient.class, "onOpenRoomFail", String.valueOf(e.getMessage()));
            }
        });
    }

    @Override
    public void requestMyRoomInfo(final int roomType) {
        long uid = CoreManager.getCore(com.pelridor.xchat_core.auth.IAuthCore.class).getCurrentUid();
        model.getRoomInfo(String.valueOf(uid), String.valueOf(roomType), new HttpClient.ResponseCallback<ServiceResult<RoomInfo>>() {
            @Override
            public void onResponse(ServiceResult<RoomInfo> response) {
                // Unlike reopenRoom, the data is not checked, so a successful answer with no room
                // reaches onGetMyRoomInfo as null.
                if (response != null && response.isSuccess()) {
                    CoreManager.notifyClients(IRoomCoreClient.class, "onGetMyRoomInfo", response.getData(), roomType);
                } else {
                    // roomType is echoed in every event so listeners can tell which request
                    // answered.
                    CoreManager.notifyClients(IRoomCoreClient.class, "onGetMyRoomInfoFail",
                            response == null ? -1 : response.getCode(),
                            response == null ? "网络异常" : response.getErrorMessage(), roomType);
                }
            }

            @Override
            public void onError(Exception e) {
                CoreManager.notifyClients(IRoomCoreClient.class, "onGetMyRoomInfoFail", -1, String.valueOf(e.getMessage()), roomType);
            }
        });
    }

    @Override
    public void getUserRoom(long userId) {
        // Sends no event itself; it only asks IAVRoomCore for the owner info, passing the id as a
        // decimal string.
        CoreManager.getCore(com.pelridor.xchat_core.im.avroom.IAVRoomCore.class).requestRoomOwnerInfo(String.valueOf(userId));
    }
}
