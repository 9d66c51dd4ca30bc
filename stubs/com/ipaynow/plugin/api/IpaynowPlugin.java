// Stand-in for the iPayNow payment plugin (billing, not served by any registry): opens no
// payment page; each payment answers unpaid (respCode "02", cancelled) to the receiver, unless a
// test's own call set another answer.
package com.ipaynow.plugin.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

public class IpaynowPlugin {
    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();
    private static String answer = "02";
    private CallResultReceiver receiver;

    public interface CallResultReceiver {
        void onIpaynowTransResult(ResponseParams responseParams);
    }

    public static IpaynowPlugin getInstance() {
        return INSTANCE;
    }

    /** Tests only: the respCode the next payments answer ("00" pays). */
    public static void setTestAnswer(String respCode) {
        answer = respCode;
    }

    public IpaynowPlugin init(Activity activity) {
        return this;
    }

    public IpaynowPlugin unCkeckEnvironment() {
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(CallResultReceiver receiver) {
        this.receiver = receiver;
        return this;
    }

    public void pay(String order) {
        ResponseParams params = new ResponseParams();
        params.respCode = answer;
        params.errorCode = "";
        params.respMsg = "00".equals(answer) ? "" : "未支付";
        CallResultReceiver target = receiver;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onIpaynowTransResult(params));
        }
    }

    public void onActivityDestroy() {
        receiver = null;
    }
}
