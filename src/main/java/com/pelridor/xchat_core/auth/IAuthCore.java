package com.pelridor.xchat_core.auth;

/**
 * Signs the user in and out against the app's server and keeps the signed-in account. Results
 * reach the screens as IAuthClient events.
 */
public interface IAuthCore {
    /** Signs in again with the account stored by the last sign-in: onLogin, or onNeedLogin. */
    void autoLogin();

    void login(String phone, String password);

    void smsCodeLogin(String phone, String smsCode);

    void oneLogin(String operatorType, String gwAuth, String accessToken);

    void wxLogin();

    void qqLogin();

    /** type: 1 register, 3 reset password, 5 SMS login. */
    void requestSMSCode(String phone, int type);

    void register(String phone, String smsCode, String password);

    void requestResetPsw(String phone, String smsCode, String password);

    void logout();

    boolean isLogin();

    long getCurrentUid();

    /** Asks the server whether the user has a bound phone; answers onIsPhone or onIsphoneFail. */
    void isPhone(long uid);

    String getTicket();

    AccountInfo getCurrentAccount();

    ThirdUserInfo getThirdUserInfo();

    void setThirdUserInfo(ThirdUserInfo thirdUserInfo);
}
