/*
 * Builds tab titles from LabelBean.TypeListBean entries, using the gradient-colour layout. A
 * selected title shows its sign view, uses larger bold text and takes the selected colour. A
 * deselected one hides the sign and goes back to the smaller plain text in the normal colour. The
 * first and last titles get 16dp of outer padding, so the row of titles is inset at both ends.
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
import com.pelridor.xchat_core.friends.bean.LabelBean;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class LabelNavigatorAdapter extends CommonNavigatorAdapter {

    private Context context;
    private List<LabelBean.TypeListBean> labels;

    private int normalColorRes = R.color.color_FFB6ADB3;
    private int selectedColorRes = R.color.black;
    /**
     * Text sizes in sp, applied through TextView.setTextSize when the selection changes.
     */
    private int normalTextSize = 13;
    private int selectedTextSize = 16;
    private int normalBackgroundRes = R.drawable.magic_indicator_unselect;
    private int selectedBackgroundRes = R.drawable.magic_indicator_select;

    public LabelNavigatorAdapter(Context context, List<LabelBean.TypeListBean> labels) {
        this.context = context;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        // A null list counts as zero labels, so no titles are requested.
        return labels == null ? 0 : labels.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        final LabelBean.TypeListBean labelBean = labels.get(index);
        final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        commonPagerTitleView.setContentView(R.layout.layout_magic_indicator_gradient_color);

        // Index 0 is checked first, so a one-label list gets only the left padding. With 3 labels,
        // index 0 gets 16dp on the left, index 2 gets 16dp on the right and index 1 gets none.
        if (index == 0) {
            commonPagerTitleView.setPadding(AutoSizeUtils.dp2px(context, 16f), 0, AutoSizeUtils.dp2px(context, 0f), 0);
        } else if (index == labels.size() - 1) {
            commonPagerTitleView.setPadding(AutoSizeUtils.dp2px(context, 0f), 0, AutoSizeUtils.dp2px(context, 16f), 0);
        } else {
            commonPagerTitleView.setPadding(AutoSizeUtils.dp2px(context, 0f), 0, AutoSizeUtils.dp2px(context, 0f), 0);
        }

        final TextView titleView = (TextView) commonPagerTitleView.findViewById(R.id.indicator);
        // The sign view comes from the same inflated layout as the title text and is shown only on
        // the selected title.
        final DrawableTextView signView = (DrawableTextView) commonPagerTitleView.findViewById(R.id.indicator_sign);
        titleView.setText(labelBean.getName());
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

            @Override
            public void onSelected(int index, int totalCount) {
                signView.setVisibility(View.VISIBLE);
                // Text size changes with selection, so a title's width can change when it becomes
                // selected.
                titleView.setTextSize(selectedTextSize);
                titleView.getPaint().setFakeBoldText(true);
                titleView.setTextColor(ContextCompat.getColorStateList(LabelNavigatorAdapter.this.context, selectedColorRes));
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                // INVISIBLE rather than GONE keeps the sign's space reserved inside the title.
                signView.setVisibility(View.INVISIBLE);
                titleView.setTextSize(normalTextSize);
                titleView.getPaint().setFakeBoldText(false);
                titleView.setTextColor(ContextCompat.getColorStateList(LabelNavigatorAdapter.this.context, normalColorRes));
            }

            // Swipe progress leaves the style unchanged; only settled selection changes restyle
            // the title.
            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            }
        });
        // The captured index is passed to the item-select listener if one is set when the click
        // happens.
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
        // No indicator is drawn; the sign view and text style alone mark the selected label.
        return null;
    }

    private ScaleTitleNavigatorAdapter.OnItemSelectListener listener;

    public void setOnItemSelectListener(ScaleTitleNavigatorAdapter.OnItemSelectListener listener) {
        this.listener = listener;
    }

}
