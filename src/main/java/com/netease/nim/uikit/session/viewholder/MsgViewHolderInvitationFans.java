/*
 * Shows a room-owner invitation message with the owner's avatar and nick from its
 * ShareFansAttachment. Tapping the enter button sends onShareFansJoin with the attachment's uid to
 * the registered IShareFansCoreClient clients through CoreManager.
 */
package com.netease.nim.uikit.session.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.module.IShareFansCoreClient;
import com.pelridor.xchat_core.im.custom.bean.ShareFansAttachment;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;

/** A room owner's invitation to enter his room; "进入" tells IShareFansCoreClient (the main screen opens the room). */
public class MsgViewHolderInvitationFans extends MsgViewHolderBase {
    private ImageView avatar;
    private TextView text;
    private TextView enter;

    public MsgViewHolderInvitationFans(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_invitation_fans;
    }

    @Override
    protected void inflateContentView() {
        avatar = findViewById(R.id.iv_invitation_avatar);
        text = findViewById(R.id.tv_invitation_text);
        enter = findViewById(R.id.tv_invitation_enter);
    }

    @Override
    protected void bindContentView() {
        // The cast needs a ShareFansAttachment; any other attachment throws ClassCastException.
        ShareFansAttachment attachment = (ShareFansAttachment) message.getAttachment();
        ImageLoader2.loadAvatar(context, attachment.getAvatar(), avatar);
        text.setText(context.getString(R.string.nim_invitation_fans, attachment.getNick()));
        // The lambda reads the holder's message field at tap time, so after the row is rebound it
        // sends the uid of the message now shown.
        enter.setOnClickListener(v -> CoreManager.notifyClients(IShareFansCoreClient.class, "onShareFansJoin",
                ((ShareFansAttachment) message.getAttachment()).getUid()));
    }
}
