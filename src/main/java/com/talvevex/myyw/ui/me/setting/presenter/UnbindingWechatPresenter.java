/*
 * Sends the two unbinding requests over HttpClient: one asks for a code for the given phone, the
 * other posts the phone and that code to unbind. Both build the same base parameters from the
 * signed-in user's uid and ticket, the phone and the stored type. Both also share one callback
 * that turns a response into a view call or a toast. Only requestVerificationCode sets the type,
 * so unbind reuses whichever type was last asked for, or 1 if none was.
 */
package com.talvevex.myyw.ui.me.setting.presenter;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.ParamsUtil;
import com.talvevex.myyw.ui.me.setting.view.UnbindingView;

import java.util.Map;

/**
 * Unbinds a third-party sign-in (type 1 WeChat, 2 QQ): a code is sent to the user's bound phone,
 * then the phone and code unbind the account of the type last asked for.
 */
public class UnbindingWechatPresenter extends BaseMvpPresenter<UnbindingView> {
    /**
     * Starts at 1; each code request overwrites it and every later params call reads it.
     */
    private int type = 1;

    private Map<String, String> params(String phone) {
        // Adds the user's uid and ticket from IAuthCore, the phone and the current type on top of
        // the default params.
        Map<String, String> params = ParamsUtil.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        params.put("phone", phone);
        params.put("type", String.valueOf(type));
        return params;
    }

    public void requestVerificationCode(String phone, int type) {
        this.type = type;
        HttpClient.getInstance().post(UriProvider.getUnbindingCode(), params(phone), new Callback() {
            @Override
            void onSuccess(UnbindingView view) {
                view.onVerificationCodeSent();
            }
        });
    }

    public void unbind(String phone, String code) {
        // Same parameters as the code request, plus the code the user typed.
        Map<String, String> params = params(phone);
        params.put("code", code);
        HttpClient.getInstance().post(UriProvider.getUnbinding(), params, new Callback() {
            @Override
            void onSuccess(UnbindingView view) {
                view.onUnbindingSuccess();
            }
        });
    }

    /**
     * Shared reply handling: a successful result calls the subclass's onSuccess with the attached
     * view, a failed result toasts its error message, and an exception toasts its message.
     */
    private abstract class Callback extends HttpClient.ResponseCallback<ServiceResult<Object>> {
        abstract void onSuccess(UnbindingView view);

        @Override
        public void onResponse(ServiceResult<Object> rsp) {
            UnbindingView view = getMvpView();
            // With no view attached or no response, the reply is dropped without any toast.
            if (view == null || rsp == null) return;
            if (rsp.isSuccess()) {
                onSuccess(view);
            } else {
                view.showToast(rsp.getErrorMessage());
            }
        }

        @Override
        public void onError(Exception e) {
            if (getMvpView() != null) getMvpView().showToast(e.getMessage());
        }
    }
}
