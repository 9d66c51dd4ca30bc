package com.pelridor.xchat_core.promotion.presenter;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.xchat_core.promotion.view.IActToDoPayView;

/** The to-pay page (it has no calls of its own). */
public class ActToDoPayPresenter extends BaseMvpPresenter<IActToDoPayView> {
}
