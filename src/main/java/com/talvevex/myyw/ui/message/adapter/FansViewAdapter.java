/*
 * Fills fans_list_item rows from FansInfo items with name, gender icon, ID and avatar. For each
 * bind it asks IIMFriendCore whether the fan is already a friend. It then labels the follow button
 * "已关注" at half opacity or "加关注" at full opacity, and writes the result back into the item. Row
 * and button taps go out as child clicks through BaseQuickAdapter, while avatar taps open the
 * profile.
 */
package com.talvevex.myyw.ui.message.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hncxco.library_ui.widget.DrawableTextView;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.AppLinkUtils;
import com.talvevex.myyw.utils.ImageLoader2;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_core.user.bean.FansInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.List;

public class FansViewAdapter extends BaseQuickAdapter {

    /**
     * Set once in the constructor; image loading and profile opening use this context rather than
     * the base adapter's mContext.
     */
    private Context context;

    public FansViewAdapter(List<FansInfo> data, Context mContext) {
        super(R.layout.fans_list_item, data);
        this.context = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (FansInfo) item);
    }

    protected void bindItem(BaseViewHolder helper, FansInfo attentionInfo) {
        if (attentionInfo == null) {
            return;
        }
        helper.setText(R.id.mt_userName, attentionInfo.getNick());
        int resId;
        if (attentionInfo.getGender() == 1) {
            resId = R.drawable.sy_ic_common_boy_info;
        }else {
            resId = R.drawable.sy_ic_common_girl_info;
        }
        helper.setBackgroundRes(R.id.iv_gender,resId);
        helper.setText(R.id.tv_user_id, "ID:" + attentionInfo.getErbanNo());
        // These register the row and the follow button with BaseQuickAdapter's item-child click
        // listener instead of handling the taps here.
        helper.addOnClickListener(R.id.rly);
        helper.addOnClickListener(R.id.attention_img);

        ImageView imageView = helper.getView(R.id.imageView);
        ImageLoader2.loadAvatar(context, attentionInfo.getAvatar(), imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLinkUtils.openUserInfo(context, attentionInfo.getUid());
            }
        });
        DrawableTextView attentionView = helper.getView(R.id.attention_img);
        // The friend check is done again on every bind, keyed by the uid as a string, so rebinding
        // a row picks up any change in follow state.
        boolean isMyFriend = CoreManager.getCore(IIMFriendCore.class).isMyFriend(String.valueOf(attentionInfo.getUid()));
        attentionView.setText(isMyFriend ? "已关注" : "加关注");
        attentionView.setAlpha(isMyFriend ? 0.5f : 1.0f);
        // Storing the flag on the item lets a child-click handler read the state this row was
        // drawn with.
        attentionInfo.setMyFriend(isMyFriend);
    }
}
