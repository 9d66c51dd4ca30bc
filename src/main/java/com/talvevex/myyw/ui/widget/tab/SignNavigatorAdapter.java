/*
 * Builds tab titles from TabInfo entries using the gradient-colour layout. The selected title
 * shows its sign view, switches to 16sp bold text and takes the selected colour. The others hide
 * the sign and use 13sp plain text in the normal colour. The outermost titles get 16dp of padding
 * on their outer side, and clicks are passed on by index to an OnItemSelectListener.
 */
package com.talvevex.myyw.ui.widget.tab;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.hncxco.library_ui.widget.DrawableTextView;
import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class SignNavigatorAdapter extends CommonNavigatorAdapter {

    private Context context;
    private List<TabInfo> tabs;

    private int normalColorRes = R.color.color_FFB6ADB3;
    private int selectedColorRes = R.color.black;
    /**
     * Sizes in sp, swapped on selection changes, so a title's width can change as it is selected.
     */
    private int normalTextSize = 13;
    private int selectedTextSize = 16;
    private int normalBackgroundRes = R.drawable.magic_indicator_unselect;
    private int selectedBackgroundRes = R.drawable.magic_indicator_select;

    public SignNavigatorAdapter(Context context, List<TabInfo> tabs) {
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        // A null tab list counts as zero tabs.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // The index is within the list as long as the list keeps the size that getCount reported.
        final TabInfo tabInfo = tabs.get(index);
        final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        commonPagerTitleView.setContentView(R.layout.layout_magic_indicator_gradient_color);

        // The first-index branch comes first, so with a single tab only the left 16dp is applied.
        // With 4 tabs, index 3 gets the right 16dp and indexes 1 and 2 get zero padding.
        if (index == 0) {
            commonPagerTitleView.setPadding(AutoSizeUtils.dp2px(context, 16f), 0, AutoSizeUtils.dp2px(context, 0f), 0);
        } else if (index == tabs.size() - 1) {
            commonPagerTitleView.setPadding(AutoSizeUtils.dp2px(context, 0f), 0, AutoSizeUtils.dp2px(context, 16f), 0);
        } else {
            commonPagerTitleView.setPadding(AutoSizeUtils.dp2px(context, 0f), 0, AutoSizeUtils.dp2px(context, 0f), 0);
        }

        final TextView titleView = (TextView) commonPagerTitleView.findViewById(R.id.indicator);
        // The sign view sits in the same inflated layout and stays hidden except on the selected
        // tab.
        final DrawableTextView signView = (DrawableTextView) commonPagerTitleView.findViewById(R.id.indicator_sign);
        titleView.setText(tabInfo.getName());
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

            @Override
            public void onSelected(int index, int totalCount) {
                // Selection is shown by the sign, the larger size, the bold text and the colour
                // together; all of them are set again in onDeselected.
                signView.setVisibility(View.VISIBLE);
                titleView.setTextSize(selectedTextSize);
                titleView.getPaint().setFakeBoldText(true);
                titleView.setTextColor(ContextCompat.getColorStateList(SignNavigatorAdapter.this.context, selectedColorRes));
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                // INVISIBLE keeps the sign's space, so only the text size changes the title's
                // width.
                signView.setVisibility(View.INVISIBLE);
                titleView.setTextSize(normalTextSize);
                titleView.getPaint().setFakeBoldText(false);
                // The colour is resolved through the constructor's context, not the one passed
                // into getTitleView.
                titleView.setTextColor(ContextCompat.getColorStateList(SignNavigatorAdapter.this.context, normalColorRes));
            }

            // The onLeave and onEnter swipe callbacks do nothing, so the style changes only when a
            // selection settles.
            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            }
        });
        // Clicks pass the captured index to the listener, and nothing happens when no listener is
        // set.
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
        // No indicator is drawn; the sign view marks the selected tab.
        return null;
    }

    private ScaleTitleNavigatorAdapter.OnItemSelectListener listener;

    public void setOnItemSelectListener(ScaleTitleNavigatorAdapter.OnItemSelectListener listener) {
        this.listener = listener;
    }

}
