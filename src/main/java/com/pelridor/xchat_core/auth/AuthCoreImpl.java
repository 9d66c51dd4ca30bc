/*
 * Password, SMS-code, one-tap, WeChat and QQ sign-ins all post through signIn. A success goes to
 * onSignedIn, which stamps the login type, stores the account in memory, in preferences and in
 * DemoCache, starts the IM login and sends onLogin. autoLogin instead exchanges the stored uid and
 * ticket at the ticket endpoint. The request methods return nothing and report only as IAuthClient
 * events sent through CoreManager. SMS, register, reset and phone checks share post, which reduces
 * each reply to an error string, or to null on success.
 */
package com.pelridor.xchat_core.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.DemoCache;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.im.login.IIMLoginClient;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * IAuthCore against the app's server. The signed-in account is stored in SharedPreferences, so
 * that autoLogin can sign in again after a restart; after each sign-in the account also signs in
 * to the IM service with the token the server gave.
 */
public class AuthCoreImpl implements IAuthCore {
    private static final String TAG = "AuthCore";
    private static final String PREFS = "auth_core";
    private static final String KEY_ACCOUNT = "account";
    private static final String NETWORK_ERROR = "网络异常，请稍后重试";
    /**
     * These codes are saved in AccountInfo.loginType, and thirdLogin also sends them as the type
     * parameter, so WeChat goes as 4 and QQ as 5.
     */
    private static final int LOGIN_PASSWORD = 1;
    private static final int LOGIN_SMS = 2;
    private static final int LOGIN_ONE = 3;
    private static final int LOGIN_WECHAT = 4;
    private static final int LOGIN_QQ = 5;

    private final Gson gson = new Gson();
    /**
     * Written from HTTP callbacks by onSignedIn and clearAccount. Each reader reads it once,
     * mostly into a local, so a clear between the null check and the use cannot cause a
     * NullPointerException.
     */
    private volatile AccountInfo account;
    /**
     * Icon, name and gender from the last WeChat or QQ authorization. It is set before the server
     * sign-in, and logout does not clear it.
     */
    private ThirdUserInfo thirdUserInfo;

    public AuthCoreImpl() {
        // With nothing stored, getString gives null and Gson turns that into a null account, which
        // autoLogin treats as needing a login.
        account = gson.fromJson(prefs().getString(KEY_ACCOUNT, null), AccountInfo.class);
    }

    private static SharedPreferences prefs() {
        return BasicConfig.INSTANCE.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void notifyAuth(String event, Object... args) {
        CoreManager.notifyClients(IAuthClient.class, event, args);
    }

    /**
     * Keys and values alternate on top of the default params. For example,
     * ("uid","7","ticket","t") puts uid=7 at i=0 and ticket=t at i=2. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = DefaultParams.create();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /** Posts and reports success (null message) or the server's message to the given outcome. */
    private interface Outcome {
        void done(String error);
    }

    private static void post(String url, Map<String, String> params, final Outcome outcome) {
        HttpClient.getInstance().post(url, params, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> result) {
                // Callers tell success from failure only by testing error == null.
                outcome.done(result.isSuccess() ? null : result.getErrorMessage());
            }

            @Override
            public void onError(Exception e) {
                // Every transport failure maps to the same fixed message, whatever the exception.
                outcome.done(NETWORK_ERROR);
            }
        });
    }

    @Override
    public void autoLogin() {
        // The local copy keeps this request and its callback on one account, even if the field
        // changes meanwhile.
        final AccountInfo stored = account;
        if (stored == null) {
            notifyAuth("onNeedLogin");
            return;
        }
        Map<String, String> params = params("uid", String.valueOf(stored.getUid()), "ticket", stored.getTicket());
        HttpClient.getInstance().post(UriProvider.getAuthTicket(), params, new HttpClient.ResponseCallback<ServiceResult<AccountInfo>>() {
            @Override
            public void onResponse(ServiceResult<AccountInfo> result) {
                if (result.isSuccess()) {
                    // The login type is carried over from the stored account, because onSignedIn
                    // overwrites the field on whatever object the server returns.
                    onSignedIn(result.getData(), stored.getLoginType());
                } else {
                    // A rejected ticket wipes the saved account, so later starts also ask for a
                    // login.
                    clearAccount();
                    notifyAuth("onNeedLogin");
                }
            }

            @Override
            public void onError(Exception e) {
                // A network failure keeps the stored account, so a later autoLogin can retry with
                // the same ticket.
                notifyAuth("onRequestTicketFail", NETWORK_ERROR);
            }
        });
    }

    @Override
    public void login(String phone, String password) {
        signIn(UriProvider.getLogin(), params("phone", phone, "password", password), LOGIN_PASSWORD);
    }

    @Override
    public void smsCodeLogin(String phone, String smsCode) {
        signIn(UriProvider.getSmsLogin(), params("phone", phone, "smsCode", smsCode), LOGIN_SMS);
    }

    @Override
    public void oneLogin(String operatorType, String gwAuth, String accessToken) {
        signIn(UriProvider.getOneLogin(),
                params("operatorType", operatorType, "gwAuth", gwAuth, "accessToken", accessToken), LOGIN_ONE);
    }

    @Override
    public void wxLogin() {
        thirdLogin(Wechat.NAME, "微信", LOGIN_WECHAT);
    }

    @Override
    public void qqLogin() {
        thirdLogin(QQ.NAME, "QQ", LOGIN_QQ);
    }

    /** The platform's SDK authorizes the user; its account id then signs in at the server. */
    private void thirdLogin(String platformName, final String appName, final int loginType) {
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                PlatformDb db = platform.getDb();
                // This is saved before the server is asked, so it stays set even when the server
                // sign-in fails.
                thirdUserInfo = new ThirdUserInfo(db.getUserIcon(), db.getUserName(), db.getUserGender(), 0);
                // The platform's user id is sent as openId, together with the login type code.
                signIn(UriProvider.getThirdLogin(),
                        params("type", String.valueOf(loginType), "openId", db.getUserId()), loginType);
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                notifyAuth("onLoginFail", appName + "授权失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                notifyAuth("onLoginFail", "已取消" + appName + "授权");
            }
        });
        // showUser starts the authorization. Results arrive only through the listener set above,
        // so it must be set first.
        platform.showUser(null);
    }

    /**
     * Shared by every sign-in route. A failed reply sends onLoginFail with the server's message,
     * and a transport error sends the fixed network message.
     */
    private void signIn(String url, Map<String, String> params, final int loginType) {
        HttpClient.getInstance().post(url, params, new HttpClient.ResponseCallback<ServiceResult<AccountInfo>>() {
            @Override
            public void onResponse(ServiceResult<AccountInfo> result) {
                if (result.isSuccess()) {
                    onSignedIn(result.getData(), loginType);
                } else {
                    notifyAuth("onLoginFail", result.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                notifyAuth("onLoginFail", NETWORK_ERROR);
            }
        });
    }

    private void onSignedIn(AccountInfo info, int loginType) {
        // The type is set before saving, so the stored JSON, and so autoLogin after a restart,
        // keeps how the user signed in.
        info.setLoginType(loginType);
        account = info;
        prefs().edit().putString(KEY_ACCOUNT, gson.toJson(info)).apply();
        DemoCache.saveCurrentAccountInfo(info);
        // The IM login runs asynchronously. Its failure is only logged and sends no auth event, so
        // the account stays signed in here.
        NIMClient.getService(AuthService.class)
                .login(new LoginInfo(String.valueOf(info.getUid()), info.getNetEaseToken()))
                .setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo result) {
                        CoreManager.notifyClients(IIMLoginClient.class, "onImLoginSuccess", result);
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.w(TAG, "IM login failed: " + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Log.w(TAG, "IM login failed", exception);
                    }
                });
        // onLogin goes out right after the IM login starts, so listeners may see it before
        // onImLoginSuccess.
        notifyAuth("onLogin", info);
    }

    private void clearAccount() {
        account = null;
        // apply writes in the background, but the in-memory field is already null, so isLogin
        // turns false at once.
        prefs().edit().remove(KEY_ACCOUNT).apply();
    }

    @Override
    public void requestSMSCode(String phone, int type) {
        post(UriProvider.getSmsCode(), params("phone", phone, "type", String.valueOf(type)), error -> {
            if (error == null) {
                notifyAuth("onSmsSuccess");
            } else {
                notifyAuth("onSmsFail", error);
            }
        });
    }

    @Override
    public void register(String phone, String smsCode, String password) {
        post(UriProvider.getRegister(), params("phone", phone, "smsCode", smsCode, "password", password), error -> {
            if (error == null) {
                notifyAuth("onRegister");
            } else {
                notifyAuth("onRegisterFail", error);
            }
        });
    }

    @Override
    public void requestResetPsw(String phone, String smsCode, String password) {
        post(UriProvider.getResetPassword(), params("phone", phone, "smsCode", smsCode, "password", password), error -> {
            if (error == null) {
                notifyAuth("onModifyPsw");
            } else {
                notifyAuth("onModifyPswFail", error);
            }
        });
    }

    @Override
    public void logout() {
        // The account is captured before clearAccount, so the logout request still carries the old
        // uid and ticket.
        AccountInfo old = account;
        if (old != null) {
            // The server drops the ticket; the account here is gone whatever it answers.
            post(UriProvider.getLogout(), params("uid", String.valueOf(old.getUid()), "ticket", old.getTicket()),
                    error -> {
                    });
        }
        // The local state, the IM session and onLogout are all cleared without waiting for the
        // server's answer.
        clearAccount();
        NIMClient.getService(AuthService.class).logout();
        notifyAuth("onLogout");
    }

    @Override
    public boolean isLogin() {
        return account != null;
    }

    @Override
    public void isPhone(long uid) {
        // With nobody signed in, getTicket gives an empty string, and the request goes out with it
        // unchanged.
        post(UriProvider.getIsPhone(), params("uid", String.valueOf(uid), "ticket", getTicket()), error -> {
            if (error == null) {
                notifyAuth("onIsPhone");
            } else {
                notifyAuth("onIsphoneFail", error);
            }
        });
    }

    @Override
    public long getCurrentUid() {
        AccountInfo current = account;
        // A uid of 0 stands for nobody signed in.
        return current == null ? 0 : current.getUid();
    }

    @Override
    public String getTicket() {
        AccountInfo current = account;
        return current == null ? "" : current.getTicket();
    }

    /** The signed-in account; an empty one (uid 0) while nobody is signed in. */
    @Override
    public AccountInfo getCurrentAccount() {
        AccountInfo current = account;
        // Each call makes a fresh empty AccountInfo, so setting its loginType changes nothing
        // stored.
        return current == null ? new AccountInfo() : current;
    }

    @Override
    public ThirdUserInfo getThirdUserInfo() {
        return thirdUserInfo;
    }

    @Override
    public void setThirdUserInfo(ThirdUserInfo thirdUserInfo) {
        this.thirdUserInfo = thirdUserInfo;
    }
}
