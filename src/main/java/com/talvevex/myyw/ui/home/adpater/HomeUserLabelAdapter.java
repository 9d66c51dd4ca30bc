/*
 * Fills each adapter_label_content_item row from a HomeTagUser: name, age derived from the birth
 * value, region, avatar, gender styling, presence state and a verified-name badge. A tap on the
 * call button is left for the owning screen to handle.
 */
package com.talvevex.myyw.ui.home.adpater;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;
import com.pelridor.xchat_core.user.bean.HomeTagUser;
import com.pelridor.xchat_framework.util.util.AgeUtil;

import java.util.List;

public class HomeUserLabelAdapter extends BaseQuickAdapter<HomeTagUser, BaseViewHolder> {

    public HomeUserLabelAdapter(@Nullable List<HomeTagUser> data) {
        super(R.layout.adapter_label_content_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTagUser item) {
        bindTagUser(helper,item);
    }

    protected void bindTagUser(BaseViewHolder helper, final HomeTagUser item) {
        helper.setText(R.id.tv_name, item.getNick());
        // The empty-string prefix turns the age returned by AgeUtil into text.
        helper.setText(R.id.tv_age, "" + AgeUtil.getAge(item.getBirth()));
        helper.setText(R.id.tv_region, item.getRegion());
        final ImageView coverImg = helper.getView(R.id.iv_cover);
        ImageLoader2.loadImage(coverImg.getContext(), item.getAvatar(), coverImg);
        final ImageView genderImg = helper.getView(R.id.iv_gender);
        // A gender value of 1 selects the boy icon, and the two lines after this one select the
        // matching background and age color; any other value, including 0 or 2, selects the girl
        // versions.
        ImageLoader2.loadDrawable(coverImg.getContext(), item.getGender().byteValue() == 1 ? R.drawable.sy_ic_common_sex_select_boy : R.drawable.sy_ic_common_sex_select_girl, genderImg);
        helper.getView(R.id.ll_gender).setBackground(ContextCompat.getDrawable(mContext, item.getGender().byteValue() == 1 ? R.drawable.bg_home_tab_3 : R.drawable.bg_home_tab));
        helper.setTextColor(R.id.tv_age, ContextCompat.getColor(mContext, item.getGender().byteValue() == 1 ? R.color.mj_main_text_hint_color_boy : R.color.mj_main_text_hint_color_girl));
        // Statuses 0 and 1 show the indicator together with a label, and 3 hides both views. Any
        // other value changes neither view.
        switch (item.getStatus()) {
            case 0:
                // 离开
                helper.setText(R.id.tv_online, "\u79bb\u5f00");
                helper.setVisible(R.id.iv_online, true);
                helper.setVisible(R.id.tv_online, true);
                break;
            case 1:
                // 在线
                helper.setText(R.id.tv_online, "\u5728\u7ebf");
                helper.setVisible(R.id.iv_online, true);
                helper.setVisible(R.id.tv_online, true);
                break;
            case 3:
                helper.setVisible(R.id.iv_online, false);
                helper.setVisible(R.id.tv_online, false);
                break;
            default:
        }
        helper.setVisible(R.id.iv_nameAuth, item.getNameAuth() == 1);
        // Registers iv_call as a child view, so the base adapter passes its clicks to the
        // item-child click listener.
        helper.addOnClickListener(R.id.iv_call);
    }


}
