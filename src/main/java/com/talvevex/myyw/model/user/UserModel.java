/*
 * Builds GET and POST requests for a user page and hands each callback to HttpClient unchanged.
 * Every request except the hobby list starts from signedIn(), which reads the current uid and
 * ticket from IAuthCore on each call, so a new sign-in is picked up by the next request. The three
 * best-friend changes share friendRequest, which posts the friend's uid and a title.
 */
package com.talvevex.myyw.model.user;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.bean.BestFriendDTO;
import com.pelridor.xchat_core.user.bean.HobbyListInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;

import java.util.List;
import java.util.Map;

/** A user page's requests: the user's room, the hobby list and the signed-in user's best-friend cards. */
public class UserModel {

    private static Map<String, String> signedIn() {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = DefaultParams.create();
        params.put("uid", String.valueOf(auth.getCurrentUid()));
        params.put("ticket", auth.getTicket());
        return params;
    }

    /** The room that user owns (roomType: the kind of room asked for). */
    public void getRoomInfo(UserInfo user, String roomType, HttpClient.ResponseCallback<ServiceResult<RoomInfo>> callback) {
        Map<String, String> params = signedIn();
        // queryUid is the page's user and uid is the signed-in one; on the user's own page the two
        // are equal.
        params.put("queryUid", String.valueOf(user.getUid()));
        params.put("type", roomType);
        HttpClient.getInstance().get(UriProvider.getRoomInfo(), params, callback);
    }

    public void getHobbyList(HttpClient.ResponseCallback<ServiceResult<List<HobbyListInfo>>> callback) {
        // The only request here sent without uid and ticket.
        HttpClient.getInstance().get(UriProvider.getHobbyList(), DefaultParams.create(), callback);
    }

    public void getBestFriend(long uid, HttpClient.ResponseCallback<ServiceResult<BestFriendDTO>> callback) {
        HttpClient.getInstance().get(UriProvider.getBestFriend(), signedIn(), callback);
    }

    public void removeBestFriend(long uid, HttpClient.ResponseCallback<ServiceResult<BestFriendDTO>> callback) {
        // Passes a null title; only updateTitle sends one.
        friendRequest(UriProvider.removeBestFriend(), uid, null, callback);
    }

    public void changeBestFriendState(long uid, HttpClient.ResponseCallback<ServiceResult<BestFriendDTO>> callback) {
        friendRequest(UriProvider.changeBestFriendState(), uid, null, callback);
    }

    public void updateTitle(long uid, String title, HttpClient.ResponseCallback<ServiceResult<BestFriendDTO>> callback) {
        friendRequest(UriProvider.updateBestFriendTitle(), uid, title, callback);
    }

    private static void friendRequest(String url, long friendUid, String title,
                                      HttpClient.ResponseCallback<ServiceResult<BestFriendDTO>> callback) {
        Map<String, String> params = signedIn();
        params.put("friendUid", String.valueOf(friendUid));
        // For removal and state changes this puts a null title into the map.
        params.put("title", title);
        // Changes go out as POST, unlike the reads above.
        HttpClient.getInstance().post(url, params, callback);
    }
}
