/*
 * Logs the owner in, opens ChargeActivity from the Intent that AppLinkUtils.openRecharge starts,
 * and compares its product grid and gold balance with the server's. Payment goes through Pingpp:
 * the tests read the last charge sent with lastCharge and choose the payment answer with
 * setTestAnswer. tearDown sets the answer back to cancel after every test, so a success answer
 * does not carry over. serverGold reads the balance with the current session, and notifyPaid marks
 * an order as paid on the server.
 */
package com.talvevex.myyw.ui.me.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.pay.bean.ChargeBean;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pingplusplus.android.Pingpp;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.ui.me.wallet.activity.ChargeActivity;
import com.talvevex.myyw.ui.me.wallet.adapter.ChargeAdapter;
import com.talvevex.myyw.utils.AppLinkUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The top-up page of a logged-in user, opened through AppLinkUtils.openRecharge. */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {
    /**
     * Set by openChargePage; grid and gold read their views from it, so they can only be used
     * after that call.
     */
    private ChargeActivity activity;

    @After
    public void tearDown() {
        Pingpp.setTestAnswer("cancel");
    }

    /** Logs in, opens the top-up page and waits until its grid and balance have arrived. */
    private void openChargePage() throws Exception {
        RoomTestSupport.startApp();
        RoomTestSupport.login(RoomTestSupport.OWNER_PHONE);
        // The page is opened only after the configuration has loaded, because the default pay type
        // comes from it.
        RoomTestSupport.waitFor(() -> CoreManager.getCore(VersionsCore.class).isGetNewConfigData());
        AppLinkUtils.openRecharge(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(ChargeActivity.class, intent).setup().get();
        // The product list and the balance load separately. The page counts as open only once both
        // are non-empty.
        RoomTestSupport.waitFor(() -> grid().getItemCount() > 0 && !gold().isEmpty());
    }

    private ChargeAdapter grid() {
        return (ChargeAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
    }

    private String gold() {
        return ((TextView) activity.findViewById(R.id.tv_gold)).getText().toString();
    }

    @Test
    public void gridListsTheServersProductsWithThirtyYuanPreselected() throws Exception {
        openChargePage();
        List<String> names = new ArrayList<>();
        List<String> selected = new ArrayList<>();
        for (ChargeBean bean : grid().getData()) {
            names.add(bean.prodName);
            if (bean.isSelected) {
                selected.add(bean.prodName);
            }
        }
        List<String> served = new ArrayList<>();
        // The expected names come from the same list endpoint, with an empty productType and
        // channelType=1. The list comparison checks order as well as content.
        try (InputStreamReader in = new InputStreamReader(new URL(RoomTestSupport.server().baseUrl()
                + "/charge/list?productType=&channelType=1").openStream(), StandardCharsets.UTF_8)) {
            JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("data")
                    .forEach(p -> served.add(p.getAsJsonObject().get("prodName").getAsString()));
        }
        assertEquals(served, names);
        assertEquals(List.of("300金币"), selected);
        // Only the digits are compared, and the server's double balance is truncated to long. For
        // example, 1234.0 becomes "1234", which matches a label that has other characters around
        // the number.
        assertEquals(String.valueOf((long) serverGold()), gold().replaceAll("\\D", ""));
    }

    @Test
    public void channelStandInLeavesTheBalanceAndATestSetPaidAnswerRaisesIt() throws Exception {
        openChargePage();
        double before = serverGold();

        // The configuration's default pay type is Alipay through Ping++; its stand-in answers unpaid.
        String earlier = Pingpp.lastCharge();
        activity.findViewById(R.id.tv_charge).performClick();
        RoomTestSupport.waitFor(() -> Pingpp.lastCharge() != null && !Pingpp.lastCharge().equals(earlier));
        String unpaidOrder = orderNo();
        // Two seconds of main-looper time let the unpaid answer be handled before the balances are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RoomTestSupport.idle();
        // A delta of 0 means the server balance must be exactly unchanged.
        assertEquals(before, serverGold(), 0);
        assertEquals(String.valueOf((long) before), gold().replaceAll("\\D", ""));

        // A paid answer set by the test, and the payment notice the channel would send.
        Pingpp.setTestAnswer("success");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.tv_charge).performClick();
        // A changed orderNo marks the second charge as a separate order.
        RoomTestSupport.waitFor(() -> !unpaidOrder.equals(orderNo()));
        notifyPaid(orderNo());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The paid notice must raise the balance by 300, the preselected product's gold. For
        // example, a balance of 1000 must show the digits 1300.
        RoomTestSupport.waitFor(() -> gold().replaceAll("\\D", "").equals(String.valueOf((long) before + 300)));
        assertEquals(before + 300, serverGold(), 0);
        assertNotEquals(unpaidOrder, orderNo());
    }

    private static String orderNo() {
        // Parses the JSON of the last charge Pingpp received and takes its orderNo.
        return JsonParser.parseString(Pingpp.lastCharge()).getAsJsonObject().get("orderNo").getAsString();
    }

    private static void notifyPaid(String orderNo) throws Exception {
        // The order number is URL-encoded into the form. A code other than 200 fails the test,
        // with the whole reply as the message.
        JsonObject reply = RoomTestSupport.serverReply("POST", "/charge/test/paid", "orderNo=" + URLEncoder.encode(orderNo, "UTF-8"));
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
    }

    private static double serverGold() throws Exception {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        // Uses the app's current uid and ticket, so it reads the logged-in user's wallet. goldNum
        // is returned as a double.
        URL url = new URL(RoomTestSupport.server().baseUrl() + "/wallet/info?uid=" + auth.getCurrentUid()
                + "&ticket=" + URLEncoder.encode(auth.getTicket(), "UTF-8"));
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").get("goldNum").getAsDouble();
        }
    }
}
