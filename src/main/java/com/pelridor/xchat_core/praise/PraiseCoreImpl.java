/*
 * Follows and unfollows users through one shared request, and keeps a local set of whom the
 * signed-in user follows. praise and cancelPraise both call like with a type code and an Answer;
 * on success they update the set first and then broadcast to IPraiseClient listeners. isPraised
 * asks the server about any pair of users, but changes the set only for the signed-in user.
 * checkIsPraised reads only the set, so it is false for everyone until one of these calls has
 * succeeded.
 */
package com.pelridor.xchat_core.praise;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** IPraiseCore against the app's server, which keeps who follows whom. */
public class PraiseCoreImpl implements IPraiseCore {
    /**
     * Used both when the result is null and when the request fails in transport.
     */
    private static final String NETWORK_ERROR = "网络异常，请稍后重试";
    /**
     * Type codes sent as the "type" parameter: LIKE to follow, CANCEL to unfollow.
     */
    private static final String LIKE = "1";
    private static final String CANCEL = "2";

    /** Whom the signed-in user follows, as last heard from the server. */
    private final Set<Long> praised = ConcurrentHashMap.newKeySet();

    /**
     * args are forwarded as they are, so the event name and argument order must match an
     * IPraiseClient method.
     */
    private static void notifyPraise(String event, Object... args) {
        CoreManager.notifyClients(IPraiseClient.class, event, args);
    }

    @Override
    public void praise(final long uid) {
        like(uid, LIKE, new Answer() {
            @Override
            public void done() {
                // Added before notifying, so a listener that calls checkIsPraised inside onPraise
                // already sees the follow.
                praised.add(uid);
                notifyPraise("onPraise", uid);
            }

            @Override
            public void failed(String error) {
                notifyPraise("onPraiseFaith", error);
            }
        });
    }

    @Override
    public void cancelPraise(final long uid, final boolean isAnnouncement) {
        like(uid, CANCEL, new Answer() {
            @Override
            public void done() {
                praised.remove(uid);
                // isAnnouncement is not sent to the server and only travels back to listeners.
                notifyPraise("onCanceledPraise", uid, isAnnouncement);
            }

            @Override
            public void failed(String error) {
                notifyPraise("onCanceledPraiseFaith", error);
            }
        });
    }

    /**
     * Lets praise and cancelPraise share one request while each keeps its own set update and
     * events.
     */
    private interface Answer {
        void done();

        void failed(String error);
    }

    /**
     * Always acts as the signed-in user with their ticket; only isSuccess is checked, and the
     * response data is ignored.
     */
    private void like(long likedUid, String type, final Answer answer) {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = DefaultParams.create();
        params.put("uid", String.valueOf(auth.getCurrentUid()));
        params.put("ticket", auth.getTicket());
        params.put("likedUid", String.valueOf(likedUid));
        params.put("type", type);
        HttpClient.getInstance().post(UriProvider.getPraise(), params,
                new HttpClient.ResponseCallback<ServiceResult<Object>>() {
                    @Override
                    public void onResponse(ServiceResult<Object> result) {
                        if (result != null && result.isSuccess()) {
                            answer.done();
                        } else {
                            // A null result counts as a network error.
                            answer.failed(result == null ? NETWORK_ERROR : result.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        answer.failed(NETWORK_ERROR);
                    }
                });
    }

    @Override
    public void isPraised(final long uid, final long likedUid) {
        // Sends no ticket, unlike like.
        Map<String, String> params = DefaultParams.create();
        params.put("uid", String.valueOf(uid));
        params.put("isLikeUid", String.valueOf(likedUid));
        HttpClient.getInstance().get(UriProvider.getIsLike(), params,
                new HttpClient.ResponseCallback<ServiceResult<Boolean>>() {
                    @Override
                    public void onResponse(ServiceResult<Boolean> result) {
                        // A success without data is treated as a failure, because the follow state
                        // would be unknown.
                        if (result == null || !result.isSuccess() || result.getData() == null) {
                            notifyPraise("onIsLikedFail", result == null ? NETWORK_ERROR : result.getErrorMessage());
                            return;
                        }
                        boolean liked = result.getData();
                        // Only the signed-in user's answers touch the set, e.g. signed in as 5,
                        // isPraised(5, 9) returning true adds 9, while isPraised(7, 9) only
                        // notifies.
                        if (uid == CoreManager.getCore(IAuthCore.class).getCurrentUid()) {
                            if (liked) {
                                praised.add(likedUid);
                            } else {
                                praised.remove(likedUid);
                            }
                        }
                        // Arguments go in the order liked, likedUid to match onIsLiked.
                        notifyPraise("onIsLiked", liked, likedUid);
                    }

                    @Override
                    public void onError(Exception e) {
                        notifyPraise("onIsLikedFail", NETWORK_ERROR);
                    }
                });
    }

    @Override
    public boolean checkIsPraised(long uid) {
        // No network call; reflects only the answers already received.
        return praised.contains(uid);
    }
}
