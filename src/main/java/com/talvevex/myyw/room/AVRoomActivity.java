/*
 * Enters a room and hosts its UI. onCreate reads the extras, subscribes to room events and then
 * takes one of two paths. On a first entry or a change of room it hides the container and fetches
 * the room; otherwise the room is already current and the fragment is shown at once. A fetched
 * room may first go through the password dialog. It then passes through enterRoom, which exits any
 * other current room, the socket entry, and onRoomEntered, which shows the UI, takes the owner
 * seat and leads to the voice join. Every failure on that path ends in enterRoomFail, and all
 * later steps read AvRoomDataManager's current room.
 */
package com.talvevex.myyw.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.erban.libcommon.listener.CallBack;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.OnLoginCompletionListener;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.AvRoomModel;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.im.IMProCallBack;
import com.pelridor.xchat_framework.im.IMReportBean;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.activity.BaseMvpActivity;
import com.talvevex.myyw.room.avroom.fragment.BaseRoomFragment;
import com.talvevex.myyw.room.avroom.fragment.HomeBlindDateFragment;
import com.talvevex.myyw.room.avroom.fragment.PasswordDialogFragment;
import com.talvevex.myyw.utils.ImageLoader2;

import java.util.List;

/**
 * Screen of a voice party / blind-date room. Started with the owner's uid, it asks the server for
 * the room (and the user for the password of another owner's locked room), enters it through the
 * room socket (the previous room is left first) and shows HomeBlindDateFragment, which holds the
 * room's top bar and its content (HomePartyFragment).
 * quitRoom leaves the room and clears the current room; back and "minimize" only close the screen.
 */
public class AVRoomActivity extends BaseMvpActivity<Object, BaseMvpPresenter<Object>> {
    /**
     * Intent extra keys. start writes all four of them, and readExtras reads back the uid, action
     * type and action data.
     */
    private static final String ROOM_UID = "ROOM_UID";
    private static final String ROOM_IS_FROM_ROOM = "ROOM_IS_FROM_ROOM";
    private static final String ROOM_IS_ACTION = "ROOM_IS_ACTION";
    private static final String ROOM_IS_ACTION_DATA = "ROOM_IS_ACTION_DATA";

    /**
     * Taken from the intent, then overwritten in loadRoomFragment with the owner uid of the room
     * that is actually current.
     */
    private long roomUid;
    /**
     * These two are one-shot: loadRoomFragment hands them to the next fragment and clears them, so
     * a later reload does not repeat the action.
     */
    private int actionType;
    private String actionData;

    private View mainContainer;
    private ImageView backImage;
    /**
     * Null until loadRoomFragment runs, and null again after removeRoomFragment.
     */
    private BaseRoomFragment roomFragment;
    private final AvRoomModel avRoomModel = new AvRoomModel();

    public static void start(Context context, long roomUid) {
        start(context, roomUid, false);
    }

    public static void start(Context context, long roomUid, boolean isFromRoom) {
        start(context, roomUid, isFromRoom, 0, null);
    }

    /**
     * @param actionType what the room does once shown (1 games list, 2/4 blind-date status,
     *                   3/4 red packet result from actionData)
     */
    public static void start(Context context, long roomUid, boolean isFromRoom, int actionType, String actionData) {
        // A null context or a uid of zero or less starts nothing.
        if (context == null || roomUid <= 0) {
            return;
        }
        Intent intent = new Intent(context, AVRoomActivity.class);
        intent.putExtra(ROOM_UID, roomUid);
        intent.putExtra(ROOM_IS_FROM_ROOM, isFromRoom);
        intent.putExtra(ROOM_IS_ACTION, actionType);
        intent.putExtra(ROOM_IS_ACTION_DATA, actionData);
        // Android requires NEW_TASK when an activity is started from a context that is not an
        // Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, long roomUid) {
        start(context, roomUid);
    }

    /**
     * The same as start, except that isFromRoom is true.
     */
    public static void openRoom(Context context, long roomUid) {
        start(context, roomUid, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_av_room);
        // Keeps the screen awake for as long as the room screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mainContainer = findViewById(R.id.main_container);
        backImage = findViewById(R.id.iv_room_back);
        readExtras(getIntent());
        // Subscribes before any entry step, so a kick-out or info update that comes during entry
        // is still handled.
        IMNetEaseManager.get().subscribeChatRoomEventObservable(event -> handleRoomEvent((RoomEvent) event), this);
        // If roomUid is already the current room, its state is reused and no server fetch is made.
        if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(roomUid)) {
            mainContainer.setVisibility(View.GONE);
            requestRoomInfo();
        } else {
            mainContainer.setVisibility(View.VISIBLE);
            loadBackground();
            loadRoomFragment();
        }
    }

    private void readExtras(Intent intent) {
        roomUid = intent.getLongExtra(ROOM_UID, 0);
        actionType = intent.getIntExtra(ROOM_IS_ACTION, 0);
        actionData = intent.getStringExtra(ROOM_IS_ACTION_DATA);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent.
        setIntent(intent);
        long uid = intent.getLongExtra(ROOM_UID, 0);
        if (roomFragment != null) {
            // The fragment sees the intent before the extras are read; for a different room it is
            // removed right after.
            roomFragment.onNewIntent(intent);
        }
        readExtras(intent);
        // A uid of 0 means no room was given; the new extras are still kept for the current room.
        if (uid == 0) {
            return;
        }
        if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(uid)) {
            removeRoomFragment();
            mainContainer.setVisibility(View.GONE);
            requestRoomInfo();
        } else if (actionType != 0 || roomFragment == null) {
            loadRoomFragment();
        }
    }

    private void requestRoomInfo() {
        avRoomModel.getRoomInfo(String.valueOf(roomUid), "1", new HttpClient.ResponseCallback<ServiceResult<RoomInfo>>() {
            @Override
            public void onResponse(ServiceResult<RoomInfo> result) {
                // A reply that arrives after the screen began closing is dropped.
                if (isFinishing()) {
                    return;
                }
                if (result == null || !result.isSuccess()) {
                    enterRoomFail(result == null ? "网络异常" : result.getErrorMessage());
                    return;
                }
                RoomInfo roomInfo = result.getData();
                // A room id of 0 is treated the same as a missing room.
                if (roomInfo == null || roomInfo.getRoomId() == 0) {
                    enterRoomFail("房间不存在或已关闭");
                    return;
                }
                // A password is asked only for another owner's room, so the owner enters his own
                // locked room directly.
                if (!TextUtils.isEmpty(roomInfo.getRoomPwd())
                        && roomInfo.getUid() != CoreManager.getCore(IAuthCore.class).getCurrentUid()) {
                    showPasswordDialog(roomInfo);
                } else {
                    enterRoom(roomInfo);
                }
            }

            @Override
            public void onError(Exception e) {
                enterRoomFail(e.getMessage());
            }
        });
    }

    /**
     * A locked room of another owner: only its password (as the server gave it) lets the user in;
     * cancelling closes the screen.
     */
    private void showPasswordDialog(final RoomInfo roomInfo) {
        final PasswordDialogFragment pwdDialog = PasswordDialogFragment.newInstance(getString(R.string.input_pwd),
                getString(R.string.ok), getString(R.string.cancel), roomInfo.getRoomPwd());
        pwdDialog.setOnDialogListener(new PasswordDialogFragment.OnDialogListener() {
            @Override
            public void onConfirm() {
                // Dismissing while allowing state loss lets the dialog close even when the tap
                // comes after the activity's state was saved.
                pwdDialog.dismissAllowingStateLoss();
                enterRoom(roomInfo);
            }

            @Override
            public void onCancel() {
                pwdDialog.dismissAllowingStateLoss();
                finish();
            }
        });
        pwdDialog.show(getSupportFragmentManager(), "pwdDialog");
    }

    /**
     * Leaves the room the user is in (if another one), then enters the given room.
     */
    private void enterRoom(final RoomInfo roomInfo) {
        RoomInfo current = AvRoomDataManager.get().mCurrentRoomInfo;
        if (current != null) {
            // The user is already in this owner's room, so the socket entry is skipped, and this
            // path does not start a voice join.
            if (current.getUid() == roomInfo.getUid()) {
                onRoomEntered();
                return;
            }
            // The exit result is ignored: entry goes ahead on both success and failure.
            avRoomModel.exitRoom(new CallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    enterRoomAction(roomInfo);
                }

                @Override
                public void onFail(int code, String error) {
                    enterRoomAction(roomInfo);
                }
            });
        } else {
            enterRoomAction(roomInfo);
        }
    }

    private void enterRoomAction(final RoomInfo roomInfo) {
        ReUsedSocketManager.get().enterRoom(roomInfo, new IMProCallBack() {
            @Override
            public void onSuccessPro(IMReportBean imReportBean) {
                if (isFinishing()) {
                    return;
                }
                AvRoomDataManager.get().roomType = 3;
                onRoomEntered();
                // The voice join is requested after the UI is shown, so the room is visible while
                // the token is fetched.
                joinVoiceChannel();
            }

            @Override
            public void onError(int code, String error) {
                // Known codes map to fixed messages. An unknown code with an empty error shows the
                // code first, for example 500 gives "500:网络异常".
                if (code == 13003 || code == 100202) {
                    enterRoomFail(getString(R.string.add_black_list));
                } else if (code == 404 || code == 13002 || code == 100203) {
                    enterRoomFail("房间已关闭");
                } else {
                    enterRoomFail(TextUtils.isEmpty(error) ? code + ":网络异常" : error);
                }
            }
        });
    }

    private void onRoomEntered() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            // Keeps the larger count, so a manager count of 12 and a room count of 10 stay at 12,
            // and a count raised by member events is not lowered.
            AvRoomDataManager.get().onlineNum = Math.max(AvRoomDataManager.get().onlineNum, roomInfo.onlineNum);
        }
        // Closes any dialog that the dialog manager is showing before the room UI appears.
        getDialogManager().dismissDialog();
        mainContainer.setVisibility(View.VISIBLE);
        loadBackground();
        loadRoomFragment();
        takeOwnerSeat();
    }

    /**
     * The owner sits on the owner's seat (-1) when he comes into his room.
     */
    private void takeOwnerSeat() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        long myUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        // Does nothing unless a room is current, the user owns it and the user is not already on a
        // mic.
        if (roomInfo == null || !AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isOnMic(myUid)) {
            return;
        }
        // Asks the socket for seat -1 for the owner; neither outcome is acted on.
        ReUsedSocketManager.get().updateQueue(String.valueOf(roomInfo.getRoomId()), -1, myUid, new IMProCallBack() {
            @Override
            public void onSuccessPro(IMReportBean imReportBean) {
            }

            @Override
            public void onError(int code, String error) {
            }
        });
    }

    private void loadBackground() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getBackPicUrl())) {
            ImageLoader2.loadImage(this, roomInfo.getBackPicUrl(), backImage);
        }
    }

    /**
     * Joins the room's voice channel (as a listener until the user takes a seat).
     */
    private void joinVoiceChannel() {
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // The channel id is used when present, otherwise the room id as text, for example room
        // 8801 gives "8801".
        final String channelId = TextUtils.isEmpty(roomInfo.getChannelId()) ? String.valueOf(roomInfo.getRoomId()) : roomInfo.getChannelId();
        avRoomModel.getAgoraToken(channelId, new HttpClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> result) {
                // The current room is re-read when the reply arrives; if the user left or switched
                // rooms during the token request, the join is dropped with a toast.
                RoomInfo current = AvRoomDataManager.get().mCurrentRoomInfo;
                if (result == null || !result.isSuccess() || TextUtils.isEmpty(result.getData())
                        || current == null || current.getRoomId() != roomInfo.getRoomId()) {
                    toast("语音连接失败");
                    return;
                }
                // The audio setting and the completion listener are set before startRtcEngine, so
                // the engine's callbacks reach this listener.
                RtcEngineManager.get().setAudioOrganization(current.getAudioChannel());
                RtcEngineManager.get().setOnLoginCompletionListener(new OnLoginCompletionListener() {
                    @Override
                    public void onLoginCompletionFail(String error) {
                        toast("语音连接失败");
                    }

                    @Override
                    public void joinRoomSuccess() {
                        // On a successful join, a ROOM_INFO_UPDATE event carrying the current room
                        // is announced.
                        IMNetEaseManager.get().noticeRoomEvent(new RoomEvent().setEvent(RoomEvent.ROOM_INFO_UPDATE)
                                .setRoomInfo(AvRoomDataManager.get().mCurrentRoomInfo));
                    }
                });
                RtcEngineManager.get().startRtcEngine(CoreManager.getCore(IAuthCore.class).getCurrentUid(), result.getData(), current);
            }

            @Override
            public void onError(Exception e) {
                toast("语音连接失败");
            }
        });
    }

    /**
     * Every failure closes the screen; an empty error closes it without a toast.
     */
    private void enterRoomFail(String error) {
        getDialogManager().dismissDialog();
        if (!TextUtils.isEmpty(error)) {
            toast(error);
        }
        finish();
    }

    private void loadRoomFragment() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || isFinishing()) {
            return;
        }
        // Keeps roomUid in line with the room that is actually current.
        roomUid = roomInfo.getUid();
        roomFragment = HomeBlindDateFragment.newInstance(roomUid, actionType, actionData);
        // replace keeps a single room fragment in the container. State loss is allowed because
        // this can run from network callbacks after the state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, roomFragment).commitAllowingStateLoss();
        // Cleared once handed to the fragment, so the next loadRoomFragment creates a fragment
        // with no action.
        actionType = 0;
        actionData = null;
        loadActionDialogs();
    }

    private void removeRoomFragment() {
        // The field is cleared first, so callbacks that arrive before the removal commits see no
        // fragment.
        Fragment fragment = roomFragment;
        roomFragment = null;
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    private void loadActionDialogs() {
        avRoomModel.getActivityQuery(new HttpClient.ResponseCallback<ServiceResult<List<ActionDialogInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<ActionDialogInfo>> result) {
                // The fragment may have been replaced, removed or not yet attached by the time the
                // reply comes, so it is checked here.
                if (result != null && result.isSuccess() && result.getData() != null
                        && roomFragment != null && roomFragment.isAdded()) {
                    roomFragment.showActionDialog(result.getData());
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    private void handleRoomEvent(RoomEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getEvent()) {
            case RoomEvent.KICK_OUT_ROOM: // kicked out / room closed
                if (!TextUtils.isEmpty(event.getReason_msg())) {
                    toast(event.getReason_msg());
                }
                // Closes only the screen; it does not call exitRoom or release.
                finish();
                break;
            case RoomEvent.ROOM_MEMBER_IN:
            case RoomEvent.ROOM_MEMBER_EXIT:
                if (roomFragment != null) {
                    // The count comes from the manager, not from the event.
                    roomFragment.onOnlineNumberChanged(AvRoomDataManager.get().onlineNum);
                }
                break;
            case RoomEvent.ROOM_INFO_UPDATE:
                loadBackground();
                updateRoomInfo();
                break;
            default:
                break;
        }
    }

    /**
     * The room's header changed (title, lock, background): the screen follows.
     */
    public void updateRoomInfo() {
        // Passes the manager's online count to the fragment, only when a room is current and the
        // fragment is attached.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null && roomFragment != null && roomFragment.isAdded()) {
            roomFragment.onOnlineNumberChanged(AvRoomDataManager.get().onlineNum);
        }
    }

    public void refreshRoomInfo() {
        updateRoomInfo();
    }

    /**
     * Leaves the room for good: exits it on the server and the socket, clears the current room and
     * closes the screen.
     */
    public void quitRoom() {
        // release and finish run whatever the exit outcome, so the screen always closes.
        avRoomModel.exitRoom(new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                AvRoomDataManager.get().release();
                finish();
            }

            @Override
            public void onFail(int code, String error) {
                AvRoomDataManager.get().release();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started from this activity arrive here, so they are forwarded to
        // the room fragment.
        if (roomFragment != null) {
            roomFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
