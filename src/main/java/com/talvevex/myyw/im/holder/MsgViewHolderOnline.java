/*
 * Binds an open-room notice: the views are found once, then each bind reads an
 * OpenRoomNotiAttachment for the avatar and for the nick that the text resource is formatted with.
 */
package com.talvevex.myyw.im.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.pelridor.xchat_core.im.custom.bean.OpenRoomNotiAttachment;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.AVRoomActivity;
import com.talvevex.myyw.utils.ImageLoader2;

/** A followed user opened his room: his avatar and name; a tap enters the room. */
public class MsgViewHolderOnline extends MsgViewHolderBase {
    private ImageView avatar;
    private TextView text;

    public MsgViewHolderOnline(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_online;
    }

    @Override
    protected void inflateContentView() {
        avatar = findViewById(R.id.iv_online_avatar);
        text = findViewById(R.id.tv_online_text);
    }

    @Override
    protected void bindContentView() {
        OpenRoomNotiAttachment attachment = (OpenRoomNotiAttachment) message.getAttachment();
        ImageLoader2.loadAvatar(context, attachment.getAvatar(), avatar);
        text.setText(context.getString(R.string.im_online_text, attachment.getNick()));
        // The listener reads the attachment again when tapped instead of capturing it, so it
        // enters the room of whatever message the holder is bound to at that moment, using that
        // notice's uid.
        findViewById(R.id.llt_online_root).setOnClickListener(v ->
                AVRoomActivity.start(context, ((OpenRoomNotiAttachment) message.getAttachment()).getUid()));
    }
}
