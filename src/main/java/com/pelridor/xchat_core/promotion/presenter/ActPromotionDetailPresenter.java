package com.pelridor.xchat_core.promotion.presenter;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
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
    private final ActApplyNumberModel applyModel = new ActApplyNumberModel();

    /**
     * Success or failure of one request, told to the view while it is attached. R is the whole
     * reply type, so that HttpClient reads the data's type from the subclass.
     */
    private abstract class Answer<R extends ServiceResult<?>> extends HttpClient.ResponseCallback<R> {
        abstract void success(IActPromotionDetailView view, R result);

        abstract void fail(IActPromotionDetailView view, String msg);

        @Override
        public void onResponse(R response) {
            IActPromotionDetailView view = getMvpView();
            if (view == null) {
                return;
            }
            if (response != null && response.isSuccess()) {
                success(view, response);
            } else {
                fail(view, response == null ? null : response.getMessage());
            }
        }

        @Override
        public void onError(Exception e) {
            if (getMvpView() != null) {
                fail(getMvpView(), e.getMessage());
            }
        }
    }

    private static Map<String, String> signedIn() {
        Map<String, String> params = DefaultParams.create();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        return params;
    }

    public void getActionDetail(String actionId, String uid) {
        Map<String, String> params = signedIn();
        params.put("uid", uid);
        params.put("actionId", actionId);
        HttpClient.getInstance().post(UriProvider.Promotion.getActionDetail(), params, new Answer<ServiceResult<PromotionDetailBean>>() {
            void success(IActPromotionDetailView view, ServiceResult<PromotionDetailBean> result) {
                view.requestGetActionDetailSuccessView(result.getData());
            }

            void fail(IActPromotionDetailView view, String msg) {
                view.requestGetActionDetailFailView(msg);
            }
        });
    }

    public void getBaoList(String actionId, String page) {
        applyModel.getBaoList(actionId, page, new Answer<ServiceResult<PromotionDetailApplyBean>>() {
            void success(IActPromotionDetailView view, ServiceResult<PromotionDetailApplyBean> result) {
                view.requestGetBaoListSuccessView(result.getData());
            }

            void fail(IActPromotionDetailView view, String msg) {
                view.requestGetBaoListFailView(msg);
            }
        });
    }

    public void getCommentList(String actionId, String page) {
        Map<String, String> params = DefaultParams.create();
        params.put("actionId", actionId);
        params.put("page", page);
        HttpClient.getInstance().post(UriProvider.Promotion.getCommentList(), params, new Answer<ServiceResult<PromotionDetailCommentBean>>() {
            void success(IActPromotionDetailView view, ServiceResult<PromotionDetailCommentBean> result) {
                view.requestGetCommentListSuccessView(result.getData());
            }

            void fail(IActPromotionDetailView view, String msg) {
                view.requestGetCommentListFailView(msg);
            }
        });
    }

    public void postAddComment(String actionId, String comment) {
        Map<String, String> params = signedIn();
        params.put("actionId", actionId);
        params.put("comment", comment);
        HttpClient.getInstance().post(UriProvider.Promotion.postAddComment(), params, new Answer<ServiceResult<Object>>() {
            void success(IActPromotionDetailView view, ServiceResult<Object> result) {
                view.requestPostAddCommentSuccessView(result.getData());
            }

            void fail(IActPromotionDetailView view, String msg) {
                view.requestPostAddCommentFailView(msg);
            }
        });
    }

    public void getPostBaoming(String actionId) {
        Map<String, String> params = signedIn();
        params.put("actionId", actionId);
        HttpClient.getInstance().post(UriProvider.Promotion.postBaoming(), params, new Answer<ServiceResult<Object>>() {
            void success(IActPromotionDetailView view, ServiceResult<Object> result) {
                view.requestPostBaomingSuccessView(result.getData());
            }

            void fail(IActPromotionDetailView view, String msg) {
                view.requestPostBaomingFailView(msg);
            }
        });
    }
}
