/*
 * The contract for a goods detail screen. Implementers supply six show methods, and the default
 * callbacks route the presenter's results to them: detail to showCommodityDetail, wallet to
 * showExchangeDialog, ticket URL to openProductUrl, and every failure to showError. No default
 * callback uses showToast or showWarning.
 */
package com.talvevex.myyw.ui.market.view;

import com.pelridor.xchat_core.market.bean.CommodityItemBean;
import com.pelridor.xchat_core.pay.bean.WalletInfo;

/** A good's detail screen: detail, wallet and coupon results reach the screen's own methods. */
public interface CommodityDetailView {
    void showCommodityDetail(CommodityItemBean bean);

    void showExchangeDialog(WalletInfo info);

    void openProductUrl(String url);

    void showToast(String msg);

    void showWarning(String msg);

    void showError(String msg);

    default void onProductDetailSuccess(CommodityItemBean bean) {
        showCommodityDetail(bean);
    }

    default void onProductDetailFail(String message) {
        showError(message);
    }

    default void onWalletInfoSuccess(WalletInfo info) {
        showExchangeDialog(info);
    }

    default void onWalletInfoFail(String message) {
        showError(message);
    }

    /**
     * A successful ticket request yields a URL, which is handed straight to openProductUrl.
     */
    default void onTakeTicketSuccess(String url) {
        openProductUrl(url);
    }

    default void onTakeTicketFail(String message) {
        showError(message);
    }
}
