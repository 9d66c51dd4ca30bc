/*
 * Binds UserInfo items into rows with avatar, nickname and a selection mark. The mark is visible
 * when isSelect is true and invisible otherwise, so it keeps its space either way.
 */
package com.talvevex.myyw.ui.message.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;
import com.pelridor.xchat_core.user.bean.UserInfo;

import java.util.List;

public class MsgHiDialogAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    public MsgHiDialogAdapter(List<UserInfo> data) {
        super(R.layout.adapter_msg_hi_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, UserInfo item) {

        ImageView iv_msg_hi_dialog_user_img = helper.getView(R.id.iv_msg_hi_dialog_user_img);
        // The image loader gets its context from the image view itself rather than from the
        // adapter.
        ImageLoader2.loadImage(iv_msg_hi_dialog_user_img.getContext(), item.getAvatar(), iv_msg_hi_dialog_user_img);

        // Appending "" turns the nick into a String, so a null nick is shown as the text "null".
        helper.setText(R.id.iv_msg_hi_dialog_user_name, item.getNick() + "");
        helper.getView(R.id.iv_msg_hi_dialog_user_select).setVisibility(item.isSelect() ? View.VISIBLE : View.INVISIBLE);
    }
}
