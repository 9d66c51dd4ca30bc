package com.pelridor.xchat_core.promotion.presenter;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.erban.libcommon.net.request.HttpClient;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailApplyBean;
import com.pelridor.xchat_core.promotion.model.ActApplyNumberModel;
import com.pelridor.xchat_core.promotion.view.IActApplyNumberView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/** Loads a page of a promotion's applicants for the applicants screen. */
public class ActApplyNumberPresenter extends BaseMvpPresenter<IActApplyNumberView> {
    private final ActApplyNumberModel model = new ActApplyNumberModel();

    public void getBaoList(String actionId, String page) {
        model.getBaoList(actionId, page, new HttpClient.ResponseCallback<ServiceResult<PromotionDetailApplyBean>>() {
            @Override
            public void onResponse(ServiceResult<PromotionDetailApplyBean> response) {
                if (getMvpView() == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    getMvpView().requestGetBaoListSuccessView(response.getData());
                } else {
                    getMvpView().requestGetBaoListFailView(response == null ? null : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().requestGetBaoListFailView(e.getMessage());
                }
            }
        });
    }
}
