/*
 * Validates input for exchanging diamonds into gold, then submits the exchange. checkDiamondNum
 * echoes back a valid amount, or "0", through showCodeError. exchangeGold checks that the input is
 * present, parses, is a multiple of ten and fits the inherited walletInfo balance, then hands the
 * values to the view's showTransferResult without posting anything. changeGold is the call that
 * posts. On success it stores the returned info in walletInfo and in the pay core.
 */
package com.talvevex.myyw.ui.me.wallet.presenter;

import android.text.TextUtils;

import com.talvevex.myyw.R;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.bean.ExchangeAwardInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.talvevex.myyw.ui.me.wallet.view.ExchangeView;

import java.util.Map;

public class ExchangePresenter extends WalletPresenter<ExchangeView> {

    public void checkDiamondNum(String inputText) {
        // The digit-only check rejects signs and separators, so "-10" or "1,000" reports "0".
        if (StringUtil.isEmpty(inputText) || !isNumeric(inputText)) {
            if (getMvpView() != null) {
                getMvpView().showCodeError("0");
            }
            return;
        }
        long inputNum = 0;
        try {
            // A digit string too long for a long makes the parse throw, which leaves inputNum at
            // 0. Zero counts as a multiple of ten, so "0" is shown.
            inputNum = Long.parseLong(inputText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, "120" reports "120" and "125" reports "0".
        if (isTenMultiple(inputNum)) {
            if (getMvpView() != null) {
                getMvpView().showCodeError(inputNum + "");
            }
        } else {
            if (getMvpView() != null) {
                getMvpView().showCodeError("0");
            }
        }
    }

    public void exchange(String goldNum, String password) {
        // Skips the SMS code by passing an empty string.
        exchangeGold(goldNum, "", password);
    }

    /**
     * 兑换为金币
     */
    public void exchangeGold(String goldNum, String smsCode, String password) {
        if (StringUtil.isEmpty(goldNum)) {
            //提示 不能为空
            getMvpView().showCodeStatus(R.string.exchange_gold_error_empty_input);
            return;
        }
        long num;
        try {
            num = Long.parseLong(goldNum);
        } catch (NumberFormatException e) {
            // Not a whole number, or too big for one: no multiple of ten the wallet could hold.
            getMvpView().showCodeStatus(R.string.exchange_gold_error_is_not_ten_multiple);
            return;
        }
        // For example, 120 passes and 125 stops here with the not-ten-multiple message.
        if (!isTenMultiple(num)) {
            //提示 不能转换
            getMvpView().showCodeStatus(R.string.exchange_gold_error_is_not_ten_multiple);
            return;
        }
        // Until wallet info has been loaded, the method returns without showing any message.
        if (walletInfo == null) {
            return;
        }
        // For example, asking for 200 with a balance of 150 diamonds shows diamond_less.
        if (num > walletInfo.getDiamondNum()) {
            //提示 钻石不够
            getMvpView().showCodeStatus(R.string.exchange_gold_error_diamond_less);
            return;
        }
        // A null or empty SMS code is passed on as "".
        if (TextUtils.isEmpty(smsCode)) {
            getMvpView().showTransferResult(num, "", password);
        } else {
            getMvpView().showTransferResult(num, smsCode, password);
        }
    }

    public void changeGold(String goldNum, String smsCode, String password) {
        Map<String, String> params = com.pelridor.xchat_framework.http_image.util.DefaultParams.create();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("diamondNum", goldNum);
        // The password is sent only when it is non-empty. smsCode and ticket are always put in,
        // even when null.
        if (password != null && password.length() > 0) {
            params.put("password", password);
        }
        params.put("smsCode", smsCode);
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().post(UriProvider.changeGold(), params, new HttpClient.ResponseCallback<ServiceResult<ExchangeAwardInfo>>() {

            @Override
            public void onResponse(ServiceResult<ExchangeAwardInfo> serviceResult) {
                handleResponse(serviceResult);
            }

            public void handleResponse(ServiceResult<ExchangeAwardInfo> rsp) {
                if (rsp != null && rsp.isSuccess()) {
                    // The returned data replaces the inherited walletInfo, so later balance checks
                    // in exchangeGold use the new counts. The pay core gets it as well, for
                    // anything else that reads the current wallet.
                    walletInfo = rsp.getData();
                    if (getMvpView() != null) {
                        getMvpView().showWalletInfo2(rsp.getData());
                        getMvpView().showWalletInfo(rsp.getData());
                        getMvpView().showExchangeAward(rsp.getData());
                    }

                    CoreManager.getCore(IPayCore.class).setCurrentWalletInfo(rsp.getData());

                } else if (getMvpView() != null) {
                    // When the response itself is null, the view gets code -1 with a null message.
                    getMvpView().showExchangeResult(rsp != null ? rsp.getCode() : -1, rsp != null ? rsp.getErrorMessage() : null);
                }
            }

            public void onError(Exception error) {
                if (getMvpView() != null) {
                    // Transport errors also report code -1, with the exception's message.
                    getMvpView().showExchangeResult(-1, error.getMessage());
                }

            }
        });
    }


    private boolean isTenMultiple(long num) {
        // A remainder test, so 0 and every multiple of ten, such as 30, return true.
        return num % 10 == 0;
    }

    private boolean isNumeric(String str) {
        // Scans from the last character back to the first. An empty string returns true, which is
        // why checkDiamondNum tests for emptiness first.
        for (int i = str.length(); --i >= 0; ) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
