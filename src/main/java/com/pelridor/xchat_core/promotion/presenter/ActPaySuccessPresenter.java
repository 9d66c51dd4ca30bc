package com.pelridor.xchat_core.promotion.presenter;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.xchat_core.promotion.view.IActPaySuccessView;

/** The pay / sign-up success page (it has no calls of its own). */
public class ActPaySuccessPresenter extends BaseMvpPresenter<IActPaySuccessView> {
}
