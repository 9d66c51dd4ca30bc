/*
 * Binds one family to a family-list row: its logo is loaded as an avatar, and its name and member
 * count fill the text views.
 */
package com.talvevex.myyw.ui.find.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.xchat_core.find.family.FamilyInfo;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;

/** A row of the family list: logo, name and member count. */
public class FindFamilyAdapter extends BaseQuickAdapter<FamilyInfo, BaseViewHolder> {
    public FindFamilyAdapter() {
        super(R.layout.item_find_family);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyInfo item) {
        // mContext is the context held by BaseQuickAdapter.
        ImageLoader2.loadAvatar(mContext, item.getFamilyLogo(), (ImageView) helper.getView(R.id.iv_family_logo));
        // The member count gets a suffix, so 12 shows as "12人".
        helper.setText(R.id.tv_family_name, item.getFamilyName())
                .setText(R.id.tv_family_member, item.getMember() + "人");
    }
}
