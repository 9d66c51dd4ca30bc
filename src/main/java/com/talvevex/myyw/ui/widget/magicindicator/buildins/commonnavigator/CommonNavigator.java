/*
 * Navigator that builds its content from a CommonNavigatorAdapter. init rebuilds everything: a
 * content frame inside a HorizontalScrollView, or in adjust mode the frame on its own, with an
 * indicator layer under a row of title views. onLayout measures each title into positionDataList
 * and gives that list to the indicator. The pager callbacks then drive selection, the enter and
 * leave fractions, and scrolling. init runs on attach to a MagicIndicator, on an adapter change
 * once the view is built, and whenever the adapter reports a data change.
 */
package com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvevex.myyw.ui.widget.magicindicator.abs.IPagerNavigator;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * The usual navigator of a MagicIndicator: a row of titles from its adapter (scrolling sideways,
 * or sharing the width in adjust mode) over the adapter's indicator. The selected page's title is
 * selected, the others deselected; while the pager is swiped the titles get enter/leave fractions
 * and the indicator slides between them.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    /**
     * Null in adjust mode, and then scrollToTitle does nothing.
     */
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    /**
     * When true, each layout while idle selects and settles currentIndex again.
     */
    private boolean reselectWhenLayout = true;
    /**
     * Index of the selected page. init clamps it into range if the adapter shrinks.
     */
    private int currentIndex;
    /**
     * The pager's last scroll state. Settling on selection and reselecting after layout happen
     * only while it is idle.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * position plus offset from the previous onPageScrolled, compared with the new value to tell
     * which way the swipe goes.
     */
    private float lastOffsetSum;
    /**
     * Bounds of each title from the last layout, in title order. It stays empty from init until
     * the next layout.
     */
    private final List<PositionData> positionDataList = new ArrayList<>();
    /**
     * Registered on the adapter in setAdapter, so any data change rebuilds the whole view through
     * init.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Builds the titles and the indicator from the adapter, and selects the current page's title. */
    private void init() {
        // Clearing drops positions of the old titles; scrolling waits until onLayout measures the
        // new ones.
        removeAllViews();
        scrollView = null;
        indicator = null;
        positionDataList.clear();
        FrameLayout content = new FrameLayout(getContext());
        // In adjust mode the titles share this view's width by weight and nothing scrolls.
        if (adjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // WRAP_CONTENT lets the row grow wider than the screen and scroll; fillViewport
            // stretches it when it is narrower.
            scrollView.addView(content, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        FrameLayout indicatorContainer = new FrameLayout(getContext());
        // The indicator layer is added before the titles, so it is drawn beneath them.
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            // Only title objects that are Views are added to the row.
            if (title instanceof View) {
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, adapter.getTitleWeight(getContext(), i))
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, lp);
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            View view = (View) indicator;
            // The indicator keeps its own layout params if it has any; otherwise it fills its
            // layer.
            ViewGroup.LayoutParams lp = view.getLayoutParams() != null ? view.getLayoutParams()
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            indicatorContainer.addView(view, lp);
        }
        if (count > 0) {
            // For example, currentIndex 5 with 3 pages becomes 2. With no pages, nothing is
            // selected and currentIndex is left unchanged.
            currentIndex = Math.min(currentIndex, count - 1);
            selectTitles(currentIndex);
            settle(currentIndex);
        }
    }

    private IPagerTitleView titleAt(int index) {
        // Bounds are checked against the row's children, not the adapter count.
        if (titleContainer == null || index < 0 || index >= titleContainer.getChildCount()) {
            return null;
        }
        View child = titleContainer.getChildAt(index);
        return child instanceof IPagerTitleView ? (IPagerTitleView) child : null;
    }

    /**
     * Each title gets onSelected or onDeselected, together with its index and the total count.
     */
    private void selectTitles(int index) {
        int count = count();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = titleAt(i);
            if (title == null) {
                continue;
            }
            if (i == index) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
    }

    /** The pager rests on a page: its title fully entered, the others fully left. */
    private void settle(int index) {
        int count = count();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = titleAt(i);
            if (title == null) {
                continue;
            }
            if (i == index) {
                // A fraction of 1 with the forward flag marks a title as fully entered or fully
                // left.
                title.onEnter(i, count, 1f, true);
            } else {
                title.onLeave(i, count, 1f, true);
            }
        }
        if (indicator != null) {
            // An offset of 0 puts the indicator exactly under the given index.
            indicator.onPageScrolled(index, 0f, 0);
        }
        scrollToTitle(index, 0f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Before init has run, or without an adapter, there is nothing to measure.
        if (adapter == null || titleContainer == null) {
            return;
        }
        positionDataList.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            int contentWidth = v.getWidth();
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                // For a TextView the content width is the width of its text, capped at the view's
                // width. For example, a view 120 px wide with text measuring 80 px gives 80.
                contentWidth = Math.min(contentWidth, (int) tv.getPaint().measureText(String.valueOf(tv.getText())));
            }
            // Centres the content span. With left 200, width 120 and content 80, contentLeft is
            // 220 and contentRight is 300.
            data.mContentLeft = data.mLeft + (v.getWidth() - contentWidth) / 2;
            data.mContentRight = data.mContentLeft + contentWidth;
            data.mContentTop = data.mTop;
            data.mContentBottom = data.mBottom;
            positionDataList.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positionDataList);
        }
        // Applies the selection again so the titles and indicator use the new positions. It is
        // skipped during a swipe so it does not work against the pager.
        if (reselectWhenLayout && scrollState == ViewPager.SCROLL_STATE_IDLE && count() > 0) {
            onPageSelected(currentIndex);
            onPageScrolled(currentIndex, 0f, 0);
        }
    }

    /** Scrolls the title row so that the title between index and index + 1 is centred. */
    private void scrollToTitle(int index, float offset) {
        if (scrollView == null || positionDataList.isEmpty() || index < 0 || index >= positionDataList.size()) {
            return;
        }
        // Interpolates between title centres. With centre 150 at index 1, centre 250 at index 2
        // and offset 0.4, the centre is 190; in a view 300 px wide that gives scrollTo(40).
        float center = positionDataList.get(index).horizontalCenter();
        if (index + 1 < positionDataList.size()) {
            center += (positionDataList.get(index + 1).horizontalCenter() - center) * offset;
        }
        scrollView.scrollTo((int) (center - scrollView.getWidth() / 2f), 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adapter == null) {
            return;
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = count();
        // The direction comes from the change in the sum. Going from 1.3 to 1.5 counts as forward,
        // and from 1.5 to 1.3 as backward; an equal value counts as forward.
        float offsetSum = position + positionOffset;
        boolean toNext = offsetSum >= lastOffsetSum;
        lastOffsetSum = offsetSum;
        // An offset of 0 means the pager rests exactly on position, so every title is settled
        // instead of interpolated.
        if (positionOffset == 0f) {
            settle(position);
            return;
        }
        IPagerTitleView left = titleAt(position);
        IPagerTitleView right = titleAt(position + 1);
        // Moving forward, the left title leaves and the right one enters by the offset. Moving
        // backward, the fractions are 1 - offset and the flag is false, so offset 0.3 makes the
        // right title leave by 0.7 and the left enter by 0.7.
        if (toNext) {
            if (left != null) left.onLeave(position, count, positionOffset, true);
            if (right != null) right.onEnter(position + 1, count, positionOffset, true);
        } else {
            if (right != null) right.onLeave(position + 1, count, 1f - positionOffset, false);
            if (left != null) left.onEnter(position, count, 1f - positionOffset, false);
        }
        scrollToTitle(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        if (adapter == null) {
            return;
        }
        // Stored so that init and the reselect after layout can restore it.
        currentIndex = position;
        selectTitles(position);
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        // During a swipe, settling is left to onPageScrolled. When idle it settles at once, and
        // lastOffsetSum restarts from here so the next direction is measured from this page.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            lastOffsetSum = position;
            settle(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Content is built only on attach, so an adapter set earlier is used from this point on.
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        if (adapter != null) {
            // Goes through the adapter's observable, which reaches this navigator's observer and
            // so calls init.
            adapter.notifyDataSetChanged();
        }
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // The same adapter is ignored. Otherwise the observer moves from the old adapter to the
        // new one.
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // titleContainer is set only once init has run, so before attach the rebuild waits for
        // onAttachToMagicIndicator.
        if (titleContainer != null) {
            init();
        }
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    /** The same as isAdjustMode (some callers read it as adjustMode). */
    public boolean getAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        // Only init reads this, so the change takes effect at the next rebuild: attach, adapter
        // change or data change.
        this.adjustMode = adjustMode;
    }

    public boolean isReselectWhenLayout() {
        return reselectWhenLayout;
    }

    public void setReselectWhenLayout(boolean reselectWhenLayout) {
        // Read by onLayout on every layout pass.
        this.reselectWhenLayout = reselectWhenLayout;
    }
}
