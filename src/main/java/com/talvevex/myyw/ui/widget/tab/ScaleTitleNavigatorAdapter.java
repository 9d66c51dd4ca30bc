package com.talvevex.myyw.ui.widget.tab;

import android.content.Context;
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

/**
 * 缩放标题 + 线形指示器样式
 */

public class ScaleTitleNavigatorAdapter extends CommonNavigatorAdapter {

    private int textSize = 16;
    /**
     * Passed to setMinScale on each title.
     */
    private float minScale = 0.7f;
    private Context context;
    private List<TabInfo> tabs;

    private int normalColorRes = R.color.text_tertiary;
    private int selectedColorRes = R.color.text_primary;
    /**
     * A colour resource id; the value -1 makes getIndicator return no indicator.
     */
    private int lineColorRes = R.color.color_7C2AFE;

    public ScaleTitleNavigatorAdapter(Context context, List<TabInfo> tabs) {
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        // A null list counts as zero tabs.
        return tabs == null ? 0 : tabs.size();
    }

    /**
     * The setters only change fields that are read when a title or indicator is created, so they
     * must be called before the navigator builds its views.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setNormalColor(int normalColorRes) {
        this.normalColorRes = normalColorRes;
    }

    public void setSelectedColor(int selectedColorRes) {
        this.selectedColorRes = selectedColorRes;
    }

    public void setLineColor(int lineColorRes) {
        this.lineColorRes = lineColorRes;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        ScaleTransitionPagerTitleView scalePagerTitleView = new ScaleTransitionPagerTitleView(context);
        // ContextCompat.getColor turns the resource ids into ARGB values once, using the
        // constructor's context, when each title is built.
        scalePagerTitleView.setNormalColor(ContextCompat.getColor(this.context,normalColorRes));
        scalePagerTitleView.setSelectedColor(ContextCompat.getColor(this.context,selectedColorRes));
        scalePagerTitleView.setMinScale(minScale);
        scalePagerTitleView.setTextSize(textSize);
        scalePagerTitleView.setText(tabs.get(index).getName());
        // The index parameter is never reassigned, so the lambda can capture it and pass it to the
        // listener, which is read at click time.
        scalePagerTitleView.setOnClickListener(v -> onItemClick(index, v));
        return scalePagerTitleView;
    }

    private void onItemClick(int index, View v) {
        if (listener != null) {
            listener.onItemSelect(index);
        }
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // -1 works as an off switch, so no line indicator is shown.
        if (lineColorRes == -1) {
            return null;
        } else {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // Exact mode is paired with the fixed 20dp line width set below, rather than a width
            // that follows the title.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            // The line height and corner radius are both 3dp, converted to pixels with the
            // constructor's context.
            indicator.setLineHeight(UIUtil.dip2px(this.context, 3));
            indicator.setRoundRadius(UIUtil.dip2px(this.context, 3));
            indicator.setLineWidth(UIUtil.dip2px(this.context, 20));
            indicator.setColors(ContextCompat.getColor(this.context, lineColorRes));
            // The indicator fills its parent frame, with no bottom margin.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.bottomMargin = 0;
            indicator.setLayoutParams(params);
            return indicator;
        }
    }

    private OnItemSelectListener listener;

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Extends the package-level OnItemSelectListener and declares onItemSelect(int) itself. The
     * other adapters type their listener fields as this nested interface, so a listener written
     * for this one works in every adapter.
     */
    public interface OnItemSelectListener extends com.talvevex.myyw.ui.widget.tab.OnItemSelectListener {
        void onItemSelect(int position);
    }

}
