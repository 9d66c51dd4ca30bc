/*
 * Fills each attention_item row from an AttentionInfo with the avatar, nickname, a gender icon and
 * an "ID:" line. A tap on the avatar opens that user's profile directly. Taps on the row and on
 * the find-him area are handed to an optional AttentionActionListener, so with no listener set
 * they do nothing.
 */
package com.talvevex.myyw.ui.message.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.AppLinkUtils;
import com.talvevex.myyw.utils.ImageLoader2;
import com.pelridor.xchat_core.user.bean.AttentionInfo;

import java.util.List;

public class AttentionListAdapter extends BaseQuickAdapter {

    private AttentionActionListener listener;

    public AttentionListAdapter(List data) {
        super(R.layout.attention_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The list must hold only AttentionInfo objects; any other type throws ClassCastException
        // when its row is bound.
        bindItem(helper, (AttentionInfo) item);
    }

    protected void bindItem(BaseViewHolder helper, AttentionInfo attentionInfo) {
        // A null item returns before any view is touched, so a recycled row keeps whatever it
        // showed for its previous item.
        if (attentionInfo == null) {
            return;
        }
        ImageView imageView = helper.getView(R.id.imageView);
        ImageLoader2.loadAvatar(mContext, attentionInfo.getAvatar(), imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLinkUtils.openUserInfo(mContext, attentionInfo.getUid());
            }
        });

        helper.setText(R.id.mt_userName, attentionInfo.getNick());
        int resId;
        // Only gender 1 picks the boy icon; every other value, including 0 or unset, gets the girl
        // icon.
        if (attentionInfo.getGender() == 1) {
            resId = R.drawable.sy_ic_msg_view_boy;
        }else {
            resId = R.drawable.sy_ic_msg_view_girl;
        }
        helper.setBackgroundRes(R.id.iv_gender, resId);
        helper.setText(R.id.tv_user_id, "ID:" + attentionInfo.getErbanNo());

        // Both handlers are set again on every bind, so each one captures the item now shown
        // rather than one from an earlier use of the recycled view.
        helper.setOnClickListener(R.id.find_him_layout, view -> onFindHimClick(attentionInfo, view))
                .setOnClickListener(R.id.rly, view -> onRowClickView(attentionInfo, view));
    }

    private void onFindHimClick(AttentionInfo attentionInfo, View view) {
        if (listener != null) {
            listener.onFindHimClick(attentionInfo);
        }
    }

    private void onRowClickView(AttentionInfo attentionInfo, View view) {
        if (listener != null) {
            listener.onRowClick(attentionInfo);
        }
    }

    /**
     * The click handlers read this field when the click happens, so the listener can be set before
     * or after rows are bound.
     */
    public void setListener(AttentionActionListener listener) {
        this.listener = listener;
    }

    public interface AttentionActionListener {

        void onRowClick(AttentionInfo attentionInfo);

        void onFindHimClick(AttentionInfo attentionInfo);
    }
}
