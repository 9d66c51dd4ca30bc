/*
 * Chat row for a gold transfer (转账) message. It shows the amount with a 金币 suffix and a
 * description worded by whether the current user sent it. Text is white on its own left and right
 * bubble backgrounds.
 */
package com.talvevex.myyw.im.holder;

import android.graphics.Color;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.talvevex.myyw.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.im.custom.bean.nim.TransferAttachment;
import com.pelridor.xchat_framework.coremanager.CoreManager;

/**
 * 转账
 */

public class MsgViewHolderTransfer extends MsgViewHolderBase  {

    private TextView tvGold;
    private TextView tvDescription;

    public MsgViewHolderTransfer(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tvGold = findViewById(R.id.tv_gold);
        tvDescription = findViewById(R.id.tv_description);
    }

    @Override
    protected void bindContentView() {
        TransferAttachment attachment = (TransferAttachment) message.getAttachment();
        long goldNum = attachment.getGoldNum();
        String recvName = attachment.getRecvName();
        String sendName = attachment.getSendName();

        // Both colors are set on every bind, so white text holds on either bubble side.
        tvGold.setTextColor(Color.WHITE);
        tvDescription.setTextColor(Color.WHITE);

        // The amount is written as a bare number with the suffix, e.g. goldNum 100 gives "100金币".
        tvGold.setText(goldNum + "金币");
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        // The sender account is compared with the current uid as a string to tell sent transfers
        // from received ones.
        boolean mine = StringUtils.equals(message.getFromAccount(), uid + "");
        // Sent transfers name the recipient (转账给 + name). Received ones name the sender, followed
        // by 转账给你.
        if (mine) {
            tvDescription.setText("转账给" + recvName);
        } else {
            tvDescription.setText(sendName + "转账给你");
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_transfer;
    }

    /**
     * These two overrides give the transfer bubble backgrounds in place of the base class's
     * defaults, one for each side of the chat.
     */
    @Override
    protected int leftBackground() {
        return R.drawable.nim_msg_bg_left_rect_transfer_money;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.nim_msg_bg_right_rect_transer_money;
    }
}
