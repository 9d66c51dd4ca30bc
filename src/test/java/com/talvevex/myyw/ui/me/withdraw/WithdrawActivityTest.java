/*
 * Exercises the withdraw screen's refusals and a payout, and binding a bank card, with real taps
 * and real server calls. call sends form data as a query string for GET and as a UTF-8 body
 * otherwise, and fails on any reply code but 200. open logs a user in and waits until the balance
 * and the withdraw amounts are loaded, and bindCard completes the card dialog with the SMS code
 * the server recorded. The withdraw test walks the refusals in a fixed order: phone, real name,
 * card, amount, balance, then second password.
 */
package com.talvevex.myyw.ui.me.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelridor.xchat_core.withdraw.bean.WithdrawInfo;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.ui.common.widget.dialog.ConfirmDialog;
import com.talvevex.myyw.ui.me.wallet.adapter.WithdrawJewelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Withdrawing diamonds (WithdrawActivity) and binding a bank card (WithdrawBindBankCardDialog) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    /** A reply's data from the server stand-in (fails on an error code). */
    private static JsonObject call(String method, String path, String form) throws Exception {
        // GET carries the form in the URL; any other method writes it as the request body.
        boolean get = method.equals("GET");
        HttpURLConnection c = (HttpURLConnection) new URL(RoomTestSupport.server().baseUrl() + path
                + (get ? "?" + form : "")).openConnection();
        c.setRequestMethod(method);
        if (!get) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        JsonObject reply = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        // A missing or JSON-null data gives null; data that is not an object makes getAsJsonObject
        // throw.
        return reply.get("data") == null || reply.get("data").isJsonNull() ? null : reply.get("data").getAsJsonObject();
    }

    private static ActivityController<WithdrawActivity> open(String phone) throws Exception {
        RoomTestSupport.startApp();
        RoomTestSupport.login(phone);
        ActivityController<WithdrawActivity> c = Robolectric.buildActivity(WithdrawActivity.class).setup();
        TextView balance = c.get().findViewById(R.id.tv_withdraw_balance);
        // The screen is ready only when the balance text is non-empty and the amount list has
        // rows.
        RoomTestSupport.waitFor(() -> balance.getText().length() > 0
                && ((WithdrawJewelAdapter) ((android.support.v7.widget.RecyclerView) c.get().findViewById(R.id.recyclerView)).getAdapter()).getData().size() > 0);
        return c;
    }

    private static void tap(View v) {
        RoomTestSupport.idle(); // the screens ignore a second tap within 500 ms
        RoomTestSupport.idle();
        v.performClick();
        // Idling after the click lets the click's work run before the caller checks the result.
        RoomTestSupport.idle();
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Assumes the latest dialog is a ConfirmDialog; any other kind throws ClassCastException.
        return ((ConfirmDialog) d).tvMsg.getText().toString();
    }

    private static void pick(WithdrawActivity a, int position) {
        WithdrawJewelAdapter adapter = (WithdrawJewelAdapter) ((android.support.v7.widget.RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter();
        // Fires the amount list's click listener for a position; no row view is passed.
        adapter.getOnItemClickListener().onItemClick(adapter, null, position);
    }

    /** Binds a card in the dialog with the SMS code the server sent to the user's phone. */
    private static void bindCard(WithdrawActivity a, String phone, String cardNo) throws Exception {
        // fl_binder opens the card dialog, found below by its tag.
        tap(a.findViewById(R.id.fl_binder));
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("BindBankCardDialog");
        View v = dialog.getView();
        tap(v.findViewById(R.id.tv_bank_name));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick(); // the picker's 确定: the first bank
        ((EditText) v.findViewById(R.id.et_bank_account)).setText(cardNo);
        ((EditText) v.findViewById(R.id.et_name)).setText("持卡人");
        tap(v.findViewById(R.id.tv_get_code));
        // Polls until the server has a code for this phone; call's failed assertion is an
        // AssertionError, which is why Throwable and not Exception is caught.
        RoomTestSupport.waitFor(() -> {
            try {
                return call("GET", "/acc/sms/last", "phone=" + phone) != null;
            } catch (Throwable e) {
                return false;
            }
        });
        String code = call("GET", "/acc/sms/last", "phone=" + phone).get("code").getAsString();
        ((EditText) v.findViewById(R.id.et_code)).setText(code);
        tap(v.findViewById(R.id.tv_confirm));
        TextView bank = a.findViewById(R.id.tv_bank);
        // A bound card shows its last digits in parentheses, so the opening bracket marks the bind
        // as done.
        RoomTestSupport.waitFor(() -> bank.getText().toString().contains("("));
    }

    @Test
    public void bindingACardWithTheSmsCodeTheServerSentShowsItsLastFourDigits() throws Exception {
        ActivityController<WithdrawActivity> c = open(RoomTestSupport.OTHER_PHONE);
        bindCard(c.get(), RoomTestSupport.OTHER_PHONE, "6222020200112233");
        // The bank is the first in the picker and 2233 is the last four digits of the card number.
        assertEquals("中国工商银行   (2233)", ((TextView) c.get().findViewById(R.id.tv_bank)).getText().toString());
    }

    @Test
    public void withdrawRefusesInTheCodesOrderAndPaysOutWithTheRightSecondPassword() throws Exception {
        // No phone: a user signed up through a third party, as the server describes him.
        RoomTestSupport.startApp();
        // A third-party login gives a user without a phone; his withdraw info is fetched and shown
        // on the owner's screen to reach that branch.
        JsonObject third = call("POST", "/acc/third/login", "type=1&openId=w-test");
        WithdrawInfo noPhone = new Gson().fromJson(call("GET", "/withDraw/exchange",
                "uid=" + third.get("uid").getAsLong() + "&ticket=" + third.get("ticket").getAsString()), WithdrawInfo.class);
        ActivityController<WithdrawActivity> c = open(RoomTestSupport.OWNER_PHONE);
        WithdrawActivity a = c.get();
        a.showWithdrawInfo(noPhone);
        tap(a.findViewById(R.id.btn_withdraw));
        assertEquals("请先绑定手机号", dialogText());

        // No real name: a new user registered with his phone.
        String phone = "1390000" + (1000 + (int) (Math.random() * 8999));
        call("POST", "/acc/sms/send", "phone=" + phone + "&type=1");
        String code = call("GET", "/acc/sms/last", "phone=" + phone).get("code").getAsString();
        call("POST", "/acc/register", "phone=" + phone + "&password=" + RoomTestSupport.PASSWORD + "&smsCode=" + code);
        c = open(phone);
        tap(c.get().findViewById(R.id.btn_withdraw));
        assertEquals("请先实名认证", dialogText());

        // The owner is real-named (wallet.json): no card, then no amount, then too little balance.
        c = open(RoomTestSupport.OWNER_PHONE);
        a = c.get();
        tap(a.findViewById(R.id.btn_withdraw));
        // Missing card is reported by a toast, not a dialog, and the tap also opens the card
        // dialog, dismissed here before bindCard opens it again.
        assertEquals("请先绑定银行卡", ShadowToast.getTextOfLatestToast());
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("BindBankCardDialog")).dismiss();
        bindCard(a, RoomTestSupport.OWNER_PHONE, "6222020200445566");
        tap(a.findViewById(R.id.btn_withdraw));
        // With a card bound, the next refusal is the missing amount.
        assertEquals("请选择提现额度", ShadowToast.getTextOfLatestToast());
        pick(a, 3); // 5000 diamonds, more than the owner holds
        tap(a.findViewById(R.id.btn_withdraw));
        assertEquals("可提现余额不足", ShadowToast.getTextOfLatestToast());

        // 100 diamonds: a wrong second password is refused, the right one pays out.
        double before = Double.parseDouble(((TextView) a.findViewById(R.id.tv_withdraw_balance)).getText().toString());
        pick(a, 0);
        java.util.List<String> answers = new java.util.ArrayList<>();
        for (String pwd : new String[]{"111111", "246810"}) {
            // Clearing toasts makes the wait below end on this round's answer, not the previous
            // one.
            ShadowToast.reset();
            tap(a.findViewById(R.id.btn_withdraw));
            DialogFragment pwdDialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("Level2PwdDialog");
            assertNotNull(pwdDialog);
            ((EditText) pwdDialog.getView().findViewById(com.pelridor.erban.R.id.et_password)).setText(pwd);
            tap(pwdDialog.getView().findViewById(com.pelridor.erban.R.id.tv_confirm));
            RoomTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            answers.add(ShadowToast.getTextOfLatestToast());
        }
        // The wrong password is refused first, then the right one pays out.
        assertEquals(java.util.Arrays.asList("二级密码错误", "提现成功"), answers);
        String after = ((TextView) a.findViewById(R.id.tv_withdraw_balance)).getText().toString();
        // A payout of 100 lowers the shown balance by exactly 100.
        assertEquals(before - 100, Double.parseDouble(after), 0.001);
    }
}
