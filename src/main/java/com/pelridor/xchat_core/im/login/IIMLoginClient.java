/*
 * Callbacks for IM login results: a finished login and a forced offline status.
 */
package com.pelridor.xchat_core.im.login;

import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;

public interface IIMLoginClient {
    void onImLoginSuccess(LoginInfo loginInfo);

    void onKickedOut(StatusCode statusCode);
}
