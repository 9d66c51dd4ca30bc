/*
 * Fetches speed-match lists from the server and hands each to the attached SpeedMatchView. Every
 * public load goes through request, which starts from the default params, adds the type and the
 * paging values only when they are positive, and sends a GET whose callback is an Answer. An
 * Answer drops the reply when no view is attached, and otherwise routes a successful reply to
 * onData and anything else to onFail. The only shared state is cardPage, the card page a load-more
 * asks for next, which only the success handler of loadSecondaryMatches moves.
 */
package com.talvevex.myyw.presenter.find;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.find.MicroMatch;
import com.pelridor.xchat_core.find.SpeedUserInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;

import java.util.List;
import java.util.Map;

/**
 * Speed match: the users waiting in a queue (type 1 video, 2 audio) for the tag cloud
 * (loadPrimaryMatches) and, a page at a time, for the swipe cards (loadSecondaryMatches: a reload
 * starts at the first page, each load-more fetches the next; the pages come round again once the
 * queue is through).
 */
public class SpeedMatchPresenter extends BaseMvpPresenter<SpeedMatchView> {
    /**
     * Sent as pageSize, and only on paged requests (page > 0), so the tag cloud and ball lists are
     * not cut to ten.
     */
    static final int PAGE_SIZE = 10;
    /**
     * Starts at 1. It moves only when a card reply succeeds, so a load-more sent before the
     * previous reply arrives asks for the same page again.
     */
    private int cardPage = 1;

    /**
     * Page 0 means request sends no pageNo or pageSize, so the whole list for the type comes back
     * in one call.
     */
    public void loadPrimaryMatches(int type) {
        request(UriProvider.MH.getSpeedMatches(), type, 0, new Answer<ServiceResult<List<MicroMatch>>>() {
            @Override
            void onData(SpeedMatchView view, ServiceResult<List<MicroMatch>> result) {
                List<MicroMatch> data = result.getData();
                view.showMatchList(data);
            }

            @Override
            void onFail(SpeedMatchView view, String message) {
                view.showMatchError(message);
            }
        });
    }

    public void loadSecondaryMatches(int type) {
        loadSecondaryMatches(type, false);
    }

    public void loadSecondaryMatches(int type, boolean more) {
        // A reload always asks for page 1 but leaves cardPage alone until the reply arrives.
        int page = more ? cardPage : 1;
        request(UriProvider.MH.getSpeedMatches(), type, page, new Answer<ServiceResult<List<MicroMatch>>>() {
            @Override
            void onData(SpeedMatchView view, ServiceResult<List<MicroMatch>> result) {
                // page is the value captured when the request was sent, so a reply to page 3 with
                // any items sets cardPage to 4, whatever load-more did meanwhile.
                List<MicroMatch> data = result.getData();
                // An empty page ends the queue: the next request starts from its head again.
                cardPage = data == null || data.isEmpty() ? 1 : page + 1;
                // The loading indicator is hidden on both success and failure, before the result
                // is shown.
                view.hideLoading();
                view.showCardList(data);
            }

            @Override
            void onFail(SpeedMatchView view, String message) {
                view.hideLoading();
                view.showCardError(message);
            }
        });
    }

    /** The speed-dating page's cards: the audio queue. */
    public void loadMatchList() {
        // The type is fixed at 2 and the page at 0, so this is the full audio list with no paging.
        request(UriProvider.MH.getSpeedMatches(), 2, 0, new Answer<ServiceResult<List<MicroMatch>>>() {
            @Override
            void onData(SpeedMatchView view, ServiceResult<List<MicroMatch>> result) {
                List<MicroMatch> data = result.getData();
                view.showMatches(data);
            }

            @Override
            void onFail(SpeedMatchView view, String message) {
                view.showMatchError(message);
            }
        });
    }

    /** The speed-dating page's balls: the users of the video queue. */
    public void loadUserBall() {
        // Same endpoint with type 1, but the reply is read as a list of UserInfo rather than
        // MicroMatch.
        request(UriProvider.MH.getSpeedMatches(), 1, 0, new Answer<ServiceResult<List<UserInfo>>>() {
            @Override
            void onData(SpeedMatchView view, ServiceResult<List<UserInfo>> result) {
                List<UserInfo> data = result.getData();
                view.showUserBall(data);
            }

            @Override
            void onFail(SpeedMatchView view, String message) {
                view.showUserBallError(message);
            }
        });
    }

    public void loadSpeedUsers() {
        // With type 0 and page 0 only the default params go out. Because no onFail is overridden,
        // a failure reaches Answer's empty default and the view hears nothing.
        request(UriProvider.MH.getSpeedQueue(), 0, 0, new Answer<ServiceResult<List<SpeedUserInfo>>>() {
            @Override
            void onData(SpeedMatchView view, ServiceResult<List<SpeedUserInfo>> result) {
                List<SpeedUserInfo> data = result.getData();
                view.showSpeedUsers(data);
            }
        });
    }

    /** The marquee shows who is waiting, as loadSpeedUsers does. */
    public void loadMarquee() {
        loadSpeedUsers();
    }

    /**
     * For example, type 2 and page 0 send only type=2, while type 1 and page 2 send type=1,
     * pageNo=2 and pageSize=10.
     */
    private void request(String url, int type, int page, Answer<?> answer) {
        Map<String, String> params = DefaultParams.create();
        if (type > 0) {
            params.put("type", String.valueOf(type));
        }
        if (page > 0) {
            params.put("pageNo", String.valueOf(page));
            params.put("pageSize", String.valueOf(PAGE_SIZE));
        }
        HttpClient.getInstance().get(url, params, answer);
    }

    /** A reply handed to the view while one is attached. */
    private abstract class Answer<R extends ServiceResult<?>> extends HttpClient.ResponseCallback<R> {
        /**
         * Called only on a non-null reply whose isSuccess is true, with a view that is known to be
         * attached.
         */
        abstract void onData(SpeedMatchView view, R result);

        /**
         * Empty by default, so a subclass that does not override it ignores failures.
         */
        void onFail(SpeedMatchView view, String message) {
        }

        @Override
        public void onResponse(R response) {
            // The view is read when the reply arrives, because it may have detached since the
            // request was sent.
            SpeedMatchView view = getMvpView();
            if (view == null) {
                return;
            }
            if (response != null && response.isSuccess()) {
                onData(view, response);
            } else {
                // A null reply reaches onFail with a null message, so view error handlers must
                // accept null.
                onFail(view, response == null ? null : response.getMessage());
            }
        }

        @Override
        public void onError(Exception e) {
            // Network and parse errors carry the exception's message, which may be null.
            if (getMvpView() != null) {
                onFail(getMvpView(), e.getMessage());
            }
        }
    }
}
