/*
 * Declares six abstract callbacks for exchange, transfer, award and code results on top of
 * WalletView, so every implementer must define all six.
 */
package com.talvevex.myyw.ui.me.wallet.view;

import com.pelridor.xchat_core.pay.bean.ExchangeAwardInfo;
import com.pelridor.xchat_core.pay.bean.WalletInfo;

public interface ExchangeView extends WalletView  {

    void showExchangeResult(int i, String s);

    void showWalletInfo2(WalletInfo walletInfo);

    void showTransferResult(long goldNum, String nobleExchangeGoldNum, String nobleAlreadyExchangeGoldNum);

    void showExchangeAward(ExchangeAwardInfo bean);

    void showCodeStatus(int status);

    void showCodeError(String msg);
}
