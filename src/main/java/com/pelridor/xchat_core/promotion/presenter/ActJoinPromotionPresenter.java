package com.pelridor.xchat_core.promotion.presenter;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.xchat_core.promotion.view.IActJoinPromotionView;

/** The screen of the user's own promotions (it has no calls of its own). */
public class ActJoinPromotionPresenter extends BaseMvpPresenter<IActJoinPromotionView> {
}
