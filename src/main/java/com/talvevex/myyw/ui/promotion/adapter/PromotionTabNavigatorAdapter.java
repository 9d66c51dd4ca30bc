/*
 * Builds the tab titles for a CommonNavigator from a list of TabInfo entries. getTitleView
 * inflates one title per tab, holding a text view and an image indicator. Its change listener
 * restyles the title as the pager scrolls: onEnter and onLeave switch size, color, boldness and
 * indicator visibility once the scroll passes 75%, while onSelected and onDeselected only toggle
 * boldness. Each event is also forwarded to titleChangeListener when it is set. Taps are reported
 * through the OnItemSelectListener, which must switch the page itself.
 */
package com.talvevex.myyw.ui.promotion.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.abs.PagerIndicator;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.abs.PagerTitleView;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.talvevex.myyw.ui.widget.tab.ScaleTitleNavigatorAdapter;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.List;

public class PromotionTabNavigatorAdapter extends CommonNavigatorAdapter {
    // 普通的文本大小
    private int normalTextSize = 15;
    /**
     * This is zero by default, and onEnter treats zero as "keep the current size". Set a positive
     * value to enlarge the selected title.
     */
    private int selectedTextSize;
    private float selectedScale = 0.85f;
    /**
     * Both color fields hold color resource ids, not ARGB values, because they are resolved
     * through ContextCompat.getColorStateList. setNormalColor and setSelectedColor must receive
     * resource ids as well.
     */
    private int normalColor = R.color.color_9FA1B0;
    private int selectedColor = R.color.color_ff7550FF;
    private int indicatorIcon=R.drawable.sy_ic_common_tab_indicator;
    private ScaleTitleNavigatorAdapter.OnItemSelectListener itemSelectListener;
    private CommonPagerTitleView.OnPagerTitleChangeListener titleChangeListener;

    private Context context;
    private List<TabInfo> tabInfos;

    public PromotionTabNavigatorAdapter(Context context,List<TabInfo> data) {
        super();
        this.context = context;
        this.tabInfos=data;
    }
    @Override
    public int getCount() {
        // A null tab list counts as zero tabs.
        return tabInfos == null ? 0 : tabInfos.size();
    }
    public int getNormalTextSize() {
        return normalTextSize;
    }

    public int getSelectedTextSize() {
        return selectedTextSize;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setNormalTextSize(int normalTextSize) {
        this.normalTextSize = normalTextSize;
    }

    public void setSelectedTextSize(int selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public PagerTitleView getTitleView(Context context, final int index) {
        // Each call inflates a fresh layout. The listeners below close over that layout's text and
        // image views, so every title styles only itself.
        final TabInfo tabInfo=tabInfos.get(index);
        CommonPagerTitleView titleView = new CommonPagerTitleView(context);
        titleView.setContentView(LayoutInflater.from(context).inflate(R.layout.layout_magic_indicator_join_promotion, null));
        final ImageView indicatorView = titleView.findViewById(R.id.indicator_iv);
        final TextView titleTextView = titleView.findViewById(R.id.indicator);
        // TextView.setTextSize(float) takes sp units, and every title starts at the normal size.
        titleTextView.setTextSize(normalTextSize);
        indicatorView.setImageDrawable(context.getResources().getDrawable(indicatorIcon));
        titleTextView.setText(tabInfo.getName());
        titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                titleTextView.getPaint().setFakeBoldText(true);

                if (titleChangeListener != null) {
                    titleChangeListener.onSelected(index, totalCount);
                }
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                titleTextView.getPaint().setFakeBoldText(false);

                if (titleChangeListener != null) {
                    titleChangeListener.onDeselected(index, totalCount);
                }
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                // Once the title is more than 75% of the way out, it returns to normal size,
                // regular weight and normal color, and its indicator is hidden. For example, at
                // 0.5 nothing changes yet. The listener still receives onDeselected on every leave
                // callback, whatever the percentage.
                if (leavePercent > 0.75) {
                    titleTextView.setTextSize(normalTextSize);
                    titleTextView.getPaint().setFakeBoldText(false);
                    indicatorView.setVisibility(View.INVISIBLE);
                    titleTextView.setTextColor(ContextCompat.getColorStateList(PromotionTabNavigatorAdapter.this.context, normalColor));
                }
                if (titleChangeListener != null) {
                    titleChangeListener.onDeselected(index, totalCount);
                }
            }

            @Override
            public void onEnter(int index, int totalCount, float leavePercent, boolean leftToRight) {
                // This mirrors onLeave. Past 75% in, the title takes the selected size if it is
                // positive, bold weight and the selected color, and its indicator becomes visible.
                // onSelected is forwarded on every enter callback.
                if (leavePercent > 0.75) {
                    if (selectedTextSize > 0) {
                        titleTextView.setTextSize(selectedTextSize);
                    }

                    titleTextView.getPaint().setFakeBoldText(true);
                    indicatorView.setVisibility(View.VISIBLE);
                    titleTextView.setTextColor(ContextCompat.getColorStateList(PromotionTabNavigatorAdapter.this.context, selectedColor));
                }
                if (titleChangeListener != null) {
                    titleChangeListener.onSelected(index, totalCount);
                }
            }
        });
        // The lambda captures this tab's index. The click only notifies itemSelectListener and
        // does not change the page itself.
        titleView.setOnClickListener(it -> onTabClicked(index, it));
        return titleView;
    }
    private void onTabClicked(int index,View view){
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelect(index);
        }
    }
    public void setOnItemSelectListener(ScaleTitleNavigatorAdapter.OnItemSelectListener listener) {
        itemSelectListener = listener;
    }

    @Override
    public PagerIndicator getIndicator(Context context) {
        // No shared PagerIndicator is provided. Each title's own indicator_iv image, toggled in
        // onEnter and onLeave, marks the current tab.
        return null;
    }
}
