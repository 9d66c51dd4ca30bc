/*
 * Adds charge-list and error callbacks to WalletView, all with empty defaults, so implementers
 * override only those they use.
 */
package com.talvevex.myyw.ui.me.wallet.view;

import com.pelridor.xchat_core.pay.bean.ChargeBean;

import java.util.List;

public interface ChargeView extends WalletView {

    default void showLoadError(String message) {

    }

    default void showChargeList(List<ChargeBean> list) {

    }

    default void showPayError(String message) {

    }

    default void showChargeFailure(String message) {

    }
}
