/*
 * Receives the answers that ActPromotionDetailPresenter produces: for each of its five requests,
 * one success method with the parsed data and one fail method with the message.
 */
package com.pelridor.xchat_core.promotion.view;

import com.pelridor.xchat_core.promotion.bean.PromotionDetailApplyBean;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailBean;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailCommentBean;

/** A promotion's detail, applicants and comments, and the answers to signing up and commenting. */
public interface IActPromotionDetailView {
    void requestGetActionDetailSuccessView(PromotionDetailBean data);

    void requestGetActionDetailFailView(String msg);

    void requestGetBaoListSuccessView(PromotionDetailApplyBean data);

    void requestGetBaoListFailView(String error);

    void requestGetCommentListSuccessView(PromotionDetailCommentBean data);

    void requestGetCommentListFailView(String error);

    /**
     * result is the raw response data as Object, since the presenter parses it into no bean.
     */
    void requestPostAddCommentSuccessView(Object result);

    void requestPostAddCommentFailView(String error);

    void requestPostBaomingSuccessView(Object result);

    void requestPostBaomingFailView(String error);
}
