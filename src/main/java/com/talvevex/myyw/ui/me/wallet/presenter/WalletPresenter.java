/*
 * Loads wallet and account-status data over HTTP and reports the results to the attached view.
 * loadWalletInfo sends the current uid and auth value with a cache policy. A successful WalletInfo
 * is stored here and in IPayCore and then shown through showWalletInfo; failures go to showToast.
 * fetchAccountStatus delegates to MeModel and reports onSuccess or showError. Each callback checks
 * getMvpView() for null, so a reply that arrives after the view detaches is dropped.
 */
package com.talvevex.myyw.ui.me.wallet.presenter;

import com.pelridor.erban.libcommon.net.http.HttpRequestManager;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.talvevex.myyw.ui.me.wallet.view.WalletView;
import com.talvevex.myyw.ui.me.MeModel;
import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.ParamsUtil;

import java.util.Map;

public class WalletPresenter<T extends WalletView> extends BaseMvpPresenter<T> {
    /**
     * Holds the last successful result and stays null until one arrives; subclasses can read it.
     */
    protected WalletInfo walletInfo;


    /**
     * 获取钱包信息
     *
     * @param cacheControlForceNetwork true: skip the cache, false: allow a stale cached response
     */
    public void loadWalletInfo(boolean cacheControlForceNetwork) {
        Map<String, String> params = ParamsUtil.getDefaultParams();
        // The chosen value travels in the params map under the key "Cache-Control".
        String cacheControl = cacheControlForceNetwork
                ? "no-cache" : "max-stale";
        // The uid and auth value are read at call time, so they follow the user who is logged in
        // when the request starts.
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        params.put("Cache-Control", cacheControl);
        HttpRequestManager.getInstance().request(UriProvider.getWalletInfos(), params, new HttpRequestManager.Callback<ServiceResult<WalletInfo>>() {
            @Override
            public void onResponse(ServiceResult<WalletInfo> response) {
                handleWalletInfoResponse(response);
            }

            @Override
            public void onError(Exception e) {
                // A null exception or a detached view shows nothing.
                if (getMvpView() != null && e != null) {
                    getMvpView().showToast(e.getMessage());
                }
            }

            private void handleWalletInfoResponse(ServiceResult<WalletInfo> walletServiceResult) {
                // Success needs a non-null result, isSuccess and non-null data; a success with
                // null data takes the else branch and shows its error message.
                if (walletServiceResult != null && walletServiceResult.isSuccess() && walletServiceResult.getData() != null) {
                    walletInfo = walletServiceResult.getData();
                    // Stored in IPayCore before the view is updated, so other readers of the core
                    // see the same info.
                    CoreManager.getCore(IPayCore.class).setCurrentWalletInfo(walletInfo);
                    if (getMvpView() != null) {
                        getMvpView().showWalletInfo(walletServiceResult.getData());
                    }

                } else {
                    // A null response shows nothing.
                    if (getMvpView() != null && walletServiceResult != null) {
                        getMvpView().showToast(walletServiceResult.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取用户账户状态信息
     */
    public void fetchAccountStatus() {
        // A new MeModel is created for each call.
        MeModel model = new MeModel();
        model.requestAccountStatus(new HttpRequestManager.Callback<ServiceResult>() {

            @Override
            public void onResponse(ServiceResult response) {
                handleAccountResponse(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null && e != null) {
                    getMvpView().showError(e.getMessage());
                }
            }

            private void handleAccountResponse(ServiceResult withdrawAccountInfo) {
                // Only isSuccess is checked; no data is read from the response.
                if (withdrawAccountInfo != null && withdrawAccountInfo.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onSuccess();
                    }
                } else {
                    // Failures here go to showError rather than showToast.
                    if (getMvpView() != null && withdrawAccountInfo != null) {
                        getMvpView().showError(withdrawAccountInfo.getErrorMessage());

                    }
                }
            }
        });
    }

}
