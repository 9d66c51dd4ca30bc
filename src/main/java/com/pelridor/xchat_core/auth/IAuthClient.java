package com.pelridor.xchat_core.auth;

/** The events IAuthCore sends; screens receive them in @CoreEvent methods of the same name. */
public interface IAuthClient {
    void onLogin(AccountInfo accountInfo);

    void onLoginFail(String error);

    void onLogout();

    void onNeedLogin();

    void onRequestTicketFail(String error);

    void onSmsSuccess();

    void onSmsFail(String error);

    void onRegister();

    void onRegisterFail(String error);

    void onModifyPsw();

    void onModifyPswFail(String error);

    /** The user has a bound phone (IAuthCore.isPhone). */
    default void onIsPhone() {
    }

    /** The user has no bound phone, or the check failed (IAuthCore.isPhone). */
    default void onIsphoneFail(String error) {
    }
}
