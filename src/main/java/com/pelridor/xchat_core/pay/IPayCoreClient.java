package com.pelridor.xchat_core.pay;

import com.pelridor.xchat_core.pay.bean.WalletInfo;

/** Events of IPayCore (CoreManager.notifyClients). */
public interface IPayCoreClient {
    void onGetWalletInfo(WalletInfo walletInfo);

    void onGetWalletInfoFail(String error);

    void onWalletInfoUpdate(WalletInfo walletInfo);

    /** The WeChat mini program (HuiJu) returned from a payment: paid or not. */
    void onJoinPayWxResp(boolean isSuccess);
}
