/*
 * Shows NimUserInfo entries in block-list rows, with name and avatar taken from the IM profile.
 * Gender and ID come from the app's cached user info, looked up by the account parsed as a long. A
 * tap on the row goes to BlackItemClickListener with its position, and the remove button is
 * reported as a child click.
 */
package com.talvevex.myyw.ui.message.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;

public class FriendBlackAdapter extends BaseQuickAdapter {

    private BlackItemClickListener listener;
    public FriendBlackAdapter() {
        super(R.layout.item_rv_friend_black_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Items must be NimUserInfo, or the cast throws when the row is bound.
        bindItem(holder, (NimUserInfo) item);
    }

    protected void bindItem(BaseViewHolder holder, NimUserInfo item) {
        holder.setText(R.id.mt_userName, item.getName())
                .addOnClickListener(R.id.remove);

        ImageView userIcon = holder.getView(R.id.imageView);
        ImageLoader2.loadAvatar(mContext, item.getAvatar(), userIcon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // getLayoutPosition is read at click time, so the position reflects inserts
                    // and removals made after this row was bound.
                    listener.onItemClick(holder.getLayoutPosition(), item);
                }
            }
        });

        // The account is parsed with Long.parseLong, so an account that is not numeric throws
        // NumberFormatException during binding.
        UserInfo info = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(Long.parseLong(item.getAccount()), true);

        ImageView iv = holder.getView(R.id.iv_gender);
        if (info != null) {
            if (info.getGender() == 1) {
                iv.setBackgroundResource(R.drawable.sy_ic_msg_view_boy);
            } else {
                iv.setBackgroundResource(R.drawable.sy_ic_msg_view_girl);
            }
            holder.setText(R.id.tv_user_id, "ID:" + info.getErbanNo());
            iv.setVisibility(View.VISIBLE);
        } else {
            // With no cached info, the ID is cleared and the icon hidden, so a recycled row shows
            // nothing from its previous user.
            holder.setText(R.id.tv_user_id, "");
            iv.setVisibility(View.GONE);
        }
    }

    public void setListener(BlackItemClickListener listener) {
        this.listener = listener;
    }

    public interface BlackItemClickListener {

        void onItemClick(int position, NimUserInfo item);
    }
}
