/*
 * Sends the trimmed input as a chat-square message and throttles sending. A send click validates
 * the text and builds a message stamped with the cached logged-in user. The message goes to the
 * message view, the input is cleared, and a countdown starts. The countdown disables the send
 * button and counts SEND_INTERVAL seconds on the label before enabling it again. The timer is kept
 * so onDestroyView can stop it.
 */
package com.talvevex.myyw.ui.find.fragment;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.fragment.BaseFragment;
import com.talvevex.myyw.ui.find.view.PublicMessageView;

/**
 * The public chat square: the messages said there (mMessageView), an input and its send button.
 * After a message is sent the button waits out a countdown (mTvCountDown) before the next one.
 * Its views are bound by SquareFragment_ViewBinding.
 */
public class SquareFragment extends BaseFragment {
    /** Seconds between two messages of one user. */
    static final int SEND_INTERVAL = 10;

    PublicMessageView mMessageView;
    EditText mInputEdit;
    TextView mInputSend;
    TextView mTvCountDown;
    ImageView ivInvite;
    /**
     * Only the latest countdown is kept; the send button is disabled while one runs, so a second
     * cannot start.
     */
    private CountDownTimer timer;

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_square;
    }

    @Override
    protected void initListeners() {
        mInputSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mInputSend) {
            send();
        }
    }

    private void send() {
        String text = mInputEdit.getText().toString().trim();
        // Whitespace-only input is empty after trim, so it only shows a toast.
        if (TextUtils.isEmpty(text)) {
            toast("请输入内容");
            return;
        }
        UserInfo me = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        PublicChatRoomAttachment message = new PublicChatRoomAttachment();
        // When no cached user exists, the message is still built, just without the sender's uid,
        // nick, avatar and gender.
        if (me != null) {
            message.setUid(me.getUid());
            message.setNick(me.getNick());
            message.setAvatar(me.getAvatar());
            message.setGender(me.getGender());
        }
        message.setMsg(text);
        // The message is handed to mMessageView, then the input is cleared, in that order, so the
        // sent text is read before clearing.
        mMessageView.addMessage(message);
        mInputEdit.setText("");
        startCountDown();
    }

    private void startCountDown() {
        // The button stays disabled until onFinish, so taps during the countdown do nothing.
        mInputSend.setEnabled(false);
        mTvCountDown.setVisibility(View.VISIBLE);
        timer = new CountDownTimer(SEND_INTERVAL * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 rounds up to whole seconds, so 9400 ms shows "10s" and 1 ms shows
                // "1s", and the label never shows "0s".
                mTvCountDown.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                mTvCountDown.setVisibility(View.GONE);
                mInputSend.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        // The countdown is cancelled here so its callbacks no longer touch views that are being
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }
}
