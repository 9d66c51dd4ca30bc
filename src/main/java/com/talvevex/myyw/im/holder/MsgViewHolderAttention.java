/*
 * Chat row for a follow (关注) message. inflateContentView finds the avatar and container once, and
 * bindContentView then fills the avatar for each message. The avatar URL comes from the
 * attachment, or else from the NIM user info for the attachment's uid. Tapping the container opens
 * the profile of that uid through AppLinkUtils.
 */
package com.talvevex.myyw.im.holder;

import android.view.View;
import android.widget.LinearLayout;

import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.common.widget.CircleImageView;
import com.talvevex.myyw.utils.ImageLoader2;
import com.talvevex.myyw.utils.AppLinkUtils;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.xchat_core.im.custom.bean.nim.NimAttentionAttachment;

/**
 * 关注消息
 */

public class MsgViewHolderAttention extends MsgViewHolderBase implements View.OnClickListener {

    /**
     * Both views are found in inflateContentView, which must run before any bind or click.
     */
    private CircleImageView avatar;
    private LinearLayout container;

    public MsgViewHolderAttention(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        avatar = (CircleImageView) findViewById(R.id.avatar);
        container = (LinearLayout) findViewById(R.id.layout_container);
    }

    @Override
    protected void bindContentView() {
        // With no attachment the avatar is left as it is and no click listener is set in this
        // bind.
        NimAttentionAttachment attention = (NimAttentionAttachment) message.getAttachment();
        if (attention != null) {
            if (!StringUtil.isEmpty(attention.getAvatar())){
                ImageLoader2.loadAvatar(avatar.getContext(),attention.getAvatar(),avatar);
            } else {
                // The numeric uid is turned into the string account id that the user service looks
                // up.
                NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo("" + attention.getUid());
                // With no user info the default avatar is shown, so a recycled view does not keep an
                // earlier image.
                ImageLoader2.loadAvatar(avatar.getContext(), userInfo == null ? null : userInfo.getAvatar(), avatar);
            }
            container.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        NimAttentionAttachment attention = (NimAttentionAttachment) message.getAttachment();
        // The attachment is read again at click time, so the click follows the message bound at
        // that moment.
        AppLinkUtils.openUserInfo(view.getContext(), attention.getUid());
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_attention;
    }
}
