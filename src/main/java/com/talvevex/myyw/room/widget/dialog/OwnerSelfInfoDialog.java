/*
 * Shows one user's card in a full-width dialog: avatar, nick and ID. onCreate first binds whatever
 * the user cache holds for the uid, then asks the server for the user info and binds again on a
 * successful reply, so server data replaces cached data when it arrives. bind is the only method
 * that writes the views.
 */
package com.talvevex.myyw.room.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;

import java.util.Map;

/**
 * The card a user sees when he taps his own seat: his avatar, nick and ID.
 */
public class OwnerSelfInfoDialog extends Dialog {

    /**
     * Checked before each bind to see whether the screen is finishing, and used as the image
     * loader's context.
     */
    private final Activity activity;
    private final long uid;
    private ImageView avatarView;
    private TextView nickView;
    private TextView infoView;

    public OwnerSelfInfoDialog(Activity activity, long uid) {
        super(activity, R.style.D2BottomDialog);
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_room_message);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
        avatarView = findViewById(R.id.iv_image);
        nickView = findViewById(R.id.tv_title);
        infoView = findViewById(R.id.tv_content);
        findViewById(R.id.btn_ok).setOnClickListener(v -> dismiss());
        // A cache hit fills the card at once; on a miss the card stays empty until the request
        // answers.
        UserInfo cached = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(uid);
        if (cached != null) {
            bind(cached);
        }
        Map<String, String> params = DefaultParams.create();
        params.put("queryUid", String.valueOf(uid));
        HttpClient.getInstance().get(UriProvider.getUserInfo(), params, new HttpClient.ResponseCallback<ServiceResult<UserInfo>>() {
            @Override
            public void onResponse(ServiceResult<UserInfo> response) {
                // The reply is bound only when it succeeds and carries data; otherwise, and on
                // error, the card keeps whatever the cache gave.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    bind(response.getData());
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    private void bind(UserInfo userInfo) {
        // Drops a late reply once the activity is finishing; nickView is null until onCreate has
        // found the views.
        if (activity.isFinishing() || nickView == null) {
            return;
        }
        // With no avatar URL the image view keeps the visibility its layout gives it.
        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            avatarView.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(activity, userInfo.getAvatar(), avatarView);
        }
        nickView.setText(userInfo.getNick());
        infoView.setText("ID: " + userInfo.getErbanNo());
    }
}
