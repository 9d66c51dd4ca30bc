/*
 * Exercises the shop screens as a freshly registered user who is logged in at the start of each
 * test. The tests cover paging through two categories in MarketHomeActivity's pager, searching
 * from home and in MarketSearchActivity, hot words and search history in a second search screen,
 * and a coupon exchange in CommodityDetailActivity that depends on the wallet's gold. Server calls
 * go through http, which demands code 200 and returns the reply's data element. The tests rely on
 * RoomTestSupport.waitFor polling and idle draining, because most results arrive asynchronously.
 */
package com.talvevex.myyw.ui.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.market.bean.CommodityItemBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.ui.market.activity.CommodityDetailActivity;
import com.talvevex.myyw.ui.market.activity.MarketHomeActivity;
import com.talvevex.myyw.ui.market.activity.MarketSearchActivity;
import com.talvevex.myyw.ui.market.adapter.CommodityItemAdapter;
import com.talvevex.myyw.ui.web.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The shop (M1-M6), used by a newly registered, logged-in user against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    @Test
    public void browsesTwoCategoriesAndPagesThroughGoods() throws Exception {
        newUserLoggedIn();
        MarketHomeActivity home = Robolectric.buildActivity(MarketHomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.vp_market);
        // grid blocks until the first page's fragment has a view, so first is a live RecyclerView.
        RecyclerView first = grid(pager, 0);
        // the first page asked for in onCreate can come back before the page's fragment is made
        // here, or after a refresh, so the user pulls to refresh once it has settled
        SmartRefreshLayout refresh = (SmartRefreshLayout) first.getParent();
        refresh.autoRefresh();
        // The first fill may combine the onCreate request with this refresh, so only a lower bound
        // of 20 is awaited here.
        RoomTestSupport.waitFor(() -> first.getAdapter().getItemCount() >= 20);
        // The sleep and idle let any late reply from the onCreate request land before the list is
        // cleared, so it cannot add rows afterwards.
        Thread.sleep(1000);
        RoomTestSupport.idle();
        ((BaseQuickAdapter<?, ?>) first.getAdapter()).setNewData(null);
        refresh.autoRefresh();
        // A full page is 20 items.
        RoomTestSupport.waitFor(() -> first.getAdapter().getItemCount() == 20);
        refresh.autoLoadMore();
        // Loading more brings a short page of 3: 20 + 3 = 23, and index 22 is the last item from
        // that page.
        RoomTestSupport.waitFor(() -> first.getAdapter().getItemCount() == 23);
        assertTrue(titles(first).get(22).startsWith("夏季新款"));
        // the short page moved the page on: loading more again finds nothing new
        refresh.autoLoadMore();
        // Nothing is expected to arrive, so there is nothing to poll for; a fixed wait and an idle
        // give any reply time to show up before the count is checked.
        Thread.sleep(600);
        RoomTestSupport.idle();
        assertEquals(23, first.getAdapter().getItemCount());

        // to the second category, pulled to refresh
        pager.setCurrentItem(1, true);
        // Advancing the main looper clock by one second lets the smooth-scroll animation run, and
        // computeScroll then settles the pager on page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        RecyclerView second = grid(pager, 1);
        ((SmartRefreshLayout) second.getParent()).autoRefresh();
        // This category has 6 items, and each title must start with the category's keyword.
        RoomTestSupport.waitFor(() -> second.getAdapter().getItemCount() == 6);
        for (String title : titles(second)) {
            assertTrue(title, title.startsWith("无线"));
        }
        // a card shows its shop's name
        second.measure(0, 0);
        second.layout(0, 0, 1080, 4000);
        TextView shop = second.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_commodity_shopName);
        // The card's text must equal the shop name held by the adapter's first bean.
        assertEquals(((CommodityItemAdapter) second.getAdapter()).getData().get(0).getShopName(), shop.getText().toString());
    }

    @Test
    public void searchFromHomeShowsOnlyMatchingGoodsAndAnEmptySearchIsRefused() throws Exception {
        newUserLoggedIn();
        MarketHomeActivity home = Robolectric.buildActivity(MarketHomeActivity.class).setup().get();
        ((EditText) home.findViewById(R.id.et_market_search_input)).setText("耳机");
        home.findViewById(R.id.tv_search).performClick();
        // Tapping search starts MarketSearchActivity. The intent is taken from the shadow
        // application and must carry the typed word as "searchTag".
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("耳机", intent.getStringExtra("searchTag"));
        // The search screen is built from that intent, as if the system had started it.
        MarketSearchActivity search = Robolectric.buildActivity(MarketSearchActivity.class, intent).setup().get();
        RoomTestSupport.waitFor(() -> search.getCommodityAdapter().getItemCount() > 0);
        // Every result title must contain the search word, not just the first one.
        for (CommodityItemBean bean : search.getCommodityAdapter().getData()) {
            assertTrue(bean.getTitle(), bean.getTitle().contains("耳机"));
        }

        // Built with no intent extras, this screen starts with an empty search box.
        MarketSearchActivity empty = Robolectric.buildActivity(MarketSearchActivity.class).setup().get();
        ShadowToast.reset();
        empty.findViewById(R.id.tv_confirm).performClick();
        RoomTestSupport.idle();
        // An empty search is refused: the result area stays GONE and the adapter stays empty.
        assertEquals(View.GONE, empty.findViewById(R.id.fl_search_result_layout).getVisibility());
        assertEquals(0, empty.getCommodityAdapter().getItemCount());
    }

    @Test
    public void hotWordsAndSearchHistorySurviveARestart() throws Exception {
        newUserLoggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketSearchActivity.class).putExtra("searchTag", "卫衣");
        // The controller is kept so the first screen can be driven through its full lifecycle
        // below.
        ActivityController<MarketSearchActivity> first = Robolectric.buildActivity(MarketSearchActivity.class, intent).setup();
        RoomTestSupport.waitFor(() -> first.get().getCommodityAdapter().getItemCount() > 0);
        // Destroying the first screen before building the second means the second instance starts
        // fresh, as after a restart.
        first.pause().stop().destroy();

        MarketSearchActivity again = Robolectric.buildActivity(MarketSearchActivity.class).setup().get();
        ViewGroup hot = again.findViewById(R.id.fl_popular_search);
        // Hot words arrive asynchronously, so the test waits until chips have been added.
        RoomTestSupport.waitFor(() -> hot.getChildCount() > 0);
        assertTrue(chips(hot).contains("卫衣"));
        assertTrue(chips(hot).contains("连衣裙"));
        // The history must hold exactly one entry, the word searched in the first screen.
        assertEquals(List.of("卫衣"), chips(again.findViewById(R.id.fl_history_search)));
    }

    @Test
    public void couponExchangeIsRefusedWithTooLittleGoldAndTakenWithEnough() throws Exception {
        long uid = newUserLoggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class).putExtra("goodsId", "1002");
        CommodityDetailActivity detail = Robolectric.buildActivity(CommodityDetailActivity.class, intent).setup().get();
        RecyclerView rows = detail.findViewById(R.id.rv_commodity_detail);
        // The wait needs both 2 rows and the coupon's exchange button, because the button appears
        // only once its row is bound.
        RoomTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 2
                && rows.findViewById(R.id.tv_commodity_detail_coupon_exchange) != null);

        exchange(detail, rows);
        // With no gold the exchange is refused with this toast, and no web page is started.
        RoomTestSupport.waitFor(() -> "金币不足，无法兑换".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // addGold puts 60 gold into the wallet before the second try.
        addGold(uid);
        exchange(detail, rows);
        // peek is used while waiting because it leaves the intent queued; get then consumes it.
        RoomTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The dialog shows 30 as the coupon's price, so the wallet goes from 60 to 60 - 30 = 30
        // gold.
        assertEquals(60 - 30, http("GET", "/wallet/info?" + auth(uid), null).getAsJsonObject().get("goldNum").getAsInt());
    }

    /** Taps the coupon's exchange button, waits for the confirm dialog and confirms it. */
    private static void exchange(CommodityDetailActivity detail, RecyclerView rows) {
        // The confirm dialog is a fragment tagged "dialog". The wait covers both its being added
        // and its view being created, since findViewById needs that view.
        rows.findViewById(R.id.tv_commodity_detail_coupon_exchange).performClick();
        RoomTestSupport.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("dialog") != null
                && detail.getSupportFragmentManager().findFragmentByTag("dialog").getView() != null);
        View dialog = detail.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        // The dialog's label must show the coupon's value before it is confirmed.
        assertEquals("兑换 30元", ((TextView) dialog.findViewById(R.id.tv_market_exchange_confirm_value)).getText().toString());
        dialog.findViewById(R.id.tv_market_exchange_confirm).performClick();
        RoomTestSupport.idle();
        // After confirming, the dialog is either gone from the manager or no longer added.
        assertFalse(detail.getSupportFragmentManager().findFragmentByTag("dialog") != null
                && detail.getSupportFragmentManager().findFragmentByTag("dialog").isAdded());
    }

    private static RecyclerView grid(ViewPager pager, int position) {
        // The fragment comes from the pager's FragmentStatePagerAdapter by position, and the test
        // waits for its view. The RecyclerView's parent is the SmartRefreshLayout the tests drive.
        android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(position);
        RoomTestSupport.waitFor(() -> page.getView() != null);
        return page.getView().findViewById(R.id.rv_market);
    }

    private static List<String> titles(RecyclerView rv) {
        List<String> titles = new ArrayList<>();
        for (CommodityItemBean bean : ((CommodityItemAdapter) rv.getAdapter()).getData()) {
            titles.add(bean.getTitle());
        }
        return titles;
    }

    /**
     * Every child of the group is cast to TextView; a child of any other type throws
     * ClassCastException.
     */
    private static List<String> chips(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** Buys the 60-gold product and has it marked paid, as the pay channel's notice would. */
    private static void addGold(long uid) throws IOException {
        // The charge order is opened first, and its orderNo is then marked paid through the test
        // endpoint.
        String orderNo = http("POST", "/charge/apply", auth(uid) + "&chargeProdId=1&payChannel=alipay")
                .getAsJsonObject().get("orderNo").getAsString();
        http("POST", "/charge/test/paid", "orderNo=" + orderNo);
    }

    private static String auth(long uid) {
        return "uid=" + uid + "&ticket=" + CoreManager.getCore(IAuthCore.class).getTicket();
    }

    /** Starts the app, registers a new user through the server and logs the app in as him. */
    private static long newUserLoggedIn() throws IOException {
        RoomTestSupport.startApp();
        // The phone is "135" plus the current time in microseconds modulo 10^8, zero-padded to 8
        // digits. For example, a nanoTime of 1_234_567_890_123_000 gives 67_890_123, so the phone
        // is "13567890123", and a remainder of 42 gives "13500000042".
        String phone = String.format("135%08d", System.nanoTime() / 1000 % 100_000_000);
        http("POST", "/acc/sms/send", "phone=" + phone + "&type=1");
        // The code is read from the server's last-SMS query rather than from a device, then used
        // to register.
        String code = http("GET", "/acc/sms/last?phone=" + phone, null).getAsJsonObject().get("code").getAsString();
        http("POST", "/acc/register", "phone=" + phone + "&password=" + RoomTestSupport.PASSWORD + "&smsCode=" + code);
        // The app itself logs in through RoomTestSupport, and the new user's uid is returned.
        return RoomTestSupport.login(phone);
    }

    private static JsonElement http(String method, String path, String form) throws IOException {
        JsonObject reply = RoomTestSupport.serverReply(method, path, form);
        // The whole reply serves as the failure message, so a non-200 code shows what the server
        // said.
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        return reply.get("data");
    }
}
