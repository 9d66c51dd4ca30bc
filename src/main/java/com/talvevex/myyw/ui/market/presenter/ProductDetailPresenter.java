/*
 * Drives the product detail screen. It asks ProductModel for a product's detail or to take a
 * ticket, and fetches wallet info itself through HttpClient. Each outcome goes to the matching
 * success or fail callback on the attached view. Every callback checks getMvpView for null first,
 * so a result that arrives with no view attached is dropped. A good wallet response is also kept
 * in the walletInfo field and handed to the pay core.
 */
package com.talvevex.myyw.ui.market.presenter;

import com.talvevex.myyw.ui.market.model.ProductModel;
import com.talvevex.myyw.ui.market.view.CommodityDetailView;
import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.market.bean.CommodityItemBean;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class ProductDetailPresenter extends BaseMvpPresenter<CommodityDetailView> {


    /**
     * This is set only by a successful wallet response that carries data. It stays null until then
     * and keeps the last good value after a later failure.
     */
    protected WalletInfo walletInfo;

    /**
     * Each presenter creates its own model, and both product requests go through it.
     */
    ProductModel productModel = new ProductModel();

    public void takeTicket(String goodsId) {
        productModel.requestTakeTicket(goodsId, new HttpClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    // The exception's message is passed as is and may be null.
                    getMvpView().onTakeTicketFail(e.getMessage());
                }
            }

            private void handleResponse(ServiceResult<String> response) {
                // Success needs a non-null response flagged successful; the data itself is not
                // checked and may reach the view as null.
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onTakeTicketSuccess(response.getData());
                    }
                } else {
                    // A null response reaches neither callback, so the view hears nothing in that
                    // case.
                    if (getMvpView() != null && response != null) {
                        getMvpView().onTakeTicketFail(response.getMessage());
                    }
                }
            }
        });
    }

    public void loadProductDetail(String goodsId) {
        productModel.loadProductDetail(goodsId, new HttpClient.ResponseCallback<ServiceResult<CommodityItemBean>>() {
            @Override
            public void onResponse(ServiceResult<CommodityItemBean> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onProductDetailFail(e.getMessage());
                }
            }

            private void handleResponse(ServiceResult<CommodityItemBean> response) {
                // This follows the ticket handler: a successful response hands its data to the
                // view, a failed one hands over the server message, and a null response produces
                // no call.
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onProductDetailSuccess(response.getData());
                    }
                } else {
                    if (getMvpView() != null && response != null) {
                        getMvpView().onProductDetailFail(response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * changeNetwork picks the cache policy, no-cache when true and max-stale when false. The
     * chosen value goes into the parameter map under the key Cache-Control, together with the uid
     * and ticket.
     */
    public void loadWalletInfo(boolean changeNetwork) {
        Map<String, String> params = DefaultParams.getDefaultParams();
        String cacheControl = changeNetwork ? "no-cache" : "max-stale";
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        params.put("Cache-Control", cacheControl);
        // Unlike the product requests, this is a GET sent directly through HttpClient rather than
        // through ProductModel.
        HttpClient.getInstance().doGetRequest(
                UriProvider.getWalletInfos(),
                params,
                new HttpClient.ResponseCallback<ServiceResult<WalletInfo>>() {

                    @Override
                    public void onResponse(ServiceResult<WalletInfo> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(Exception e) {
                        // The exception is checked for null here before its message is read.
                        if (getMvpView() != null && e != null) {
                            getMvpView().onWalletInfoFail(e.getMessage());
                        }
                    }

                    private void handleResponse(ServiceResult<WalletInfo> response) {
                        // Data must be present as well as success, so a successful response
                        // without a wallet goes down the fail path.
                        if (response != null
                                && response.isSuccess()
                                && response.getData() != null) {
                            walletInfo = response.getData();
                            // The pay core is updated before the view check, so the shared copy
                            // changes even when no view is attached.
                            CoreManager.getCore(IPayCore.class).setCurrentWalletInfo(walletInfo);
                            if (getMvpView() != null) {
                                getMvpView().onWalletInfoSuccess(response.getData());
                            }
                        } else {
                            if (getMvpView() != null && response != null) {
                                // The failure text here comes from getErrorMessage, whereas the
                                // product handlers use getMessage.
                                getMvpView().onWalletInfoFail(response.getErrorMessage());
                            }
                        }
                    }
                });
    }
}
