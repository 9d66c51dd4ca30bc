/*
 * Submits a mobile number and SMS code for verification through MeModel. On success it calls the
 * ToastView's onSuccess, and otherwise it shows a toast with the server or exception message.
 */
package com.talvevex.myyw.ui.me.wallet.presenter;

import com.talvevex.myyw.ui.me.MeModel;
import com.talvevex.myyw.ui.me.wallet.view.ToastView;
import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class VerifyCodePresenter extends BaseMvpPresenter<ToastView> {

    private final MeModel meModel;
    public VerifyCodePresenter() {
        meModel = new MeModel();
    }

    public void submitVerifyCode(String mobile, String smsCode) {
        // The raw ServiceResult type is used because no payload is read, only the success flag and
        // the message.
        meModel.verifyCode(mobile, smsCode, new HttpClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onResponse(ServiceResult serviceResult) {
                handleResponse(serviceResult);
            }

            public void handleResponse(ServiceResult serviceResult) {
                if (serviceResult != null && serviceResult.isSuccess()) {
                    if (VerifyCodePresenter.this.getMvpView() != null) {
                        getMvpView().onSuccess();
                    }
                } else {
                    if (VerifyCodePresenter.this.getMvpView() != null) {
                        // A null response produces a toast with a null message.
                        getMvpView().showToast(serviceResult != null ? serviceResult.getMessage() : null);
                    }
                }
            }

            // It has no @Override, but its signature matches the callback's onError, so transport
            // failures arrive here.
            public void onError(Exception error) {
                if (VerifyCodePresenter.this.getMvpView() != null) {
                    getMvpView().showToast(error.getMessage());
                }

            }
        });
    }
}
