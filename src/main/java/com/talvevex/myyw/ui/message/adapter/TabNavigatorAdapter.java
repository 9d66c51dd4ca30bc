package com.talvevex.myyw.ui.message.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.widget.ScaleTransitionPagerTitleView;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.StatusBarUtil;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.base.CommonNavigatorAdapter;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.base.PagerIndicator;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.base.PagerTitleView;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_framework.util.util.DensityUtil;

import java.util.List;

public class TabNavigatorAdapter extends CommonNavigatorAdapter {

    private Context context;
    private List<TabInfo> tabs;
    private int textSize = 16;
    private TabSelectListener listener;
    /**
     * 未选中缩放：0.7f
     */
    private float minScale = 0.7f;
    /**
     * Colour resource ids, resolved only when views are built; an indicatorColorRes of -1 turns
     * the indicator off.
     */
    private int normalColorRes;
    private int selectedColorRes;
    private int indicatorColorRes;

    public TabNavigatorAdapter(Context context, List<TabInfo> tabs) {
        this.normalColorRes = R.color.text_tertiary;
        this.selectedColorRes = R.color.text_primary;
        this.indicatorColorRes = R.color.color_7C2AFE;
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        // A null tab list yields zero titles.
        return tabs == null ? 0 : tabs.size();
    }

    /**
     * Read in getTitleView, so the new scale affects only titles created after this call.
     */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    /**
     * Passing -1 makes getIndicator return null, so no underline is drawn.
     */
    public void setIndicatorColorRes(int indicatorColorRes) {
        this.indicatorColorRes = indicatorColorRes;
    }

    @Override
    public PagerTitleView getTitleView(Context context, int i) {
        ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
        // Colour ids are resolved to colour ints with the adapter's stored context, not the
        // context passed in.
        colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(this.context, normalColorRes));
        colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(this.context, selectedColorRes));
        colorTransitionPagerTitleView.setMinScale(minScale);
        // The base size of 16 is converted through DensityUtil before it is applied to the title.
        colorTransitionPagerTitleView.setTextSize(DensityUtil.convertTextSize(context, textSize));
        colorTransitionPagerTitleView.setText(tabs.get(i).getName());
        // The click reads the listener at tap time, so with none set a tap does nothing.
        colorTransitionPagerTitleView.setOnClickListener(v -> onTabClick(i, v));
        return colorTransitionPagerTitleView;
    }

    private void onTabClick(int position, View v) {
        if (null != listener) {
            listener.onTabSelect(position);
        }
    }

    @Override
    public PagerIndicator getIndicator(Context context) {
        // -1 is the sentinel for no indicator, so it must not be passed as a real colour id.
        if (indicatorColorRes == -1) {
            return null;
        }
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        // Exact mode draws the line at the fixed width set below instead of stretching it to the
        // title.
        linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        // Height and corner radius are both 3 dp, so the rounding spans the full line height.
        linePagerIndicator.setLineHeight(StatusBarUtil.dip2px(this.context, 3.0));
        linePagerIndicator.setRoundRadius(StatusBarUtil.dip2px(this.context, 3.0));
        linePagerIndicator.setLineWidth(StatusBarUtil.dip2px(this.context, 20.0));
        linePagerIndicator.setColors(ContextCompat.getColor(this.context, indicatorColorRes));
        // The indicator fills its container in both directions, with no bottom margin.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.bottomMargin = 0;
        linePagerIndicator.setLayoutParams(params);
        return linePagerIndicator;
    }

    public void setListener(TabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the index of the tapped title.
     */
    public interface TabSelectListener {

        void onTabSelect(int position);
    }
}
