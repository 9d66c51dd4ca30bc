/*
 * Binds an official notice message: the title and text views are found once in inflateContentView,
 * then bindContentView fills them from the message's NoticeAttachment each time the holder shows a
 * message. The attachment must be a NoticeAttachment, or the cast throws.
 */
package com.talvevex.myyw.im.holder;

import android.text.TextUtils;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.pelridor.xchat_core.im.custom.bean.NoticeAttachment;
import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.web.CommonWebViewActivity;

/** An official notice: its title and text; one with a page opens it on a tap. */
public class MsgViewHolderContent extends MsgViewHolderBase {
    private TextView title;
    private TextView desc;

    public MsgViewHolderContent(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_content;
    }

    @Override
    protected void inflateContentView() {
        title = findViewById(R.id.tv_notice_title);
        desc = findViewById(R.id.tv_notice_desc);
    }

    @Override
    protected void bindContentView() {
        NoticeAttachment attachment = (NoticeAttachment) message.getAttachment();
        title.setText(attachment.getTitle());
        desc.setText(attachment.getDesc());
        String url = attachment.getWebUrl();
        // The listener is reset on every bind, to null when there is no url, so a reused holder
        // never opens the previous notice's page.
        findViewById(R.id.llt_notice_root).setOnClickListener(TextUtils.isEmpty(url) ? null
                : v -> CommonWebViewActivity.start(context, url));
    }
}
