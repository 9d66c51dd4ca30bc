/*
 * Shows one best-friend application with the sender's avatar and nick, and two buttons that answer
 * it through IGiftCore. Companion.newInstance puts the bean in before the dialog is shown. Both
 * buttons send the reply and then dismiss. onDismiss tells the host through OnDismissCallback
 * however the dialog closed.
 */
package com.talvevex.myyw.room.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.room.bean.FriendApplyBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;

/**
 * Somebody in the room asks the user to be his best friend: agree or refuse. The host hears when
 * the dialog goes, to show the next application.
 */
public class FriendApplyDialog extends DialogFragment {

    /**
     * Static holder, so callers create the dialog through Companion.newInstance, which sets
     * applyBean directly on the new instance.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public FriendApplyDialog newInstance(FriendApplyBean applyBean) {
            FriendApplyDialog dialog = new FriendApplyDialog();
            dialog.applyBean = applyBean;
            return dialog;
        }
    }

    public interface OnDismissCallback {
        void onDismiss();
    }

    private FriendApplyBean applyBean;
    private OnDismissCallback onDismissCallback;

    public void setOnDismissCallback(OnDismissCallback onDismissCallback) {
        this.onDismissCallback = onDismissCallback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Not cancelable, so back and outside taps do not close it; only an answer or a missing
        // bean does.
        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_room_message, container, false);
        ImageView avatar = view.findViewById(R.id.iv_image);
        TextView title = view.findViewById(R.id.tv_title);
        TextView content = view.findViewById(R.id.tv_content);
        Button refuse = view.findViewById(R.id.btn_cancel);
        Button agree = view.findViewById(R.id.btn_ok);
        // A dialog with no bean closes at once; onDismiss still runs, so the host moves on to its
        // next application.
        if (applyBean == null) {
            dismissAllowingStateLoss();
            return view;
        }
        // The avatar view is made visible only when there is a URL to load.
        if (!TextUtils.isEmpty(applyBean.getAvatar())) {
            avatar.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(getContext(), applyBean.getAvatar(), avatar);
        }
        title.setText("挚友申请");
        content.setText(applyBean.getNick() + " 想和你成为挚友");
        refuse.setVisibility(View.VISIBLE);
        refuse.setText("拒绝");
        agree.setText("同意");
        refuse.setOnClickListener(v -> reply(false));
        agree.setOnClickListener(v -> reply(true));
        return view;
    }

    /**
     * The reply goes out before dismissal; applyBean is non-null here because the buttons are only
     * wired when it is set.
     */
    private void reply(boolean agree) {
        CoreManager.getCore(IGiftCore.class).replyFriendApply(applyBean, agree);
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal path, including the immediate one for a missing bean.
        if (onDismissCallback != null) {
            onDismissCallback.onDismiss();
        }
    }
}
