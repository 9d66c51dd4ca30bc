/*
 * Callbacks that WithdrawPresenter drives: the lists and info from its two loads, the withdrawal
 * result, and its messages.
 */
package com.talvevex.myyw.ui.me.withdraw.view;

import com.pelridor.xchat_core.withdraw.bean.ExchangerInfo;
import com.pelridor.xchat_core.withdraw.bean.WithdrawInfo;
import com.pelridor.xchat_core.withdraw.bean.WithdrwaListInfo;

import java.util.List;

/** The withdraw screen as WithdrawPresenter reports to it. */
public interface IWithdrawView {
    void showWithdrawList(List<WithdrwaListInfo> list);

    void showWithdrawInfo(WithdrawInfo info);

    void showExchangeResult(ExchangerInfo info);

    /**
     * Gets the failure text from getData and getUserInfo.
     */
    void showErrorMessage(String message);

    /**
     * Gets the failure text from doWithdraw, kept apart from the load errors.
     */
    void showFailureMessage(String message);

    void showInfoMessage(String message);
}
