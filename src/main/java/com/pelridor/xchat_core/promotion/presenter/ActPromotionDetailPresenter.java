/*
 * Drives the promotion detail screen: it loads a promotion's detail, a page of its applicants and
 * a page of its comments, and posts a sign-up or a new comment. Requests that act for the user
 * start from signedIn(), a fresh default map carrying the logged-in uid and ticket, and then add
 * their own keys, while the comment list sends only the promotion id and page. Applicant pages go
 * through ActApplyNumberModel rather than HttpClient directly. The calls share no state, so the
 * view may issue them in any order.
 */
package com.pelridor.xchat_core.promotion.presenter;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.erban.libcommon.base.ViewCallback;
import com.pelridor.erban.libcommon.net.request.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailApplyBean;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailBean;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailCommentBean;
import com.pelridor.xchat_core.promotion.model.ActApplyNumberModel;
import com.pelridor.xchat_core.promotion.view.IActPromotionDetailView;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;

import java.util.Map;

/**
 * A promotion's detail, applicants and comments; signing up for it and commenting on it as the
 * logged-in user. Each answer goes to the matching success or fail callback of the view.
 */
public class ActPromotionDetailPresenter extends BaseMvpPresenter<IActPromotionDetailView> {
    /**
     * Used only by getBaoList.
     */
    private final ActApplyNumberModel applyModel = new ActApplyNumberModel();

    /**
     * Builds a new map on every call, so one request's keys never carry into another; uid is the
     * current user's id written as a decimal string.
     */
    private static Map<String, String> signedIn() {
        Map<String, String> params = DefaultParams.create();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        return params;
    }

    public void getActionDetail(String actionId, String uid) {
        Map<String, String> params = signedIn();
        // Replaces the logged-in uid that signedIn() put with the uid argument while the ticket
        // stays the logged-in user's, so the request names the given uid.
        params.put("uid", uid);
        params.put("actionId", actionId);
        HttpClient.getInstance().post(UriProvider.Promotion.getActionDetail(), params, new ViewCallback<IActPromotionDetailView, ServiceResult<PromotionDetailBean>>(this) {
            protected void success(IActPromotionDetailView view, ServiceResult<PromotionDetailBean> result) {
                view.requestGetActionDetailSuccessView(result.getData());
            }

            protected void fail(IActPromotionDetailView view, String msg) {
                view.requestGetActionDetailFailView(msg);
            }
        });
    }

    /**
     * Same request as ActApplyNumberPresenter.getBaoList, answered here through this screen's view
     * methods.
     */
    public void getBaoList(String actionId, String page) {
        applyModel.getBaoList(actionId, page, new ViewCallback<IActPromotionDetailView, ServiceResult<PromotionDetailApplyBean>>(this) {
            protected void success(IActPromotionDetailView view, ServiceResult<PromotionDetailApplyBean> result) {
                view.requestGetBaoListSuccessView(result.getData());
            }

            protected void fail(IActPromotionDetailView view, String msg) {
                view.requestGetBaoListFailView(msg);
            }
        });
    }

    /**
     * Starts from plain defaults with no uid or ticket, so comments load with only the promotion
     * id and page.
     */
    public void getCommentList(String actionId, String page) {
        Map<String, String> params = DefaultParams.create();
        params.put("actionId", actionId);
        params.put("page", page);
        HttpClient.getInstance().post(UriProvider.Promotion.getCommentList(), params, new ViewCallback<IActPromotionDetailView, ServiceResult<PromotionDetailCommentBean>>(this) {
            protected void success(IActPromotionDetailView view, ServiceResult<PromotionDetailCommentBean> result) {
                view.requestGetCommentListSuccessView(result.getData());
            }

            protected void fail(IActPromotionDetailView view, String msg) {
                view.requestGetCommentListFailView(msg);
            }
        });
    }

    public void postAddComment(String actionId, String comment) {
        Map<String, String> params = signedIn();
        params.put("actionId", actionId);
        params.put("comment", comment);
        // Success forwards the response data untyped, as Object, so the view must know its shape.
        HttpClient.getInstance().post(UriProvider.Promotion.postAddComment(), params, new ViewCallback<IActPromotionDetailView, ServiceResult<Object>>(this) {
            protected void success(IActPromotionDetailView view, ServiceResult<Object> result) {
                view.requestPostAddCommentSuccessView(result.getData());
            }

            protected void fail(IActPromotionDetailView view, String msg) {
                view.requestPostAddCommentFailView(msg);
            }
        });
    }

    /**
     * Signs the logged-in user up for actionId with only the uid, ticket and id; the untyped
     * response data goes to requestPostBaomingSuccessView.
     */
    public void getPostBaoming(String actionId) {
        Map<String, String> params = signedIn();
        params.put("actionId", actionId);
        HttpClient.getInstance().post(UriProvider.Promotion.postBaoming(), params, new ViewCallback<IActPromotionDetailView, ServiceResult<Object>>(this) {
            protected void success(IActPromotionDetailView view, ServiceResult<Object> result) {
                view.requestPostBaomingSuccessView(result.getData());
            }

            protected void fail(IActPromotionDetailView view, String msg) {
                view.requestPostBaomingFailView(msg);
            }
        });
    }
}
