/*
 * The base wallet view contract; its four callbacks default to empty bodies, so a call that is not
 * overridden does nothing.
 */
package com.talvevex.myyw.ui.me.wallet.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.pay.bean.WalletInfo;

public interface WalletView extends BaseView {

    default void showWalletInfo(WalletInfo walletInfo) {

    }

    default void showToast(String msg) {

    }

    default void showError(String error) {

    }

    default void onSuccess() {

    }

}
