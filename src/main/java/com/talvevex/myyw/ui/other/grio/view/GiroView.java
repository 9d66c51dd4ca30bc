package com.talvevex.myyw.ui.other.grio.view;

import com.pelridor.xchat_core.pay.bean.WalletInfo;

/** What the coin transfer screen shows: the balance it checks, the transfer result and errors. */
public interface GiroView {

    void onWalletInfoLoaded(WalletInfo walletInfo);

    void onTransferSuccess(Object walletInfo);

    void showToast(String message);

    void showErrorToast(String message);
}
