package com.pelridor.xchat_core.promotion.view;

import com.pelridor.xchat_core.promotion.bean.PromotionDetailApplyBean;

/** One page of a promotion's applicants. */
public interface IActApplyNumberView {
    void requestGetBaoListSuccessView(PromotionDetailApplyBean bean);

    void requestGetBaoListFailView(String msg);
}
