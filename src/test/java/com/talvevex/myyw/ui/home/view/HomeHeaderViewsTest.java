/*
 * Drives the party page's header and the hot page's header inside a bare FragmentActivity and
 * checks what they render and start. The banner test reads the banner list straight from the
 * server's /home/banner reply and feeds it to the header. It then checks the pager, the indicator
 * dots and the activity each tap starts. The danmaku test feeds two chat messages and advances the
 * main looper's clock until each appears. It then checks that one call freezes the view's clock
 * and a toggle restarts it. The square-roll test feeds four messages and checks the marquee's
 * pages and the tap target.
 */
package com.talvevex.myyw.ui.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.ui.find.activity.SquareActivity;
import com.talvevex.myyw.ui.home.adpater.BannerPagerAdapter;
import com.talvevex.myyw.ui.web.CommonWebViewActivity;
import com.talvevex.myyw.ui.widget.Banner;
import com.talvevex.myyw.ui.widget.BannerIndicatorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

/** The party page's header (HomeTabPartyHeaderView): the server's banners with their skip types, and the square chat's danmaku. */
@RunWith(RobolectricTestRunner.class)
public class HomeHeaderViewsTest {

    @Test
    public void showsTheServersBannersAndATapFollowsItsSkipType() throws Exception {
        RoomTestSupport.startApp();
        // Only the reply's "data" member is parsed, through a TypeToken, because a generic list
        // type cannot be passed as a plain class.
        List<BannerInfo> banners = new Gson().fromJson(RoomTestSupport.serverReply("GET", "/home/banner", null).get("data"),
                new TypeToken<List<BannerInfo>>() { }.getType());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeTabPartyHeaderView header = new HomeTabPartyHeaderView(activity);
        activity.setContentView(header);
        header.setTopBannerData(banners);
        // Runs work posted by setTopBannerData so the pager adapter and indicator are filled
        // before they are read.
        RoomTestSupport.idle();

        ViewPager pager = ((Banner) header.findViewById(R.id.top_banner)).getViewPager();
        BannerPagerAdapter adapter = (BannerPagerAdapter) pager.getAdapter();
        // One pager page and one indicator dot per banner.
        assertEquals(banners.size(), adapter.getCount());
        BannerIndicatorView dots = header.findViewById(R.id.banner_indicator);
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(banners.size(), dots.getChildCount());

        // The seed's first banner is a web page (type 3), its second an in-app screen by class name (type 1).
        adapter.getView(pager, 0).performClick();
        Intent web = RoomTestSupport.nextStarted(CommonWebViewActivity.class);
        assertEquals(banners.get(0).getSkipUri(), web.getStringExtra("url"));
        // Real time passes between the taps, so the second is not dropped as too close to the
        // first, per the fast-click window.
        Thread.sleep(600);
        adapter.getView(pager, 1).performClick();
        // Only the target class of the second banner's intent is checked.
        RoomTestSupport.nextStarted(SquareActivity.class);
    }

    @Test
    public void squareMessagesRunAsDanmakuWhileThePageShows() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeTabPartyHeaderView header = new HomeTabPartyHeaderView(activity);
        activity.setContentView(header);
        DanmakuView view = header.findViewById(R.id.view_dm);
        header.setDanMu(Arrays.asList(message("小明", "大家好"), message("小红", "晚上好呀")));
        // The first toggle starts playback; the same call restarts it after the pause below.
        header.toggleDanmu();
        assertTrue(!view.m());

        // Messages post at most one a second, so the first shows alone before the second joins.
        runUntil(() -> view.getShownDanmakus().size() == 1);
        BaseDanmaku first = view.getShownDanmakus().get(0);
        // Each item's content is the nick, " : ", then the message, read from the map the item
        // holds.
        assertEquals("小明 : 大家好", ((Map<?, ?>) first.d).get("content"));
        // Compares by identity to find the item that is not the first, whatever the list order.
        runUntil(() -> view.getShownDanmakus().stream().anyMatch(d -> d != first));
        BaseDanmaku second = view.getShownDanmakus().stream().filter(d -> d != first).findFirst().get();
        assertEquals("小红 : 晚上好呀", ((Map<?, ?>) second.d).get("content"));
        // Rechecks the first item after the second arrived, so its content was not overwritten.
        assertEquals("小明 : 大家好", ((Map<?, ?>) first.d).get("content"));

        // Leaving the page pauses the danmaku clock; coming back resumes it.
        header.resumeDanmu();
        // The time read right after resumeDanmu must be unchanged after 500 ms of looper time, so
        // in this code that call is what stops the clock.
        long paused = view.getCurrentTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(paused, view.getCurrentTime());
        // Toggling again restarts it, and the same 500 ms must now move the time past the paused
        // value.
        header.toggleDanmu();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(view.getCurrentTime() > paused);
        // Releases the view so its playback does not run past the test.
        header.releaseDanmu();
    }

    @Test
    public void squareRollShowsThreeMessagesAPageAndOpensTheSquare() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeHotHeaderView header = new HomeHotHeaderView(activity);
        activity.setContentView(header);
        header.setSquareRoll(Arrays.asList(message("小明", "大家好"), message("小红", "晚上好呀"),
                message("小刚", "来玩"), message("小美", "嗨")));

        HomeHotSquareRollMarqueeView<?> roll = header.findViewById(R.id.home_hot_square_roll_marquee_view);
        // Three messages a page: four messages give two pages. Page one holds messages 1 to 3, so
        // its second slot shows the second message and its third avatar is visible. Page two holds
        // only message 4 in slot one, so its third avatar is GONE.
        assertEquals(2, roll.getChildCount());
        View first = roll.getChildAt(0);
        assertEquals("小红", ((TextView) first.findViewById(R.id.tv_name2)).getText().toString());
        assertEquals(": 晚上好呀", ((TextView) first.findViewById(R.id.tv_content2)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_user_head3).getVisibility());
        View last = roll.getChildAt(1);
        assertEquals("小美", ((TextView) last.findViewById(R.id.tv_name1)).getText().toString());
        assertEquals(View.GONE, last.findViewById(R.id.iv_user_head3).getVisibility());
        // The roll starts flipping on its own once it has data.
        assertTrue(roll.isFlipping());

        first.performClick();
        RoomTestSupport.nextStarted(SquareActivity.class);
    }

    /**
     * Builds a chat attachment with only a nick and a message set.
     */
    private static PublicChatRoomAttachment message(String nick, String msg) {
        PublicChatRoomAttachment attachment = new PublicChatRoomAttachment();
        attachment.setNick(nick);
        attachment.setMsg(msg);
        return attachment;
    }

    /** Runs the main looper's clock on (danmaku post at most one a second) until the condition holds. */
    private static void runUntil(BooleanSupplier condition) {
        // Ten seconds of real time at most; each round advances the looper 100 ms and sleeps 20
        // ms, so the looper can move up to about 50 seconds before the limit.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Turns an interrupt into an unchecked failure, so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }
}
