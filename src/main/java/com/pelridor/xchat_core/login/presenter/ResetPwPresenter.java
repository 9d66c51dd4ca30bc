package com.pelridor.xchat_core.login.presenter;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.xchat_core.login.view.IResetPwView;

/**
 * Presenter of the ResetPw screen; the screen calls IAuthCore itself.
 */
public class ResetPwPresenter extends BaseMvpPresenter<IResetPwView> {
}
