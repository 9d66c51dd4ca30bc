package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;

import java.util.Map;

/**
 * Changes a room's settings on the server: its info (title, description, password, notice, tag,
 * background, gift-effect and gift-card switches) by the owner or a manager, and the switches of
 * the room menu (charm, count down, full-server notice). The server tells everyone in the room
 * (RoomEvent 10); replies carry the new RoomInfo or a plain result.
 */
public class RoomSettingModel extends BaseMvpModel {

    private static Map<String, String> params(long uid, String ticket) {
        Map<String, String> params = DefaultParams.getDefaultParams();
        params.put("uid", String.valueOf(uid));
        params.put("ticket", ticket);
        return params;
    }

    private static Map<String, String> params() {
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        return params(authCore.getCurrentUid(), authCore.getTicket());
    }

    /** A null text leaves that field as it is. */
    private static void putInfo(Map<String, String> params, String title, String roomDesc, String roomPwd,
                                String roomNotice, int tagId, String backPic, int giftEffectSwitch, int giftCardSwitch) {
        params.put("title", title);
        params.put("roomDesc", roomDesc);
        params.put("roomPwd", roomPwd);
        params.put("roomNotice", roomNotice);
        params.put("tagId", String.valueOf(tagId));
        params.put("backPic", backPic);
        params.put("giftEffectSwitch", String.valueOf(giftEffectSwitch));
        params.put("giftCardSwitch", String.valueOf(giftCardSwitch));
    }

    /** The owner changes their room (data: the new RoomInfo). */
    public void updateRoomInfo(String title, String roomDesc, String roomPwd, String roomNotice, int tagId, long uid,
                               String ticket, String backPic, int giftEffectSwitch, int giftCardSwitch,
                               HttpClient.ResponseCallback callback) {
        Map<String, String> params = params(uid, ticket);
        putInfo(params, title, roomDesc, roomPwd, roomNotice, tagId, backPic, giftEffectSwitch, giftCardSwitch);
        postRequest(UriProvider.updateRoomInfo(), params, callback);
    }

    /** A manager changes roomUid's room (data: the new RoomInfo). */
    public void updateByAdmin(long roomUid, String title, String roomDesc, String roomPwd, String roomNotice, int tagId,
                              long uid, String ticket, String backPic, int giftEffectSwitch, int giftCardSwitch,
                              HttpClient.ResponseCallback callback) {
        Map<String, String> params = params(uid, ticket);
        params.put("roomUid", String.valueOf(roomUid));
        putInfo(params, title, roomDesc, roomPwd, roomNotice, tagId, backPic, giftEffectSwitch, giftCardSwitch);
        postRequest(UriProvider.updateByAdimin(), params, callback);
    }

    /** charmStatus 1 closes the room's charm, 0 opens it. */
    public void openOrCloseCharm(long roomId, int charmStatus, HttpClient.ResponseCallback callback) {
        Map<String, String> params = params();
        params.put("roomId", String.valueOf(roomId));
        params.put("charmStatus", String.valueOf(charmStatus));
        postRequest(UriProvider.openOrCloseCharm(), params, callback);
    }

    /** Clears the charm of everyone in the room. */
    public void resetRoomCharm(long roomId, HttpClient.ResponseCallback callback) {
        Map<String, String> params = params();
        params.put("roomId", String.valueOf(roomId));
        postRequest(UriProvider.resetRoomCharm(), params, callback);
    }

    /** countDown 0 stops the room's count down, other values start one of that many minutes. */
    public void openOrCloseCountDown(long roomId, int countDown, HttpClient.ResponseCallback callback) {
        Map<String, String> params = params();
        params.put("roomId", String.valueOf(roomId));
        params.put("countDown", String.valueOf(countDown));
        postRequest(UriProvider.openOrCloseCountDown(), params, callback);
    }

    /** fullNoticeSwitch 1 tells every room of the room's lucky-gift wins, 0 does not. */
    public void openOrCloseFullNotice(long roomId, int fullNoticeSwitch, HttpClient.ResponseCallback callback) {
        Map<String, String> params = params();
        params.put("roomId", String.valueOf(roomId));
        params.put("fullNoticeSwitch", String.valueOf(fullNoticeSwitch));
        postRequest(UriProvider.openOrCloseFullNotice(), params, callback);
    }
}
