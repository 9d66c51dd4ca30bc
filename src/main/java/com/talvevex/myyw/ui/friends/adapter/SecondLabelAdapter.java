/*
 * Shows second-level label names as indicators whose style follows each item's select flag. The
 * flag is read only at bind time, so a changed flag appears once the row is bound again.
 */
package com.talvevex.myyw.ui.friends.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.pelridor.xchat_core.friends.bean.LabelBean;

import java.util.List;

public class SecondLabelAdapter extends BaseQuickAdapter<LabelBean.TypeListBean, BaseViewHolder> {
    public SecondLabelAdapter(@Nullable List<LabelBean.TypeListBean> data) {
        super(R.layout.adapter_second_label, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelBean.TypeListBean item) {
        bindLabel(helper, item);
    }

    protected void bindLabel(BaseViewHolder helper, LabelBean.TypeListBean item) {
        helper.setText(R.id.indicator,item.getName());
        TextView indicator = helper.getView(R.id.indicator);

        // Both branches set background and colour because row views are recycled. Without this, a
        // selected style left on a reused view would carry over to an unselected label.
        if(item.isSelect()){
            indicator.setBackgroundResource(R.drawable.shape_r13_7550ff_rect);
            indicator.setTextColor(Color.WHITE);
        }else{
            indicator.setBackground(null);
            // Opaque grey written in ARGB form. The leading 0xFF alpha byte is needed; without it
            // the text would be fully transparent.
            indicator.setTextColor(0xFF9EA0AE);
        }
    }
}
