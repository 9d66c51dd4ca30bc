/*
 * Talks to the app's server about user profiles and keeps each profile the server returns in a
 * uid-keyed cache. Every profile request goes through send, which stores a successful, non-null
 * user before calling the caller's Answer. Cache reads made from an Answer or from the events it
 * sends therefore see the new data. Each public request turns its Answer into IUserClient events
 * sent with CoreManager.notifyClients. The cache getters only read the map and never wait for the
 * network. The gift wall request bypasses send and the cache.
 */
package com.pelridor.xchat_core.user;

import android.text.TextUtils;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** IUserCore against the app's server. */
public class UserCoreImpl implements IUserCore {
    /**
     * User-facing message used when the request itself fails, in place of a server message.
     */
    private static final String NETWORK_ERROR = "网络异常，请稍后重试";

    /**
     * A concurrent map, so callback writes and screen reads need no locking. Entries are only put
     * here, never removed, and null keys or values are not allowed.
     */
    private final Map<Long, UserInfo> cache = new ConcurrentHashMap<>();

    /**
     * Broadcasts event by method name to IUserClient receivers; args must match that method's
     * parameters.
     */
    private static void notifyUser(String event, Object... args) {
        CoreManager.notifyClients(IUserClient.class, event, args);
    }

    /**
     * Looked up on each call, so the current uid and ticket are read at the moment of the request.
     */
    private static IAuthCore auth() {
        return CoreManager.getCore(IAuthCore.class);
    }

    /** Called with the user the server answered, or with its message (user null). */
    private interface Answer {
        void done(UserInfo user, String error);
    }

    /**
     * post chooses POST over GET. Success needs both isSuccess and non-null data; a success with
     * null data goes to the answer as a failure carrying the server's error message. Transport
     * errors become NETWORK_ERROR.
     */
    private void send(String url, Map<String, String> params, boolean post, final Answer answer) {
        HttpClient.ResponseCallback<ServiceResult<UserInfo>> callback = new HttpClient.ResponseCallback<ServiceResult<UserInfo>>() {
            @Override
            public void onResponse(ServiceResult<UserInfo> result) {
                if (result.isSuccess() && result.getData() != null) {
                    // The cache is keyed by the uid in the returned profile, and the entry is
                    // stored before the answer runs, so handlers reading the cache see this user.
                    cache.put(result.getData().getUid(), result.getData());
                    answer.done(result.getData(), null);
                } else {
                    answer.done(null, result.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                answer.done(null, NETWORK_ERROR);
            }
        };
        if (post) {
            HttpClient.getInstance().post(url, params, callback);
        } else {
            HttpClient.getInstance().get(url, params, callback);
        }
    }

    @Override
    public void requestUserInfo(final long uid) {
        Map<String, String> params = DefaultParams.create();
        params.put("queryUid", String.valueOf(uid));
        // A failed lookup is dropped without any event, so screens waiting on onRequestUserInfo
        // get nothing.
        send(UriProvider.getUserInfo(), params, false, (user, error) -> {
            if (user == null) {
                return;
            }
            notifyUser("onRequestUserInfo", user);
            // Only the signed-in user's own profile with a null or empty nick triggers
            // onNeedCompleteInfo, and it is sent after onRequestUserInfo. Another user's empty
            // nick sends just the first event.
            if (uid == auth().getCurrentUid() && TextUtils.isEmpty(user.getNick())) {
                notifyUser("onNeedCompleteInfo");
            }
        });
    }

    @Override
    public UserInfo getCacheLoginUserInfo() {
        // Null until some request has returned the signed-in user's profile.
        return cache.get(auth().getCurrentUid());
    }

    @Override
    public UserInfo getCacheUserInfoByUid(long uid) {
        return cache.get(uid);
    }

    @Override
    public UserInfo getCacheUserInfoByUid(long uid, boolean refresh) {
        // The request is only started here. The return value is the cached profile from before the
        // answer, possibly null, and the fresh profile arrives later as onRequestUserInfo.
        if (refresh) {
            requestUserInfo(uid);
        }
        return cache.get(uid);
    }

    /**
     * Shared by both sign-up paths: the signed-in uid, the session ticket, the invitation code and
     * the three spreader fields, passed as given.
     */
    private static Map<String, String> signedInParams(UserInfo userInfo, String spreader, String spreaderName,
                                                      String spreaderRoomId) {
        Map<String, String> params = DefaultParams.create();
        params.put("uid", String.valueOf(auth().getCurrentUid()));
        params.put("ticket", auth().getTicket());
        params.put("beInvitationCode", userInfo.getBeInvitationCode());
        params.put("spreader", spreader);
        params.put("spreaderName", spreaderName);
        params.put("spreaderRoomId", spreaderRoomId);
        return params;
    }

    /**
     * On success sends onCurrentUserInfoComplete and then onRegister, each with the returned user.
     * On failure only onCurrentUserInfoCompleteFaith is sent, with the error.
     */
    private void complete(String url, Map<String, String> params) {
        send(url, params, true, (user, error) -> {
            if (user == null) {
                notifyUser("onCurrentUserInfoCompleteFaith", error);
                return;
            }
            notifyUser("onCurrentUserInfoComplete", user);
            notifyUser("onRegister", user);
        });
    }

    @Override
    public void requestCompleteUserInfo(UserInfo userInfo, String spreader, String spreaderName, String spreaderRoomId) {
        Map<String, String> params = signedInParams(userInfo, spreader, spreaderName, spreaderRoomId);
        params.put("nick", userInfo.getNick());
        params.put("avatar", userInfo.getAvatar());
        params.put("gender", String.valueOf(userInfo.getGender()));
        params.put("birth", userInfo.getBirthStr());
        params.put("height", userInfo.getHeight());
        params.put("weight", userInfo.getWeight());
        params.put("hobby", userInfo.getHobby());
        // hobbyList goes as one comma-joined string; for example, a list of swim and read becomes
        // "swim,read". It is left out when the list is null.
        if (userInfo.getHobbyList() != null) {
            params.put("hobbyList", TextUtils.join(",", userInfo.getHobbyList()));
        }
        complete(UriProvider.getCompleteUserInfo(), params);
    }

    @Override
    public void requestJumpCompleteUserInfo(UserInfo userInfo, String spreader, String spreaderName, String spreaderRoomId) {
        // Sends only the signed-in and spreader fields, with no profile fields, to the skip
        // endpoint; the answer is handled as for a full completion.
        complete(UriProvider.getSkipCompleteUserInfo(), signedInParams(userInfo, spreader, spreaderName, spreaderRoomId));
    }

    /** Sends the fields that are set: nick, avatar, gender, birthStr, wxId. */
    @Override
    public void requestUpdateUserInfo(UserInfo userInfo) {
        Map<String, String> params = DefaultParams.create();
        params.put("uid", String.valueOf(auth().getCurrentUid()));
        params.put("ticket", auth().getTicket());
        params.put("nick", userInfo.getNick());
        params.put("avatar", userInfo.getAvatar());
        // gender is left out of the request when it is 0 or below; the other fields are put as
        // they are.
        if (userInfo.getGender() > 0) {
            params.put("gender", String.valueOf(userInfo.getGender()));
        }
        params.put("birth", userInfo.getBirthStr());
        params.put("wxId", userInfo.getWxId());
        // A successful update also refreshes the cache through send before onCurrentUserInfoUpdate
        // is sent.
        send(UriProvider.getUpdateUserInfo(), params, true, (user, error) -> {
            if (user == null) {
                notifyUser("onCurrentUserInfoUpdateFail", error);
            } else {
                notifyUser("onCurrentUserInfoUpdate", user);
            }
        });
    }

    @Override
    public void requestUserGiftWall(long uid, int orderType) {
        Map<String, String> params = DefaultParams.create();
        params.put("queryUid", String.valueOf(uid));
        params.put("orderType", String.valueOf(orderType));
        // Bypasses send, so the list is not cached. A null result is reported as NETWORK_ERROR,
        // the same as a transport failure.
        HttpClient.getInstance().get(UriProvider.getUserGiftWall(), params,
                new HttpClient.ResponseCallback<ServiceResult<java.util.List<com.pelridor.xchat_core.user.bean.GiftWallInfo>>>() {
                    @Override
                    public void onResponse(ServiceResult<java.util.List<com.pelridor.xchat_core.user.bean.GiftWallInfo>> result) {
                        // isSuccess alone decides here, so null data is passed on to
                        // onRequestGiftWall.
                        if (result != null && result.isSuccess()) {
                            notifyUser("onRequestGiftWall", result.getData());
                        } else {
                            notifyUser("onRequestGiftWallFail", result == null ? NETWORK_ERROR : result.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        notifyUser("onRequestGiftWallFail", NETWORK_ERROR);
                    }
                });
    }
}
