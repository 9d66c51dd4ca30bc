/*
 * Builds the tab titles for a pager navigator from a list of label types. Each title inflates a
 * layout holding a text view and a sign image, and restyles both when the navigator reports the
 * tab selected or deselected. A click on a title passes its position to an optional
 * OnItemSelectListener set through the setter. The tab count follows the list, with a null list
 * counting as zero tabs, and no indicator object is supplied.
 */
package com.talvevex.myyw.ui.market.adapter;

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
import com.talvevex.myyw.ui.widget.tab.OnItemSelectListener;
import com.pelridor.xchat_core.friends.bean.LabelBean;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class MarketIndicatorAdapter extends CommonNavigatorAdapter {

    private Context context;
    private List<LabelBean.TypeListBean> dataList;
    /**
     * These are color resource ids, resolved through the constructor's context each time a tab
     * changes state; both start as the same resource.
     */
    private int normalColor = R.color.white;
    private int selectedColor = R.color.white;
    /**
     * These are plain numbers, so TextView.setTextSize reads them as scaled pixels: 15 when idle
     * and 20 when selected.
     */
    private int normalTextSize = 15;
    private int selectedTextSize = 20;
    private int padding;
    private OnItemSelectListener itemSelectListener;

    public MarketIndicatorAdapter(Context context, List<LabelBean.TypeListBean> dataList) {
        this.context = context;
        this.dataList = dataList;
        padding = AutoSizeUtils.dp2px(context, 2f);
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // The list is read directly here, so index must lie within it; this relies on the
        // navigator only asking for positions below getCount.
        LabelBean.TypeListBean bean = dataList.get(index);
        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        commonPagerTitleView.setContentView(R.layout.layout_magic_indicator_market_home);
        TextView tvTitle = commonPagerTitleView.findViewById(R.id.indicator);
        tvTitle.setText(bean.getName());
        ImageView sign = commonPagerTitleView.findViewById(R.id.sign);
        // 动态修改文本颜色
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

            @Override
            public void onSelected(int index, int totalCount) {
                // This uses the adapter's stored context rather than the one passed to
                // getTitleView; the selected state gets the larger size, a fake-bold paint and a
                // visible sign.
                tvTitle.setTextColor(ContextCompat.getColorStateList(MarketIndicatorAdapter.this.context, selectedColor));
                tvTitle.setTextSize(selectedTextSize);
                tvTitle.getPaint().setFakeBoldText(true);
                sign.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                // Deselection undoes each change made in onSelected, and GONE hides the sign so it
                // takes no layout space.
                tvTitle.setTextColor(ContextCompat.getColorStateList(MarketIndicatorAdapter.this.context, normalColor));
                tvTitle.setTextSize(normalTextSize);
                tvTitle.getPaint().setFakeBoldText(false);
                sign.setVisibility(View.GONE);
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            }
        });
        // The lambda captures the index given to getTitleView, so each title reports its own
        // position.
        commonPagerTitleView.setOnClickListener(v -> onTitleClick(index, v));
        return commonPagerTitleView;
    }

    private void onTitleClick(int index, View v) {
        // Clicks that arrive before a listener is set are ignored.
        if (itemSelectListener != null)
            itemSelectListener.onItemSelect(index);
    }

    public void setOnItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        return null;
    }

}
