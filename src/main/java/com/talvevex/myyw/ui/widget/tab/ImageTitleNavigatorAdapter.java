/*
 * Builds tab titles that pair an icon with a text label. onSelected and onDeselected only toggle
 * bold text. onEnter and onLeave also switch icon visibility and text colour, but only once the
 * swipe passes 75 percent. Each of the four callbacks is passed on to pageChangeListener when one
 * is set. Text size, colours and icon are read when a title is built, so their setters must run
 * before the navigator creates its titles.
 */
package com.talvevex.myyw.ui.widget.tab;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.List;

public class ImageTitleNavigatorAdapter extends CommonNavigatorAdapter {

    /**
     * Passed to TextView.setTextSize(float), which treats the value as sp.
     */
    private int textSize = 15;
    private float selectedScale = 0.85f;
    private Context context;
    private List<TabInfo> tabs;

    private int normalColorRes = R.color.text_tertiary;
    private int selectedColorRes = R.color.text_primary;
    private int iconRes =  R.drawable.magic_indicator_default;
    public ImageTitleNavigatorAdapter(Context context, List<TabInfo> tabs) {
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        // A null list counts as zero tabs.
        return tabs == null ? 0 : tabs.size();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setNormalColor(int normalColorRes) {
        this.normalColorRes = normalColorRes;
    }

    public void setSelectedColor(int selectedColorRes) {
        this.selectedColorRes = selectedColorRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // The index comes from the navigator and must be below getCount.
        final TabInfo tabInfo = tabs.get(index);
        final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        commonPagerTitleView.setContentView(R.layout.layout_magic_indicator_dress_up_mall);
        final ImageView iconView = (ImageView) commonPagerTitleView.findViewById(R.id.indicator_iv);
        final TextView titleView = (TextView) commonPagerTitleView.findViewById(R.id.indicator);
        titleView.setTextSize(textSize);
        // Each title gets its own drawable loaded from iconRes through the context given to this
        // method.
        iconView.setImageDrawable(context.getResources().getDrawable(iconRes));
        titleView.setText(tabInfo.getName());
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

            @Override
            public void onSelected(int index, int totalCount) {
                titleView.getPaint().setFakeBoldText(true);
                if (pageChangeListener != null) pageChangeListener.onSelected(index,totalCount);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                titleView.getPaint().setFakeBoldText(false);
                if (pageChangeListener != null)pageChangeListener.onDeselected(index,totalCount);
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                // Leave progress must pass 0.75 before the unselected style is applied. At 0.5
                // nothing changes; at 0.8 the text is unbolded, the icon is hidden and the normal
                // colour is set.
                if (leavePercent > 0.75) {
                    titleView.getPaint().setFakeBoldText(false);
                    // INVISIBLE keeps the icon's space, so the title's width does not change as
                    // the icon toggles.
                    iconView.setVisibility(View.INVISIBLE);
                    titleView.setTextColor(ContextCompat.getColorStateList(ImageTitleNavigatorAdapter.this.context, normalColorRes));
                }
                // This relay runs on every onLeave step, whatever the progress, and passes it on
                // as onDeselected.
                if (pageChangeListener != null) pageChangeListener.onDeselected(index,totalCount);
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                // The mirror of onLeave: past 0.75 enter progress the title becomes bold, shows
                // the icon and takes the selected colour.
                if (enterPercent > 0.75) {
                    titleView.getPaint().setFakeBoldText(true);
                    iconView.setVisibility(View.VISIBLE);
                    titleView.setTextColor(ContextCompat.getColorStateList(ImageTitleNavigatorAdapter.this.context, selectedColorRes));
                }
                // Passed on as onSelected on every onEnter step, not only once the threshold is
                // passed.
                if (pageChangeListener != null) pageChangeListener.onSelected(index,totalCount);
            }
        });
        // The click is passed on by index to the item-select listener, which is read at click
        // time.
        commonPagerTitleView.setOnClickListener(v -> onItemClick(index, v));
        return commonPagerTitleView;
    }

    private void onItemClick(int index, View v) {
        if (listener != null) {
            listener.onItemSelect(index);
        }
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        return null;
    }

    private ScaleTitleNavigatorAdapter.OnItemSelectListener listener;
    /**
     * Receives the relayed title callbacks; every call to it is guarded by a null check.
     */
    private CommonPagerTitleView.OnPagerTitleChangeListener pageChangeListener;

    public void setOnItemSelectListener(ScaleTitleNavigatorAdapter.OnItemSelectListener listener) {
        this.listener = listener;
    }

}
