/*
 * Supplies one title view per LabelBean.TypeListBean label for a CommonNavigator tab strip. Each
 * title is a CommonPagerTitleView inflated from layout_magic_indicator_msg_more that shows the
 * label name. The navigator's selected and deselected callbacks switch the title between selected
 * and normal colour, bold and plain text, and a shown or hidden sign view. Clicks send the index
 * to a ScaleTitleNavigatorAdapter.OnItemSelectListener, and the adapter supplies no indicator.
 */
package com.talvevex.myyw.ui.message.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.base.CommonNavigatorAdapter;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.base.PagerIndicator;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.base.PagerTitleView;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.talvevex.myyw.ui.widget.tab.ScaleTitleNavigatorAdapter;
import com.pelridor.xchat_core.friends.bean.LabelBean;

import java.util.List;

public class LabelNavigatorAdapter extends CommonNavigatorAdapter {

    /**
     * Colours are resolved with this stored context, not with the context the navigator passes to
     * getTitleView.
     */
    private Context context;
    private List<LabelBean.TypeListBean> labels;

    /**
     * Normal and selected text sizes are both 16, so selecting a label changes colour, boldness
     * and the sign view, but not its size.
     */
    private int normalColorRes;
    private int normalTextSize;
    private int selectedColorRes;
    private int selectedTextSize;
    private ScaleTitleNavigatorAdapter.OnItemSelectListener listener;

    public LabelNavigatorAdapter(Context context, List<LabelBean.TypeListBean> labels) {
        this.normalColorRes = R.color.color_B6ADB3;
        this.normalTextSize = 16;
        this.selectedColorRes = R.color.color_CA70FF;
        this.selectedTextSize = 16;
        this.context = context;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        // A null label list yields zero titles instead of throwing.
        return labels == null ? 0 : labels.size();
    }

    @Override
    public PagerTitleView getTitleView(Context context, int index) {

        // index must be below getCount; the list is read at creation time, so labels edited later
        // only show up in new title views.
        LabelBean.TypeListBean labelBean = labels.get(index);
        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        commonPagerTitleView.setContentView(R.layout.layout_magic_indicator_msg_more);
        final TextView title = (TextView) commonPagerTitleView.findViewById(R.id.indicator);
        final View sign = commonPagerTitleView.findViewById(R.id.indicator_sign);

        title.setText(labelBean.getName());
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

            @Override
            public void onSelected(int index, int totalCount) {
                title.setTextColor(ContextCompat.getColorStateList(LabelNavigatorAdapter.this.context, selectedColorRes));
                title.setTextSize(selectedTextSize);
                // Boldness comes from fake-bold on the text paint, which leaves the typeface
                // unchanged.
                title.getPaint().setFakeBoldText(true);
                sign.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                title.setTextColor(ContextCompat.getColorStateList(LabelNavigatorAdapter.this.context, normalColorRes));
                title.setTextSize(normalTextSize);
                title.getPaint().setFakeBoldText(false);
                // INVISIBLE rather than GONE keeps the sign view's space reserved, so the layout
                // size stays the same whether the label is selected or not.
                sign.setVisibility(View.INVISIBLE);
            }

            // Scroll progress is ignored, so styles switch all at once on selection instead of
            // blending while swiping.
            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            }
        });
        // A click only notifies the listener; this adapter does not change the selected page
        // itself.
        commonPagerTitleView.setOnClickListener(v -> onLabelClick(index, v));
        return commonPagerTitleView;
    }

    private void onLabelClick(int index, View v) {
        if (null != listener) {
            listener.onItemSelect(index);
        }
    }

    public void setListener(ScaleTitleNavigatorAdapter.OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public PagerIndicator getIndicator(Context context) {
        // No indicator is returned; the sign view inside each title marks the selected label
        // instead.
        return null;
    }

}
