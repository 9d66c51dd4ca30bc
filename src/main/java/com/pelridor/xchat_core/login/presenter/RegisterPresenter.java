package com.pelridor.xchat_core.login.presenter;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.xchat_core.login.view.IRegisterView;

/**
 * Presenter of the Register screen; the screen calls IAuthCore itself.
 */
public class RegisterPresenter extends BaseMvpPresenter<IRegisterView> {
}
