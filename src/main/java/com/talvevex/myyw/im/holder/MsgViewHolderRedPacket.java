/*
 * Binds an invitation red-packet message: the amount is formatted into a string resource and the
 * attachment's message text is shown below it. Both bubble directions use the same red background
 * drawable instead of the base holder's defaults.
 */
package com.talvevex.myyw.im.holder;

import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.pelridor.xchat_core.im.custom.bean.InviteRedPacketAttachment;
import com.talvevex.myyw.R;

/** An invitation red packet: its amount and text, on a red bubble on both sides. */
public class MsgViewHolderRedPacket extends MsgViewHolderBase {
    private TextView num;
    private TextView msg;

    public MsgViewHolderRedPacket(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_red_packet;
    }

    @Override
    protected void inflateContentView() {
        num = findViewById(R.id.tv_red_packet_num);
        msg = findViewById(R.id.tv_red_packet_msg);
    }

    @Override
    protected void bindContentView() {
        InviteRedPacketAttachment attachment = (InviteRedPacketAttachment) message.getAttachment();
        // The packet count is turned into a String first, so the resource's placeholder receives
        // text, not a number.
        num.setText(context.getString(R.string.im_red_packet_num, String.valueOf(attachment.getPacketNum())));
        msg.setText(attachment.getMsg());
    }

    @Override
    protected int leftBackground() {
        return R.drawable.nim_msg_bg_red_packet;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.nim_msg_bg_red_packet;
    }
}
