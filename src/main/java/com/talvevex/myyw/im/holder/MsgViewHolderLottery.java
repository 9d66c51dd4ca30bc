/*
 * Chat row for a lottery (抽奖) activity message whose content text opens the lottery activity page
 * in the app's web view. Binding changes nothing per message.
 */
package com.talvevex.myyw.im.holder;

import android.view.View;
import android.widget.TextView;

import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.web.CommonWebViewActivity;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.pelridor.xchat_core.UriProvider;

/**
 * 抽奖活动
 */

public class MsgViewHolderLottery extends MsgViewHolderBase implements View.OnClickListener {

    private TextView content;

    public MsgViewHolderLottery(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        content = findViewById(R.id.content);
        // The listener is set once at inflate, since the page it opens does not depend on the
        // message.
        content.setOnClickListener(this);
    }

    @Override
    protected void bindContentView() {
    }

    @Override
    public void onClick(View v) {
        CommonWebViewActivity.start(context, UriProvider.getLotteryActivityPage());
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_lottery;
    }
}
