/*
 * A bottom sheet with four share targets and a cancel button. onCreate makes the window full width
 * at the bottom and routes every button to onClick. onClick maps the tapped view to a ShareSDK
 * platform name and hands that platform to the listener set through setOnShareListener. The dialog
 * is dismissed whichever button was tapped.
 */
package com.talvevex.myyw.room.avroom.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talvevex.myyw.R;

/**
 * Share the room: the platform picked goes to the listener (the room fragments share the room
 * there), then the dialog closes.
 */
public class RoomShareDialog extends Dialog implements View.OnClickListener {

    /**
     * This may stay null, in which case a pick only closes the dialog.
     */
    private RoomFunctionDialog.OnShareListener listener;

    public RoomShareDialog(Activity activity) {
        super(activity, R.style.D2BottomDialog);
    }

    public void setOnShareListener(RoomFunctionDialog.OnShareListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_room_share);
        Window window = getWindow();
        if (window != null) {
            // Makes the sheet span the screen width at its content's height, pinned to the bottom
            // edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_weixin).setOnClickListener(this);
        findViewById(R.id.tv_weixinpy).setOnClickListener(this);
        findViewById(R.id.tv_qq).setOnClickListener(this);
        findViewById(R.id.tv_qq_zone).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel, or any id not matched below, leaves platform null. No listener call is made, but
        // the dialog still closes.
        String platform = null;
        int id = v.getId();
        if (id == R.id.tv_weixin) {
            platform = Wechat.NAME;
        } else if (id == R.id.tv_weixinpy) {
            platform = WechatMoments.NAME;
        } else if (id == R.id.tv_qq) {
            platform = QQ.NAME;
        } else if (id == R.id.tv_qq_zone) {
            platform = QZone.NAME;
        }
        if (platform != null && listener != null) {
            // ShareSDK.getPlatform turns the name (Wechat, WechatMoments, QQ or QZone) into the
            // Platform object passed to the listener.
            listener.onPlatformSelected(ShareSDK.getPlatform(platform));
        }
        dismiss();
    }
}
