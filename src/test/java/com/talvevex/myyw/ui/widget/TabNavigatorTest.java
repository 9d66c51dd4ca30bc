/*
 * Wires a MagicIndicator, through a CommonNavigator and a ScaleTitleNavigatorAdapter, to a
 * ViewPager of three empty fragments, then checks the link both ways. A title tap moves the pager
 * through the adapter's listener. A pager change recolours the titles through
 * ViewPagerHelper.bind. The LinePagerIndicator's drawn line sits under the selected title.
 * LineCanvas records the line's rectangle so it can be compared with the title's bounds.
 */
package com.talvevex.myyw.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelridor.xchat_core.home.TabInfo;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.adapter.FragmentListAdapter;
import com.talvevex.myyw.ui.widget.magicindicator.MagicIndicator;
import com.talvevex.myyw.ui.widget.magicindicator.ViewPagerHelper;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.talvevex.myyw.ui.widget.tab.ScaleTitleNavigatorAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A tab strip over a pager, joined as the app's pages join it: titles show, taps switch pages, the line follows. */
@RunWith(RobolectricTestRunner.class)
public class TabNavigatorTest {

    /** Keeps the rectangle the indicator draws its line in. */
    static class LineCanvas extends Canvas {
        /**
         * Null until drawRoundRect is called; after that it holds the last rectangle drawn.
         */
        RectF line;

        @Override
        public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            // Copied so later changes by the caller to the passed RectF do not alter the saved
            // one.
            line = new RectF(rect);
        }
    }

    @Test
    public void titlesSwitchPagesAndTheLineFollows() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        MagicIndicator indicator = new MagicIndicator(activity);
        root.addView(indicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        ViewPager pager = new ViewPager(activity);
        // The pager gets a unique id because fragment pages are attached to their container by its
        // id.
        pager.setId(View.generateViewId());
        // Height 0 with weight 1 lets the pager take all the height left under the 120 px strip.
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        activity.setContentView(root);

        ScaleTitleNavigatorAdapter adapter = new ScaleTitleNavigatorAdapter(activity,
                Arrays.asList(new TabInfo(1, "资料"), new TabInfo(2, "礼物"), new TabInfo(3, "头饰")));
        // A tap calls setCurrentItem(index) with the pager's default smooth scroll, hence the
        // longer idle after the tap below.
        adapter.setOnItemSelectListener(pager::setCurrentItem);
        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setAdjustMode(false);
        navigator.setAdapter(adapter);
        indicator.setNavigator(navigator);
        List<Fragment> pages = new ArrayList<>(Arrays.asList(new Fragment(), new Fragment(), new Fragment()));
        pager.setAdapter(new FragmentListAdapter(activity.getSupportFragmentManager(), pages));
        // bind forwards the pager's page events to the indicator, which drives the title colours
        // and the line.
        ViewPagerHelper.bind(indicator, pager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        List<ScaleTransitionPagerTitleView> titles = new ArrayList<>();
        LinePagerIndicator line = collect(indicator, titles);
        assertEquals(3, titles.size());
        assertEquals("礼物", titles.get(1).getText().toString());
        int selected = ContextCompat.getColor(activity, R.color.text_primary);
        int normal = ContextCompat.getColor(activity, R.color.text_tertiary);
        // Before any change the pager is at item 0, so title 0 starts as text_primary and the
        // others as text_tertiary.
        assertEquals(selected, titles.get(0).getCurrentTextColor());
        assertEquals(normal, titles.get(2).getCurrentTextColor());

        titles.get(2).performClick();
        // 1000 ms of simulated time lets the smooth scroll to page 2 finish before the colours are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(selected, titles.get(2).getCurrentTextColor());
        assertEquals(normal, titles.get(0).getCurrentTextColor());

        // false jumps without animation, so a 100 ms idle is enough.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(selected, titles.get(1).getCurrentTextColor());
        assertEquals(normal, titles.get(2).getCurrentTextColor());
        LineCanvas canvas = new LineCanvas();
        // Only drawRoundRect is captured, so this check depends on the line being drawn with that
        // call.
        line.draw(canvas);
        View middle = titles.get(1);
        // The line must be centred on title 1 within 1 px. For example, a title at left 200 and
        // width 150 gives a centre of 275. The comparison assumes the line and the titles share
        // one coordinate origin.
        assertEquals(middle.getLeft() + middle.getWidth() / 2f, canvas.line.centerX(), 1f);
        // The line must sit on the indicator's bottom edge, within 0.5 px of its height.
        assertEquals(line.getHeight(), canvas.line.bottom, 0.5f);
    }

    /**
     * Unlike MainTabsTest's collect, this one keeps searching inside title views. It returns the
     * LinePagerIndicator found, or null if there is none.
     */
    private static LinePagerIndicator collect(View view, List<ScaleTransitionPagerTitleView> titles) {
        if (view instanceof ScaleTransitionPagerTitleView) {
            titles.add((ScaleTransitionPagerTitleView) view);
        }
        LinePagerIndicator line = view instanceof LinePagerIndicator ? (LinePagerIndicator) view : null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                LinePagerIndicator found = collect(group.getChildAt(i), titles);
                if (found != null) {
                    // A later find replaces an earlier one, so with several indicators the last
                    // one in depth-first order is returned.
                    line = found;
                }
            }
        }
        return line;
    }
}
