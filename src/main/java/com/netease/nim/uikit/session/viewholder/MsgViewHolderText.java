/*
 * Draws a text message's content, or a fixed unknown-message string for any other message type
 * that lands on this holder.
 */
package com.netease.nim.uikit.session.viewholder;

import android.graphics.Color;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.talvevex.myyw.R;

/** A text message, or a message of a kind no holder is registered for (shown as such). */
public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView body;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        body = findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected void bindContentView() {
        // Received text is black and sent text white; the colour is set again on each bind because
        // rows are reused.
        body.setTextColor(isReceivedMessage() ? Color.BLACK : Color.WHITE);
        body.setText(message.getMsgType() == MsgTypeEnum.text
                ? message.getContent() : context.getString(R.string.nim_unknown_message));
    }
}
