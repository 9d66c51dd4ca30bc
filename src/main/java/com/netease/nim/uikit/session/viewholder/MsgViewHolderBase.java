package com.netease.nim.uikit.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;

/**
 * Draws one message of a chat: the kit's row (the sender's avatar on his side, the bubble) around
 * the content a subclass inflates (getContentResId), finds (inflateContentView) and fills for each
 * message (bindContentView).
 */
public abstract class MsgViewHolderBase {
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    /** The whole row. */
    protected View view;
    protected IMMessage message;

    private LinearLayout root;
    private FrameLayout contentContainer;
    private ImageView avatarLeft;
    private ImageView avatarRight;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /** The bubble of a received message (0: none). */
    protected int leftBackground() {
        return R.drawable.nim_message_item_left;
    }

    /** The bubble of a message sent (0: none). */
    protected int rightBackground() {
        return R.drawable.nim_message_item_right;
    }

    /** Whether the message came from the other side. */
    protected boolean isReceivedMessage() {
        String me = NIMClient.getService(AuthService.class).getAccount();
        return message.getFromAccount() == null || !message.getFromAccount().equals(me);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    /** Builds the row's content once, when the list makes the row. */
    protected void bindHolder(BaseViewHolder holder) {
        view = holder.itemView;
        context = view.getContext();
        root = view.findViewById(R.id.message_item_root);
        contentContainer = view.findViewById(R.id.message_item_content);
        avatarLeft = view.findViewById(R.id.message_item_portrait_left);
        avatarRight = view.findViewById(R.id.message_item_portrait_right);
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        inflateContentView();
    }

    /** Called by the list when it makes the row. */
    public final void create(BaseViewHolder holder) {
        bindHolder(holder);
    }

    /** Shows the message in the row. */
    public void convert(IMMessage message) {
        this.message = message;
        boolean received = isReceivedMessage();
        root.setGravity(received ? Gravity.START : Gravity.END);
        ImageView avatar = received ? avatarLeft : avatarRight;
        avatarLeft.setVisibility(received ? View.VISIBLE : View.GONE);
        avatarRight.setVisibility(received ? View.GONE : View.VISIBLE);
        UserInfo user = NimUIKit.getUserInfoProvider().getUserInfo(message.getFromAccount());
        ImageLoader2.loadAvatar(context, user == null ? null : user.getAvatar(), avatar);
        avatar.setOnClickListener(v -> {
            SessionEventListener listener = NimUIKit.getSessionListener();
            if (listener != null) {
                listener.onAvatarClicked(context, this.message);
            }
        });
        int background = received ? leftBackground() : rightBackground();
        if (background != 0) {
            contentContainer.setBackgroundResource(background);
        } else {
            contentContainer.setBackground(null);
        }
        bindContentView();
    }
}
