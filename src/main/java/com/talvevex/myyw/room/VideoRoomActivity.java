/*
 * Runs a one-to-one paid video or voice call inside a chat room, on both the caller side and the
 * room-owner side. launchWithPermission asks for the microphone and camera before starting the
 * activity with extras. onCreate and onNewIntent read those extras, set the shared room type and
 * either request room info or reuse the current room. Presenter callbacks then lead through the
 * password prompt and enterRoom to enterRoomSuccess, which loads VideoRoomFragment and either
 * waits for the owner or answers or starts a call. Chat-room custom messages and room events drive
 * answering, hang-up and incoming invites. startPlay hands the connected call to the fragment and
 * starts per-minute billing, while room state is shared through the AvRoomDataManager singleton.
 */
package com.talvevex.myyw.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.activity.BaseMvpActivity;
import com.talvevex.myyw.room.avroom.fragment.BaseRoomFragment;
import com.talvevex.myyw.room.avroom.fragment.PasswordDialogFragment;
import com.talvevex.myyw.room.avroom.fragment.VideoRoomFragment;
import com.talvevex.myyw.room.call.MinutePayCallback;
import com.talvevex.myyw.room.call.MinutePayHandler;
import com.talvevex.myyw.room.call.RoomRequests;
import com.talvevex.myyw.room.call.ToastErrorCallback;
import com.talvevex.myyw.ui.common.widget.dialog.ConfirmDialog;
import com.talvevex.myyw.ui.home.activity.ArrearsDialogActivity;
import com.talvevex.myyw.ui.me.setting.debug.DebugSettingsDialog;
import com.talvevex.myyw.ui.me.wallet.activity.ChargeActivity;
import com.talvevex.myyw.utils.CallInviteUtil;
import com.talvevex.myyw.utils.CallingRingtonePlayer;
import com.talvevex.myyw.utils.ImageLoader2;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.libcommon.net.http.HttpManager;
import com.pelridor.erban.libcommon.utils.RoomStateHelper;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.bean.RoomMemberComeInfo;
import com.pelridor.xchat_core.gift.IGiftCoreClient;
import com.pelridor.xchat_core.im.avroom.IAVRoomCore;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.im.custom.bean.HeartAttachment;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.VideoAnchorIdleAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.room.bean.AnchorBean;
import com.pelridor.xchat_core.room.bean.AnchorPriceBean;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.presenter.VideoRoomPresenter;
import com.pelridor.xchat_core.room.view.IVideoRoomView;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.im.IMProCallBack;
import com.pelridor.xchat_framework.im.IMReportBean;
import com.pelridor.xchat_framework.util.util.AgeUtil;
import com.pelridor.xchat_framework.util.util.LogUtil;
import com.pelridor.xchat_framework.util.util.StringUtils2;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Serves as the IVideoRoomView for VideoRoomPresenter: the presenter reports back through
 * requestRoomInfoSuccessView, enterRoomSuccess, userInvite and the failure views, while this class
 * owns the call UI, the ringtone and the billing timer.
 */
@CreatePresenter(VideoRoomPresenter.class)
public class VideoRoomActivity extends BaseMvpActivity<IVideoRoomView, VideoRoomPresenter> implements IVideoRoomView {
    /**
     * Set only from the launch intent in onCreate. It decides whether answering is delayed,
     * whether the peer's card is shown while waiting, and whether "1" or "0" is sent to startCall.
     */
    private boolean fastMatch;
    /**
     * The other user's id when this side owns the room; -1 when the extra is missing.
     * enterRoomSuccess acts on it only when it is greater than 0, and endCall falls back to it
     * when no invite was received.
     */
    private long touristId;
    /**
     * Call id passed in at launch, -1 when none. It is the last fallback after anchor and
     * idleAttachment whenever a call id is needed.
     */
    private long dialogCallId;
    /**
     * Drives setRoomTypeFlag and which action the owner takes in enterRoomSuccess; -1 when the
     * extra is missing, which leaves roomType as it was.
     */
    private int callDirection;

    /**
     * Starts with no known call id: dialogCallId becomes -1, and fastMatch and isFromRoom are both
     * false.
     */
    public static void start(Context context, long roomUid, long touristId, int callDirection) {
        launchWithPermission(context, roomUid, false, false, touristId,-1, callDirection);
    }
    /**
     * Same as the four-argument form, but carries an existing call id through to startCall or to
     * the owner's reply.
     */
    public static void start(Context context, long roomUid, long touristId, long dialogCallId, int callDirection) {
        launchWithPermission(context, roomUid, false, false, touristId, dialogCallId, callDirection);
    }
    /**
     * Filled from the startCall response in userInvite on the caller side. Its call id takes
     * priority over every other source, and its prices, avatar and nick feed showWaitingForAnchor.
     */
    private AnchorBean anchor;
    /**
     * Last invite received by the owner in onAnchorIdle. It supplies the tourist id and call id
     * for endCall and startPlay when anchor is null.
     */
    private VideoAnchorIdleAttachment idleAttachment;

    private View mainContainer;
    private ImageView backImage;
    private ImageView exitQueueImage;
    private ImageView voiceBgImage;
    private LinearLayout sendLayout;
    private TextView costText;
    private TextView hangUpText;
    private RelativeLayout receiveView;
    private LinearLayout receiveLayout;
    private TextView receiveCostText;
    private TextView refuseText;
    private TextView answerText;
    private RelativeLayout objLayout;
    private ImageView objAvatar;
    private TextView objNameText;
    private TextView objDesText;

    /**
     * Read only by tryResumeRoom, after the password prompt is cancelled.
     */
    private boolean isFromRoom;
    /**
     * Uid of the room owner to join; 0 means none was given. enterRoomSuccess shadows it with a
     * local holding the room id.
     */
    private long roomUid;
    /**
     * Last room info from the service or from the shared manager. userInvite reads the owner uid
     * from it, and showRoomClosed picks its message by whether it is null.
     */
    private RoomInfo roomInfo;
    /**
     * Created in loadRoomFragment. finish and heartbeat handling cast it to VideoRoomFragment.
     */
    private BaseRoomFragment roomFragment;
    /**
     * Non-null only while a password prompt exists; showPasswordDialog uses it to avoid opening a
     * second one.
     */
    private PasswordDialogFragment pwdDialog;
    /**
     * Holds the chat-message subscription made in onAttachedToWindow; onDestroy disposes it and
     * sets it to null.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created once, in the first startPlay that reaches billing. The null check keeps a second
     * startPlay from starting another timer, and onDestroy drops its queued messages.
     */
    private MinutePayHandler billingTimer = null;

    /**
     * Requests both permissions first; the activity is started only from onGranted. The extra keys
     * written here must match the ones read back in onCreate and onNewIntent.
     */
    public static void launchWithPermission(Context context, long roomUid, boolean fastMatch, boolean isFromRoom, long touristId, long dialogCallId, int callDirection) {
        PermissionUtils.permission("MICROPHONE", "CAMERA").callback(new PermissionUtils.SimpleCallback() {

            @Override
            public void onGranted() {
                // If roomType is 3 at grant time, the voice room is left first and the call screen
                // opens only from exitVoiceRoom's callback; otherwise it opens at once.
                if (AvRoomDataManager.get().roomType == 3) {
                    RoomRequests.exitVoiceRoom(()-> enterRoom());
                } else {
                    openRoom();
                }
            }

            // Thin wrapper passed as the exitVoiceRoom callback.
            private void enterRoom() {
                openRoom();
            }

            @Override
            public void onDenied() {
                // On denial the activity is not started: a toast asks for the permissions and the
                // app's system settings page is opened.
                Log.i("LoginRoom", "onDenied: ");
                ToastUtils.showShort("小主，为了不影响使用，请开启麦克风和相机权限！");
                PermissionUtils.launchAppDetailsSettings();
            }

            private void openRoom() {
                // Uses the caller's context both to build and to start the intent.
                Intent intent = new Intent(context, VideoRoomActivity.class);
                intent.putExtra("ROOM_UID", roomUid);
                intent.putExtra("ROOM_FAST_MATCH", fastMatch);
                intent.putExtra("ROOM_IS_FROM_ROOM", isFromRoom);
                intent.putExtra("TOURIST_ID", touristId);
                intent.putExtra("DIALOG_CALL_ID", dialogCallId);
                intent.putExtra("call_direction", callDirection);
                context.startActivity(intent);
            }
        }).request();
    }


    /**
     * Handles a relaunch of the existing instance. It rereads every extra except ROOM_FAST_MATCH,
     * so fastMatch keeps the value from the launch that created the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        long uid = intent.getLongExtra("ROOM_UID", 0);
        isFromRoom = intent.getBooleanExtra("ROOM_IS_FROM_ROOM", false);
        touristId = intent.getLongExtra("TOURIST_ID", -1);
        dialogCallId = intent.getLongExtra("DIALOG_CALL_ID", -1);
        callDirection = intent.getIntExtra("call_direction", -1);
        setRoomTypeFlag();
        // When the uid is non-zero and the same, only the room info is refreshed. Otherwise the
        // old fragment is dropped and the new uid stored, and room info is requested only when the
        // manager reports a first entry or a room change.
        if (uid != 0 && uid == roomUid) {
            requestRoomInfo();
        } else {
            roomUid = uid;
            if (roomFragment != null) {
                // onNewIntent can run after state is saved, when a plain commit would throw
                // IllegalStateException.
                getSupportFragmentManager().beginTransaction().remove(roomFragment).commitAllowingStateLoss();
            }
            roomFragment = null;
            if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(roomUid)) {
                // Hidden until the ENTER_ROOM event makes it visible again in onRoomReady.
                mainContainer.setVisibility(View.GONE);
                requestRoomInfo();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes once the window is attached; the subscription lasts until onDestroy disposes
        // it.
        subscribeChatMessages();
    }

    private void subscribeChatMessages() {
        // Each emitted batch goes to handleMessages on whatever thread the flowable delivers on;
        // no scheduler is applied here.
        disposables.add(IMNetEaseManager.get().getChatRoomMsgFlowable()
                .subscribe((Consumer<List<ChatRoomMessage>>) chatRoomMessages -> handleMessages(chatRoomMessages)));
    }

    /**
     * Only messages routed as "sendMessageReport" are looked at. The attachment's first value
     * selects a call-status or heartbeat attachment, and for a call the second value is the
     * status.
     */
    private void handleMessages(List<ChatRoomMessage> chatRoomMessages) throws Exception {
        if (chatRoomMessages.size() != 0) {
            for (int i = 0; i < chatRoomMessages.size(); i++) {
                ChatRoomMessage message = chatRoomMessages.get(i);
                if ("sendMessageReport".equalsIgnoreCase(message.getRoute())) {
                    IMCustomAttachment customAttachment = message.getAttachment();
                    if (customAttachment.getFirst() == VideoAnchorIdleAttachment.CUSTOM_MSG_CALL) {
                        VideoAnchorIdleAttachment videoAnchorIdleAttachment = (VideoAnchorIdleAttachment) customAttachment;
                        int status = customAttachment.getSecond();
                        if (status == 3) { // 房主接听
                            Log.i("测试获取callID", "房主接听: " + videoAnchorIdleAttachment.getCallId());
                            // Only the non-owner starts playback here. The owner starts it from
                            // sendCallAction after its own reply succeeds.
                            if (!AvRoomDataManager.get().isRoomOwner()) {
                                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                                // In fast-match mode the start is posted 1500 ms later on
                                // mainContainer's handler. The room info is captured first, so the
                                // delayed run uses the room current at receipt.
                                if (fastMatch){
                                    mainContainer.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            startPlay(false, (int) roomInfo.getUid());
                                        }
                                    }, 1500);
                                } else {
                                    startPlay(false, (int) roomInfo.getUid());
                                }
                            }
                        } else if (status == 2) { // 对方挂断
                            // The other side hung up: a toast is shown, then the room is left and
                            // the activity finished.
                            ToastUtils.showShort("对方已挂断");
                            exitRoomAndFinish();
                        } else if (status == 1) { // 房主空闲
                            Log.i("测试获取callID", "房主空闲: " + videoAnchorIdleAttachment.getCallId());
                            onAnchorIdle(videoAnchorIdleAttachment);
                        }
                    } else if (customAttachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_HEART) {
                        // Any failure, such as roomFragment still being null, is printed, and the
                        // loop moves on to the next message.
                        try {
                            HeartAttachment attachment = (HeartAttachment) customAttachment;
                            // 收到心跳消息进行相应操作
                            VideoRoomFragment videoRoomFragment = (VideoRoomFragment) roomFragment;
                            videoRoomFragment.onHeartAttachment(attachment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }

    private void showLowBalanceDialog() {
        // Called from the billing timer's low-balance callback. OK opens ChargeActivity, cancel
        // does nothing, and the call goes on either way.
        getDialogManager().showOkCancelDialog("你的金币即将不足，请提前充值", true, new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onOk() {
                ActivityUtils.startActivity(ChargeActivity.class);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the extras must be read before initViews, because initViews calls
        // setRoomTypeFlag, which reads callDirection.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_room);
        initTitleBar();
        setSwipeBackEnable(false);
        roomUid = getIntent().getLongExtra("ROOM_UID", 0);
        fastMatch = getIntent().getBooleanExtra("ROOM_FAST_MATCH", false);
        touristId = getIntent().getLongExtra("TOURIST_ID", -1);
        dialogCallId = getIntent().getLongExtra("DIALOG_CALL_ID", -1);
        callDirection = getIntent().getIntExtra("call_direction", -1);
        initViews();
        
        mainContainer = findViewById(R.id.main_container);
        backImage = findViewById(R.id.iv_room_back);
        // Keeps the display awake for the whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Every room event from the IM manager is routed to handleRoomEvent.
        IMNetEaseManager.get().subscribeChatRoomEventObservable(event -> handleRoomEvent(event), this);
        // For a first entry or a different room, the container stays hidden until room info
        // arrives. Otherwise the current room is reused and its fragment loaded with a plain
        // commit, which is allowed during onCreate.
        if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(roomUid)) {
            mainContainer.setVisibility(View.GONE);
            requestRoomInfo();
        } else {
            mainContainer.setVisibility(View.VISIBLE);
            loadRoomFragment(true);
        }
    }

    @Override
    public void setRoomTypeFlag() {
        // Maps callDirection onto the shared roomType: 0, 1 and 2 give 5, and 20, 21 and 22 give
        // 6. Any other value, such as -1, leaves the previous roomType untouched, and labels
        // elsewhere fall back to the generic text.
        if (callDirection == 0 ||
                callDirection == 1 ||
                callDirection == 2) {
            AvRoomDataManager.get().roomType = 5;
        } else {
            switch (callDirection) {
                case 20:
                case 21:
                case 22:
                    AvRoomDataManager.get().roomType = 6;
                    break;
                default:
                    break;
            }
        }
    }

    /** The call screen has no title bar: its layout shows the room full screen. */
    private void initTitleBar() {
    }

    private void initViews() {
        // FLAG_SECURE blocks screenshots and screen recording of this window unless the debug
        // screen setting is on.
        if (!DebugSettingsDialog.Companion.getScreenEnabled()) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        setRoomTypeFlag();

        // The exit-queue button runs hangUpAndExit; requestRoomInfoSuccessView shows it only for
        // the room owner.
        exitQueueImage = findViewById(R.id.iv_anchor_exit_queue);
        exitQueueImage.setOnClickListener(view -> onExitQueueClick(view));
        voiceBgImage = findViewById(R.id.iv_voice_bg);
        sendLayout = findViewById(R.id.llt_send);
        costText = findViewById(R.id.tv_cost);
        hangUpText = findViewById(R.id.tv_hang_up);
        receiveView = findViewById(R.id.rlt_receive);
        receiveLayout = findViewById(R.id.llt_receive);
        receiveCostText = findViewById(R.id.tv_receive_cost);
        refuseText = findViewById(R.id.tv_refuse);
        answerText = findViewById(R.id.tv_answer);
        objLayout = findViewById(R.id.rlt_obj);
        objAvatar = findViewById(R.id.riv_obj_avatar);
        objNameText = findViewById(R.id.tv_obj_name);
        objDesText = findViewById(R.id.tv_obj_des);
    }

    private void onExitQueueClick(View view) {
        hangUpAndExit();
    }

    private void requestRoomInfo() {
        // The result comes back through requestRoomInfoSuccessView or requestRoomInfoFailView.
        LogUtil.log("LoginRoom", "LoginRoom ---> updateRoomInfo ---> currentTime ---> " + AgeUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss:SSS"));
        getMvpPresenter().requestRoomInfoFromService(String.valueOf(roomUid));
    }

    private void loadRoomFragment(boolean load) {
        // Does nothing until the manager holds current room info. Then it requests owner info,
        // sets the background and replaces main_container's content with a new VideoRoomFragment
        // for roomUid.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        CoreManager.getCore(IAVRoomCore.class).requestRoomOwnerInfo("" + roomInfo.getUid());
        loadBackground(roomInfo);
        roomInfo.getType();
        FragmentTransaction mFragTransaction = getSupportFragmentManager().beginTransaction();
        roomFragment = VideoRoomFragment.newInstance(roomUid);
        if (roomFragment != null) {
            // load is true only from onCreate, where a plain commit is valid. The async callers,
            // enterRoomSuccess and tryResumeRoom, pass false and use commitAllowingStateLoss.
            if (!load) {
                mFragTransaction.replace(R.id.main_container, roomFragment).commitAllowingStateLoss();
            } else {
                mFragTransaction.replace(R.id.main_container, roomFragment).commit();
            }
        }
        // The result comes back through onGetActionDialog.
        getMvpPresenter().getActivityQuery();
    }

    private void loadBackground(RoomInfo roomInfo) {
        // A null room is ignored. A non-empty picture URL wins; otherwise RoomBgHelper maps the
        // room's background value to a drawable with its placeholder.
        if (roomInfo != null) {
            if (StringUtils2.isNotEmpty(roomInfo.getBackPicUrl())) {
                ImageLoader2.loadImage(this,
                        roomInfo.getBackPicUrl(),
                        backImage, R.drawable.sy_ic_room_act_back, R.drawable.sy_ic_room_act_back);
            } else {
                ImageLoader2.loadBackground(this,
                        com.talvevex.myyw.room.avroom.other.RoomBgHelper.getBackground(roomInfo.getBackPic()),
                        backImage, com.talvevex.myyw.room.avroom.other.RoomBgHelper.getPlaceholder());
            }
        }
    }

    private void handleRoomEvent(RoomEvent event) {
        // A null event or event code 0 is dropped before the switch.
        if (event == null || event.getEvent() == 0) {
            return;
        }

        switch (event.getEvent()) {
            case RoomEvent.ENTER_ROOM:
                onRoomReady();
                break;

            case RoomEvent.KICK_OUT_ROOM:
                // Shows the kick reason if there is one, then finishes without sending an exit
                // request.
                if (StringUtils2.isNotEmpty(event.getReason_msg())) {
                    toast(event.getReason_msg());
                }
                finish();
                break;
            case RoomEvent.ROOM_MANAGER_ADD:
            case RoomEvent.ROOM_MANAGER_REMOVE:
                // Toasts only when the event's account passes isOwner. The removal toast also
                // requires isShowToast.
                if (AvRoomDataManager.get().isOwner(event.getAccount())) {
                    if (event.getEvent() == RoomEvent.ROOM_MANAGER_ADD) {
                        toastRes(R.string.set_room_manager);
                    } else if (event.getEvent() == RoomEvent.ROOM_MANAGER_REMOVE && event.isShowToast()) {
                        toastRes(R.string.remove_room_manager);
                    }
                }
                break;
            case RoomEvent.SOCKET_ROOM_ENTER_FAIL://网络异常，与服务器断开链接
            // Code 39 shares the same network toast.
            case 39:
                toast("当前网络异常，与服务器断开连接，请检查网络");
                break;
            case 31:
                // Reports a kick-out of the current user, passed as a string uid, with the network
                // message.
                IMNetEaseManager.get().noticeKickOutChatMember(0, "当前网络异常，与服务器断开连接，请检查网络", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
                break;
            case 32:
                toast("当前麦克风可能被占用，请检查设备是否可用");
                break;
            case 38:
                toast("当前网络不稳定，请检查网络");
                break;
            case RoomEvent.ROOM_MEMBER_IN:
            case RoomEvent.ROOM_MEMBER_EXIT: {
                // Stale member events are ignored: one older than the stored timestamp returns
                // early, while an equal or newer one passes. For example, with 1000 stored, 999 is
                // dropped and 1001 is stored before the online count is updated.
                if (AvRoomDataManager.get().mCurrentRoomInfo == null
                        || roomFragment == null || event.getChatRoomMessage() == null
                        || event.getChatRoomMessage().getImChatRoomMember() == null
                        || event.getChatRoomMessage().getImChatRoomMember().getTimestamp() < AvRoomDataManager.get().getTimestamp()) {
                    return;
                }
                AvRoomDataManager.get().setTimestamp(event.getChatRoomMessage().getImChatRoomMember().getTimestamp());
                AvRoomDataManager.get().onlineNum = event.getChatRoomMessage().getImChatRoomMember().getOnline_num();
                roomFragment.onOnlineNumberChanged(AvRoomDataManager.get().onlineNum);
                break;
            }
            case 53:
                // 53 only finishes; 54 goes through endCall so the hang-up is reported first.
                finish();
                break;
            case 54:
                endCall();
                break;
            case RoomEvent.ROOM_INFO_UPDATE: {   //房间背景变更
                // loadBackground tolerates a null room info here.
                RoomInfo roomInfo = event.getRoomInfo();
                loadBackground(roomInfo);
                break;
            }
            default:
                break;
        }
    }

    private void onRoomReady() {
        // Runs on ENTER_ROOM: it snapshots the room, shows the container hidden during loading and
        // dismisses open dialogs.
        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        AvRoomDataManager.get().setStartPlayFull(true);
        mainContainer.setVisibility(View.VISIBLE);
        resetRoomState();
    }

    public void exitRoomAndFinish() {
        // The presenter's exit request is sent before finish, and finish releases the camera.
        getMvpPresenter().exitRoom();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the ringtone and drops pending billing messages so no balance callback runs after
        // destroy. The password dialog is dismissed with errors ignored, since dismissing after
        // state loss can throw.
        super.onDestroy();
        CallingRingtonePlayer.getInstance().pauseIfPlaying();
        if (billingTimer != null) {
            billingTimer.removeCallbacksAndMessages(null);
            billingTimer = null;
        }
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }

        if (pwdDialog != null) {
            try {
                pwdDialog.dismiss();
            } catch (Exception e) {

            }

            pwdDialog = null;
        }

        fixInputMethodManagerLeak(this);
    }

    /**
     * Confirming ends the call through endCall; cancelling keeps it running.
     */
    private void showExitConfirm() {
        getDialogManager().showOkCancelDialog("是否返回", true, new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onOk() {
                endCall();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        showExitConfirm();
    }

    @Override
    public void onGetActionDialog(List<ActionDialogInfo> response) {
        // Shown only while the fragment is attached and visible.
        if (roomFragment != null && roomFragment.isVisible()) {
            roomFragment.showActionDialog(response);
        }
    }

    @Override
    public void requestRoomInfoSuccessView(RoomInfo response) {
        // A password prompt is shown only when the room has a password and the current user is not
        // its owner, and not while finishing. The owner instead gets the exit-queue button and its
        // price before entering with "1".
        roomInfo = response;
        if (!TextUtils.isEmpty(response.getRoomPwd())
                && response.getUid() != CoreManager.getCore(IAuthCore.class).getCurrentUid()) {

            if (isFinishing()) {
                return;
            }

            showPasswordDialog(response);

        } else {
            if (response.getUid() == CoreManager.getCore(IAuthCore.class).getCurrentUid()) {
                exitQueueImage.setVisibility(View.VISIBLE);
                loadAnchorPrice();
            }
            getMvpPresenter().enterRoom(response, "1");
        }
    }

    private void showPasswordDialog(final RoomInfo response) {
        // Only one prompt at a time. If show throws, for example after state is saved, the
        // activity finishes. The listener is attached after show.
        if (pwdDialog == null) {
            pwdDialog = PasswordDialogFragment.newInstance(getString(R.string.input_pwd),
                    getString(R.string.ok),
                    getString(R.string.cancel),
                    response.getRoomPwd());
            try {
                pwdDialog.show(getSupportFragmentManager(), "pwdDialog");
            } catch (Exception e) {
                finish();
            }

            pwdDialog.setOnDialogListener(new PasswordDialogFragment.OnDialogListener() {
                @Override
                public void onConfirm() {
                    // Confirm clears the field before entering, so a later prompt can be created.
                    pwdDialog.dismiss();
                    pwdDialog = null;
                    getMvpPresenter().enterRoom(response, "1");
                }

                @Override
                public void onCancel() {
                    pwdDialog.dismiss();
                    pwdDialog = null;
                    // Cancel returns to the current room when possible; otherwise the screen
                    // closes.
                    if (!tryResumeRoom()) {
                        finish();
                    }
                }
            });

        }
    }

    /**
     * 尝试恢复当前房间（从房间内打开且密码校验取消时可直接恢复）
     * @return true 如果可以恢复
     */
    private boolean tryResumeRoom(){
        // Only applies when the screen was opened from a room and a current room exists. roomUid
        // is switched back to that room's uid and its fragment reloaded.
        if (isFromRoom && AvRoomDataManager.get().mCurrentRoomInfo != null) {
            roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
            roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            mainContainer.setVisibility(View.VISIBLE);
            loadRoomFragment(false);
            return true;
        }
        return false;
    }

    @Override
    public void requestRoomInfoFailView(String error) {
        // The loading dialog is closed before the error toast, and the screen finishes.
        getDialogManager().dismissDialog();
        toast(error);
        finish();
    }

    @Override
    public void exitRoom(RoomInfo response) {
        // Ignored unless the exited room's uid matches this screen's roomUid.
        if (response != null && response.getUid() == roomUid) {
            RoomStateHelper.onExitRoom(1);
            finish();
        }
    }

    @Override
    public void existsUserBy0Mic() {
        // The presenter reports the other side busy: the room is left and a toast shown.
        exitRoomAndFinish();
        ToastUtils.showShort("对方正在通话中");
    }

    private void hangUpAndExit() {
        // The queue exit request does not wait for its reply: exit happens at once. Each step has
        // its own try, so a failure in the first, such as no current room info, still lets the
        // exit run.
        try {
            RoomRequests.exitAnchorQueue(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), new ToastErrorCallback<ServiceResult<Object>>() {
                @Override
                public void onResponse(ServiceResult<Object> result) {
                    if (result != null && !result.isSuccess()) {
                        ToastUtils.showShort(result.getMessage());
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            exitRoomAndFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showWaitingForAnchor() {
        // Caller-side waiting state: roomType 6 shows the audio price, any other type the video
        // price. For example, roomType 5 with a video price of 30 gives "视频通话  30金币/分钟".
        sendLayout.setVisibility(View.VISIBLE);
        String text;
        if (AvRoomDataManager.get().roomType == 5) {
            text = "视频通话";
        } else if (AvRoomDataManager.get().roomType == 6) {
            text = "语音通话";
        } else {
            text = "通话";
        }
        costText.setText(text + "  " + (AvRoomDataManager.get().roomType == 6 ? anchor.getAudioPrice() : anchor.getVideoPrice()) + "金币/分钟");
        hangUpText.setOnClickListener(view -> onHangUpClick(view));
        // The peer's avatar and name card is skipped in fast-match mode.
        if (!fastMatch) {
            ImageLoader2.loadImage(
                    objAvatar.getContext(),
                    anchor.getAvatar(),
                    objAvatar,
                    R.drawable.sy_ic_logo_default_img_square,
                    R.drawable.sy_ic_logo_default_img_square);
            objNameText.setText(anchor.getNick());
            objDesText.setText("等待对方接受邀请…");
            objLayout.setVisibility(View.VISIBLE);
        }
        // The ringtone loops until startPlay pauses it or onDestroy stops it.
        CallingRingtonePlayer.getInstance().playLoop();
    }

    private void onHangUpClick(View view) {
        userHangUp();
    }

    /**
     * 房主：挂断，发送挂断请求
     * 用户：发送挂断请求并退出房间
     */
    private void endCall() {
        // The owner replies with action 1. The tourist id comes from the invite, else the launch
        // extra; the call id from anchor, then the invite, then dialogCallId. sendCallAction
        // closes the screen only when that reply fails. A non-owner goes through userHangUp.
        if (AvRoomDataManager.get().isRoomOwner()) {
            long touristId;
            if (idleAttachment != null) {
                touristId = idleAttachment.getUid();
            } else {
                touristId = this.touristId;
            }
            long callId;
            if (anchor != null) {
                callId = anchor.getCallId();
            } else if (idleAttachment != null) {
                callId = idleAttachment.getCallId();
            } else {
                callId = this.dialogCallId;
            }
            sendCallAction(1, touristId, callId);
        } else {
            userHangUp();
        }
    }

    /**
     * 用户挂断
     */
    private void userHangUp() {
        // The hang-up reply is sent only when the caller already has anchor data. The room is left
        // right away whether or not the reply arrives.
        if (anchor != null) {
            Log.i("测试获取callID", "用户挂断: " + anchor.getCallId());
            RoomRequests.replyCall(anchor.getUid(), CoreManager.getCore(IAuthCore.class).getCurrentUid(), 1, anchor.getCallId(), new HttpManager.ResultCallback<ServiceResult<Object>>() {
                @Override
                public void onResponse(ServiceResult<Object> result) {
                    if (!result.isSuccess()) {
                        ToastUtils.showShort(result.getMessage());
                    }
                }

                @Override
                public void onError(Exception error) {
                    ToastUtils.showShort(error.getMessage());
                }
            });
        }
        try {
            exitRoomAndFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onAnchorIdle(VideoAnchorIdleAttachment invite) {
        // Only the owner handles idle invites. An invite with fast match 1 is accepted
        // automatically; any other shows the invite card with refuse and answer buttons and loops
        // the ringtone.
        if (AvRoomDataManager.get().isRoomOwner()) {
            idleAttachment = invite;
            exitQueueImage.setVisibility(View.INVISIBLE);
            if (invite.getFastMatch() == 1) {
                sendCallAction(0, invite.getUid(), invite.getCallId());
            } else {
                ImageLoader2.loadImage(
                        objAvatar.getContext(),
                        invite.getAvatar(),
                        objAvatar,
                        R.drawable.sy_ic_logo_default_img_square,
                        R.drawable.sy_ic_logo_default_img_square);
                objNameText.setText(invite.getNick());
                // Only roomType 5 and 6 set the description; any other type keeps whatever text
                // the view already had.
                if (AvRoomDataManager.get().roomType == 5) {
                    objDesText.setText("邀请您视频通话");
                } else if(AvRoomDataManager.get().roomType == 6) {
                    objDesText.setText("邀请您语音通话");
                }
                objLayout.setVisibility(View.VISIBLE);
                receiveLayout.setVisibility(View.VISIBLE);
                refuseText.setOnClickListener(view -> rejectCall(invite, view));
                answerText.setOnClickListener(view -> acceptCall(invite, view));
                CallingRingtonePlayer.getInstance().playLoop();
            }
        }
    }

    private void rejectCall(VideoAnchorIdleAttachment invite, View view) {
        // Refuse sends action 1, answer sends action 0, both with the invite's user and call id.
        sendCallAction(1, invite.getUid(), invite.getCallId());
    }

    private void acceptCall(VideoAnchorIdleAttachment invite, View view) {
        sendCallAction(0, invite.getUid(), invite.getCallId());
    }

    private void sendCallAction(int action, final long uid, final long callId) {
        // The card and receive views are hidden before the request. The reply names the current
        // room owner and the given user. Success with action 0 starts playback with uid, failure
        // exits with the server message, and a null result does nothing.
        objLayout.setVisibility(View.GONE);
        receiveView.setVisibility(View.GONE);
        Log.i("测试获取callID", "主播回复申请: " + callId);
        RoomRequests.replyCall(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), uid, action, callId, new ToastErrorCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        if (action == 0) {
                            startPlay(true, uid);
                        }
                    } else {
                        exitRoomAndFinish();
                        ToastUtils.showShort(result.getMessage());
                    }
                }
            }
        });
    }

    private void startPlay(boolean isAnchor, long anchorId) {
        // The ringtone is paused first. If the current fragment is not a VideoRoomFragment, the
        // method returns before unmuting or billing.
        CallingRingtonePlayer.getInstance().pause();
        VideoRoomFragment videoRoomFragment = null;
        try {
            videoRoomFragment = (VideoRoomFragment) getCurrentFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (videoRoomFragment == null) {
            return;
        }

        // Same call id fallback order as endCall: anchor, then the invite, then dialogCallId.
        long callId;
        if (anchor != null) {
            callId = anchor.getCallId();
        } else if (idleAttachment != null) {
            callId = idleAttachment.getCallId();
        } else {
            callId = dialogCallId;
        }
        Log.i("测试获取callID", "turnOn: " + callId);
        videoRoomFragment.onVideoCallConnected(anchorId, callId);
        // Reverses the mute applied in enterRoomSuccess.
        RtcEngineManager.get().setMute(false);
        if (billingTimer == null) {
            // Billing starts once, through the handler's first message. An empty balance ends the
            // call and opens the arrears screen; a low balance only prompts for top-up.
            billingTimer =
                    new MinutePayHandler(callId, new MinutePayCallback(){
                        @Override
                        public void onBalanceEmpty() {
                            endCall();
                            ActivityUtils.startActivity(ArrearsDialogActivity.class);
                        }

                        @Override
                        public void onBalanceLow() {
                            showLowBalanceDialog();
                        }
                    });
            billingTimer.sendEmptyMessage(0);
        }
        objLayout.setVisibility(View.GONE);
        // The answering side hides its receive UI and exit button and reports the connection. The
        // caller side hides its waiting bar.
        if (isAnchor) {
            receiveView.setVisibility(View.GONE);
            exitQueueImage.setVisibility(View.GONE);
            RoomRequests.reportCallConnected(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        } else {
            sendLayout.setVisibility(View.GONE);
        }
    }

    private void loadAnchorPrice() {
        // Loads the owner's own price. On success it shows receiveView with the audio price for
        // roomType 6, else the video price. On failure it only toasts.
        RoomRequests.getAnchorPrice(new HttpManager.ResultCallback<ServiceResult<AnchorPriceBean>>() {
            @Override
            public void onResponse(ServiceResult<AnchorPriceBean> result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        String text;
                        if (AvRoomDataManager.get().roomType == 5) {
                            text = "视频通话";
                        } else if (AvRoomDataManager.get().roomType == 6) {
                            text = "语音通话";
                        } else {
                            text = "通话";
                        }
                        receiveCostText.setText(text + "  " + (AvRoomDataManager.get().roomType == 6 ? result.getData().getAudioPrice() : result.getData().getVideoPrice()) + "金币/分钟");
                        receiveView.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.showShort(result.getMessage());
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                ToastUtils.showShort(error.getMessage());
            }
        });
    }

    @Override
    public void showFinishRoomView() {
        // The presenter reports the room closed: dialogs are dismissed, then the shared state is
        // released and the screen finishes.
        resetRoomState();
        showRoomClosed();
    }

    private void showRoomClosed() {
        // The message depends on whether room info was ever received.
        if (roomInfo != null) {
            toast("对方已下线~");
        } else {
            toast("对方不在房间内");
        }
        AvRoomDataManager.get().release();
        finish();
    }

    @Override
    public void enterRoomSuccess() {
        // The prompt is dismissed without clearing the field.
        if (pwdDialog != null) {
            pwdDialog.dismiss();
        }
        RoomStateHelper.onEnterRoom(0);

        // Audio stays muted until startPlay connects the call.
        RtcEngineManager.get().setMute(true);
        // This local holds the room id, not the owner uid, and shadows the roomUid field for the
        // queue update. The owner is sent position 8 and others 9, with no callback.
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getRoomId();
        long currentUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        if (AvRoomDataManager.get().isRoomOwner()) {
            sendMicQueue(8, "" + roomUid, null, currentUid);
        } else {
            sendMicQueue(9, "" + roomUid, null, currentUid);
        }
        // Uses commitAllowingStateLoss because this runs from a presenter callback.
        loadRoomFragment(false);
        if (!AvRoomDataManager.get().isRoomOwner()) {
            // 设置背景
            voiceBgImage.setImageResource(R.drawable.sy_voie_bg_boy);
            showWaitingForAnchor();
        } else {
            // 设置背景
            voiceBgImage.setImageResource(R.drawable.sy_voie_bg_girl);
            // The owner acts only with a tourist id above 0. callDirection 2 or 22 answers at once
            // with dialogCallId, 1 or 21 starts a call toward the tourist, and any other value
            // waits for an invite.
            if (touristId > 0) {
                if(callDirection == 2 || callDirection == 22) {
                    sendCallAction(0, touristId, dialogCallId);
                }else if(callDirection == 1 || callDirection == 21){
                    requestCallStart();
                }
            }
        }
    }

    private void requestCallStart() {
        // Owner-side start: it sends this room's uid, the tourist id and call id -1. Success loops
        // the ringtone and sends the invite; a failed result exits; a network error only toasts
        // and keeps the screen open.
        RoomRequests.startCall(roomUid, touristId,
                fastMatch ? "1" : "0",
                -1,
                new HttpManager.ResultCallback<ServiceResult<AnchorBean>>() {
                    @Override
                    public void onResponse(ServiceResult<AnchorBean> result) {
                        if (result != null) {
                            if (result.isSuccess()) {
                                CallingRingtonePlayer.getInstance().playLoop();
                                applyRoomMode(touristId);
                            } else {
                                exitRoomAndFinish();
                                toast(result.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        toast(error.getMessage());
                    }
                });
    }

    private void applyRoomMode(long touristId) {
        // Invite type 0 is sent for roomType 5 and 1 for roomType 6; no invite is sent for any
        // other type.
        if (AvRoomDataManager.get().roomType == 5) {
            CallInviteUtil.sendInvite(touristId, 0);
        } else if (AvRoomDataManager.get().roomType == 6) {
            CallInviteUtil.sendInvite(touristId, 1);
        }
    }

    /**
     * 向房主发起通话，成功后初始化音视频引擎
     */
    @Override
    public void userInvite() {
        // Reads the owner uid from roomInfo, so it relies on room info having been set. It passes
        // dialogCallId, -1 when none, and on success stores anchor before asking the presenter to
        // initialise the RTC engine.
        long userId;
        userId = roomInfo.getUid();
        RoomRequests.startCall(
                userId,
                CoreManager.getCore(IAuthCore.class).getCurrentUid(),
                fastMatch ? "1" : "0",
                dialogCallId,
                new HttpManager.ResultCallback<ServiceResult<AnchorBean>>() {
                    @Override
                    public void onResponse(ServiceResult<AnchorBean> result) {
                        if (result != null) {
                            if (result.isSuccess()) {
                                applyRoomMode(userId);
                                anchor = result.getData();
                                getMvpPresenter().initRtcEngine(roomInfo);
                            } else {
                                exitRoomAndFinish();
                                toast(result.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        toast(error.getMessage());
                    }
                });
    }

    /**
     * 更新麦序队列
     */
    public void sendMicQueue(int position, String roomUid, com.pelridor.erban.libcommon.listener.CallBack<String> callBack, long account) {
        // Position -1 is allowed only for the room owner; anyone else returns without sending.
        if (position == -1) {
            String uid = String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());
            if (!AvRoomDataManager.get().isRoomOwner(uid)) {
                return;
            }
        }

        // callBack may be null. errno 0 counts as success, any other errno as failure with the
        // server message, and a missing report as failure with code -1.
        ReUsedSocketManager.get().updateQueue(roomUid, position, account, new IMProCallBack() {
            @Override
            public void onSuccessPro(IMReportBean imReportBean) {
                if (imReportBean != null && imReportBean.getReportData() != null) {
                    if (imReportBean.getReportData().errno == 0) {
                        if (callBack != null) {
                            callBack.onSuccess("上麦成功");
                        }
                        Log.i("上麦", "上麦成功");
                    } else {
                        if (callBack != null) {
                            callBack.onFail(imReportBean.getReportData().errno, "上麦失败:" + imReportBean.getReportData().errmsg);
                        }
                        Log.i("上麦", "上麦失败");
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFail(-1, "数据异常！");
                    }
                    Log.i("上麦", "数据异常");
                }
            }

            @Override
            public void onError(int i, String s) {
                if (callBack != null) {
                    callBack.onFail(i, s);
                }

            }
        });
    }

    @Override
    public void enterRoomFail(int code, String error) {
        // Dialogs are closed and the shared room state released before the toast and finish, so
        // the next entry starts fresh.
        resetRoomState();
        AvRoomDataManager.get().release();
        toast(error);
        finish();
    }

    @Override
    public void showBlackEnterRoomView() {
        // Same teardown as a failed entry, with the blacklist message.
        resetRoomState();
        AvRoomDataManager.get().release();
        toast(getString(R.string.add_black_list));
        finish();
    }

    private void resetRoomState() {
        // Dismisses the loading dialog and any password prompt, but leaves pwdDialog set.
        getDialogManager().dismissDialog();

        if (pwdDialog != null) {
            pwdDialog.dismiss();
        }
    }


    @CoreEvent(coreClientClass = IGiftCoreClient.class)
    public void onGiftPastDue() {
        // Delivered through the CoreEvent dispatch for gift clients.
        toast("该礼物已过期");
    }

    /**
     * 用户进入房间
     */
    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onUserCome(ChatRoomMessage response) {
        // An info object is added even when the response or member is null, leaving its fields
        // empty. Other room clients are then notified through the "dealUserComeMsg" method name.
        RoomMemberComeInfo roomMemberComeInfo = new RoomMemberComeInfo();
        if (response != null && response.getImChatRoomMember() != null) {
            roomMemberComeInfo.setNickName(response.getImChatRoomMember().getNick());
            roomMemberComeInfo.setExperLevel(response.getImChatRoomMember().getExperLevel());
            roomMemberComeInfo.setCarName(response.getImChatRoomMember().getCar_name());
            roomMemberComeInfo.setCarImgUrl(response.getImChatRoomMember().getCar_url());
            roomMemberComeInfo.setCharmLevel(response.getImChatRoomMember().getCharmLevel());
            roomMemberComeInfo.setAvatar(response.getImChatRoomMember().getAvatar());
        }
        AvRoomDataManager.get().addMemberComeInfo(roomMemberComeInfo);
        CoreManager.notifyClients(IAVRoomCoreClient.class, "dealUserComeMsg");
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        // On logout the shared room state is released and the screen closes.
        AvRoomDataManager.get().release();
        finish();
    }

    @Override
    public void finish() {
        // Every path that calls finish releases the camera through the fragment first.
        if (roomFragment != null) {
            // 销毁activity，释放相机
            ((VideoRoomFragment) roomFragment).releaseCamera();
        }
        super.finish();
    }

    @Override
    protected boolean needSteepStateBar() {
        // Turns off the base activity's translucent status bar.
        return false;
    }

    @Override
    protected int getStatusBarColorRes() {
        // Status bar colour used while the status bar is not translucent.
        return R.color.black;
    }
}
