/*
 * Renders a custom IM message that asks the current user to approve or refuse a union application,
 * and lets them answer it. On each bind, bindContentView shows the attachment text, then
 * postApplyStatus either reuses the status cached on the attachment or asks the server for it.
 * refreshView maps status 0, 1 or 2 onto the agree and refuse buttons. Clicking a button runs
 * postJoinFamily, which on success writes the new status into the attachment, redraws, and saves
 * the message through MsgService. Because the holder is recycled, mAttachment and isRequest
 * together decide whether a fresh query is needed.
 */
package com.talvevex.myyw.im.holder;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.talvevex.myyw.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.utils.CheckText;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.pelridor.erban.libcommon.utils.LogUtils;
import com.pelridor.erban.libcommon.utils.ToastUtil;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.im.custom.bean.nim.UnionAttachment;
import com.pelridor.xchat_core.msg.UnionStatusBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class MsgViewHolderUnion extends MsgViewHolderBase implements View.OnClickListener {

    TextView mTvDesc;
    TextView mTvRefuse;
    TextView mTvAgree;

    /**
     * Attachment of the message bound last. bindContentView and the status callback compare it by
     * identity to tell whether the holder has since been rebound.
     */
    private UnionAttachment mAttachment;

    /**
     * Button labels as inflated from the layout, kept so the status 0 branch can restore them
     * after a recycled holder has shown a decided label.
     */
    private CharSequence mAgreeText;
    private CharSequence mRefuseText;

    /**
     * This is set after the first successful status query. From then on, this holder instance
     * reuses the status stored in the attachment and asks the server no more while the same
     * attachment stays bound.
     */
    private boolean isRequest = false;

    public MsgViewHolderUnion(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_union;
    }

    @Override
    protected void inflateContentView() {
        mTvDesc = (TextView) findViewById(R.id.tv_msg_union_desc);
        mTvRefuse = (TextView) findViewById(R.id.tv_msg_union_refuse);
        mTvAgree = (TextView) findViewById(R.id.tv_msg_union_agree);
        mAgreeText = mTvAgree.getText();
        mRefuseText = mTvRefuse.getText();
    }

    @Override
    protected void bindContentView() {
        // This is a reference comparison. A different attachment object means a new or recycled
        // binding, so the cached status must not be reused and the server is asked again.
        if (message.getAttachment() != mAttachment) isRequest = false;
        mAttachment = (UnionAttachment) message.getAttachment();
        mTvDesc.setText(mAttachment.getMsg());
        postApplyStatus();
    }

    @Override
    protected void bindHolder(BaseViewHolder holder) {
        super.bindHolder(holder);
    }

    /**
     * 根据申请结果刷新按钮，有结果的话不允许点击
     */
    private void refreshView(int status) {
        // Status 0 means undecided. Every property is reset, since the holder may last have shown
        // a decided message. Statuses other than 0, 1 and 2 change nothing, so the buttons keep
        // whatever state the previous bind left.
        if (status == 0) {
            mTvAgree.setVisibility(View.VISIBLE);
            mTvRefuse.setVisibility(View.VISIBLE);
            mTvAgree.setOnClickListener(this);
            mTvRefuse.setOnClickListener(this);
            mTvAgree.setTextColor(ColorUtils.getColor(R.color.color_CA70FF));
            mTvRefuse.setTextColor(ColorUtils.getColor(R.color.color_969696));
            mTvAgree.setEnabled(true);
            mTvRefuse.setEnabled(true);
            mTvAgree.setText(mAgreeText);
            mTvRefuse.setText(mRefuseText);
        } else if (status == 1) {
            // Status 1 shows only the agree button, greyed, relabelled and disabled so it takes no
            // further clicks.
            mTvRefuse.setVisibility(View.GONE);
            mTvAgree.setVisibility(View.VISIBLE);
            mTvAgree.setTextColor(ColorUtils.getColor(R.color.color_CCCCCC));
            mTvAgree.setText("已同意");
            mTvAgree.setEnabled(false);
            mTvRefuse.setEnabled(false);
        } else if (status == 2) {
            // Status 2 mirrors status 1, with only the refuse button shown.
            mTvAgree.setVisibility(View.GONE);
            mTvRefuse.setVisibility(View.VISIBLE);
            mTvRefuse.setTextColor(ColorUtils.getColor(R.color.color_CCCCCC));
            mTvRefuse.setText("已拒绝");
            mTvAgree.setEnabled(false);
            mTvRefuse.setEnabled(false);
        }
    }

    private void postApplyStatus() {
        LogUtils.log("postApplyStatus");

        // The status was already fetched for this attachment, so the value stored on it, by the
        // earlier response or by postJoinFamily, is drawn without a request.
        if (isRequest) {
            LogUtils.log("refreshView(mAttachment.getStatus());");
            refreshView(mAttachment.getStatus());
            return;
        }

        LogUtils.log("OkHttpManager");
        // The request carries the default params, the current user's uid and ticket from
        // IAuthCore, and the attachment's familyId and sessionId.
        Map<String, String> params = DefaultParams.get();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", String.valueOf(CoreManager.getCore(IAuthCore.class).getTicket()));
        params.put("familyId", String.valueOf(mAttachment.getFamilyId()));
        params.put("sessionId", String.valueOf(mAttachment.getSessionId()));
        // Captured so the asynchronous callback knows which message it answers, even if the holder
        // is rebound before the response arrives.
        final UnionAttachment attachment = mAttachment;

        HttpClient.getInstance().post(UriProvider.MH.postApplyStatus(), params, new HttpClient.ResponseCallback<ServiceResult<UnionStatusBean>>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<UnionStatusBean> response) {
                // A null response is dropped with no toast. An unsuccessful one shows the server
                // message instead.
                if (response != null) {
                    if (response.isSuccess()) {
                        int status = response.getData().getStatus();
                        // Redraw and mark the cache only while this holder still shows the same
                        // attachment. For example, after scrolling to another union message, the
                        // late response for the old one must not repaint the new buttons.
                        if (attachment == mAttachment) {
                            isRequest = true;
                            refreshView(status);
                        }

                        // Stored on the captured attachment either way, so that message object
                        // keeps the server status even if the holder has moved on.
                        attachment.setStatus(status);
                    } else {
                        ToastUtil.show(response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Sends the user's answer for the attachment's family. Status 1 means agree and 2 means
     * refuse, the same codes refreshView draws.
     */
    private void postJoinFamily(final boolean isAgree) {
        Map<String, String> params = DefaultParams.get();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", String.valueOf(CoreManager.getCore(IAuthCore.class).getTicket()));
        params.put("familyId", String.valueOf(mAttachment.getFamilyId()));
        params.put("status", isAgree ? String.valueOf(1) : String.valueOf(2));

        HttpClient.getInstance().post(UriProvider.MH.postJoinFamily(), params, new HttpClient.ResponseCallback<ServiceResult<CheckText>>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<CheckText> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        if (isAgree) {
                            // On success the attachment is updated, reattached to the message and
                            // redrawn. updateIMMessage then saves the changed message through the
                            // NIM MsgService.
                            mAttachment.setSecond(1);
                            mAttachment.setStatus(1);

                            message.setAttachment(mAttachment);

                            refreshView(1);

                            NIMClient.getService(MsgService.class).updateIMMessage(message);

                            ToastUtil.show("您已同意加入" + mAttachment.getFamilyName() + "公会！");
                        } else {
                            mAttachment.setSecond(2);
                            mAttachment.setStatus(2);
                            message.setAttachment(mAttachment);

                            refreshView(2);

                            NIMClient.getService(MsgService.class).updateIMMessage(message);

                            ToastUtil.show("您已拒绝加入" + mAttachment.getFamilyName() + "公会！");
                        }
                    } else {
                        ToastUtil.show(response.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Listeners are set in the status 0 branch of refreshView, and the decided states disable
        // both buttons, so clicks arrive only while the application is undecided.
        if (v == mTvAgree) {
            postJoinFamily(true);
        } else if (v == mTvRefuse) {
            postJoinFamily(false);
        }
    }

    /**
     * Bubble drawables handed to the base class for left- and right-aligned messages.
     */
    @Override
    protected int leftBackground() {
        return R.drawable.sy_msg_bg_left_rect_mh;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.sy_msg_bg_right_rect_mh;
    }
}
