/*
 * Bottom-sheet dialog with fixed share buttons and a list of room functions. Callers set role,
 * room, mic and gift status, show the dialog, and then call loadFunctions. loadFunctions asks a
 * RoomFunctionProvider for the matching functions and fills the adapter. Share buttons hand a
 * ShareSDK platform to the OnShareListener, picture share and invite friend open their own
 * screens, and a list tap hands its bean to the listener. Every tap closes the dialog afterwards.
 */
package com.talvevex.myyw.room.avroom.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.avroom.activity.ShareFansActivity;
import com.talvevex.myyw.ui.widget.dialog.PictureShareDialog;
import com.pelridor.erban.libcommon.utils.CollectionUtils;
import com.pelridor.xchat_core.room.bean.RoomFunctionBean;
import com.pelridor.xchat_core.room.bean.RoomFunctionEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：房间分享的对话框
 */

public class RoomFunctionDialog extends Dialog implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private TextView weixinText;
    private TextView weixinMomentsText;
    private TextView qqText;
    private TextView qqZoneText;
    private TextView inviteFriendText;
    private TextView pictureShareText;
    private RecyclerView functionList;
    private OnShareListener listener;
    /**
     * Holds the last array returned by the provider; it is used only to build the list.
     */
    private RoomFunctionEnum[] functions;
    /**
     * roomStatus, micStatus and giftStatus are passed to the provider as they stand, so set them
     * before loadFunctions; unset they are 0.
     */
    private int roomStatus;
    private int micStatus;
    private int giftStatus;
    private RoomFunctionAdapter adapter;
    private RoomFunctionProvider functionProvider;
    /**
     * Stays -1 until setRoomRole is called, and is passed to the provider unchanged.
     */
    private int roomRole = -1;
    private int roomType;
    private Activity activity;

    public RoomFunctionDialog(Activity activity, int roomType) {
        super(activity, R.style.GiftBottomSheetDialog);
        this.activity = activity;
        this.roomType = roomType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_room_function);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {

        weixinText = findViewById(R.id.tv_weixin);
        weixinMomentsText = findViewById(R.id.tv_weixinpy);
        qqText = findViewById(R.id.tv_qq);
        qqZoneText = findViewById(R.id.tv_qq_zone);
        inviteFriendText = findViewById(R.id.tv_invite_friend);
        pictureShareText = findViewById(R.id.tv_picture_share);
        functionList = findViewById(R.id.rv_bottom_function);

        weixinText.setOnClickListener(this);
        weixinMomentsText.setOnClickListener(this);
        qqText.setOnClickListener(this);
        qqZoneText.setOnClickListener(this);
        inviteFriendText.setOnClickListener(this);
        pictureShareText.setOnClickListener(this);

        // The adapter only exists after onCreate, so loadFunctions can fill the list only once the
        // dialog has been created.
        adapter = new RoomFunctionAdapter();
        functionList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    public void setRoomRole(int roomRole) {
        this.roomRole = roomRole;
    }


    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public void setMicStatus(int micStatus) {
        this.micStatus = micStatus;
    }

    public void setGiftStatus(int giftStatus) {
        this.giftStatus = giftStatus;
    }

    /**
     * Uses one provider, created on first use and then reused, to get the functions for the
     * current type, role, room, mic and gift status. It turns each function into a bean and
     * replaces the adapter's data. A null or empty result returns early and leaves the previous
     * list showing.
     */
    public void loadFunctions() {
        if (null == functionProvider) {
            functionProvider = new RoomFunctionProvider();
        }
        functions = functionProvider.getFunctions(roomType, roomRole, roomStatus, micStatus, giftStatus);
        if (functions == null || functions.length <= 0)
            return;

        List<RoomFunctionBean> beanList = new ArrayList<>();
        for (RoomFunctionEnum e : functions) {
            beanList.add(functionProvider.createBean(e));
        }

        adapter.setNewData(beanList);
    }

    @Override
    public void onClick(View v) {
        // Each button closes the dialog after its action. The four share buttons only forward a
        // ShareSDK platform, so with no listener set they just close.
        switch (v.getId()) {
            case R.id.tv_picture_share:
                // Picture share opens its own dialog hosted by the activity before this one
                // closes.
                new PictureShareDialog(activity).show();

                break;
            case R.id.tv_invite_friend:

                if (activity != null) {
                    // The activity may be null, in which case invite friend only closes the
                    // dialog.
                    activity.startActivity(new Intent(activity, ShareFansActivity.class));
                }


                break;
            case R.id.tv_qq:
                if (listener != null) {
                    listener.onPlatformSelected(ShareSDK.getPlatform(QQ.NAME));
                }
                break;
            case R.id.tv_qq_zone:
                if (listener != null) {
                    listener.onPlatformSelected(ShareSDK.getPlatform(QZone.NAME));
                }
                break;
            case R.id.tv_weixin:
                if (listener != null) {
                    listener.onPlatformSelected(ShareSDK.getPlatform(Wechat.NAME));
                }
                break;
            case R.id.tv_weixinpy:
                if (listener != null) {
                    listener.onPlatformSelected(ShareSDK.getPlatform(WechatMoments.NAME));
                }
                break;

            default:
                break;
        }
        dismiss();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //回调
        if (listener != null && null != adapter && !CollectionUtils.isEmpty(adapter.getData())) {
            // position indexes the adapter's data, so the bean passed matches the tapped item;
            // without a listener the tap only closes the dialog.
            listener.onFunctionSelected((RoomFunctionBean) adapter.getData().get(position));
        }
        dismiss();
    }

    public void setListener(OnShareListener listener) {
        this.listener = listener;
    }

    /**
     * Exceptions from dismiss and show are printed rather than thrown, so the caller is not
     * crashed when the activity's window is no longer usable.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnShareListener {
        void onPlatformSelected(Platform platform);

        void onFunctionSelected(RoomFunctionBean functionBean);
    }
}
