/*
 * Presents coin transfers: loadWalletInfo fetches the sender's wallet for the view's balance
 * check, and transfer posts the coin count, the receiver and the second password. Both requests
 * carry the signed-in uid and ticket from params. A successful transfer stores the returned wallet
 * in the pay core before telling the view, so later reads of the current wallet see the new
 * balance.
 */
package com.talvevex.myyw.ui.other.grio.presenter;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.erban.libcommon.base.ViewCallback;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.ParamsUtil;
import com.talvevex.myyw.ui.other.grio.view.GiroView;

import java.util.Map;

/** Coin transfer: loads the sender's wallet for the balance check, then sends the transfer with the second password. */
public class GiroPresenter extends BaseMvpPresenter<GiroView> {

    /**
     * Builds a fresh map on each call, so extra keys one request adds never carry into the next.
     */
    private Map<String, String> params() {
        Map<String, String> params = ParamsUtil.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        return params;
    }

    public void loadWalletInfo(boolean cacheControlForceNetwork) {
        Map<String, String> params = params();
        // true asks for no-cache, a fresh network read; false allows max-stale, a possibly stale
        // cached answer. The value travels in the same map as the other params.
        params.put("Cache-Control", cacheControlForceNetwork ? "no-cache" : "max-stale");
        HttpClient.getInstance().get(UriProvider.getWalletInfos(), params, new ViewCallback<GiroView, ServiceResult<WalletInfo>>(this) {
            @Override
            protected void success(GiroView view, ServiceResult<WalletInfo> result) {
                view.onWalletInfoLoaded(result.getData());
            }

            @Override
            protected void refused(GiroView view, ServiceResult<WalletInfo> result) {
                // A refusal with no result body is dropped silently; a real one goes to the base
                // class handling.
                if (result != null) super.refused(view, result);
            }

            @Override
            protected void fail(GiroView view, String msg) {
                view.showErrorToast(msg);
            }
        });
    }

    public void transfer(String goldNum, String receiverUid, String password) {
        Map<String, String> params = params();
        params.put("goldNum", goldNum);
        params.put("toUid", receiverUid);
        params.put("password", password);
        HttpClient.getInstance().post(UriProvider.giroTransfer(), params, new HttpClient.ResponseCallback<ServiceResult<WalletInfo>>() {
            @Override
            public void onResponse(ServiceResult<WalletInfo> rsp) {
                if (rsp != null && rsp.isSuccess()) {
                    // Skipped when the reply carries no wallet, but the view is still told of
                    // success below, with null.
                    if (rsp.getData() != null) CoreManager.getCore(IPayCore.class).setCurrentWalletInfo(rsp.getData());
                    if (getMvpView() != null) getMvpView().onTransferSuccess(rsp.getData());
                } else if (rsp != null && getMvpView() != null) {
                    getMvpView().showErrorToast(rsp.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                // Each view call first checks getMvpView, so a reply that arrives after the view
                // has gone is ignored.
                if (getMvpView() != null) getMvpView().showErrorToast(e.getMessage());
            }
        });
    }
}
