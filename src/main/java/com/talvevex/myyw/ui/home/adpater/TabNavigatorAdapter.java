/*
 * Builds a navigator's tab strip: one scaling title view per TabInfo and a single line indicator
 * under the selected tab. The navigator calls getCount, then getTitleView for each index and
 * getIndicator once. Colors, text size and bottom margin are read at those moments, so the setters
 * only affect views built afterwards. A tap on a tab is forwarded as its index to the
 * TabSelectListener if one is set, and switching pages is left to that listener.
 */
package com.talvevex.myyw.ui.home.adpater;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.widget.ScaleTransitionPagerTitleView;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.UIUtil;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.List;

public class TabNavigatorAdapter extends CommonNavigatorAdapter {
    private List<TabInfo> tabs;
    private Context context;
    /**
     * The color fields hold resource ids, which are resolved with ContextCompat against the
     * constructor's context each time a view is built.
     */
    private int normalColorRes = R.color.color_AEACAF;
    private int selectedColorRes = R.color.color_8C63F6;
    private int bottomMargin;
    private TabSelectListener listener;
    private int textSize = 16;
    public TabNavigatorAdapter(Context context, List<TabInfo> tabs, int bottomMargin) {
        this.context = context;
        this.tabs = tabs;
        this.bottomMargin = bottomMargin;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getCount() {
        // A null tab list counts as zero tabs.
        if (tabs == null) return 0;
        return tabs.size();
    }

    public void setNormalColor(@ColorRes int normalColorRes) {
        this.normalColorRes = normalColorRes;
    }

    public void setSelectedColor(@ColorRes int selectedColorRes) {
        this.selectedColorRes = selectedColorRes;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
        simplePagerTitleView.setNormalColor(ContextCompat.getColor(this.context, normalColorRes));
        simplePagerTitleView.setSelectedColor(ContextCompat.getColor(this.context, selectedColorRes));
        // Sets the smallest scale a title takes, 0.9 of full size.
        simplePagerTitleView.setMinScale(0.9f);
        simplePagerTitleView.setTextSize(textSize);
        // index runs from 0 to getCount minus 1, so tabs must be non-null here.
        simplePagerTitleView.setText(tabs.get(index).getName());
        simplePagerTitleView.setOnClickListener(v -> onTabClick(index, v));

        return simplePagerTitleView;
    }

    private void onTabClick(int index, View view) {
        if (listener != null) {
            listener.onItemSelect(index);
        }
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY gives the line a fixed width of 20dp whatever the title width, with a
        // thickness of 3dp, a matching corner radius and the selected color.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(UIUtil.dip2px(this.context, 3.0));
        indicator.setRoundRadius(UIUtil.dip2px(this.context, 3.0));
        indicator.setLineWidth(UIUtil.dip2px(this.context, 20.0));
        indicator.setColors(ContextCompat.getColor(this.context, selectedColorRes));

        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The bottom margin, given in pixels at construction, lifts the indicator off the bottom
        // edge of the frame.
        frameLayoutParams.bottomMargin = bottomMargin;
        indicator.setLayoutParams(frameLayoutParams);
        return indicator;
    }

    public void setTabSelectListener(TabSelectListener listener) {
        this.listener = listener;
    }

    public interface TabSelectListener {
        void onItemSelect(int pos);
    }
}
