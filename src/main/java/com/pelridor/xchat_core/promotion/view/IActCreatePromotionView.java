package com.pelridor.xchat_core.promotion.view;

import com.pelridor.xchat_core.promotion.bean.CreatePromotionTypeItemBean;

/** The kinds a new promotion may be of, and the answer to creating one. */
public interface IActCreatePromotionView {
    void requestGetTypeListSuccessView(CreatePromotionTypeItemBean bean);

    void requestGetTypeListFailView(String errMsg);

    void requestAddActionSuccessView();

    void requestAddActionFailView(String errMsg);
}
