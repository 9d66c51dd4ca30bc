package com.pelridor.xchat_core.promotion.view;

import com.pelridor.xchat_core.promotion.bean.PromotionListBean;

/** One page of the promotions the user joined, or of those the user created. */
public interface IFragJoinPromotionView {
    void requestGetJoinMissionListSuccessView(PromotionListBean bean);

    void requestGetJoinMissionListFailView(String msg);

    void requestGetMyActionListSuccessView(PromotionListBean bean);

    void requestGetMyActionListFailView(String msg);
}
