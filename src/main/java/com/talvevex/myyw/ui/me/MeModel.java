package com.talvevex.myyw.ui.me;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;

import java.util.Map;

/** The Me area's requests: checking an SMS code sent to the bound phone, and whether the account may withdraw. */
public class MeModel extends BaseMvpModel {

    /** Checks the SMS code (type 3) sent to mobile, the bound phone when empty. */
    public void verifyCode(String mobile, String smsCode, HttpClient.ResponseCallback<?> callback) {
        Map<String, String> params = signedIn();
        params.put("mobile", mobile);
        params.put("smsCode", smsCode);
        HttpClient.getInstance().post(UriProvider.verifySmsCode(), params, callback);
    }

    /** Succeeds when the account has a bound phone, so that it may withdraw. */
    public void requestAccountStatus(HttpClient.ResponseCallback<?> callback) {
        HttpClient.getInstance().get(UriProvider.getAccountStatus(), signedIn(), callback);
    }

    private static Map<String, String> signedIn() {
        Map<String, String> params = DefaultParams.create();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        return params;
    }
}
