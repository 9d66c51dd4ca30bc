/*
 * Fetches one page of a promotion's applicant list through ActApplyNumberModel and hands the
 * outcome to the attached IActApplyNumberView. The id and page travel as strings; success passes
 * result.getData() to requestGetBaoListSuccessView, and a failure passes only its message to
 * requestGetBaoListFailView.
 */
package com.pelridor.xchat_core.promotion.presenter;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.erban.libcommon.base.ViewCallback;
import com.pelridor.erban.libcommon.net.request.HttpClient;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailApplyBean;
import com.pelridor.xchat_core.promotion.model.ActApplyNumberModel;
import com.pelridor.xchat_core.promotion.view.IActApplyNumberView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/** Loads a page of a promotion's applicants for the applicants screen. */
public class ActApplyNumberPresenter extends BaseMvpPresenter<IActApplyNumberView> {
    /**
     * One model per presenter; ActPromotionDetailPresenter makes the same request through its own
     * instance.
     */
    private final ActApplyNumberModel model = new ActApplyNumberModel();

    public void getBaoList(String actionId, String page) {
        model.getBaoList(actionId, page, new ViewCallback<IActApplyNumberView, ServiceResult<PromotionDetailApplyBean>>(this) {
            @Override
            protected void success(IActApplyNumberView view, ServiceResult<PromotionDetailApplyBean> result) {
                view.requestGetBaoListSuccessView(result.getData());
            }

            @Override
            protected void fail(IActApplyNumberView view, String msg) {
                view.requestGetBaoListFailView(msg);
            }
        });
    }
}
