/*
 * Renders MemberBean membership tiers into adapter_member_item_layout rows from a list given at
 * construction. Each row shows the old price, the current price as a sized span, the product name,
 * and one of two selection backgrounds. convert forwards to bindItem so that it can be overridden.
 */
package com.talvevex.myyw.ui.me.wallet.adapter;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.pelridor.xchat_core.user.bean.MemberBean;

import java.util.List;

public class MemberAdapter extends BaseQuickAdapter<MemberBean, BaseViewHolder> {

    public MemberAdapter(List<MemberBean> data) {
        super(R.layout.adapter_member_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MemberBean memberBean) {
        bindItem(baseViewHolder, memberBean);
    }

    protected void bindItem(BaseViewHolder baseViewHolder, MemberBean memberBean) {
        // The old price is set at 12, where true marks the size as dp, and a line break follows.
        // create() then applies the built span to the TextView.
        SpanUtils.with((TextView) baseViewHolder.getView(R.id.tv_member_type_original))
                .append("" + memberBean.getOldMoney())
                .setFontSize(12, true)
                .appendLine()
                .create();
        // An empty segment at 15dp comes first, then the current price at 25dp. Only the price is
        // visible text.
        SpanUtils.with((TextView) baseViewHolder.getView(R.id.tv_member_type_value))
                .append("")
                .setFontSize(15, true)
                .append("" + memberBean.getMoney())
                .setFontSize(25, true)
                .create();
        baseViewHolder.setText(R.id.tv_member_type_hint, memberBean.getProdName());
        // The two backgrounds use GONE rather than INVISIBLE, so exactly one of them takes layout
        // space, chosen by getIsSelected().
        baseViewHolder.getView(R.id.tv_member_bg_select).setVisibility(memberBean.getIsSelected()? View.VISIBLE: View.GONE);
        baseViewHolder.getView(R.id.tv_member_bg_un_select).setVisibility(memberBean.getIsSelected()? View.GONE: View.VISIBLE);

    }
}
