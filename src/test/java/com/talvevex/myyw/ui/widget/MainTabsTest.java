/*
 * Checks two tab widgets built in a bare Robolectric activity. The first is MainTabLayout: its
 * selection, the tap indices it reports, its text colours and its message badge. The second is a
 * MagicIndicator driven by a CommonNavigator and a SignNavigatorAdapter: its title colours, sign
 * marks and tap callbacks. Views are created in code, not inflated. Children are reached by id, by
 * child position, or by walking the tree with collect.
 */
package com.talvevex.myyw.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hncxco.library_ui.widget.DrawableTextView;
import com.pelridor.xchat_core.home.TabInfo;
import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.widget.magicindicator.MagicIndicator;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.talvevex.myyw.ui.widget.tab.SignNavigatorAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main shell's bottom bar and the party page's tab strip, as MainActivity and HomeTabPartyFragment join them. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Test
    public void bottomBarMovesItsSelectionAndShowsTheRedPoint() {
        // setup() takes the activity through create, start and resume, so the views below get a
        // live themed context.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainTabLayout bar = new MainTabLayout(activity);
        activity.setContentView(bar);
        List<Integer> selected = new ArrayList<>();
        // Every index the bar reports is appended here, so the list keeps the order of the
        // reported selections.
        bar.setOnTabClickListener(selected::add);
        // selectTab(2) itself reaches the listener, which is why the expected list below starts
        // with 2 before any tap.
        bar.selectTab(2);

        MainTab home = bar.findViewById(R.id.main_home_tab);
        // The test treats main_attention_tab as index 2: it is the tab that shows the selected
        // colour after selectTab(2), and tapping it reports 2.
        MainTab party = bar.findViewById(R.id.main_attention_tab);
        int on = ContextCompat.getColor(activity, R.color.color_7550FF);
        assertEquals(on, party.getCurrentTextColor());
        // Trace of the expected list: home reports 0, the first party tap reports 2, the second
        // party tap is dropped, and the message tab reports 3.
        home.performClick();
        party.performClick();
        party.performClick();
        bar.findViewById(R.id.main_msg_tab).performClick();
        // A tap on the tab already selected is not reported.
        assertEquals(Arrays.asList(2, 0, 2, 3), selected);
        // Once the message tab is selected, the party tab falls back to text_tertiary.
        assertEquals(ContextCompat.getColor(activity, R.color.text_tertiary), party.getCurrentTextColor());
        // The casts assume the message tab is a ViewGroup whose child 0 is its label and child 1
        // its badge.
        assertEquals("消息", ((TextView) ((ViewGroup) bar.findViewById(R.id.main_msg_tab)).getChildAt(0)).getText().toString());

        TextView redPoint = (TextView) ((ViewGroup) bar.findViewById(R.id.main_msg_tab)).getChildAt(1);
        assertEquals(View.GONE, redPoint.getVisibility());
        // setMsgNum(5) must show the badge with the plain count; 120 must be shown as "99+"; 0
        // must hide it again with GONE.
        bar.setMsgNum(5);
        assertEquals(View.VISIBLE, redPoint.getVisibility());
        assertEquals("5", redPoint.getText().toString());
        bar.setMsgNum(120);
        assertEquals("99+", redPoint.getText().toString());
        bar.setMsgNum(0);
        assertEquals(View.GONE, redPoint.getVisibility());
    }

    @Test
    public void partyTabsMarkTheSelectedTabAndReportTaps() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MagicIndicator indicator = new MagicIndicator(activity);
        LinearLayout root = new LinearLayout(activity);
        // A fixed height of 120 px gives the strip a non-zero size when laid out.
        root.addView(indicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        activity.setContentView(root);
        SignNavigatorAdapter adapter = new SignNavigatorAdapter(activity,
                Arrays.asList(new TabInfo(-1, "热门"), new TabInfo(3, "音乐"), new TabInfo(4, "新秀")));
        List<Integer> taps = new ArrayList<>();
        adapter.setOnItemSelectListener(taps::add);
        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setAdjustMode(false);
        navigator.setAdapter(adapter);
        indicator.setNavigator(navigator);
        // No ViewPager is bound, so page 1 is selected by calling the navigator's page callback
        // directly.
        navigator.onPageSelected(1);
        // Idling the main looper for 100 ms of simulated time runs posted layout and selection
        // work before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        List<CommonPagerTitleView> titles = new ArrayList<>();
        collect(indicator, titles);
        assertEquals(3, titles.size());
        // Each title view holds its text under the id indicator and its sign mark under
        // indicator_sign.
        TextView music = titles.get(1).findViewById(R.id.indicator);
        assertEquals("音乐", music.getText().toString());
        // The selected title must be black with its sign VISIBLE. Unselected title 0 must be
        // FFB6ADB3 with its sign INVISIBLE, not GONE.
        assertEquals(ContextCompat.getColor(activity, R.color.black), music.getCurrentTextColor());
        assertEquals(View.VISIBLE, ((DrawableTextView) titles.get(1).findViewById(R.id.indicator_sign)).getVisibility());
        assertEquals(View.INVISIBLE, titles.get(0).findViewById(R.id.indicator_sign).getVisibility());
        assertEquals(ContextCompat.getColor(activity, R.color.color_FFB6ADB3), ((TextView) titles.get(0).findViewById(R.id.indicator)).getCurrentTextColor());

        // A tap on title 2 must report its index once; no selection change is asserted here.
        titles.get(2).performClick();
        assertEquals(Arrays.asList(2), taps);
    }

    /**
     * Depth-first in child order, so the list follows the order the container holds the titles in.
     * It does not descend into a title view once found.
     */
    private static void collect(View view, List<CommonPagerTitleView> titles) {
        if (view instanceof CommonPagerTitleView) {
            titles.add((CommonPagerTitleView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }
}
