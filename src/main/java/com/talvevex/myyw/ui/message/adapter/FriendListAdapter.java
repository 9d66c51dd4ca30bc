/*
 * Binds NimUserInfo friends into data-binding rows. The base adapter's convert runs first. Then
 * the avatar gets a tap handler that opens the profile, the go-room button is registered as a
 * child click, and the gender icon is set from the IM gender. The ID and avatar come from cached
 * user info when it exists. The adapter registers itself with CoreManager as a client when
 * constructed.
 */
package com.talvevex.myyw.ui.message.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.bindadapter.BaseAdapter;
import com.talvevex.myyw.base.bindadapter.BindingViewHolder;
import com.talvevex.myyw.utils.AppLinkUtils;
import com.talvevex.myyw.utils.ImageLoader2;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.erban.binding.FriendItemBinding;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.AccountUtils;

public class FriendListAdapter extends BaseAdapter {

    public FriendListAdapter(int layoutId, int brId) {
        super(layoutId, brId);
        CoreManager.addClient(this);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Both convert overloads go to bindItem; the holder must be a BindingViewHolder or the
        // cast throws.
        bindItem((BindingViewHolder) holder, (NimUserInfo) item);
    }

    @Override
    protected void convert(BindingViewHolder holder, Object item) {
        bindItem(holder, (NimUserInfo) item);
    }

    protected void bindItem(BindingViewHolder holder, NimUserInfo item) {
        // Runs the base adapter's binding for the item before the row-specific setup below.
        super.convert(holder, item);
        FriendItemBinding binding = (FriendItemBinding) holder.getBinding();

        binding.ivAvatar.setOnClickListener(view -> onAvatarClick(item, view));
        holder.addOnClickListener(R.id.iv_go_room);

        int value = item.getGenderEnum().getValue();
        ImageView genderView = holder.getView(R.id.iv_gender);
        // Gender value 1 shows the boy icon and any other value shows the girl icon; both branches
        // make the icon visible, so it is never hidden here.
        if (value == 1) {
            genderView.setVisibility(View.VISIBLE);
            genderView.setBackgroundResource(R.drawable.sy_ic_msg_view_boy);
        } else {
            genderView.setVisibility(View.VISIBLE);
            genderView.setBackgroundResource(R.drawable.sy_ic_msg_view_girl);
        }

        // Long.parseLong throws for an account that is not numeric; a cache miss leaves the ID
        // text empty.
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(Long.parseLong(item.getAccount()), true);
        if (userInfo != null) {
            binding.tvUserId.setText("ID:" + userInfo.getErbanNo());
        } else {
            binding.tvUserId.setText("");
        }

        // Fall back to the IM profile avatar when the user is not cached yet
        ImageLoader2.loadImage(mContext, userInfo != null ? userInfo.getAvatar() : item.getAvatar(), binding.ivAvatar);
    }

    private void onAvatarClick(NimUserInfo item, View view) {
        // The account is converted with AccountUtils.toLong here, while the cache lookup above
        // uses Long.parseLong.
        AppLinkUtils.openUserInfo(mContext, AccountUtils.toLong(item.getAccount()));
    }
}
