/*
 * Checks the exchange of diamonds to gold and the wallet and account-status calls by attaching
 * both presenters to one recording view, then waiting on its fields. Screen implements both view
 * interfaces, so one instance records what either presenter reports. Each test logs in as the seed
 * owner first, and loads the wallet before comparing balances.
 */
package com.talvevex.myyw.ui.me.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelridor.xchat_core.pay.bean.ExchangeAwardInfo;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.ui.me.wallet.presenter.ExchangePresenter;
import com.talvevex.myyw.ui.me.wallet.presenter.WalletInfoPresenter;
import com.talvevex.myyw.ui.me.wallet.view.ExchangeView;
import com.talvevex.myyw.ui.me.wallet.view.ResultView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Diamonds to gold (ExchangePresenter) and the wallet and account state (WalletInfoPresenter), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletPresentersTest {

    /** Records what the presenters report. */
    static final class Screen implements ExchangeView, ResultView {
        /**
         * Fields are volatile so a write from whichever thread a presenter calls back on is seen
         * by the test thread that polls them.
         */
        volatile WalletInfo wallet;
        /**
         * Stays null until a code status is reported, as transfer does until a transfer result
         * arrives.
         */
        volatile Integer status;
        volatile Long transfer;
        volatile String error;
        volatile int errorCode;
        volatile boolean success;
        volatile ExchangeAwardInfo award;

        @Override public void showWalletInfo(WalletInfo walletInfo) { wallet = walletInfo; }
        @Override public void showToast(String msg) { error = msg; }
        @Override public void showError(String e) { error = e; }
        @Override public void onSuccess() { success = true; }
        @Override public void showExchangeResult(int code, String s) { errorCode = code; error = s; }
        @Override public void showWalletInfo2(WalletInfo walletInfo) { }
        @Override public void showTransferResult(long goldNum, String smsCode, String password) { transfer = goldNum; }
        @Override public void showExchangeAward(ExchangeAwardInfo bean) { award = bean; }
        @Override public void showCodeStatus(int s) { status = s; }
        @Override public void showCodeError(String msg) { }
    }

    @Test
    public void exchangingDiamondsToGoldTakesMultiplesOfTenAndRefusesOthers() throws Exception {
        RoomTestSupport.startApp();
        RoomTestSupport.login(RoomTestSupport.OWNER_PHONE);
        ExchangePresenter presenter = new ExchangePresenter();
        Screen screen = new Screen();
        presenter.attachMvpView(screen);
        presenter.loadWalletInfo(true);
        RoomTestSupport.waitFor(() -> screen.wallet != null);
        WalletInfo before = screen.wallet;

        // Three refused inputs: 15 is not a multiple of ten, 1.5 is not whole, and the 20-digit
        // number is beyond the range of a long; each must give the not-ten-multiple status and no
        // transfer.
        for (String amount : new String[]{"15", "1.5", "99999999999999999999"}) {
            presenter.exchangeGold(amount, "", "246810");
            assertEquals(Integer.valueOf(R.string.exchange_gold_error_is_not_ten_multiple), screen.status);
            assertNull(screen.transfer);
        }
        // The local check passes 20 with no server round trip, so the transfer is asserted without
        // waiting.
        presenter.exchangeGold("20", "", "246810");
        assertEquals(Long.valueOf(20), screen.transfer);

        // changeGold goes to the server, so its reply is awaited; 2201 is the code expected for
        // 15.
        presenter.changeGold("15", "", "246810");
        RoomTestSupport.waitFor(() -> screen.errorCode != 0);
        assertEquals(2201, screen.errorCode);
        presenter.changeGold("20", "", "246810");
        RoomTestSupport.waitFor(() -> screen.award != null);
        // After exchanging 20, diamonds drop by 20 and gold rises by 20 against the balance loaded
        // first; the delta allows for the double values.
        assertEquals(before.getDiamondNum() - 20, screen.award.getDiamondNum(), 0.001);
        assertEquals(before.getGoldNum() + 20, screen.award.getGoldNum(), 0.001);
    }

    @Test
    public void walletInfoPresenterShowsTheWalletAndAccountStatus() throws Exception {
        RoomTestSupport.startApp();
        RoomTestSupport.login(RoomTestSupport.OWNER_PHONE);
        WalletInfoPresenter presenter = new WalletInfoPresenter();
        Screen screen = new Screen();
        presenter.attachMvpView(screen);
        presenter.loadWalletInfo();
        RoomTestSupport.waitFor(() -> screen.wallet != null);
        assertTrue(screen.wallet.getGoldNum() > 0);
        presenter.fetchAccountStatus();
        // Waits for either outcome so a failure ends the wait too, then requires success.
        RoomTestSupport.waitFor(() -> screen.success || screen.error != null);
        assertTrue(screen.success);
    }
}
