/*
 * Redeclares showError and onSuccess as abstract, so implementers must define both.
 */
package com.talvevex.myyw.ui.me.wallet.view;

public interface ResultView extends WalletView {

    @Override
    void showError(String error);

    @Override
    void onSuccess();
}
