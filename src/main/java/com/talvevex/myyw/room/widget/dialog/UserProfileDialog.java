/*
 * Shows a user's profile card at the bottom of the screen with nick, ID and avatar. onCreate fills
 * it from the user cache. While the dialog is started it listens for user-info events through
 * CoreManager and redraws when an event is about this uid.
 */
package com.talvevex.myyw.room.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

/**
 * 房间内点击公屏用户弹出的资料卡：头像、昵称、ID。缓存里没有时向服务器取，取到后刷新。
 */
public class UserProfileDialog extends Dialog {

    private final long uid;
    private ImageView ivAvatar;
    private TextView tvNick;
    private TextView tvId;

    public UserProfileDialog(Context context, long uid) {
        super(context, R.style.user_profile_dialog);
        this.uid = uid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_profile);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        ivAvatar = findViewById(R.id.iv_avatar);
        tvNick = findViewById(R.id.tv_nick);
        tvId = findViewById(R.id.tv_id);
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        // A cache miss gives null, which shows an empty nick and ID until a matching event
        // arrives.
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(uid, true);
        showUser(userInfo);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so events reach the dialog only between onStart and
        // onStop.
        CoreManager.addClient(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CoreManager.removeClient(this);
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(UserInfo userInfo) {
        // The event may carry any user's info, so only the one matching this dialog's uid is
        // shown.
        if (userInfo != null && userInfo.getUid() == uid) {
            showUser(userInfo);
        }
    }

    private void showUser(UserInfo userInfo) {
        if (userInfo == null) {
            tvNick.setText("");
            tvId.setText("");
            return;
        }
        tvNick.setText(userInfo.getNick());
        tvId.setText("ID:" + userInfo.getErbanNo());
        // The default logo is passed to the loader as the fallback image.
        ImageLoader2.loadImage(getContext(), userInfo.getAvatar(), ivAvatar, R.drawable.sy_ic_logo_default_img_square);
    }
}
