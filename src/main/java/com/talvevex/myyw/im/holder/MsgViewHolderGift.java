/*
 * Binds a gift message: the views are looked up once, then each bind casts the attachment to
 * NimGiftAttachment, loads the gift picture by its url and formats the text from the gift's name
 * and count.
 */
package com.talvevex.myyw.im.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.pelridor.xchat_core.im.custom.bean.nim.NimGiftAttachment;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;

/** A gift sent in the chat: its picture, name and count, worded for the sender's or the receiver's side. */
public class MsgViewHolderGift extends MsgViewHolderBase {
    private ImageView image;
    private TextView text;

    public MsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_gift;
    }

    @Override
    protected void inflateContentView() {
        image = findViewById(R.id.iv_gift_img);
        text = findViewById(R.id.tv_gift_text);
    }

    @Override
    protected void bindContentView() {
        NimGiftAttachment attachment = (NimGiftAttachment) message.getAttachment();
        ImageLoader2.loadImage(context, attachment.getGiftUrl(), image);
        // isReceivedMessage picks the wording, the received string for the partner's messages and
        // the sent string for the user's own; both get the name and then the count as format
        // arguments.
        text.setText(context.getString(isReceivedMessage() ? R.string.im_gift_received : R.string.im_gift_sent,
                attachment.getGiftName(), attachment.getGiftNum()));
    }
}
