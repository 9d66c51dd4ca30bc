package com.pelridor.xchat_core.login.view;

import com.pelridor.erban.libcommon.base.BaseMvpView;

/**
 * The screen a RegisterPresenter reports to; results arrive as IAuthClient events.
 */
public interface IRegisterView extends BaseMvpView {
}
