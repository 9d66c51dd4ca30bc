package com.pelridor.xchat_core.promotion.presenter;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.erban.libcommon.net.request.HttpClient;
import com.pelridor.xchat_core.promotion.bean.PromotionListBean;
import com.pelridor.xchat_core.promotion.model.FragJoinPromotionModel;
import com.pelridor.xchat_core.promotion.view.IFragJoinPromotionView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/** Loads a page of the promotions the user joined, or of those the user created. */
public class FragJoinPromotionPresenter extends BaseMvpPresenter<IFragJoinPromotionView> {
    private final FragJoinPromotionModel model = new FragJoinPromotionModel();

    public void getJoinMissionList(String page) {
        model.getJoinMissionList(page, callback(true));
    }

    public void getMyActionList(String page) {
        model.getMyActionList(page, callback(false));
    }

    private HttpClient.ResponseCallback<ServiceResult<PromotionListBean>> callback(final boolean joined) {
        return new HttpClient.ResponseCallback<ServiceResult<PromotionListBean>>() {
            @Override
            public void onResponse(ServiceResult<PromotionListBean> response) {
                if (response != null && response.isSuccess()) {
                    success(response.getData());
                } else {
                    fail(response == null ? null : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                fail(e.getMessage());
            }

            private void success(PromotionListBean data) {
                IFragJoinPromotionView view = getMvpView();
                if (view == null) {
                    return;
                }
                if (joined) {
                    view.requestGetJoinMissionListSuccessView(data);
                } else {
                    view.requestGetMyActionListSuccessView(data);
                }
            }

            private void fail(String msg) {
                IFragJoinPromotionView view = getMvpView();
                if (view == null) {
                    return;
                }
                if (joined) {
                    view.requestGetJoinMissionListFailView(msg);
                } else {
                    view.requestGetMyActionListFailView(msg);
                }
            }
        };
    }
}
