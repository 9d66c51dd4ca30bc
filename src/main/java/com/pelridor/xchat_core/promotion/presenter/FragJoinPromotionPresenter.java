/*
 * Loads a page of either the promotions the user joined or those the user created through
 * FragJoinPromotionModel, and routes the result to the matching pair of IFragJoinPromotionView
 * methods. Both requests share one callback builder whose flag picks that pair.
 */
package com.pelridor.xchat_core.promotion.presenter;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.erban.libcommon.base.ViewCallback;
import com.pelridor.erban.libcommon.net.request.HttpClient;
import com.pelridor.xchat_core.promotion.bean.PromotionListBean;
import com.pelridor.xchat_core.promotion.model.FragJoinPromotionModel;
import com.pelridor.xchat_core.promotion.view.IFragJoinPromotionView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/** Loads a page of the promotions the user joined, or of those the user created. */
public class FragJoinPromotionPresenter extends BaseMvpPresenter<IFragJoinPromotionView> {
    /**
     * The only path to the server here; the page is passed on as given.
     */
    private final FragJoinPromotionModel model = new FragJoinPromotionModel();

    public void getJoinMissionList(String page) {
        model.getJoinMissionList(page, callback(true));
    }

    public void getMyActionList(String page) {
        model.getMyActionList(page, callback(false));
    }

    /**
     * joined is captured by the anonymous callback: true routes to the join-list view methods,
     * false to the my-action ones; for example, getMyActionList("2") builds callback(false), so a
     * success reaches requestGetMyActionListSuccessView.
     */
    private ViewCallback<IFragJoinPromotionView, ServiceResult<PromotionListBean>> callback(final boolean joined) {
        return new ViewCallback<IFragJoinPromotionView, ServiceResult<PromotionListBean>>(this) {
            @Override
            protected void success(IFragJoinPromotionView view, ServiceResult<PromotionListBean> result) {
                if (joined) {
                    view.requestGetJoinMissionListSuccessView(result.getData());
                } else {
                    view.requestGetMyActionListSuccessView(result.getData());
                }
            }

            @Override
            protected void fail(IFragJoinPromotionView view, String msg) {
                if (joined) {
                    view.requestGetJoinMissionListFailView(msg);
                } else {
                    view.requestGetMyActionListFailView(msg);
                }
            }
        };
    }
}
