package com.pelridor.xchat_core.login.presenter;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.xchat_core.login.view.IPhoneLoginView;

/**
 * Presenter of the PhoneLogin screen; the screen calls IAuthCore itself.
 */
public class PhoneLoginPresenter extends BaseMvpPresenter<IPhoneLoginView> {
}
