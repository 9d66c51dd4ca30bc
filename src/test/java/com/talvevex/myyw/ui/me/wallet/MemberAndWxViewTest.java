/*
 * Drives the VIP membership page and the paid view of another user's WeChat id through real
 * screens, with every account, order and payment going over HTTP to the test server.
 * newUserLoggedIn registers a fresh phone number and records it in PHONES, so a later phoneOf call
 * can log that user in again for a new ticket. notifyPaid posts the order number from a charge to
 * the server's paid notice, which is what turns a purchase into membership. The http helper fails
 * the test on any reply code other than 200 and hands back only the data object.
 */
package com.talvevex.myyw.ui.me.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pingplusplus.android.Pingpp;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.ui.common.widget.dialog.ConfirmDialog;
import com.talvevex.myyw.ui.me.wallet.activity.WxVipActivity;
import com.talvevex.myyw.ui.me.wallet.adapter.MemberAdapter;
import com.talvevex.myyw.utils.pay.WxViewHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;


/** The VIP page and the paid view of another user's WeChat id, as a new user logged in sees them. */
@RunWith(RobolectricTestRunner.class)
public class MemberAndWxViewTest {

    @Test
    public void vipPageShowsNotAMemberThenTheMembershipTheServerRecords() throws IOException {
        RoomTestSupport.startApp();
        newUserLoggedIn();
        // The VIP page is built only once the version config has arrived.
        RoomTestSupport.waitFor(() -> CoreManager.getCore(VersionsCore.class).isGetNewConfigData());
        ActivityController<WxVipActivity> page = Robolectric.buildActivity(WxVipActivity.class).setup();
        TextView time = page.get().findViewById(R.id.tv_member_time);
        RecyclerView plans = page.get().findViewById(R.id.rv_member);
        // Both parts must be ready before clicking: the time text still shows the not-a-member
        // message and the plan list has at least one row.
        RoomTestSupport.waitFor(() -> "您还不是会员，快去开通会员吧～".equals(time.getText().toString())
                && plans.getAdapter().getItemCount() > 0);

        // Buy the month plan through the pay channel; the payment notice credits the order.
        MemberAdapter adapter = (MemberAdapter) plans.getAdapter();
        // Finds the month plan by its product name, not by position; if no plan has that name the
        // loop runs past the end and get throws IndexOutOfBoundsException.
        int month = 0;
        while (!"月度会员".equals(adapter.getData().get(month).getProdName())) {
            month++;
        }
        // Selects the plan by calling the adapter's click listener directly, as a tap on that row
        // would.
        adapter.getOnItemClickListener().onItemClick(adapter, plans, month);
        page.get().findViewById(R.id.tv_confirm).performClick();
        // The payment channel dialog is a child of the page's first fragment, so it is looked up
        // there by its tag.
        Fragment fragment = page.get().getSupportFragmentManager().getFragments().get(0);
        RoomTestSupport.waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag("PayMemberDialog") != null);
        DialogFragment channels = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("PayMemberDialog");
        // Remembers the previous charge so the wait below only ends on a charge made by this
        // click, not one left from an earlier test.
        String earlier = Pingpp.lastCharge();
        channels.getDialog().findViewById(R.id.dt_confirm).performClick();
        RoomTestSupport.waitFor(() -> Pingpp.lastCharge() != null && !Pingpp.lastCharge().equals(earlier));
        // The charge is JSON; its orderNo is what the server must be told was paid.
        notifyPaid(JsonParser.parseString(Pingpp.lastCharge()).getAsJsonObject().get("orderNo").getAsString());
        // The membership end date is only awaited after this pause and resume cycle.
        page.pause().resume();
        // The end is today plus 30 days; the L keeps the product a long, since 30*24*60*60*1000 =
        // 2,592,000,000 would overflow an int.
        String end = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000));
        // The expected text ends with a space.
        RoomTestSupport.waitFor(() -> ("会员将在" + end + "到期 ").equals(time.getText().toString()));
    }

    @Test
    public void viewingAWeChatIdFollowsTheServerAndTooFewCoinsLeadsToTopUp() throws IOException {
        RoomTestSupport.startApp();
        long uid = newUserLoggedIn();
        // Logs in as the other seed user only to get his ticket, which the update below needs to
        // set his WeChat id.
        JsonObject target = http("POST", "/acc/login", "phone=" + RoomTestSupport.OTHER_PHONE + "&password=" + RoomTestSupport.PASSWORD);
        long targetUid = target.get("uid").getAsLong();
        http("POST", "/user/update", "uid=" + targetUid + "&ticket=" + target.get("ticket").getAsString() + "&wxId=jie_wx");
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = screen.get();

        // A new user has no coins: the pay dialog names the price, paying is refused, top-up is offered.
        JsonObject me = http("POST", "/acc/login", "phone=" + phoneOf(uid) + "&password=" + RoomTestSupport.PASSWORD);
        // Gives the viewer a WeChat id of his own before asking for someone else's.
        http("POST", "/user/update", "uid=" + uid + "&ticket=" + me.get("ticket").getAsString() + "&wxId=my_wx");
        // The builder is static; the id and nick of the user being viewed are set here, before
        // show.
        WxViewHelper.Builder.setContext(host).setObservedIdValue(String.valueOf(targetUid)).setObservedNickValue("阿杰").show();
        // the screen isn't kept once the request is on its way
        assertNull(WxViewHelper.Builder.getContext());
        RoomTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog
                && ((ConfirmDialog) ShadowDialog.getLatestDialog()).isShowing());
        ConfirmDialog pay = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // The confirm dialog states the price of 20 coins.
        assertTrue(pay.tvMsg.getText().toString().contains("20金币"));
        pay.tvOk.performClick();
        // A user with too few coins gets the VIP-or-coins choice dialog instead of the id.
        RoomTestSupport.waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("VipOrGlodDialog") != null);
        Dialog choice = ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("VipOrGlodDialog")).getDialog();
        choice.findViewById(R.id.tv_gold).performClick();
        // Choosing coins starts the charge screen, read from the application's queue of started
        // activities.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.talvevex.myyw.ui.me.wallet.activity.ChargeActivity", next.getComponent().getClassName());

        // A member (a paid permanent plan, 12) sees the id at once.
        me = http("POST", "/acc/login", "phone=" + phoneOf(uid) + "&password=" + RoomTestSupport.PASSWORD);
        // Buys product 12 and marks the order paid, which makes the viewer a member.
        notifyPaid(http("POST", "/charge/apply", "uid=" + uid + "&ticket=" + me.get("ticket").getAsString()
                + "&chargeProdId=12&payChannel=alipay").get("orderNo").getAsString());
        // No id or nick is given here; the title check below relies on those from the earlier call
        // still being held by the builder.
        WxViewHelper.Builder.setContext(host).show();
        RoomTestSupport.waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("ViewWeChatDialog") != null);
        Dialog list = ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("ViewWeChatDialog")).getDialog();
        assertEquals("阿杰的微信号", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView ids = list.findViewById(R.id.rcv);
        // Lets the list lay out its rows before getChildAt reads the first one.
        RoomTestSupport.idle();
        assertEquals("jie_wx", ((TextView) ids.getChildAt(0).findViewById(R.id.tv_wx)).getText().toString());

        // turned, the screen shows the list again
        screen.recreate();
        list = ((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("ViewWeChatDialog")).getDialog();
        assertEquals("阿杰的微信号", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Maps each uid made by newUserLoggedIn to its phone; phoneOf gives null for any other uid.
     */
    private static final java.util.Map<Long, String> PHONES = new java.util.HashMap<>();

    private static String phoneOf(long uid) {
        return PHONES.get(uid);
    }

    /** Registers a new user through the server (SMS code, register) and logs the app in as him. */
    private static long newUserLoggedIn() throws IOException {
        // The phone is 137 followed by eight digits taken from the clock, e.g. nanoTime/1000 =
        // 12,345,678,901 gives 45,678,901 and "13745678901"; %08d pads smaller values with zeros.
        String phone = String.format("137%08d", System.nanoTime() / 1000 % 100_000_000);
        http("POST", "/acc/sms/send", "phone=" + phone + "&type=1");
        // Reads back the code the server recorded for the SMS just sent, rather than receiving
        // one.
        String code = http("GET", "/acc/sms/last?phone=" + phone, null).get("code").getAsString();
        http("POST", "/acc/register", "phone=" + phone + "&password=" + RoomTestSupport.PASSWORD + "&smsCode=" + code);
        long uid = RoomTestSupport.login(phone);
        PHONES.put(uid, phone);
        return uid;
    }

    /** The payment notice the channel would send for orderNo. */
    private static void notifyPaid(String orderNo) throws IOException {
        http("POST", "/charge/test/paid", "orderNo=" + orderNo);
    }

    /** A call of the server stand-in; gives its data (an object, or null). */
    private static JsonObject http(String method, String path, String form) throws IOException {
        JsonObject reply = RoomTestSupport.serverReply(method, path, form);
        // The whole reply is the failure message, so a refused call shows the server's reason.
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        // Only an object under data is returned; a missing, null, array or primitive data gives
        // null.
        return reply.get("data") != null && reply.get("data").isJsonObject() ? reply.get("data").getAsJsonObject() : null;
    }
}
