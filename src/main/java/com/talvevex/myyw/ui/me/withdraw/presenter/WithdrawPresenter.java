package com.talvevex.myyw.ui.me.withdraw.presenter;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.erban.libcommon.base.ViewCallback;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.withdraw.bean.ExchangerInfo;
import com.pelridor.xchat_core.withdraw.bean.WithdrawInfo;
import com.pelridor.xchat_core.withdraw.bean.WithdrwaListInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.talvevex.myyw.ui.me.withdraw.view.IWithdrawView;

import java.util.List;
import java.util.Map;

/**
 * Withdrawing diamonds to a bank card: the amounts on offer, the user's withdraw state, the
 * withdrawal itself (with the second password), and binding a card with an SMS code.
 */
public class WithdrawPresenter extends BaseMvpPresenter<IWithdrawView> {
    /** SMS code type the server checks a card binding against (a registered user's phone). */
    private static final int SMS_TYPE_BIND = 3;

    private static Map<String, String> signedParams() {
        Map<String, String> params = DefaultParams.create();
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        params.put("uid", String.valueOf(auth.getCurrentUid()));
        params.put("ticket", auth.getTicket());
        return params;
    }

    /** The amounts that can be withdrawn. */
    public void getData() {
        HttpClient.getInstance().get(UriProvider.getWithdrawList(), signedParams(),
                new ViewCallback<IWithdrawView, ServiceResult<List<WithdrwaListInfo>>>(this) {
                    @Override
                    protected void success(IWithdrawView view, ServiceResult<List<WithdrwaListInfo>> result) {
                        view.showWithdrawList(result.getData());
                    }

                    @Override
                    protected void fail(IWithdrawView view, String msg) {
                        view.showErrorMessage(msg);
                    }
                });
    }

    /** The user's phone, real name, bank card and diamonds. */
    public void getUserInfo() {
        HttpClient.getInstance().get(UriProvider.getWithdrawUserInfo(), signedParams(),
                new ViewCallback<IWithdrawView, ServiceResult<WithdrawInfo>>(this) {
                    @Override
                    protected void success(IWithdrawView view, ServiceResult<WithdrawInfo> result) {
                        view.showWithdrawInfo(result.getData());
                    }

                    @Override
                    protected void fail(IWithdrawView view, String msg) {
                        view.showErrorMessage(msg);
                    }
                });
    }

    /** Withdraws the amount cashProdId names; type is the payout channel, pwd the second password. */
    public void doWithdraw(long cashProdId, int type, String pwd) {
        Map<String, String> params = signedParams();
        params.put("cashProdId", String.valueOf(cashProdId));
        params.put("type", String.valueOf(type));
        params.put("paymentPwd", pwd);
        HttpClient.getInstance().post(UriProvider.doWithdraw(), params,
                new ViewCallback<IWithdrawView, ServiceResult<ExchangerInfo>>(this) {
                    @Override
                    protected void success(IWithdrawView view, ServiceResult<ExchangerInfo> result) {
                        view.showExchangeResult(result.getData());
                    }

                    @Override
                    protected void fail(IWithdrawView view, String msg) {
                        view.showFailureMessage(msg);
                    }
                });
    }

    /** Has the server send an SMS code for binding a card to the bound phone. */
    public void sendBindCode(String phone, HttpClient.ResponseCallback<?> callback) {
        Map<String, String> params = DefaultParams.create();
        params.put("phone", phone);
        params.put("type", String.valueOf(SMS_TYPE_BIND));
        HttpClient.getInstance().post(UriProvider.getSmsCode(), params, callback);
    }

    /** Binds the card (bank code, card number, holder's name) with the SMS code sent. */
    public void bindBankCard(String bankId, String account, String name, String code,
                             HttpClient.ResponseCallback<?> callback) {
        Map<String, String> params = signedParams();
        params.put("openBankCode", bankId);
        params.put("bankCard", account);
        params.put("bankCardName", name);
        params.put("code", code);
        HttpClient.getInstance().post(UriProvider.bindBankCard(), params, callback);
    }
}
