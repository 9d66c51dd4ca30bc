/*
 * Loads the wallet balance with an uncached GET and checks the account status through MeModel,
 * reporting both to a ResultView. Success shows the wallet or calls onSuccess. Failures show a
 * toast or an error only when both the view and the response or exception are non-null.
 */
package com.talvevex.myyw.ui.me.wallet.presenter;

import com.talvevex.myyw.ui.me.MeModel;
import com.talvevex.myyw.ui.me.wallet.view.ResultView;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class WalletInfoPresenter extends WalletPresenter<ResultView> {
    /**
     * Created once in the constructor and used only by fetchAccountStatus.
     */
    private MeModel meModel;

    public WalletInfoPresenter() {
        this.meModel = new MeModel();
    }

    public void loadWalletInfo() {
        Map<String, String> params = DefaultParams.create();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        // Cache-Control goes into the same parameter map as uid and ticket.
        params.put("Cache-Control", "no-cache");
        HttpClient.getInstance().get(UriProvider.getWalletInfos(), params, new HttpClient.ResponseCallback<ServiceResult<WalletInfo>>() {
            @Override
            public void onResponse(ServiceResult<WalletInfo> walletInfoServiceResult) {
                handleResponse(walletInfoServiceResult);
            }

            public void handleResponse(ServiceResult<WalletInfo> rsp) {
                if (rsp != null && rsp.isSuccess()) {
                    // A successful response with null data shows nothing.
                    if (getMvpView() != null && rsp.getData() != null) {
                        getMvpView().showWalletInfo(rsp.getData());
                    }
                } else {
                    // A null response shows no toast.
                    if (getMvpView() != null && rsp != null) {
                        getMvpView().showToast(rsp.getErrorMessage());
                    }
                }
            }

            public void onError(Exception error) {
                if (getMvpView() != null && error != null) {
                    getMvpView().showToast(error.getMessage());
                }

            }
        });
    }

    @Override
    public void fetchAccountStatus() {
        meModel.requestAccountStatus(new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                handleResponse(response);
            }

            public void handleResponse(ServiceResult<Object> rsp) {
                if (rsp != null && rsp.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onSuccess();
                    }
                } else {
                    if (getMvpView() != null && rsp != null) {
                        // Failure uses showError rather than the toast used by loadWalletInfo, and
                        // a null response produces no call at all.
                        getMvpView().showError(rsp.getErrorMessage());
                    }

                }
            }


            public void onError(Exception error) {
                // A null exception, like a detached view, skips the error display.
                if (getMvpView() != null && error != null) {
                    getMvpView().showError(error.getMessage());
                }

            }
        });
    }
}
