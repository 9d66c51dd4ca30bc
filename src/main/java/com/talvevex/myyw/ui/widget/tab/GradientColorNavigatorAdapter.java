/*
 * Builds tab titles for a CommonNavigator from a list of TabInfo. Each title inflates the
 * gradient-colour layout and shows the tab's name. It switches between a selected and an
 * unselected background drawable and text colour when the navigator reports a selection change.
 * Clicks are passed on by index to an OnItemSelectListener, and no indicator is supplied.
 */
package com.talvevex.myyw.ui.widget.tab;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.List;

/**
 * 渐变色底标题样式
 */
public class GradientColorNavigatorAdapter extends CommonNavigatorAdapter {

    private Context context;
    private List<TabInfo> tabs;

    /**
     * Colour and drawable resource ids, resolved each time a title's selection state changes.
     */
    private int normalColorRes = R.color.color_9EA0AE;
    private int selectedColorRes = R.color.white;
    private int normalBackgroundRes = R.drawable.magic_indicator_unselect;
    private int selectedBackgroundRes = R.drawable.magic_indicator_select;

    public GradientColorNavigatorAdapter(Context context, List<TabInfo> tabs) {
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        // A null list counts as zero tabs, so the navigator never asks for a title view.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // The navigator passes indexes below getCount, so this lookup stays within the list as
        // long as the list is not changed after the count was read.
        final TabInfo tabInfo = tabs.get(index);
        final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        commonPagerTitleView.setContentView(R.layout.layout_magic_indicator_gradient_color);
        final TextView titleView = (TextView) commonPagerTitleView.findViewById(R.id.indicator);
        titleView.setText(tabInfo.getName());
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

            @Override
            public void onSelected(int index, int totalCount) {
                titleView.setBackgroundResource(selectedBackgroundRes);
                // Colours are resolved with the context given to the constructor, not the one
                // passed into getTitleView.
                titleView.setTextColor(ContextCompat.getColorStateList(GradientColorNavigatorAdapter.this.context, selectedColorRes));
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                titleView.setBackgroundResource(normalBackgroundRes);
                titleView.setTextColor(ContextCompat.getColorStateList(GradientColorNavigatorAdapter.this.context, normalColorRes));
            }

            // Swipe progress changes nothing; the style changes only when a selection settles
            // through onSelected or onDeselected.
            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }
        });
        // The lambda captures the index, and listener is read when the click happens, so a
        // listener set after the titles are built still receives clicks.
        commonPagerTitleView.setOnClickListener(v -> onItemClick(index, v));
        return commonPagerTitleView;
    }

    private void onItemClick(int index, View v) {
        if (listener != null)
            listener.onItemSelect(index);
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Returning null leaves the navigator without an indicator; the selected background alone
        // marks the current tab.
        return null;
    }

    /**
     * May be null, in which case onItemClick ignores clicks.
     */
    private ScaleTitleNavigatorAdapter.OnItemSelectListener listener;

    public void setOnItemSelectListener(ScaleTitleNavigatorAdapter.OnItemSelectListener listener) {
        this.listener = listener;
    }

}
