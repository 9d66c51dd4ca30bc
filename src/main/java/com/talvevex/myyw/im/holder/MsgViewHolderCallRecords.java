/*
 * Chat row for a call record message. Each bind first hides the description, icon and time views,
 * then the attachment's call type decides which to show. Type 0 is a video call and type 1 is a
 * voice call, and both show text and an icon. Type 2 shows only the call time. Text color and icon
 * depend on whether the current user sent the message. Tapping the row opens the sender's profile.
 */
package com.talvevex.myyw.im.holder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;
import com.talvevex.myyw.utils.AppLinkUtils;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.im.custom.bean.nim.CallRecordsAttachment;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.AccountUtils;

/**
 * 通话记录
 */

public class MsgViewHolderCallRecords extends MsgViewHolderBase {

    private LinearLayout lltRoot;
    private ImageView img;
    private TextView desc;
    private TextView time;

    public MsgViewHolderCallRecords(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        lltRoot = findViewById(R.id.llt_root);
        img = findViewById(R.id.iv_msg_call_records_img);
        desc = findViewById(R.id.tv_msg_call_records_desc);
        time = findViewById(R.id.tv_msg_call_records_time);
    }


    @Override
    protected void bindContentView() {
        CallRecordsAttachment attachment = (CallRecordsAttachment) message.getAttachment();
        // Views are recycled, so hiding all three first keeps views from an earlier message from
        // staying visible.
        refreshView();
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        // The sender account is compared with the current uid as a string, e.g. uid 1234 matches
        // account "1234".
        boolean mine = StringUtils.equals(message.getFromAccount(), uid + "");

        // The user's own records use color_CA70FF and the other party's use white, for both call
        // types.
        int normalColor = mine
                ? R.color.color_CA70FF
                : R.color.white;


        switch (attachment.getCallType()) {
            case 0: {
                desc.setVisibility(View.VISIBLE);
                desc.setTextColor(ContextCompat.getColor(context, normalColor));
                // Status 2 shows the "started a call" text, worded for the caller or for the
                // receiver.
                if (attachment.getCallStatus() == 2) {
                    desc.setText(mine ? "发起视频通话" : "向你发起视频通话");
                } else {
                    // For other statuses the user's own record shows empty text. The other party's
                    // shows 对方已取消 (cancelled) for status 0 and 对方已拒绝 (declined) otherwise, e.g.
                    // status 1 gives 对方已拒绝.
                    String mineStatus = mine ? "" : "对方已" + (attachment.getCallStatus() == 0 ? "取消" : "拒绝");
                    desc.setText(mineStatus);
                }

                img.setVisibility(View.VISIBLE);
                int id = mine
                        ? R.drawable.sy_ic_msg_view_call_records_video_pink
                        : R.drawable.sy_ic_msg_view_call_records_video_white;
                // A local drawable is loaded, with the square default logo as the placeholder.
                ImageLoader2.loadImage(img.getContext(), id, img, R.drawable.sy_ic_logo_default_img_square);
                break;
            }
            case 1: {
                desc.setVisibility(View.VISIBLE);
                desc.setTextColor(ContextCompat.getColor(context, normalColor));
                if (attachment.getCallStatus() == 2) {
                    desc.setText(mine ? "发起语音通话" : "向你发起语音通话");
                } else {
                    String mineStatus = mine ? "" : "对方已" + (attachment.getCallStatus() == 0 ? "取消" : "拒绝");
                    desc.setText(mineStatus);
                }

                img.setVisibility(View.VISIBLE);
                int id = mine
                        ? R.drawable.sy_ic_msg_view_call_records_audio_pink
                        : R.drawable.sy_ic_msg_view_call_records_audio_white;
                ImageLoader2.loadImage(img.getContext(), id, img, R.drawable.sy_ic_logo_default_img_square);

                break;
            }
            // Only the time is shown here, and the description and icon stay hidden.
            case 2: {
                time.setVisibility(View.VISIBLE);
                time.setText(attachment.getCallTime());
                break;
            }
            // An unknown call type leaves all three views hidden.
            default:
                break;
        }

        // The profile opened is always the message sender's, so the user's own records open their
        // own profile.
        lltRoot.setOnClickListener(view -> AppLinkUtils.openUserInfo(lltRoot.getContext(), AccountUtils.parseLong(message.getFromAccount())));
    }

    private void refreshView() {
        time.setVisibility(View.GONE);
        desc.setVisibility(View.GONE);
        img.setVisibility(View.GONE);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_call_records;
    }
}
