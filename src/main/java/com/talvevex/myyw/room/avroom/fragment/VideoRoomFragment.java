/*
 * Runs the screen of a one-to-one video call room. It binds the call controls, fills the header
 * from the shared room info in AvRoomDataManager, and sends menu, gift, follow, report and
 * heart-value actions to core services or HTTP requests. initViews decides which controls work by
 * comparing the room owner with the current user. loadData subscribes to room events, asks whether
 * the owner is followed and calls loadRoomData, which sets up the camera and fetches the heart
 * value. onStart and onStop start and stop capture and the accelerometer listener.
 * onVideoCallConnected shows the calling panels, attaches the remote video and starts a per-second
 * timer on the main-thread handler, which onDestroy clears.
 */
package com.talvevex.myyw.room.avroom.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.faceunity.nama.a_2;
import com.faceunity.nama.c_2;
import com.talvevex.myyw.R;
import com.talvevex.myyw.XChatApplication;
import com.talvevex.myyw.room.VideoRoomActivity;
import com.talvevex.myyw.room.avroom.activity.RoomManagerListActivity;
import com.talvevex.myyw.room.avroom.activity.RoomSettingActivity;
import com.talvevex.myyw.room.avroom.widget.GiftV2View;
import com.talvevex.myyw.room.avroom.widget.dialog.AnchorRuleDialog;
import com.talvevex.myyw.room.avroom.widget.dialog.BeautyDialog;
import com.talvevex.myyw.room.avroom.widget.dialog.HeartBeatDialog;
import com.talvevex.myyw.room.avroom.widget.dialog.MoreRuleDialog;
import com.talvevex.myyw.room.avroom.widget.dialog.RoomFunctionDialog;
import com.talvevex.myyw.room.avroom.widget.dialog.RoomShareDialog;
import com.talvevex.myyw.room.avroom.other.RoomReportHelper;
import com.talvevex.myyw.room.bus.event.share.RoomShareEvent;
import com.talvevex.myyw.room.call.RoomRequests;
import com.talvevex.myyw.room.call.ToastErrorCallback;
import com.talvevex.myyw.room.gift.GiftSendDialog;
import com.talvevex.myyw.room.pk.PkDialog;
import com.talvevex.myyw.room.widget.dialog.CountDownDialog;
import com.talvevex.myyw.room.widget.dialog.OnlineUserDialog;
import com.talvevex.myyw.ui.common.widget.dialog.ConfirmDialog;
import com.talvevex.myyw.ui.me.wallet.activity.ChargeActivity;
import com.talvevex.myyw.utils.AppLinkUtils;
import com.talvevex.myyw.utils.ClickUtils;
import com.talvevex.myyw.utils.EventBusHelper;
import com.talvevex.myyw.utils.ImageLoader2;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.pelridor.erban.libcommon.utils.ChatVoiceSettings;
import com.pelridor.erban.libcommon.utils.CollectionUtils;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.erban.libcommon.widget.ButtonItem;
import com.pelridor.xchat_core.DemoCache;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.PropBean;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.gift.IGiftCoreClient;
import com.pelridor.xchat_core.im.avroom.IAVRoomCore;
import com.pelridor.xchat_core.im.custom.bean.HeartAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.praise.IPraiseClient;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.room.bean.HeartValueBean;
import com.pelridor.xchat_core.room.bean.RoomFunctionBean;
import com.pelridor.xchat_core.room.bean.RoomFunctionEnum;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.RoomSettingModel;
import com.pelridor.xchat_core.share.IShareCore;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.params.DefaultParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastMessageUtils;

import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.capture.video.camera.VideoCapture;
import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * The class listens to the accelerometer to feed orientation to beautyManager. It handles clicks
 * on the top-bar buttons registered in initListeners, and touches that drag the local preview once
 * the call connects. Most methods read AvRoomDataManager.get().mCurrentRoomInfo each time instead
 * of caching it, because updateRoomByOwner and updateRoomByAdmin replace that object with the
 * server's reply.
 */
public class VideoRoomFragment extends BaseRoomFragment implements SensorEventListener, View.OnClickListener, View.OnTouchListener {

    private RelativeLayout topBarLayout;
    private ImageView lockIcon;
    private TextView roomIdText;
    private TextView onlineNumText;
    private ImageView operateIcon;
    private ImageView shareIcon;
    private ImageView attentionIcon;
    private TextView titleText;
    private ImageView backIcon;
    private GiftV2View giftView;
    private RelativeLayout bestFriendLayout;
    private ImageView avatarView;
    private ImageView targetAvatarView;
    private ImageView avatarCircle;
    private FrameLayout remoteVideoContainer;
    private TextView caveatText;
    private ImageView moreIcon;

    private RelativeLayout callingBottomLayout;
    private TextView callingTimeText;
    private TextView heartBeatText;
    private TextView hangUpText;
    private TextView giftText;

    private LinearLayout callingRightLayout;

    private ImageView goldExchangeIcon;
    private TextView cameraToggleText;
    private TextView switchCameraText;
    private TextView voiceToggleText;
    private TextView beautyText;

    private LinearLayout heartLayout;
    private TextView heartValueText;
    private ImageView anchorRuleIcon;
    private ImageView percent50Icon;
    private ImageView percent100Icon;
    private AppCompatSeekBar heartSeekBar;

    /**
     * Created lazily in loadData. resetCharm, updateRoomByAdmin, updateRoomByOwner,
     * setCharmSwitch, setCountDown and toggleFullNotice all dereference it, so they rely on
     * loadData having run first.
     */
    private RoomSettingModel roomSettingModel;

    //-----------传递过来的基本参数---------
    private long sessionId;
    /**
     * The other party's uid, set together with sessionId by onVideoCallConnected. It stays 0 until
     * then, and hangUp and the report entry in showMoreMenu both read it.
     */
    private long remoteUid;
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Looked up in initCamera and handed to cameraManager as the local preview target.
     * onVideoCallConnected later shrinks it to a small window and makes onTouch its drag handler.
     */
    private TextureView localPreviewView;

    /**
     * Holds the last heart-beat dialog opened by showHeartGiftDialog. onResume asks it to reload
     * wallet info, so the balance is refreshed when the user returns, for example from
     * ChargeActivity opened by showRechargeDialog.
     */
    private HeartBeatDialog roomManagerDialog;
    private boolean isStarted = false;

    /**
     * Packs roomUid into the arguments bundle under the ROOM_UID key. This class itself takes room
     * data from AvRoomDataManager and does not read that argument.
     */
    public static VideoRoomFragment newInstance(long roomUid) {
        Log.e("onNewIntent", "HomePartyFragment - newInstance");
        VideoRoomFragment videoRoomFragment = new VideoRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("ROOM_UID", roomUid);
        videoRoomFragment.setArguments(bundle);
        return videoRoomFragment;
    }

    @Override
    protected void onInitArguments(Bundle intent) {
        super.onInitArguments(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_video_room;
    }

    @Override
    public void showActionDialog(List<ActionDialogInfo> list) {

    }

    /**
     * Main-looper handler shared by the chat timer, the best-friend show and hide runnables, the
     * caveat hiding and sendLuckyGift. onDestroy removes all its callbacks and sets it to null,
     * which is why most users check it for null first.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Binds every view from mView, then wires the click handlers. The owner branch hides the gift,
     * heart-beat and camera toggle controls and enables the anchor rule icon. Any other user gets
     * gift, gold-exchange and camera-toggle handlers instead. mCurrentRoomInfo must be non-null
     * here, because its uid is read directly for the ownership check.
     */
    @Override
    public void initViews() {
        topBarLayout = mView.findViewById(R.id.rl_room_top_bar);
        lockIcon = mView.findViewById(R.id.iv_room_lock);
        roomIdText = mView.findViewById(R.id.room_id);
        onlineNumText = mView.findViewById(R.id.tv_online_num);
        operateIcon = mView.findViewById(R.id.iv_room_operate);
        shareIcon = mView.findViewById(R.id.iv_room_share);
        attentionIcon = mView.findViewById(R.id.tv_room_master_attention);
        titleText = mView.findViewById(R.id.room_title);
        backIcon = mView.findViewById(R.id.iv_go_back);
        giftView = mView.findViewById(R.id.gift_view);
        bestFriendLayout = mView.findViewById(R.id.rl_best_friend_svga);
        avatarView = mView.findViewById(R.id.iv_avatar);
        targetAvatarView = mView.findViewById(R.id.iv_target_avatar);
        avatarCircle = mView.findViewById(R.id.civ_avatar);
        remoteVideoContainer = mView.findViewById(R.id.rlt_video_remote);
        moreIcon = mView.findViewById(R.id.iv_room_more);
        caveatText = mView.findViewById(R.id.tv_caveat);

        callingBottomLayout = mView.findViewById(R.id.rlt_calling_bottom);
        callingTimeText = mView.findViewById(R.id.calling_time);
        heartBeatText = mView.findViewById(R.id.tv_heart_beat);
        hangUpText = mView.findViewById(R.id.tv_calling_hang_up);
        giftText = mView.findViewById(R.id.tv_gift);

        callingRightLayout = mView.findViewById(R.id.llt_calling_right);

        goldExchangeIcon = mView.findViewById(R.id.iv_chat_gold_exchange);
        cameraToggleText = mView.findViewById(R.id.tv_enable_camera);
        switchCameraText = mView.findViewById(R.id.tv_switch_camera);
        voiceToggleText = mView.findViewById(R.id.iv_enable_voice);
        beautyText = mView.findViewById(R.id.iv_beauty);

        heartValueText = mView.findViewById(R.id.tv_heart_beat_value);
        anchorRuleIcon = mView.findViewById(R.id.iv_anchor_rule);
        percent50Icon = mView.findViewById(R.id.iv_percent50);
        percent100Icon = mView.findViewById(R.id.iv_percent100);
        heartSeekBar = mView.findViewById(R.id.heart_seek_bar);
        heartLayout = mView.findViewById(R.id.llt_heart);

        // Progress on this bar changes only through updateHeartProgress, because onSeekTouch
        // swallows every touch.
        heartSeekBar.setOnTouchListener((View v, MotionEvent event) -> {
            return onSeekTouch(v, event);
        });

        hangUpText.setOnClickListener(view -> onHangUpClick(view));
        voiceToggleText.setOnClickListener(view -> onVoiceToggleClick(view));
        switchCameraText.setOnClickListener(view -> onSwitchCameraClick(view));
        beautyText.setOnClickListener(view -> onBeautyClick(view));
        moreIcon.setOnClickListener(view -> onMoreClick(view));
        heartBeatText.setOnClickListener(view -> onHeartBeatClick(view));

        // This must come after the findViewById calls, because it sets sized top drawables on the
        // four toggle texts.
        initCompoundIcons();

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        int uid = (int) CoreManager.getCore(IAuthCore.class).getCurrentUid();
        if (roomInfo.getUid() == uid) {
            giftText.setVisibility(View.INVISIBLE);
            heartBeatText.setVisibility(View.INVISIBLE);
            cameraToggleText.setVisibility(View.GONE);
            anchorRuleIcon.setVisibility(View.VISIBLE);
            anchorRuleIcon.setOnClickListener(view -> onAnchorRuleClick(view));
        } else {
            goldExchangeIcon.setOnClickListener(view -> onGoldExchangeClick(view));
            giftText.setOnClickListener(view -> onGiftClick(view));
            // Before the call connects, the viewer's camera toggle already flips the video mute.
            // onVideoCallConnected later rebinds it to onVideoMuteClick, which does the same
            // thing.
            cameraToggleText.setOnClickListener(view -> onExitQueueClick(view));
            anchorRuleIcon.setVisibility(View.INVISIBLE);
        }

        // Room type 6 hides the beauty control. initCamera and onVideoCallConnected also hide the
        // local and remote video for this type.
        if (AvRoomDataManager.get().roomType == 6) {
            beautyText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * These small handlers adapt the View argument of the click lambdas to the no-argument actions
     * they call.
     */
    private void onHangUpClick(View view) {
        hangUp();
    }

    private void onVideoMuteClick(View view) {
        toggleVideoMute();
    }

    private void onVoiceToggleClick(View view) {
        toggleMute();
    }

    private void onSwitchCameraClick(View view) {
        switchCamera();
    }

    private void onBeautyClick(View view) {
        showBeautyDialog();
    }

    private void onMoreClick(View view) {
        showMoreMenu(view);
    }

    private void onHeartBeatClick(View view) {
        showHeartGiftDialog();
    }

    private void onAnchorRuleClick(View view) {
        showHeartDialog();
    }

    /**
     * Passes true so GiftSendDialog opens in its heart mode, while onGiftClick passes false for
     * the normal gift list.
     */
    private void onGoldExchangeClick(View view) {
        showGiftDialog(true);
    }

    private void onGiftClick(View view) {
        showGiftDialog(false);
    }

    private void onExitQueueClick(View view) {
        toggleVideoMute();
    }

    /**
     * Registers with EventBus so onShareClicked receives RoomShareEvent, and onDestroy
     * unregisters. All five views share onClick, which dispatches by view id.
     */
    @Override
    public void initListeners() {
        EventBusHelper.register(this);
        backIcon.setOnClickListener(this);
        onlineNumText.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        operateIcon.setOnClickListener(this);
        attentionIcon.setOnClickListener(this);
    }

    /**
     * The isPraised call only sends the query. The answer arrives later in onIsLiked, which sets
     * isFollowed and the attention icon. loadRoomData runs last and needs mCurrentRoomInfo to be
     * set, since loadHeartValue reads its uid directly.
     */
    @Override
    public void loadData() {
        // The subscription passes this fragment as its owner, and events go to onRoomEvent.
        IMNetEaseManager.get().subscribeChatRoomEventObservable(roomEvent -> onRoomEvent(roomEvent), this);
        loadGiftInfo();
        refreshRoomInfo();
        if (roomSettingModel == null) {
            roomSettingModel = new RoomSettingModel();
        }
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
            CoreManager.getCore(IPraiseCore.class).isPraised(uid, roomInfo.getUid());
        }
        loadRoomData();
    }

    /**
     * Event codes 1 and 10 both refresh the header from the current room info. Null events and any
     * other code are ignored.
     */
    private void onRoomEvent(RoomEvent roomEvent) throws Exception {
        if (roomEvent == null) return;
        switch (roomEvent.getEvent()) {
            case 1:
            case 10:
                refreshRoomInfo();
                break;
        }
    }

    /**
     * Replays the stored best-friend effect every time the fragment resumes, as well as refreshing
     * an open heart-beat dialog's wallet info.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (roomManagerDialog != null) {
            roomManagerDialog.loadWalletInfo();
        }
        showBestFriendEffect();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Set by releaseCamera so that onStop does not stop capture a second time. Nothing in this
     * class resets it to false.
     */
    private boolean isReleased;

    /**
     * Public hook to release the camera early. It calls c() on beautyManager, then stops capture
     * if the manager exists. beautyManager is used without a check, so initCamera must have run
     * first.
     */
    public void releaseCamera() {
        isReleased = true;
        CountDownLatch countDownLatch = new CountDownLatch(1);
        beautyManager.c();
        if (cameraManager != null) {
            cameraManager.stopCapture();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Takes the best-friend prop cached in AvRoomDataManager and passes it through
     * showBestFriendSVGA. That method drops the prop if its avatar, target avatar or animation URL
     * is empty.
     */
    private void showBestFriendEffect() {
        PropBean bestFriendSVGA = AvRoomDataManager.get().getBestFriendSVGA();
        if (bestFriendSVGA != null) {
            showBestFriendSVGA(bestFriendSVGA.getFriendLevel(), bestFriendSVGA.getAvatar(), bestFriendSVGA.getTargetAvatar(), bestFriendSVGA.getVggUrl());
        }
    }

    /**
     * Fills the header from the cached user info of the room owner. The title is set inside a try
     * block because userInfo can be null. The ID text falls back from the user's number to the
     * room's number, and finally to "ID :0". Example: with no cached user and a room number of 0,
     * the text is "ID :0".
     */
    public void refreshRoomInfo() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null != roomInfo) {
            UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(roomInfo.getUid());
            try {
                titleText.setText(userInfo.getNick());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!StringUtil.isEmpty(roomInfo.getRoomPwd())) {
                lockIcon.setVisibility(View.VISIBLE);
            } else {
                lockIcon.setVisibility(View.GONE);
            }
            if (null != userInfo) {
                ImageLoader2.loadCircleImage(avatarCircle.getContext(), userInfo.getAvatar(), avatarCircle, R.drawable.sy_ic_logo_default_img_circle, R.drawable.sy_ic_logo_default_img_circle);
                roomIdText.setText("ID: " + userInfo.getErbanNo());
            } else if (roomInfo.getErbanNo() > 0) {
                roomIdText.setText("ID: " + roomInfo.getErbanNo());
            } else {
                roomIdText.setText("ID :0");
            }
            // The online count comes from AvRoomDataManager.onlineNum, not from the room info.
            // applyCountDown writes the same number with a different label.
            onlineNumText.setText("在线:" + AvRoomDataManager.get().onlineNum);
        }
    }

    /**
     * Only starts the request; nothing here waits for or reads the reply.
     */
    private void loadGiftInfo() {
        CoreManager.getCore(IGiftCore.class).requestGiftInfos();
    }

    /**
     * giftView is released before the base teardown. Handler callbacks are removed and the handler
     * set to null, so the chat timer and the pending best-friend and caveat runnables stop firing.
     * EventBus is unregistered after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        giftView.release();

        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * After the base handling, rewrites the online label with the current onlineNum, using the
     * "在线人数 " prefix rather than the "在线:" prefix that refreshRoomInfo uses.
     */
    @Override
    public void applyCountDown(int time) {
        super.applyCountDown(time);
        if (onlineNumText != null)
            onlineNumText.setText("在线人数 " + AvRoomDataManager.get().onlineNum);
    }

    /**
     * Rapid repeat clicks are dropped by ClickUtils before the id dispatch. The back button
     * notifies IAuthClient listeners and then finishes the activity. The attention button shows a
     * progress dialog and either follows or unfollows, depending on isFollowed. The praise
     * callbacks below dismiss that dialog.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.iv_go_back) {
            showFloatDialog();
            FragmentActivity activity = getActivity();
            if (null != activity) {
                activity.finish();
            }
        } else if (id == R.id.iv_room_operate) {
            showRoomMenu();

        } else if (id == R.id.iv_room_share) {
            showShareDialog();

        } else if (id == R.id.tv_online_num) {
            FragmentActivity activity = getActivity();
            if (null != activity) {
                OnlineUserDialog.newInstance(activity).show(getChildFragmentManager());
            }
        } else if (id == R.id.tv_room_master_attention) {
            RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (mCurrentRoomInfo != null) {
                long anchorUid = mCurrentRoomInfo.getUid();
                getDialogManager().showProgressDialog(getActivity(), "请稍后...");
                // isFollowed is false until onIsLiked or onPraise sets it, so a tap before the
                // query answers sends a follow.
                if (!isFollowed) {
                    CoreManager.getCore(IPraiseCore.class).praise(anchorUid);
                } else {
                    CoreManager.getCore(IPraiseCore.class).cancelPraise(anchorUid, true);
                }
            }
        }
    }

    /**
     * Sends a charm reset keyed by getRoomId, not by the owner uid used elsewhere. An unsuccessful
     * reply is routed into onError so both failure paths show the same toast, and success shows
     * nothing. It returns early when there is no room info or the fragment has no view.
     */
    private void resetCharm() {
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null) return;
        View view = getView();
        if (view == null) return;
        long roomUid = mCurrentRoomInfo.getRoomId();
        roomSettingModel.resetRoomCharm(roomUid, new HttpClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                if (!response.isSuccess()) {
                    onError(new Exception());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastMessageUtils.show("清空魅力值失败");
            }
        });
    }

    /**
     * Gift-core callback that plays the lucky animation URL in giftView, but only while a room is
     * current. Exceptions are printed rather than passed back to the notifier.
     */
    @CoreEvent(coreClientClass = IGiftCoreClient.class)
    public void onShowLuckySVGA(String url) {
        try {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                giftView.svgaView.playLuckySvga(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus subscriber. Any RoomShareEvent posted while this fragment is registered opens the
     * same share dialog as the share icon.
     */
    @Subscribe
    public void onShareClicked(RoomShareEvent event) {
        showShareDialog();
    }

    /**
     * Shows the banner after 1.5 s and schedules the hide runnable at 6.5 s. Removing the pending
     * hide first restarts that countdown. Example: two arrivals 2 s apart show at 1.5 s and 3.5 s,
     * and the single remaining hide runs at 8.5 s. Show runnables are never removed, so each
     * arrival still shows its own avatars.
     */
    private void showBestFriendDelayed(int friendLevel, String avatar, String targetAvatar) {
        handler.postDelayed(() -> showBestFriend(friendLevel, avatar, targetAvatar), 1500);
        //移除隐藏任务，收到多个好友座驾时重新计时
        if (handler != null) {
            handler.removeCallbacks(hideBestFriendRunnable);
            //6.5秒后隐藏好友座驾动画
            handler.postDelayed(hideBestFriendRunnable, 6500);
        }
    }

    /**
     * Hides the banner and clears both avatar images, so old faces do not flash when the banner
     * next appears.
     */
    private Runnable hideBestFriendRunnable = new Runnable() {
        @Override
        public void run() {
            bestFriendLayout.setVisibility(View.GONE);
            avatarView.setImageResource(0);
            targetAvatarView.setImageResource(0);
        }
    };


    /**
     * 展示好友座驾
     */
    private void showBestFriend(int friendLevel, String avatar, String targetAvatar) {
        // Levels 1 and 2 have their own backgrounds. Any other level, including 0 or a negative
        // value, uses the level-3 background.
        bestFriendLayout.setBackgroundResource(friendLevel == 1 ? R.drawable.bg_best_friend_level1
                : friendLevel == 2 ? R.drawable.bg_best_friend_level2 : R.drawable.bg_best_friend_level3);
        //加载头像
        bestFriendLayout.setVisibility(View.VISIBLE);
        // When the fragment has no context the avatar loads are skipped, but the layout has
        // already been made visible.
        if (getContext() != null) {
            ImageLoader2.loadCircleImage(getContext(), avatar, avatarView, R.drawable.sy_ic_logo_default_img_circle);
            ImageLoader2.loadCircleImage(getContext(), targetAvatar, targetAvatarView, R.drawable.sy_ic_logo_default_img_circle);
        }
    }

    /**
     * 展示SVGA
     */
    @CoreEvent(coreClientClass = IGiftCoreClient.class)
    public void showBestFriendSVGA(int friendLevel, String avatar, String targetAvatar, String url) {
        // Gift-core callback that showBestFriendEffect also calls. An empty avatar, target avatar
        // or URL drops the event. Effect modes 1 to 3 from ChatVoiceSettings suppress both the
        // banner and the animation, while mode 0 or 4 and above let them through.
        if (TextUtils.isEmpty(avatar) || TextUtils.isEmpty(targetAvatar) || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                if (ChatVoiceSettings.getEffectMode() > 0 && ChatVoiceSettings.getEffectMode() < 4) {
                    return;
                }
                showBestFriendDelayed(friendLevel, avatar, targetAvatar);
                giftView.svgaView.playBestFriendSvga(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follow state for the room owner, written only by the praise callbacks. onClick reads it to
     * choose between follow and unfollow.
     */
    private boolean isFollowed = false;

    /**
     * Dismisses the progress dialog for any target. It changes the follow state and icon only when
     * the target is this room's owner and the cancel succeeded.
     */
    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onCanceledPraise(long targetId, boolean isCanceledPraise) {
        getDialogManager().dismissDialog();
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo != null && mCurrentRoomInfo.getUid() == targetId) {
            if (isCanceledPraise) {
                isFollowed = false;
                ToastMessageUtils.showShort("取消关注成功");
                attentionIcon.setImageResource(R.drawable.sy_ic_room_fg_attention_select);
            }
        }
    }

    /**
     * The failure callbacks only dismiss the progress dialog; the error text is not shown.
     */
    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onCanceledPraiseFaith(String error) {
        getDialogManager().dismissDialog();
    }

    /**
     * On a successful follow of this room's owner, sets isFollowed, shows a toast and switches to
     * the selected icon. A target that is not the room owner only dismisses the dialog.
     */
    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onPraise(long targetId) {
        getDialogManager().dismissDialog();
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo != null && mCurrentRoomInfo.getUid() == targetId) {
            isFollowed = true;
            ToastMessageUtils.showShort("关注成功");
            attentionIcon.setImageResource(R.drawable.sy_ic_room_fg_attention_selected);
        }
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onPraiseFaith(String error) {
        getDialogManager().dismissDialog();
    }

    /**
     * Answers the isPraised query sent from loadData. It syncs isFollowed and the icon for this
     * room's owner, and hides the attention icon when that owner is the current user.
     */
    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onIsLiked(boolean isLiked, long targetId) {
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo != null && mCurrentRoomInfo.getUid() == targetId) {
            isFollowed = isLiked;
            if (isLiked) {
                attentionIcon.setImageResource(R.drawable.sy_ic_room_fg_attention_selected);
            } else {
                attentionIcon.setImageResource(R.drawable.sy_ic_room_fg_attention_select);
            }
            if (CoreManager.getCore(IAuthCore.class).getCurrentUid() == targetId) {
                attentionIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Created once in showRoomMenu with the argument 3 and then reused. refreshRoomMenu
     * dereferences it, so it is only called after showRoomMenu has created it.
     */
    RoomFunctionDialog roomMenuDialog = null;

    /**
     * Copies the role and three switch states onto the menu dialog. getPublicChatSwitch goes to
     * room status, getGiftCardSwitch to mic status and getGiftEffectSwitch to gift status. With no
     * room info, only role -1 is set.
     */
    private void refreshRoomMenu(int mode) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            roomMenuDialog.setRoomRole(mode);
            roomMenuDialog.setRoomStatus(roomInfo.getPublicChatSwitch());
            roomMenuDialog.setMicStatus(roomInfo.getGiftCardSwitch());
            roomMenuDialog.setGiftStatus(roomInfo.getGiftEffectSwitch());
        } else {
            roomMenuDialog.setRoomRole(-1);
        }
    }

    /**
     * A new MenuActionListener handles the chosen platform through onPlatformSelected.
     */
    private void showShareDialog() {
        RoomShareDialog dialog = new RoomShareDialog(getActivity());
        dialog.setOnShareListener(new MenuActionListener());
        dialog.show();
    }

    /**
     * Returns if the menu is already showing. The role is 0 for the owner, 1 for an admin and -1
     * for anyone else, and only owners and admins get the switch states copied. The listener is
     * replaced on every open, and loadFunctions runs after show.
     */
    private void showRoomMenu() {
        if (roomMenuDialog != null && roomMenuDialog.isShowing())
            return;
        String uid = String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        if (roomMenuDialog == null) {
            roomMenuDialog = new RoomFunctionDialog(getActivity(), 3);
        }
        if (AvRoomDataManager.get().isRoomOwner(uid)) {
            refreshRoomMenu(0);
        } else if (AvRoomDataManager.get().isRoomAdmin(uid)) {
            refreshRoomMenu(1);
        } else {
            roomMenuDialog.setRoomRole(-1);
        }
        roomMenuDialog.setListener(new MenuActionListener());
        roomMenuDialog.show();
        roomMenuDialog.loadFunctions();
    }

    /**
     * Notifies registered IAuthClient listeners by the method name onMethodFloatDialog. Both the
     * back button and the minimize action call it before finishing the activity.
     */
    public void showFloatDialog() {
        CoreManager.notifyClients(IAuthClient.class, "onMethodFloatDialog");
    }

    /**
     * Serves both the room menu, through onFunctionSelected, and the share dialog, through
     * onPlatformSelected. The vehicle and gift items share updateRoomByOwner and
     * updateRoomByAdmin. The boolean selects which notice is sent, the flag being changed becomes
     * 1 to close or 0 to open, and the other flag is copied from the bean so it keeps its value.
     * Users who are neither owner nor admin send no request.
     */
    private class MenuActionListener implements RoomFunctionDialog.OnShareListener {
        @Override
        public void onFunctionSelected(RoomFunctionBean bean) {
            if (bean.getFunctionType() == RoomFunctionEnum.ROOM_PK) {
                // While a PK is open, a new PkDialog is refused with a toast.
                if (AvRoomDataManager.get().isPkOpen()) {
                    ToastMessageUtils.showShort("请先完成当前PK");
                } else {
                    new PkDialog().show(getChildFragmentManager());
                }
            } else if (bean.getFunctionType() == RoomFunctionEnum.ROOM_QUIT) {
                if (getActivity() != null) {
                    hangUp();
                }
            } else if (bean.getFunctionType() == RoomFunctionEnum.ROOM_MINIMIZE) {
                //最小化
                showFloatDialog();
                // Unlike ROOM_QUIT, this finishes the activity without calling hangUp, after
                // setting the minimize flag on AvRoomDataManager.
                AvRoomDataManager.get().setMinimize(true);
                getActivity().finish();
            } else if (bean.getFunctionType() == RoomFunctionEnum.ROOM_SETTING) {
                // Falls back to 2 when there is no room info; the settings screen then receives a
                // null room.
                int isPermitRoom = AvRoomDataManager.get().mCurrentRoomInfo != null ? AvRoomDataManager.get().mCurrentRoomInfo.getIsPermitRoom() : 2;
                RoomSettingActivity.start(getContext(), AvRoomDataManager.get().mCurrentRoomInfo, isPermitRoom);

            } else if (bean.getFunctionType() == RoomFunctionEnum.ROOM_REPORT) {
                // The report items are built once and reused on later opens of the popup.
                buildReportItems();
                getDialogManager().showCommonPopupDialog(reportItems, "取消");

            } else if (bean.getFunctionType() == RoomFunctionEnum.ROOM_PUBLIC_CLOSE) {
                // Message filter mode 1 is sent for close and 0 for open, together with owner
                // status, ticket and uid. A missing auth core ends the handler without a request.
                IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
                if (authCore == null) return;
                String ticket = authCore.getTicket();
                long currentUid = authCore.getCurrentUid();
                CoreManager.getCore(IAVRoomCore.class).changeRoomMsgFilter(AvRoomDataManager.get().isRoomOwner(), 1, ticket, currentUid);
            } else if (bean.getFunctionType() == RoomFunctionEnum.ROOM_PUBLIC_OPEN) {
                IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
                if (authCore == null) return;
                String ticket = authCore.getTicket();
                long currentUid = authCore.getCurrentUid();
                CoreManager.getCore(IAVRoomCore.class).changeRoomMsgFilter(AvRoomDataManager.get().isRoomOwner(), 0, ticket, currentUid);

            } else if (bean.getFunctionType() == RoomFunctionEnum.ROOM_VEHICLE_CLOSE) { //座驾
                if (AvRoomDataManager.get().isRoomOwner()) {
                    updateRoomByOwner(true, bean.getGiftSwitch(), 1);
                } else if (AvRoomDataManager.get().isRoomAdmin()) {
                    updateRoomByAdmin(true, bean.getGiftSwitch(), 1);
                }
            } else if (bean.getFunctionType() == RoomFunctionEnum.ROOM_VEHICLE_OPEN) {
                if (AvRoomDataManager.get().isRoomOwner()) {
                    updateRoomByOwner(true, bean.getGiftSwitch(), 0);
                } else if (AvRoomDataManager.get().isRoomAdmin()) {
                    updateRoomByAdmin(true, bean.getGiftSwitch(), 0);
                }
            } else if (bean.getFunctionType() == RoomFunctionEnum.ROOM_GIFT_CLOSE) { //公屏礼物显示
                if (AvRoomDataManager.get().isRoomOwner()) {
                    updateRoomByOwner(false, 1, bean.getVehicleSwitch());
                } else if (AvRoomDataManager.get().isRoomAdmin()) {
                    updateRoomByAdmin(false, 1, bean.getVehicleSwitch());
                }
            } else if (bean.getFunctionType() == RoomFunctionEnum.ROOM_GIFT_OPEN) {
                if (AvRoomDataManager.get().isRoomOwner()) {
                    updateRoomByOwner(false, 0, bean.getVehicleSwitch());
                } else if (AvRoomDataManager.get().isRoomAdmin()) {
                    updateRoomByAdmin(false, 0, bean.getVehicleSwitch());
                }

            } else if (bean.getFunctionType() == RoomFunctionEnum.ROOM_ANMIN_MANAGER) {
                RoomManagerListActivity.start(getActivity());

            } else if (bean.getFunctionType() == RoomFunctionEnum.ROOM_CHARM_CLOSE) {
                setCharmSwitch(1);
            } else if (bean.getFunctionType() == RoomFunctionEnum.ROOM_CHARM_OPEN) {
                setCharmSwitch(0);
            } else if (bean.getFunctionType() == RoomFunctionEnum.ROOM_CHARM_CLEAR) {
                // Clearing is refused locally, before any confirm dialog, when AvRoomDataManager
                // reports that charm is off.
                if (!AvRoomDataManager.get().isHasCharm()) {
                    toast("未开启魅力值，无法清空");
                    return;
                }
                new ConfirmDialog(getContext()).showOkCancelDialog("是否清空魅力值？", true, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onOk() {
                        resetCharm();
                    }
                }, Gravity.CENTER);
            } else if (bean.getFunctionType() == RoomFunctionEnum.ROOM_COUNT_DOWN) {
                // If a countdown is running, the option is to end it early by sending 0. Otherwise
                // the value picked in CountDownDialog is sent through applyCountDownChoice.
                if (AvRoomDataManager.get().isCountDownOpen()) {
                    new ConfirmDialog(getContext()).showOkCancelDialog("是否提前结束倒计时？", true, new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onOk() {
                            setCountDown(0);
                        }
                    });
                } else {
                    CountDownDialog countDownDialog = new CountDownDialog();
                    countDownDialog.setOnSelectListener(minute -> applyCountDownChoice(minute));
                    countDownDialog.show(getChildFragmentManager());
                }
            } else if (bean.getFunctionType() == RoomFunctionEnum.ROOM_LOTTERY_FULL_NOTICE) {
                toggleFullNotice();
            } else if (bean.getFunctionType() == RoomFunctionEnum.ROOM_RED_PACKET) {
                ToastUtils.showShort("敬请期待");
            }
        }

        private void applyCountDownChoice(int count) {
            setCountDown(count);
        }

        /**
         * Shares with the room owner's uid and the room title; nothing happens without room info.
         */
        @Override
        public void onPlatformSelected(Platform platform) {
            RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (mCurrentRoomInfo != null) {
                CoreManager.getCore(IShareCore.class).shareRoom(platform, mCurrentRoomInfo.getUid(), mCurrentRoomInfo.getTitle());
            }
        }
    }

    /**
     * Admin path: passes the owner uid, the tag and the admin's own uid and ticket. On success,
     * the server's RoomInfo replaces mCurrentRoomInfo, then a system notification is sent with 157
     * or 158 for a vehicle change and 155 or 156 for a gift change, picked by whether the flag is
     * 1. An unsuccessful reply changes nothing and shows nothing; only onError shows a toast.
     */
    public void updateRoomByAdmin(boolean isVehicle, int giftFlag, int vehicleFlag) {
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        roomSettingModel.updateByAdmin(roomInfo.getUid(), null, null, null, null
                , roomInfo.tagId, uid, CoreManager.getCore(IAuthCore.class).getTicket(), null,
                giftFlag, vehicleFlag, new HttpClient.ResponseCallback<ServiceResult<RoomInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<RoomInfo> response) {
                        if (response != null && response.isSuccess()) {
                            AvRoomDataManager.get().mCurrentRoomInfo = response.getData();
                            if (isVehicle) {
                                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                                    IMNetEaseManager.get().systemNotificationBySdk(uid,
                                            vehicleFlag == 1 ? 157 : 158, -1);
                                }
                            } else {
                                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                                    IMNetEaseManager.get().systemNotificationBySdk(uid, giftFlag == 1 ? 155 : 156, -1);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastMessageUtils.show("更新房间设置失败");
                    }
                });

    }

    /**
     * Same reply handling as updateRoomByAdmin, but goes through updateRoomInfo, which does not
     * take the owner uid as a separate argument.
     */
    public void updateRoomByOwner(boolean isVehicle, int giftFlag, int vehicleFlag) {
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        roomSettingModel.updateRoomInfo(null, null, null, null, roomInfo.tagId
                , uid, CoreManager.getCore(IAuthCore.class).getTicket(), null,
                giftFlag, vehicleFlag, new HttpClient.ResponseCallback<ServiceResult<RoomInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<RoomInfo> response) {
                        if (response != null && response.isSuccess()) {
                            AvRoomDataManager.get().mCurrentRoomInfo = response.getData();
                            if (isVehicle) {
                                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                                    IMNetEaseManager.get().systemNotificationBySdk(uid,
                                            vehicleFlag == 1 ? 157 : 158, -1);
                                }
                            } else {
                                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                                    IMNetEaseManager.get().systemNotificationBySdk(uid, giftFlag == 1 ? 155 : 156, -1);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastMessageUtils.show("更新房间设置失败");
                    }
                });
    }

    /**
     * 设置魅力值开关
     *
     * @param mode 开关状态
     */
    public void setCharmSwitch(final int mode) {
        // MenuActionListener passes 1 to close and 0 to open. Local charm state is not updated
        // here, and an unsuccessful reply goes through onError to the toast.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        long roomUid = roomInfo.getRoomId();
        roomSettingModel.openOrCloseCharm(roomUid, mode, new HttpClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                if (!response.isSuccess()) {
                    onError(new Exception());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastMessageUtils.show("控制魅力值开关失败");
            }
        });
    }

    /**
     * mode is the value picked in CountDownDialog, or 0 to end the countdown early. Only a
     * successful reply updates the shared countDownOpen flag: a value such as 5 marks it open, and
     * 0 marks it closed. After a failure, the menu still offers the same choice next time.
     */
    public void setCountDown(final int mode) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        long roomUid = roomInfo.getRoomId();
        roomSettingModel.openOrCloseCountDown(roomUid, mode, new HttpClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response.isSuccess()) {
                    AvRoomDataManager.get().setCountDownOpen(mode != 0);
                } else {
                    onError(new Exception());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastMessageUtils.show("控制倒计时开关失败");
            }
        });
    }

    // 全服通知开关
    public void toggleFullNotice() {
        // Flips the switch based on the cached room info: a stored 1 sends 0, and any other value
        // sends 1. The cached value is not changed here, so two toggles before the room info
        // refreshes both send the same mode.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        int mode = roomInfo.getFullNoticeSwitch() == 1 ? 0 : 1;
        roomSettingModel.openOrCloseFullNotice(roomInfo.getRoomId(), mode, new HttpClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                if (!response.isSuccess()) {
                    onError(new Exception());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastMessageUtils.show("控制全服通知开关失败");
            }
        });
    }

    // 准备举报列表
    private List<ButtonItem> reportItems = new ArrayList<>(4);

    /**
     * Returns early when the list already has items, so the five buttons and their lambdas are
     * created once per fragment.
     */
    private void buildReportItems() {
        if (!CollectionUtils.isEmpty(reportItems)) {
            return;
        }

        ButtonItem b1 = new ButtonItem("举报房名", () -> reportRoomName());
        ButtonItem b2 = new ButtonItem("政治敏感", () -> reportPolitics());
        ButtonItem b3 = new ButtonItem("色情低俗", () -> reportObscene());
        ButtonItem b4 = new ButtonItem("广告骚扰", () -> reportAds());
        ButtonItem b5 = new ButtonItem("人身攻击", () -> reportPersonalAttack());

        reportItems.add(b1);
        reportItems.add(b2);
        reportItems.add(b3);
        reportItems.add(b4);
        reportItems.add(b5);

    }

    /**
     * Each report method passes 2 as the first argument and a reason code as the second: 7, 1, 2,
     * 3 and 4, in the order the buttons appear.
     */
    private void reportRoomName() {
        RoomReportHelper.report(mContext, 2, 7);
    }

    private void reportPolitics() {
        RoomReportHelper.report(mContext, 2, 1);
    }

    private void reportObscene() {
        RoomReportHelper.report(mContext, 2, 2);
    }

    private void reportAds() {
        RoomReportHelper.report(mContext, 2, 3);
    }

    private void reportPersonalAttack() {
        RoomReportHelper.report(mContext, 2, 4);
    }

    /**
     * Wall-clock start of the call, set by startChatTimer. chatTimerRunnable subtracts it on each
     * tick.
     */
    private long chatStartTime;
    private long currentTimeMs;
    private long chatDurationMs = 0;
    /**
     * Recomputes the elapsed time from the start stamp on every tick instead of counting ticks, so
     * a late tick does not make the display drift. Example: 125,400 ms elapsed gives 125 s, which
     * is passed to TimeUtil.secToTime. It reposts itself every second until onDestroy removes it
     * and sets the handler to null.
     */
    private final Runnable chatTimerRunnable = new Runnable() {
        @Override
        public void run() {
            currentTimeMs = new Date().getTime();
            chatDurationMs = currentTimeMs - chatStartTime;
            int second = (int) (chatDurationMs / 1000);
            callingTimeText.setText("聊天时长：" + TimeUtil.secToTime(second));
            if (handler != null)
                handler.postDelayed(this, 1000);
        }
    };

    /**
     * Shows 00:00 straight away; the first real tick comes one second later. onVideoCallConnected
     * calls it when the call joins.
     */
    private void startChatTimer() {
        chatStartTime = new Date().getTime();
        if (handler != null && chatTimerRunnable != null)
            handler.postDelayed(chatTimerRunnable, 1000);
        callingTimeText.setText("聊天时长：00:00");
    }

    /**
     * initCamera sets sensorManager, cameraManager and beautyManager, which startSensorAndCapture,
     * onStop, onSensorChanged and switchCamera all use.
     */
    private void loadRoomData() {
        initCamera();
        loadHeartValue();
    }

    /**
     * The last heart value from the server. It is null until loadHeartValue succeeds, and the
     * rule, more-rule and heart-gift dialogs do nothing while it is null.
     */
    private HeartValueBean heartValue;

    /**
     * Sends a GET for the room owner's heart value, adding uid, roomUid and ticket to the default
     * params. On success, the bean is stored in heartValue and its value drives the seek bar. A
     * failed reply shows the server's message, and an error shows the exception's message.
     */
    private void loadHeartValue() {
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        Map<String, String> params = DefaultParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getCore(IAuthCore.class).getCurrentUid());
        params.put("roomUid", "" + roomUid);
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().doGetRequest(UriProvider.Room1V1.getHeartBeatValue(), params, new HttpClient.ResponseCallback<ServiceResult<HeartValueBean>>() {
            @Override
            public void onResponse(ServiceResult<HeartValueBean> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        heartValue = response.getData();
                        if (heartValue != null) {
                            updateHeartProgress(heartValue.getValue());
                        }
                    } else {
                        ToastUtils.showShort(response.getMessage());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showShort(e.getMessage());
            }
        });
    }

    /**
     * Application-wide capture manager taken from XChatApplication in initCamera. This fragment
     * configures and starts it but does not create it.
     */
    private CameraVideoManager cameraManager;
    private SensorManager sensorManager;

    /**
     * Public entry for heart messages. It moves the bar to getLatestHeart, shows the tip only to
     * the room owner and only when the message's room uid equals the current room id, and plays
     * the gift effect when a gift URL is present. Handling a tip needs mCurrentRoomInfo to be set.
     */
    public void onHeartAttachment(HeartAttachment msgAttachment) {
        if (msgAttachment == null) return;
        updateHeartProgress(msgAttachment.getLatestHeart());
        if (!StringUtils.isEmpty(msgAttachment.getTips())) {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            boolean isRoomOwner = AvRoomDataManager.get().isRoomOwner();
            if (msgAttachment.getRoomUid() == roomInfo.getRoomId() && isRoomOwner) {
                ToastMessageUtils.show(msgAttachment.getTips());
            }
        }
        if (!StringUtils.isEmpty(msgAttachment.getGiftUrl())) {//显示特效
            giftView.showHeartGift(msgAttachment);
        }
    }

    /**
     * Clamps the value to 100 and always sets the text and progress. The thumb and star icons
     * change only at 50 and above; below 50 they are left as they were. Example: 60 uses the heart
     * thumb and shows the star marker at 50%. 50 uses the star thumb and hides the 50% marker. 100
     * uses the star thumb, shows stars at 50% and hides the 100% marker.
     */
    public void updateHeartProgress(int value) {
        if (value >= 100) value = 100;
        heartValueText.setText("爱心动力值" + value + "%");
        heartSeekBar.setProgress(value);
        if (value >= 50 || value == 100) {
            if (value == 50) {
                Rect bounds = heartSeekBar.getThumb().getBounds();//拿到之前thumb的bounds
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.sy_ic_room_act_video_heart_gift_stars);
                drawable.setBounds(bounds);//重新给thumb设置一个新的drawable，但是bounds与之前一样
                heartSeekBar.setThumb(drawable);
                heartSeekBar.setEnabled(true);
                percent50Icon.setVisibility(View.INVISIBLE);
            } else if (value > 50 && value < 100) {
                Rect bounds = heartSeekBar.getThumb().getBounds();//拿到之前thumb的bounds
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.sy_ic_room_act_video_heart);
                drawable.setBounds(bounds);//重新给thumb设置一个新的drawable，但是bounds与之前一样
                heartSeekBar.setThumb(drawable);
                heartSeekBar.setEnabled(true);
                percent50Icon.setVisibility(View.VISIBLE);
                percent50Icon.setImageResource(R.drawable.sy_ic_room_act_video_heart_gift_stars);
            } else if (value == 100) {
                Rect bounds = heartSeekBar.getThumb().getBounds();//拿到之前thumb的bounds
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.sy_ic_room_act_video_heart_gift_stars);
                drawable.setBounds(bounds);//重新给thumb设置一个新的drawable，但是bounds与之前一样
                heartSeekBar.setThumb(drawable);
                heartSeekBar.setEnabled(true);
                percent50Icon.setVisibility(View.VISIBLE);
                percent50Icon.setImageResource(R.drawable.sy_ic_room_act_video_heart_gift_stars);
                percent100Icon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Opens the anchor rule dialog for the owner icon. A tap is ignored while heartValue has not
     * loaded.
     */
    private void showHeartDialog() {
        if (heartValue == null) {
            return;
        }
        boolean isOwner = AvRoomDataManager.get().isRoomOwner();
        new AnchorRuleDialog(mContext, isOwner, heartValue).show();
    }

    /**
     * 显示更多框
     */
    public void showMoreMenu(View anchorView) {
        // Reuses a message-screen "more" layout and relabels its first button as the rules entry.
        // The rules button leaves the popup open when heartValue is null. The report button
        // reports remoteUid, which is 0 before the call connects.
        View moreView = getLayoutInflater().inflate(R.layout.dialog_msg_act_more_layout, null);
        TextView rule = moreView.findViewById(R.id.tv_msg_act_more_black_btn);
        rule.setText("规则");
        TextView report = moreView.findViewById(R.id.tv_msg_act_more_report_btn);
        PopupWindow popupWindow = new PopupWindow(moreView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAsDropDown(anchorView, 0, 0);
        rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (heartValue == null) {
                    return;
                }
                boolean isOwner = AvRoomDataManager.get().isRoomOwner();
                MoreRuleDialog dialog = new MoreRuleDialog(anchorView.getContext(), isOwner, heartValue);
                dialog.show();
                popupWindow.dismiss();
            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLinkUtils.openReport(mContext, remoteUid, 1);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Hides the caveat text 3 s after onVideoCallConnected makes it visible. The posted runnable
     * is not kept, so only onDestroy's removeCallbacksAndMessages can cancel it.
     */
    private void hideTipsDelayed() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    caveatText.setVisibility(View.INVISIBLE);
                }
            }, 3000);
        }
    }

    //打开礼物弹窗    isHeart = true的时候是打开金币兑换页面
    public void showGiftDialog(boolean isHeart) {
        // curRoomId is actually the owner uid, and 0 aborts. The source is "13" for room type 5,
        // "12" for type 6 and empty otherwise. In the send callback, type 999 goes through
        // sendLuckyGift with a one-element target list, type 6 is dropped, and every other type is
        // sent with sendRoomGift.
        long curRoomId = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        if (curRoomId == 0) {
            return;
        }
        String mSource = "";
        if (AvRoomDataManager.get().roomType == 5) {
            mSource = "13";
        } else if (AvRoomDataManager.get().roomType == 6) {
            mSource = "12";
        }
        GiftSendDialog dialog = new GiftSendDialog(getActivity(), curRoomId, "", "", true, isHeart, mSource);
        dialog.setShowMicList(false);
        dialog.setGiftSendListener(new GiftSendDialog.GiftSendListener() {
            @Override
            public void onSendGiftBtnClick(GiftInfo giftInfo, long targetUid, int giftNum, int sucNum, String privateGive) {
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo == null) {
                    return;
                }
                if (giftInfo == null) {
                    return;
                }
                if (giftInfo.getGiftType() == 999) {
                    List<Long> giftLuckUserList = new ArrayList<>();
                    giftLuckUserList.add(targetUid);
                    sendLuckyGift(false, giftInfo, giftLuckUserList, giftNum, roomInfo.getUid(), privateGive);
                } else if (giftInfo.getGiftType() != 6) {
                    CoreManager.getCore(IGiftCore.class).sendRoomGift(giftInfo.getGiftId(), targetUid, roomInfo.getUid(), giftNum, giftInfo.getGoldPrice(), sucNum, privateGive);
                }
            }
        });
        dialog.show();
    }

    /**
     * Passes the fragment's handler and the gift's animation URL into the gift core. Every call
     * from this class passes false for isAllMic.
     */
    private void sendLuckyGift(boolean isAllMic, GiftInfo giftInfo, List<Long> targetUids, int giftNum, long roomUid, String privateGive) {
        CoreManager.getCore(IGiftCore.class).sendRoomLuckyGift(handler, isAllMic, giftInfo.getGiftId(), giftInfo.getVggUrl(), targetUids, roomUid, giftNum, giftInfo.getGoldPrice(), privateGive);
    }

    //挂断
    private void hangUp() {
        // Reports the call result before leaving. The invited party is the current user when the
        // remote side owns the room, and the remote side otherwise. Example: with owner 100,
        // remote 100 and self 200, invitedId is 200; with remote 300, it is 300. A missing room
        // info throws here and is caught.
        try {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            long invitedId = remoteUid == roomInfo.getUid() ?
                    CoreManager.getCore(IAuthCore.class).getCurrentUid() : remoteUid;
            RoomRequests.queryCallResult(roomInfo.getUid(), invitedId, 1, sessionId, new ToastErrorCallback<ServiceResult<Object>>() {
                @Override
                public void onResponse(ServiceResult<Object> response) {
                    if (response != null && !response.isSuccess()) {
                        ToastUtils.showShort(response.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept in its own try block, so leaving still happens when the report step fails. A host
        // that is not VideoRoomActivity causes a ClassCastException, which is caught.
        try {
            ((VideoRoomActivity) getActivity()).exitRoomAndFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //美颜
    a_2 beautyManager;

    /**
     * Tracked here because switchCamera only tells the manager to switch. 1 - facing flips between
     * the front (1) and back (0) values of Camera.CameraInfo.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Mirrors the local video mute state and is flipped only by toggleVideoMute.
     */
    private boolean isCameraOn = true;

    //切换相机
    private void switchCamera() {
        // Switches the manager's camera, flips the tracked facing, and passes it to
        // beautyManager.a together with a value computed from it.
        if (cameraManager != null) {
            cameraManager.switchCamera();
        }
        cameraFacing = 1 - cameraFacing;
        if (beautyManager != null) {
            beautyManager.a(cameraFacing, com.faceunity.nama.c.b.a(cameraFacing));
        }
    }


    /**
     * setCompoundDrawables uses each drawable's own bounds, so every icon is first given a 45 dp
     * square.
     */
    private void initCompoundIcons() {
        Drawable top1;
        int w = AutoSizeUtils.dp2px(cameraToggleText.getContext(), 45);

        top1 = ResourceUtils.getDrawable(R.drawable.sy_ic_room_act_video_open_camera);
        top1.setBounds(0, 0, w, w);
        cameraToggleText.setCompoundDrawables(null, top1, null, null);

        top1 = ResourceUtils.getDrawable(R.drawable.sy_ic_room_act_video_switch_camera);
        top1.setBounds(0, 0, w, w);
        switchCameraText.setCompoundDrawables(null, top1, null, null);

        top1 = ResourceUtils.getDrawable(R.drawable.sy_ic_room_act_video_open_voice);
        top1.setBounds(0, 0, w, w);
        voiceToggleText.setCompoundDrawables(null, top1, null, null);

        top1 = ResourceUtils.getDrawable(R.drawable.sy_ic_room_act_video_beauty);
        top1.setBounds(0, 0, w, w);
        beautyText.setCompoundDrawables(null, top1, null, null);
    }

    //开闭麦
    private void toggleMute() {
        // Flips the engine's mute state, then reads it back for the label and icon, so the UI
        // follows the engine rather than a local copy.
        RtcEngineManager.get().setMute(!RtcEngineManager.get().isMute());
        voiceToggleText.setText(RtcEngineManager.get().isMute() ? "闭麦" : "开麦");

        Drawable top1;
        top1 = ResourceUtils.getDrawable(RtcEngineManager.get().isMute() ?
                R.drawable.sy_ic_room_act_video_close_voice : R.drawable.sy_ic_room_act_video_open_voice);

        int w = AutoSizeUtils.dp2px(voiceToggleText.getContext(), 45);
        top1.setBounds(0, 0, w, w);
        voiceToggleText.setCompoundDrawables(null, top1, null, null);
    }

    /**
     * Does nothing until initCamera has set beautyManager; the dialog receives whatever d()
     * returns.
     */
    private void showBeautyDialog() {
        if (beautyManager != null) {
            BeautyDialog dialog = new BeautyDialog(mContext, beautyManager.d());
            dialog.show();
        }
    }

    /**
     * Stores the dialog in roomManagerDialog so onResume can refresh its wallet info. Confirming
     * sends a heart beat.
     */
    private void showHeartGiftDialog() {
        if (heartValue == null) {
            return;
        }
        roomManagerDialog = new HeartBeatDialog(mContext, heartValue);
        roomManagerDialog.setListener(new HeartBeatDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                sendHeartBeat();
            }
        });
        roomManagerDialog.show();
    }

    /**
     * Sends a POST heart beat with the room owner's uid as targetUid. Code 2103 opens the recharge
     * prompt instead of a toast, other failures show the server's message, and success shows
     * nothing here.
     */
    private void sendHeartBeat() {
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        Map<String, String> params = DefaultParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getCore(IAuthCore.class).getCurrentUid());
        params.put("targetUid", "" + roomUid);
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().doPostRequest(UriProvider.Room1V1.getHeartBeat(), params, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (response != null && !response.isSuccess()) {
                    if (response.getCode() == 2103) {
                        showRechargeDialog();
                        return;
                    } else {
                        ToastUtils.showShort(response.getMessage());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showShort(e.getMessage());
            }
        });
    }

    //展示充值弹窗
    private void showRechargeDialog() {
        // Confirming opens ChargeActivity; cancelling does nothing.
        getDialogManager().showOkCancelDialog("您的金币余额不足，请前往充值", true, new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onOk() {
                com.blankj.utilcode.util.ActivityUtils.startActivity(ChargeActivity.class);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Flips isCameraOn and sets the engine's video mute to the opposite value. It then swaps the
     * icon between the open and closed camera at 50 dp, while initCompoundIcons first drew it at
     * 45 dp.
     */
    private void toggleVideoMute() {
        if (isCameraOn) {
            isCameraOn = false;
            RtcEngineManager.get().setVideoMute(true);
            cameraToggleText.setText("关闭摄像头");
        } else {
            isCameraOn = true;
            RtcEngineManager.get().setVideoMute(false);
            cameraToggleText.setText("开启摄像头");
        }

        Drawable top1;
        top1 = ResourceUtils.getDrawable(isCameraOn ?
                R.drawable.sy_ic_room_act_video_open_camera : R.drawable.sy_ic_room_act_video_close_camera);

        int w = AutoSizeUtils.dp2px(voiceToggleText.getContext(), 50);
        top1.setBounds(0, 0, w, w);
        cameraToggleText.setCompoundDrawables(null, top1, null, null);

    }

    /**
     * Configures the shared capture manager. It logs state callbacks, stops capture on a capture
     * error, takes beautyManager from the manager's preprocessor and applies the saved
     * configuration. It then sets 1280x720 at 24 fps, facing 0, mirror 0 and the preview view.
     * Capture itself starts later, in startSensorAndCapture.
     */
    private void initCamera() {
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        localPreviewView = mView.findViewById(R.id.tv_texture);
        cameraManager = XChatApplication.videoManager;

        cameraManager.setCameraStateListener(new VideoCapture.VideoCaptureStateListener() {
            @Override
            public void onFirstCapturedFrame(int width, int height) {
                Log.i("initLocalVideoNew", "onFirstCapturedFrame: " + width + "x" + height);
            }

            @Override
            public void onCameraCaptureError(int error, String msg) {
                Log.i("initLocalVideoNew", "onCameraCaptureError: " + error + ", msg: " + msg);
                if (cameraManager != null)
                    cameraManager.stopCapture();
            }

            @Override
            public void onCameraClosed() {
                Log.i("initLocalVideoNew", "onCameraClosed: ");
            }
        });

        beautyManager = ((c_2) cameraManager.getPreprocessor()).a();
        BeautyDialog.applyConfigure(DemoCache.readFUConfigure(), beautyManager);
        cameraManager.setPictureSize(1280, 720);
        cameraManager.setFrameRate(24);
        cameraManager.setFacing(0);
        cameraManager.setLocalPreviewMirror(0);
        cameraManager.setLocalPreview(localPreviewView);

        // For room type 6, the local preview is hidden and local video is muted at the engine.
        // isCameraOn stays true.
        if (AvRoomDataManager.get().roomType == 6) {
            localPreviewView.setVisibility(View.INVISIBLE);
            RtcEngineManager.get().setVideoMute(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        startSensorAndCapture();
    }

    /**
     * Stops capture unless releaseCamera already did, then always unregisters the sensor listener.
     * That last step needs the sensorManager set by initCamera.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!isReleased) {
            if (cameraManager != null)
                cameraManager.stopCapture();
        }
        sensorManager.unregisterListener(this);
    }

    /**
     * Registers the accelerometer at the normal rate, starts capture, then passes beautyManager.a
     * a runnable that calls b() on it. Any exception, such as a null manager, is printed and the
     * remaining steps are skipped.
     */
    private void startSensorAndCapture() {
        try {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            cameraManager.startCapture();

            beautyManager.a(new Runnable() {
                @Override
                public void run() {
                    beautyManager.b();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns gravity readings into one of four orientations for beautyManager. The z reading is
     * read but not used.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            int orientation = 0;
            // Readings where both |x| and |y| are 3 or less, roughly a flat device, keep the last
            // orientation. Otherwise the larger axis wins: x=9, y=1 gives 0; x=-9, y=1 gives 180;
            // x=2, y=9 gives 90; x=2, y=-9 gives 270.
            if (Math.abs(x) > 3 || Math.abs(y) > 3) {
                if (Math.abs(x) > Math.abs(y)) {
                    orientation = x > 0 ? 0 : 180;
                } else {
                    orientation = y > 0 ? 90 : 270;
                }
                beautyManager.a(orientation);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Public entry for when the call joins. It stores the remote uid and session id that hangUp
     * and the report popup need. It shows the calling panels, hides the camera toggle for the
     * owner and for room type 6, and rebinds the viewer's toggle. The screen size captured here is
     * what onTouch clamps against, and the chat timer and caveat hiding start at the end.
     */
    public void onVideoCallConnected(long uid, long sessionId) {
        isVideoConnected = true;
        this.remoteUid = uid;
        this.sessionId = sessionId;
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        int accountInt = (int) CoreManager.getCore(IAuthCore.class).getCurrentUid();
        if (roomInfo.getUid() == accountInt) {
            cameraToggleText.setVisibility(View.GONE);
        } else {
            goldExchangeIcon.setVisibility(View.VISIBLE);
            cameraToggleText.setVisibility(View.VISIBLE);
            cameraToggleText.setOnClickListener(view -> onVideoMuteClick(view));
        }
        switchCameraText.setVisibility(View.VISIBLE);

        if (AvRoomDataManager.get().roomType == 6) {
            cameraToggleText.setVisibility(View.GONE);
            switchCameraText.setVisibility(View.INVISIBLE);
        }

        voiceToggleText.setVisibility(View.VISIBLE);
        callingBottomLayout.setVisibility(View.VISIBLE);
        callingRightLayout.setVisibility(View.VISIBLE);
        caveatText.setVisibility(View.VISIBLE);
        topBarLayout.setVisibility(View.VISIBLE);
        heartLayout.setVisibility(View.VISIBLE);

        //更改localPreviewView的位置
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) localPreviewView.getLayoutParams();
        // The preview becomes a 95x150 dp window placed 122 dp from the top and 10 dp from the
        // left. Those margins are also the starting point that onTouch moves.
        layoutParams.width = AutoSizeUtils.dp2px(localPreviewView.getContext(), 95);
        layoutParams.height = AutoSizeUtils.dp2px(localPreviewView.getContext(), 150);
        layoutParams.topMargin = AutoSizeUtils.dp2px(localPreviewView.getContext(), 122);
        layoutParams.leftMargin = AutoSizeUtils.dp2px(localPreviewView.getContext(), 10);
        localPreviewView.setLayoutParams(layoutParams);
        localPreviewView.setOnTouchListener(this);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // Creates the remote renderer, binds it to the remote uid truncated to int and adds it to
        // the container. For room type 6 the container is then hidden.
        SurfaceView remoteView = RtcEngineManager.get().createRendererView(mContext);
        RtcEngineManager.get().setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, (int) uid));
        remoteVideoContainer.addView(remoteView);

        startChatTimer();
        hideTipsDelayed();

        if (AvRoomDataManager.get().roomType == 6) {
            remoteVideoContainer.setVisibility(View.INVISIBLE);
        }
    }

    private long touchDownTime;
    /**
     * Distance from the finger to the view's left and top margins at ACTION_DOWN. Keeping it makes
     * the view follow the finger instead of jumping its corner under it.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    /**
     * Set in onVideoCallConnected from the display metrics; onTouch clamps the preview against
     * them.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * Set to true in onVideoCallConnected and never cleared in this class; it is public so outside
     * code can read it.
     */
    public boolean isVideoConnected;

    /**
     * Drags the local preview by rewriting its RelativeLayout margins, and returns true for every
     * event, so the view consumes the whole gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                touchDownTime = System.currentTimeMillis();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                touchOffsetX = x - layoutParams.leftMargin;
                touchOffsetY = y - layoutParams.topMargin;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                int w = layoutParams.width;
                int h = layoutParams.height;
                int left = x - touchOffsetX;
                int top = y - touchOffsetY;
                // Keeps the view 10 px from the right edge and 100 px from the bottom, then at
                // least 100 px from the top and 10 px from the left. The lower bounds are applied
                // last, so they win on a screen too small for the view. Example: screen width
                // 1080, view width 285 and a finger asking for left 900 gives 1080-285-10=785.
                if (left > screenWidth - w - 10) left = screenWidth - w - 10;
                if (top > screenHeight - h - 100) top = screenHeight - h - 100;
                if (top < 100) top = 100;
                if (left < 10) left = 10;
                layoutParams.leftMargin = left;
                layoutParams.topMargin = top;
                v.setLayoutParams(layoutParams);
                break;
            }
            case MotionEvent.ACTION_UP: {
                break;
            }
        }
        return true;
    }

    /**
     * Returning true for every event means the SeekBar never receives the touch, so its thumb
     * cannot be dragged by the user.
     */
    private static boolean onSeekTouch(View view, MotionEvent event) {
        return true;
    }


}
