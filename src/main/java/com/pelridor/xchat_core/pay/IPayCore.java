package com.pelridor.xchat_core.pay;

import com.pelridor.xchat_core.pay.bean.WalletInfo;

/** The signed-in user's wallet (coins, diamonds, magic wands) from the server. */
public interface IPayCore {
    /** Loads uid's wallet; IPayCoreClient.onGetWalletInfo answers. */
    void getWalletInfo(long uid);

    /** Reloads the signed-in user's wallet; IPayCoreClient.onWalletInfoUpdate answers. */
    void loadDianDianCoinInfos();

    WalletInfo getCurrentWalletInfo();

    void setCurrentWalletInfo(WalletInfo walletInfo);
}
