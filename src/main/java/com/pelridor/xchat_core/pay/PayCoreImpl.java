/*
 * Loads a wallet from the server for either a given uid or the signed-in user; both paths share
 * requestWallet and differ only in the success event name. The answer is cached as the current
 * wallet only if it belongs to the signed-in user, and is then broadcast to IPayCoreClient
 * listeners. Failures from either path go to onGetWalletInfoFail. getCurrentWalletInfo returns
 * null until a successful load or setCurrentWalletInfo.
 */
package com.pelridor.xchat_core.pay;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;

import java.util.Map;

/** IPayCore against the app's server: the signed-in user's wallet. */
public class PayCoreImpl implements IPayCore {
    /**
     * volatile because the HTTP callback writes it while other threads read it.
     */
    private volatile WalletInfo currentWalletInfo;

    @Override
    public void getWalletInfo(long uid) {
        requestWallet(uid, "onGetWalletInfo");
    }

    @Override
    public void loadDianDianCoinInfos() {
        requestWallet(CoreManager.getCore(IAuthCore.class).getCurrentUid(), "onWalletInfoUpdate");
    }

    /**
     * event is dispatched by name, so it must match an IPayCoreClient method that takes a
     * WalletInfo.
     */
    private void requestWallet(long uid, final String event) {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = DefaultParams.create();
        params.put("uid", String.valueOf(uid));
        params.put("ticket", auth.getTicket());
        HttpClient.getInstance().get(UriProvider.getWalletInfos(), params,
                new HttpClient.ResponseCallback<ServiceResult<WalletInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<WalletInfo> result) {
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            // Another user's wallet is broadcast but not cached, e.g. when signed
                            // in as 5, getWalletInfo(9) leaves the cached wallet of 5 alone.
                            if (result.getData().getUid() == CoreManager.getCore(IAuthCore.class).getCurrentUid()) {
                                currentWalletInfo = result.getData();
                            }
                            CoreManager.notifyClients(IPayCoreClient.class, event, result.getData());
                        } else {
                            // A null result gives an empty message; callers of
                            // loadDianDianCoinInfos also hear failures through this event, not
                            // through onWalletInfoUpdate.
                            CoreManager.notifyClients(IPayCoreClient.class, "onGetWalletInfoFail",
                                    result == null ? "" : result.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Transport errors get a fixed message instead of the exception text.
                        CoreManager.notifyClients(IPayCoreClient.class, "onGetWalletInfoFail", "网络异常，请稍后重试");
                    }
                });
    }

    @Override
    public WalletInfo getCurrentWalletInfo() {
        return currentWalletInfo;
    }

    @Override
    public void setCurrentWalletInfo(WalletInfo walletInfo) {
        // Replaces the cache locally, without asking the server.
        currentWalletInfo = walletInfo;
    }
}
