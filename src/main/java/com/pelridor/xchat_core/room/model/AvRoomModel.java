package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.listener.CallBack;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.pelridor.xchat_framework.im.IMProCallBack;
import com.pelridor.xchat_framework.im.IMReportBean;

import java.util.Map;

/**
 * Requests about the voice room the user is in: the room's info, opening one's own room,
 * leaving, the voice-channel token, the room's managers and online members, and what the owner
 * or a manager does to a member.
 */
public class AvRoomModel extends BaseMvpModel {

    private static Map<String, String> params() {
        Map<String, String> params = DefaultParams.getDefaultParams();
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        return params;
    }

    private static String currentRoomId() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        return roomInfo == null ? "0" : String.valueOf(roomInfo.getRoomId());
    }

    /**
     * Leaves the current room: the room socket is told, the voice channel left and the current
     * room cleared (RoomEvent 20). With no room entered there is nothing to leave.
     */
    public void exitRoom(final CallBack<String> callBack) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            if (callBack != null) {
                callBack.onSuccess(null);
            }
            return;
        }
        ReUsedSocketManager.get().exitRoom(new IMProCallBack() {
            @Override
            public void onSuccessPro(IMReportBean imReportBean) {
                left();
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                left();
                if (callBack != null) {
                    callBack.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    private static void left() {
        IMNetEaseManager.get().leaveRoom();
        IMNetEaseManager.get().noticeRoomEvent(new RoomEvent().setEvent(RoomEvent.ROOM_EXIT));
    }

    /** The open room of its owner roomUid; no data when the owner has none open. */
    public <T> void getRoomInfo(String roomUid, String type, HttpClient.ResponseCallback<T> callback) {
        Map<String, String> params = params();
        params.put("queryUid", roomUid);
        params.put("type", type);
        getRequest(UriProvider.getRoomInfo(), params, callback);
    }

    /** Opens (or reopens) this user's room of the given type (3 voice party). */
    public <T> void openRoom(int type, String title, String roomDesc, String roomPwd, HttpClient.ResponseCallback<T> callback) {
        Map<String, String> params = params();
        params.put("type", String.valueOf(type));
        params.put("title", title);
        params.put("roomDesc", roomDesc);
        params.put("roomPwd", roomPwd);
        postRequest(UriProvider.openRoom(), params, callback);
    }

    /** Closes this user's room; everyone in it is put out. */
    public <T> void closeRoom(HttpClient.ResponseCallback<T> callback) {
        postRequest(UriProvider.closeRoom(), params(), callback);
    }

    /** A token for the voice channel channelId (the data is the token). */
    public <T> void getAgoraToken(String channelId, HttpClient.ResponseCallback<T> callback) {
        Map<String, String> params = params();
        params.put("channelId", channelId);
        getRequest(UriProvider.getAgoraToken(), params, callback);
    }

    /** The room the server recommends the user enter (its owner in roomInfo). */
    public <T> void getRecommendRoom(HttpClient.ResponseCallback<T> callback) {
        getRequest(UriProvider.getRecommendRoom(), params(), callback);
    }

    /** The activity banners shown in rooms. */
    public <T> void getActivityQuery(HttpClient.ResponseCallback<T> callback) {
        getRequest(UriProvider.getActivityQuery(), params(), callback);
    }

    /** The current room's managers (a list of IMChatRoomMember). */
    public <T> void fetchRoomManagers(HttpClient.ResponseCallback<T> callback) {
        Map<String, String> params = params();
        params.put("roomId", currentRoomId());
        getRequest(UriProvider.fetchRoomManagers(), params, callback);
    }

    /** The owner makes (mark) or unmakes account a manager of the room; the room gets RoomEvent 11/12. */
    public void markManager(String account, boolean mark, CallBack<String> callBack) {
        Map<String, String> params = params();
        params.put("account", account);
        params.put("mark", String.valueOf(mark));
        postRequest(UriProvider.markRoomManager(), params, new Answer(callBack));
    }

    /** Puts account out of the current room (they get RoomEvent 2). */
    public void kickMember(String account, CallBack<String> callBack) {
        Map<String, String> params = params();
        params.put("roomId", currentRoomId());
        params.put("account", account);
        postRequest(UriProvider.kickRoomMember(), params, new Answer(callBack));
    }

    /** Forbids (mute) or allows account's texts in the current room. */
    public void muteMemberText(String account, boolean mute, CallBack<String> callBack) {
        Map<String, String> params = params();
        params.put("roomId", currentRoomId());
        params.put("account", account);
        params.put("mute", String.valueOf(mute));
        postRequest(UriProvider.muteRoomMemberText(), params, new Answer(callBack));
    }

    /** Hands a plain server reply on to a CallBack. */
    static final class Answer extends HttpClient.ResponseCallback<ServiceResult<Object>> {
        private final CallBack<String> callBack;

        Answer(CallBack<String> callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onResponse(ServiceResult<Object> response) {
            if (callBack == null) {
                return;
            }
            if (response != null && response.isSuccess()) {
                callBack.onSuccess(response.getMessage());
            } else {
                callBack.onFail(response == null ? -1 : response.getCode(),
                        response == null ? "网络异常" : response.getErrorMessage());
            }
        }

        @Override
        public void onError(Exception e) {
            if (callBack != null) {
                callBack.onFail(-1, e.getMessage());
            }
        }
    }
}
