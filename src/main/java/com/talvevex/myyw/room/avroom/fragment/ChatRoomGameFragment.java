/*
 * Runs the top-level screen of a game-style voice room: it hosts a child RoomContentFragment,
 * keeps the header (title, lock, ID, online/heat text, follow icon) in sync with the shared
 * current room held by AvRoomDataManager, and plays gift, lucky and best-friend animations.
 * Updates arrive on several channels: a chat-room message stream subscribed in onAttach, room
 * events subscribed in initiate, EventBus share events, and CoreEvent callbacks for gifts and
 * follow state. Header buttons open a share dialog and a role-dependent function dialog, and both
 * route their choices through one FunctionClickListener. Most room changes go through
 * RoomSettingModel network calls, and their callbacks write results back into the shared room data
 * or show a toast.
 */
package com.talvevex.myyw.room.avroom.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.blankj.utilcode.util.GsonUtils;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.AVRoomActivity;
import com.talvevex.myyw.room.avroom.activity.RoomManagerListActivity;
import com.talvevex.myyw.room.avroom.activity.RoomSettingActivity;
import com.talvevex.myyw.room.avroom.other.RoomReportHelper;
import com.talvevex.myyw.room.avroom.widget.GiftV2View;
import com.talvevex.myyw.room.avroom.widget.dialog.RoomFunctionDialog;
import com.talvevex.myyw.room.avroom.widget.dialog.RoomShareDialog;
import com.talvevex.myyw.room.bus.event.share.RoomShareEvent;
import com.talvevex.myyw.room.game.redpacket.setting.RedPacketSettingDialog;
import com.talvevex.myyw.room.pk.PkDialog;
import com.talvevex.myyw.room.widget.ZPKSvgaView;
import com.talvevex.myyw.room.widget.dialog.CountDownDialog;
import com.talvevex.myyw.room.widget.dialog.OnlineUserDialog;
import com.talvevex.myyw.ui.common.widget.dialog.ConfirmDialog;
import com.talvevex.myyw.utils.ClickUtils;
import com.talvevex.myyw.utils.EventBusHelper;
import com.talvevex.myyw.utils.ImageLoader2;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.pelridor.erban.libcommon.utils.CollectionUtils;
import com.pelridor.erban.libcommon.utils.ChatVoiceSettings;
import com.pelridor.erban.libcommon.utils.LogUtils;
import com.pelridor.erban.libcommon.dialog.ReportItem;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.bean.PropBean;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.gift.IGiftCoreClient;
import com.pelridor.xchat_core.im.avroom.IAVRoomCore;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomHotAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomMYBlindDateSecond4Attachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.praise.IPraiseClient;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.room.bean.RoomBLindDateResult;
import com.pelridor.xchat_core.room.bean.RoomFunctionBean;
import com.pelridor.xchat_core.room.bean.RoomFunctionEnum;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.RoomSettingModel;
import com.pelridor.xchat_core.share.IShareCore;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.TimeUtils;
import com.pelridor.xchat_framework.util.util.ToastMessageUtils;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * gameRoom
 */
public class ChatRoomGameFragment extends BaseRoomFragment implements View.OnClickListener, RoomContentFragment.RoomContentListener {

    /**
     * One static Handler shared by every instance; the no-argument constructor binds it to the
     * Looper of the thread that first loads this class, so the delayed best-friend show and hide
     * runnables run on that thread.
     */
    private static Handler handler = new Handler();

    private TextView roomIdView;
    private TextView onlineNumView;
    private TextView titleView;
    private ImageView shareView;
    private ImageView operateView;
    private ImageView attentionView;
    private ImageView lockView;
    private GiftV2View giftView;

    private RelativeLayout bestFriendLayout;
    private ImageView avatarView;
    private ImageView targetAvatarView;
    private ZPKSvgaView zpkSvgaView;

    private ImageView backView;

    /**
     * Created in initiate and used by onNewIntent, showActionDialog and onActivityResult; the
     * first two check for null, but onActivityResult does not.
     */
    private RoomContentFragment contentFragment;
    /**
     * Created lazily in initiate, so the charm, count-down, full-notice and switch-update methods
     * depend on initiate having run first.
     */
    private RoomSettingModel roomSettingModel;

    /**
     * Read from the arguments in onFindViews; 0 (the default when the key is absent) makes
     * initiate build a plain RoomContentFragment.
     */
    private int actionType;
    private String actionData;
    /**
     * Holds the chat-message subscription from onAttach; onDetach disposes it and sets the field
     * to null.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public static ChatRoomGameFragment newInstance(long roomId) {
        // The arguments bundle carries only the room id, so actionType stays 0 and initiate takes
        // its default branch.
        Log.e("onNewIntent", "HomePartyFragment - newInstance");
        ChatRoomGameFragment fragment = new ChatRoomGameFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("ROOM_UID", roomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 跳转到各业务界面
     */
    public static ChatRoomGameFragment newInstance(long roomId, int actionType, String actionData) {
        // The three extra keys written here are read back in onFindViews under the same names; the
        // keys must match exactly or actionType falls back to 0.
        Log.e("onNewIntent", "HomePartyFragment - newInstance");
        ChatRoomGameFragment fragment = new ChatRoomGameFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("ROOM_UID", roomId);
        bundle.putInt("ROOM_IS_ACTION", actionType);
        bundle.putString("ROOM_IS_ACTION_DATA", actionData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_chatroom_game_main;
    }

    /**
     * Forwards the new intent to the child content fragment so it can react; if initiate has not
     * run yet, the intent is dropped.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (contentFragment != null) {
            contentFragment.handleNewIntent(intent);
        }
    }

    /**
     * Subscribes to the chat-room message stream as soon as the fragment attaches, before any
     * views exist; the subscription lasts until onDetach disposes it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        disposables.add(IMNetEaseManager.get().getChatRoomMsgFlowable().subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // The stream emits a raw Object, and this code casts it to a list of
                // ChatRoomMessage without checking the type.
                List<ChatRoomMessage> list = (List<ChatRoomMessage>) o;
                handleMessages(list);
            }

            public void handleMessages(List<ChatRoomMessage> messages) throws Exception {
                if (messages.size() == 0) {
                    return;
                }

                for (int i = 0; i < messages.size(); i++) {
                    ChatRoomMessage chatRoomMessage = messages.get(i);
                    // Only messages whose route equals "sendMessageReport" (case ignored) are
                    // inspected; all others are skipped without looking at their attachment.
                    if (!"sendMessageReport".equalsIgnoreCase(chatRoomMessage.getRoute())) {
                        continue;
                    }
                    IMCustomAttachment imAttachment = chatRoomMessage.getAttachment();

                    // A room-hot attachment overwrites the online-count text with the heat value
                    // through updateHot.
                    if (imAttachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_ROOM_HOT) {
                        RoomHotAttachment roomHotAttachment = (RoomHotAttachment) imAttachment;
                        updateHot(roomHotAttachment.getHot());
                    }
                    //相亲 结婚
                    if (imAttachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_BLIND_DATE
                            && imAttachment.getSecond() == 7) {
                        // The JSON result is parsed inside a try block, so a bad cast or malformed
                        // JSON is logged and skipped and the rest of the batch is still processed.
                        // A null string or a null parse result moves on to the next message with
                        // continue.
                        try {
                            RoomMYBlindDateSecond4Attachment blindDateSecond4Attachment = (RoomMYBlindDateSecond4Attachment) imAttachment;
                            String resultString = blindDateSecond4Attachment.getRoomBLindDateResult();
                            if (resultString == null) {
                                continue;
                            }
                            RoomBLindDateResult result = GsonUtils.fromJson(resultString, RoomBLindDateResult.class);
                            if (result == null) {
                                continue;
                            }
                            LogUtils.d("相亲 结婚IM = " + result.toString());
                            // Hands the parsed result to the animation view, which was found in
                            // onFindViews.
                            zpkSvgaView.addMarriageResult(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.d("相亲 结婚IM  Exception = " + e.getMessage());
                        }
                    }
                }
            }
        }));
    }

    /**
     * Disposes the message subscription and then clears the field, which stops handleMessages from
     * running after the fragment is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (disposables != null) {
            disposables.dispose();
        }
        disposables = null;
    }

    /**
     * Caches the view references used by every later update, then reads the action arguments so
     * that initiate can choose how to build the content fragment.
     */
    @Override
    public void onFindViews() {
        lockView = (ImageView) mView.findViewById(R.id.iv_room_lock);
        roomIdView = (TextView) mView.findViewById(R.id.room_id);
        onlineNumView = (TextView) mView.findViewById(R.id.tv_online_num);
        operateView = (ImageView) mView.findViewById(R.id.iv_room_operate);
        shareView = (ImageView) mView.findViewById(R.id.iv_room_share);
        attentionView = (ImageView) mView.findViewById(R.id.tv_room_master_attention);
        titleView = (TextView) mView.findViewById(R.id.room_title);
        backView = (ImageView) mView.findViewById(R.id.iv_go_back);
        giftView = (GiftV2View) mView.findViewById(R.id.gift_view);

        bestFriendLayout = (RelativeLayout) mView.findViewById(R.id.rl_best_friend_svga);
        avatarView = (ImageView) mView.findViewById(R.id.iv_avatar);
        targetAvatarView = (ImageView) mView.findViewById(R.id.iv_target_avatar);

        zpkSvgaView = (ZPKSvgaView) mView.findViewById(R.id.zpk_svga);

        Bundle bundle = getArguments();
        if (bundle != null) {
            actionType = bundle.getInt("ROOM_IS_ACTION", 0);
            actionData = bundle.getString("ROOM_IS_ACTION_DATA");
        }
    }

    /**
     * EventBus registration here is paired with unregister in onDestroy; onShareClicked only
     * receives events while registered.
     */
    @Override
    public void onSetListener() {
        EventBusHelper.register(this);
        backView.setOnClickListener(this);
        onlineNumView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        operateView.setOnClickListener(this);
        attentionView.setOnClickListener(this);
    }

    /**
     * Sets up the page after views and listeners exist. It installs the child fragment, subscribes
     * to room events, requests the gift list, fills the header, and asks whether the current user
     * already follows the room owner. The answer comes back later in onIsLiked.
     */
    @Override
    public void initiate() {
        // Action types 1, 2 and 3 all pass the type and data through to the content fragment. Any
        // other value, including the default 0, uses the no-argument constructor.
        switch (actionType) {
            case 1:
                contentFragment = RoomContentFragment.newInstance(actionType, actionData);
                break;
            case 2:
                contentFragment = RoomContentFragment.newInstance(actionType, actionData);
                break;
            case 3:
                contentFragment = RoomContentFragment.newInstance(actionType, actionData);
                break;
            default:
                contentFragment = new RoomContentFragment();
        }
        contentFragment.setRoomContentListener(this);
        // commitAllowingStateLoss lets the replace go through even if the activity state has
        // already been saved, at the cost of possibly losing the transaction on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.fm_content, contentFragment).commitAllowingStateLoss();
        // The subscription is tied to this fragment through the second argument; each room event
        // is passed to onRoomEvent.
        IMNetEaseManager.get().subscribeChatRoomEventObservable(this::onRoomEvent, this);
        //初始化，网络获取礼物列表。
        requestGiftInfos();
        updateRoomInfo();

        // Kept lazy so that a second initiate call reuses the same model.
        if (roomSettingModel == null) {
            roomSettingModel = new RoomSettingModel();
        }

        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        if (room != null) {
            // Asks the praise core whether the current uid follows the room owner's uid; the
            // answer arrives asynchronously in onIsLiked, which sets praised and the follow icon.
            com.pelridor.xchat_framework.coremanager.CoreManager.getCore(IPraiseCore.class).isPraised(com.pelridor.xchat_framework.coremanager.CoreManager.getCore(IAuthCore.class).getCurrentUid(), room.getUid());
        }
    }

    /**
     * Event codes 1 and 10 re-read the shared room data into the header; every other code is
     * ignored, and so is a null event.
     */
    private void onRoomEvent(RoomEvent roomEvent) throws Exception {
        if (roomEvent == null)
            return;
        int event = roomEvent.getEvent();
        switch (event) {
            case 1:
            case 10:
                updateRoomInfo();
                break;
        }
    }

    /**
     * Re-shows any pending best-friend animation each time the fragment returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshBestFriendSvga();
    }

    /**
     * Pulls the latest best-friend record from the shared room data and reuses showBestFriendSVGA,
     * so the same empty-field and network checks apply.
     */
    private void refreshBestFriendSvga() {
        PropBean currentBestFriendBean = AvRoomDataManager.get().getBestFriendSVGA();
        if (currentBestFriendBean != null) {
            showBestFriendSVGA(currentBestFriendBean.getFriendLevel(), currentBestFriendBean.getAvatar(), currentBestFriendBean.getTargetAvatar(), currentBestFriendBean.getVggUrl());
        }
    }

    /**
     * Refreshes the header from the shared room data and then asks AVRoomActivity to refresh too;
     * it does nothing when there is no current room.
     */
    public void updateRoomInfo() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            UserInfo userInfo = com.pelridor.xchat_framework.coremanager.CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(roomInfo.getUid());
            titleView.setText(roomInfo.getTitle());
            // The lock icon shows whenever the room has a non-empty password.
            if (!StringUtil.isEmpty(roomInfo.getRoomPwd())) {
                lockView.setVisibility(View.VISIBLE);
            } else {
                lockView.setVisibility(View.GONE);
            }
            // The ID is chosen in three steps. The owner's cached user number wins. Without a
            // cached user, the room's own number is used if it is positive; for example, 0 or -1
            // shows "ID :0".
            if (userInfo != null) {
                roomIdView.setText("ID: " + userInfo.getErbanNo());
            } else {
                if (roomInfo.getErbanNo() > 0) {
                    roomIdView.setText("ID: " + roomInfo.getErbanNo()); // 房间原id
                } else {
                    roomIdView.setText("ID :0");
                }
            }
            // The instanceof check keeps the refresh call from failing when the fragment is hosted
            // by another activity or is detached.
            FragmentActivity currentActivity = getActivity();
            if (currentActivity != null && currentActivity instanceof AVRoomActivity) {
                ((AVRoomActivity) currentActivity).refreshRoomInfo();
            }
        }
    }

    /**
     * Fires the gift-list request; the gift core handles the result, and nothing here consumes it.
     */
    private void requestGiftInfos() {
        com.pelridor.xchat_framework.coremanager.CoreManager.getCore(IGiftCore.class).requestGiftInfos();
    }

    /**
     * Passes the dialog data on only when the child fragment exists and is added, so calls made
     * before initiate or after removal are dropped.
     */
    @Override
    public void showActionDialog(List<ActionDialogInfo> infos) {
        if (contentFragment != null
                && contentFragment.isAdded()) {
            contentFragment.setActionDialogInfos(infos);
        }
    }

    /**
     * Releases the gift view before the superclass teardown and removes the EventBus subscription
     * registered in onSetListener.
     */
    @Override
    public void onDestroy() {
        giftView.release();
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Forwards every activity result to the child fragment without filtering by request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        contentFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The text is built from the shared onlineNum value, not from the num argument. This is the
     * same view that updateHot writes, so whichever call runs last decides the text shown.
     */
    @Override
    public void onOnlineNumberChanged(int num) {
        super.onOnlineNumberChanged(num);
        if (onlineNumView != null) {
            onlineNumView.setText("在线人数 : " + AvRoomDataManager.get().onlineNum);
        }
    }

    /**
     * Plays the gift animation only when the room's gift-card switch is 0. The URL is first passed
     * through TimeUtils.format with FORMAT_GIFT, and any exception is caught and printed.
     */
    @Override
    public void showGiftSvga(String giftVggUrl) {
        try {
            final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null && roomInfo.getGiftCardSwitch() == 0) {
                String notWifiDefaultAutoPlay = com.pelridor.xchat_framework.util.util.TimeUtils.format(giftVggUrl, TimeUtils.FORMAT_GIFT);
                giftView.giftEffectView.showGiftEffect(notWifiDefaultAutoPlay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ClickUtils.isFastDoubleClick drops a tap that comes right after the previous one, which
     * keeps dialogs from opening twice.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.iv_room_operate:      // 功能列表
                showFunctionDialog();
                break;
            case R.id.iv_room_share:        // 分享
                showShareDialog();
                break;
            case R.id.iv_go_back:
                // Sends the minimize notification before finishing, so listeners can take over the
                // room before the activity goes away.
                minimizeRoom();
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.tv_online_num:
                // 在线列表
                if (getActivity() != null) {
                    OnlineUserDialog.newInstance(getActivity()).show(getChildFragmentManager());
                }
                break;
            case R.id.tv_room_master_attention:
                // Follows or unfollows the room owner depending on the praised flag. The progress
                // dialog shown here is dismissed by whichever praise callback comes back, on
                // success or failure.
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo != null) {
                    long uid = roomInfo.getUid();
                    //关注，
                    getDialogManager().showProgressDialog(getActivity(), "请稍后...");
                    if (!praised) {
                        com.pelridor.xchat_framework.coremanager.CoreManager.getCore(IPraiseCore.class).praise(uid);
                    } else {
                        com.pelridor.xchat_framework.coremanager.CoreManager.getCore(IPraiseCore.class).cancelPraise(uid, true);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the room's charm values on the server. A failed result reuses onError to show the
     * same toast as a network error, and success gives no feedback.
     */
    private void resetCharm() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || getView() == null)
            return;
        // Sends the room id, not the owner uid.
        long roomUid = roomInfo.getRoomId();
        roomSettingModel.resetRoomCharm(roomUid, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResetResult((ServiceResult) response);
            }

            @Override
            public void onError(Exception e) {
                ToastMessageUtils.showToast("清空魅力值失败");
            }

            public void handleResetResult(ServiceResult<String> result) {
                if (!result.isSuccess()) {
                    onError(new Exception());
                }
            }
        });
    }

    /**
     * Lets other components open the share dialog by posting a RoomShareEvent on EventBus.
     */
    @Subscribe
    public void onShareClicked(RoomShareEvent event) {
        showShareDialog();
    }

    /**
     * Plays the lucky-gift animation whenever a room is current; unlike showGiftSvga it does not
     * check the gift-card switch.
     */
    @CoreEvent(coreClientClass = IGiftCoreClient.class)
    public void onShowLuckySVGA(String vggUrl) {
        try {
            final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                giftView.giftEffectView.showLuckyEffect(vggUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the overlay and clears both avatar images, so a later show does not briefly display
     * the previous pair.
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
     * Queues the show 1.5 s ahead and the hide 6.5 s ahead, both measured from this call. For
     * example, a call at t=0 shows at 1500 ms and hides at 6500 ms, so the overlay stays up for 5
     * s. A repeated call replaces the pending hide, but each call queues its own show.
     */
    private void scheduleBestFriendSvga(int friendLevel, String uAvatar, String tAvatar) {
        handler.postDelayed(() -> showBestFriend(friendLevel, uAvatar, tAvatar), 1500L);
        // 6.5秒后隐藏
        if (handler != null) {
            handler.removeCallbacks(hideBestFriendRunnable);
            handler.postDelayed(hideBestFriendRunnable, 6500);
        }
    }

    /**
     * Level 1 and level 2 get their own backgrounds; any other value, such as 0, 3 or -1, gets the
     * level-3 background. Avatars load only while a Context is available, with a square
     * placeholder image.
     */
    private void showBestFriend(int friendLevel, String uAvatar, String tAvatar) {
        bestFriendLayout.setBackgroundResource(friendLevel == 1 ? R.drawable.bg_best_friend_level1 : friendLevel == 2 ? R.drawable.bg_best_friend_level2 : R.drawable.bg_best_friend_level3);
        bestFriendLayout.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            ImageLoader2.loadImage(getContext(), uAvatar, avatarView, R.drawable.sy_ic_logo_default_img_square);
            ImageLoader2.loadImage(getContext(), tAvatar, targetAvatarView, R.drawable.sy_ic_logo_default_img_square);
        }
    }

    /**
     * Needs non-empty URLs for both avatars and the animation, plus a current room. The overlay
     * and animation play only when the network type is outside the range 1 to 3. Exceptions are
     * caught and printed.
     */
    @CoreEvent(coreClientClass = IGiftCoreClient.class)
    public void showBestFriendSVGA(int friendLevel, String uAvatar, String tAvatar, String svgaUrl) {
        if (TextUtils.isEmpty(uAvatar) || TextUtils.isEmpty(tAvatar) || TextUtils.isEmpty(svgaUrl)) {
            return;
        }
        try {
            final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                if (!(ChatVoiceSettings.getNetworkType() > 0 && ChatVoiceSettings.getNetworkType() < 4)) {
                    //1.5s 后开始动画
                    scheduleBestFriendSvga(friendLevel, uAvatar, tAvatar);
                    giftView.giftEffectView.showBestFriendEffect(svgaUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always dismisses the progress dialog, but changes state only when the uid is the current
     * room's owner and isAnnouncement is true.
     */
    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onCanceledPraise(long uid, boolean isAnnouncement) {
        getDialogManager().dismissDialog();

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || roomInfo.getUid() != uid) return;

        if (isAnnouncement) {
            praised = false;
            //取消成功
            ToastMessageUtils.showMessage("取消关注成功");
            attentionView.setImageResource(R.drawable.sy_ic_room_fg_attention_select);
        }
    }

    /**
     * Failure path for unfollowing: it only dismisses the progress dialog, so praised and the icon
     * stay as they were.
     */
    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onCanceledPraiseFaith(String error) {
        getDialogManager().dismissDialog();
    }

    /**
     * Applies only to the current room's owner; the flag flips to true, which makes the next tap
     * on the follow button unfollow.
     */
    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onPraise(long uid) {
        getDialogManager().dismissDialog();

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || roomInfo.getUid() != uid) return;

        praised = true;

        ToastMessageUtils.showMessage("关注成功");
        attentionView.setImageResource(R.drawable.sy_ic_room_fg_attention_selected);
    }

    /**
     * Failure path for following: it only dismisses the progress dialog.
     */
    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onPraiseFaith(String error) {
        getDialogManager().dismissDialog();
    }

    /**
     * Tracks whether the current user follows the room owner. It is set by onIsLiked, onPraise and
     * onCanceledPraise and read in onClick to choose between praise and cancelPraise.
     */
    private boolean praised = false;

    /**
     * Answer to the query made in initiate. It sets the flag and icon for the current room's owner
     * and hides the follow button when the owner is the current user.
     */
    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onIsLiked(boolean isPraised, long uid) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null && roomInfo.getUid() == uid) {
            this.praised = isPraised;
            if (isPraised) {
                attentionView.setImageResource(R.drawable.sy_ic_room_fg_attention_selected);
            } else {
                attentionView.setImageResource(R.drawable.sy_ic_room_fg_attention_select);
            }
            if (com.pelridor.xchat_framework.coremanager.CoreManager.getCore(IAuthCore.class).getCurrentUid() == uid) {
                attentionView.setVisibility(View.GONE);
            }
        }
    }

    // ---------- 功能列表 ----------
    RoomFunctionDialog functionDialog = null;

    /**
     * Role 0 is the owner and 1 the admin, as passed by showFunctionDialog. The dialog's room, mic
     * and gift statuses are filled from the public-chat, gift-card and gift-effect switches.
     * Without a current room the role falls back to -1.
     */
    private void updateFunctionDialog(int roomRole) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            functionDialog.setRoomRole(roomRole);
            functionDialog.setRoomStatus(roomInfo.getPublicChatSwitch());
            functionDialog.setMicStatus(roomInfo.getGiftCardSwitch());
            functionDialog.setGiftStatus(roomInfo.getGiftEffectSwitch());
        } else {
            functionDialog.setRoomRole(-1);
        }
    }

    /**
     * One listener serves both dialogs. The function dialog calls onFunctionSelected, and the
     * share dialog calls onPlatformSelected.
     */
    private class FunctionClickListener implements RoomFunctionDialog.OnShareListener {
        @Override
        public void onFunctionSelected(RoomFunctionBean functionBean) {
            // A new PK dialog opens only when no PK is running; otherwise a toast asks the user to
            // finish the current one.
            if (functionBean.getFunctionType() == RoomFunctionEnum.ROOM_PK) {       // PK
                if (AvRoomDataManager.get().isPkOpen()) {
                    ToastMessageUtils.showMessage("请先完成当前PK");
                } else {
                    PkDialog pkDialog = new PkDialog();
                    pkDialog.show(getChildFragmentManager());
                }
            } else if (functionBean.getFunctionType() == RoomFunctionEnum.ROOM_QUIT) {// 退房
                // The cast assumes the host is AVRoomActivity; only a missing activity is guarded
                // against.
                if (getActivity() != null) {
                    ((AVRoomActivity) getActivity()).quitRoom();
                }
            } else if (functionBean.getFunctionType() == RoomFunctionEnum.ROOM_MINIMIZE) {// 最小化
                // Unlike the back button, this path also sets the minimize flag in the shared room
                // data before finishing.
                minimizeRoom();
                AvRoomDataManager.get().setMinimize(true);
                getActivity().finish();
            } else if (functionBean.getFunctionType() == RoomFunctionEnum.ROOM_SETTING) { // 设置
                // Falls back to 2 when no room is current; the settings screen then receives a
                // null room with that value.
                int isPermitRoom = 2;
                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                    isPermitRoom = AvRoomDataManager.get().mCurrentRoomInfo.getIsPermitRoom();
                }
                RoomSettingActivity.start(getContext(), AvRoomDataManager.get().mCurrentRoomInfo, isPermitRoom);
            } else if (functionBean.getFunctionType() == RoomFunctionEnum.ROOM_REPORT) { // 举报
                // The report list is built once and reused on later taps.
                buildReportItems();
                getDialogManager().showCommonPopupDialog(reportItems, "取消");
            } else if (functionBean.getFunctionType() == RoomFunctionEnum.ROOM_PUBLIC_CLOSE) {
                // Close and open differ only in the filter value passed, 1 for close and 0 for
                // open. Both return early when the auth core is missing.
                IAuthCore authCore = com.pelridor.xchat_framework.coremanager.CoreManager.getCore(IAuthCore.class);
                if (authCore == null) return;
                String ticket = authCore.getTicket();
                long uid = authCore.getCurrentUid();
                com.pelridor.xchat_framework.coremanager.CoreManager.getCore(IAVRoomCore.class).changeRoomMsgFilter(AvRoomDataManager.get().isRoomOwner(), 1, ticket, uid);
            } else if (functionBean.getFunctionType() == RoomFunctionEnum.ROOM_PUBLIC_OPEN) {
                IAuthCore authCore = com.pelridor.xchat_framework.coremanager.CoreManager.getCore(IAuthCore.class);
                if (authCore == null) return;
                String ticket = authCore.getTicket();
                long uid = authCore.getCurrentUid();
                com.pelridor.xchat_framework.coremanager.CoreManager.getCore(IAVRoomCore.class).changeRoomMsgFilter(AvRoomDataManager.get().isRoomOwner(), 0, ticket, uid);
            } else if (functionBean.getFunctionType() == RoomFunctionEnum.ROOM_VEHICLE_CLOSE) {
                // Vehicle toggles keep the gift switch from the bean and set the vehicle switch to
                // 1 or 0. The owner path is checked before the admin path, and a user with neither
                // role triggers no request.
                if (AvRoomDataManager.get().isRoomOwner()) {
                    updateRoomSwitchByOwner(true, functionBean.getGiftSwitch(), 1);
                } else if (AvRoomDataManager.get().isRoomAdmin()) {
                    updateRoomSwitchByAdmin(true, functionBean.getGiftSwitch(), 1);
                }
            } else if (functionBean.getFunctionType() == RoomFunctionEnum.ROOM_VEHICLE_OPEN) {
                if (AvRoomDataManager.get().isRoomOwner()) {
                    updateRoomSwitchByOwner(true, functionBean.getGiftSwitch(), 0);
                } else if (AvRoomDataManager.get().isRoomAdmin()) {
                    updateRoomSwitchByAdmin(true, functionBean.getGiftSwitch(), 0);
                }
            } else if (functionBean.getFunctionType() == RoomFunctionEnum.ROOM_GIFT_CLOSE) {
                // Gift toggles keep the vehicle switch from the bean and set the gift switch to 1
                // or 0. Passing false routes the follow-up notification to the gift codes.
                if (AvRoomDataManager.get().isRoomOwner()) {
                    updateRoomSwitchByOwner(false, 1, functionBean.getVehicleSwitch());
                } else if (AvRoomDataManager.get().isRoomAdmin()) {
                    updateRoomSwitchByAdmin(false, 1, functionBean.getVehicleSwitch());
                }
            } else if (functionBean.getFunctionType() == RoomFunctionEnum.ROOM_GIFT_OPEN) {
                if (AvRoomDataManager.get().isRoomOwner()) {
                    updateRoomSwitchByOwner(false, 0, functionBean.getVehicleSwitch());
                } else if (AvRoomDataManager.get().isRoomAdmin()) {
                    updateRoomSwitchByAdmin(false, 0, functionBean.getVehicleSwitch());
                }
            } else if (functionBean.getFunctionType() == RoomFunctionEnum.ROOM_ANMIN_MANAGER) {//房间管理员列表
                RoomManagerListActivity.start(getActivity());
            } else if (functionBean.getFunctionType() == RoomFunctionEnum.ROOM_CHARM_CLOSE) {
                //关闭魅力值
                toggleCharm(1);
            } else if (functionBean.getFunctionType() == RoomFunctionEnum.ROOM_CHARM_OPEN) {
                //开启魅力值
                toggleCharm(0);
            } else if (functionBean.getFunctionType() == RoomFunctionEnum.ROOM_CHARM_CLEAR) {
                // Clearing is refused with a toast while charm is off. Otherwise the user confirms
                // and resetCharm runs; the trailing 17 is passed through to ConfirmDialog
                // unchanged.
                if (!AvRoomDataManager.get().isHasCharm()) {
                    toast("未开启魅力值，无法清空");
                    return;
                }
                new ConfirmDialog(getContext()).show("是否清空魅力值？", true, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onOk() {
                        resetCharm();
                    }
                }, 17);
            } else if (functionBean.getFunctionType() == RoomFunctionEnum.ROOM_COUNT_DOWN) {
                // While a count-down is running, confirming ends it with status 0. Otherwise the
                // picker's chosen status goes to toggleCountDown through onCountDownSelected.
                if (AvRoomDataManager.get().isCountDownOpen()) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
                    confirmDialog.show("是否提前结束倒计时？", true, new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onOk() {
                            toggleCountDown(0);
                        }
                    });
                } else {
                    CountDownDialog countDownDialog = new CountDownDialog();
                    countDownDialog.setOnSelectListener(this::onCountDownSelected);
                    countDownDialog.show(getChildFragmentManager());
                }
            } else if (functionBean.getFunctionType() == RoomFunctionEnum.ROOM_LOTTERY_FULL_NOTICE) {
                // The new value is computed from the room's current switch inside
                // toggleFullNotice.
                toggleFullNotice();
            } else if (functionBean.getFunctionType() == RoomFunctionEnum.ROOM_RED_PACKET) {// 游戏配置
                new RedPacketSettingDialog().show(getChildFragmentManager());
            }
        }

        private void onCountDownSelected(int status) {
            toggleCountDown(status);
        }

        /**
         * Shares the current room's owner uid and title on the chosen platform; nothing happens
         * without a current room.
         */
        @Override
        public void onPlatformSelected(Platform platform) {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                com.pelridor.xchat_framework.coremanager.CoreManager.getCore(IShareCore.class).shareRoom(platform, roomInfo.getUid(), roomInfo.getTitle());
            }
        }
    }

    /**
     * 展示分享列表
     */
    private void showShareDialog() {
        // A new dialog and a new listener are created on every call, whether from the share button
        // or from an EventBus share event.
        RoomShareDialog shareDialog = new RoomShareDialog(getActivity());
        shareDialog.setOnShareListener(new FunctionClickListener());
        shareDialog.show();
    }

    /**
     * 展示功能列表
     */
    private void showFunctionDialog() {
        // A visible dialog is left alone, so repeated taps do not stack dialogs. A hidden one is
        // reused, and its role and statuses are recomputed before it is shown again.
        if (functionDialog != null && functionDialog.isShowing()) {
            return;
        }
        String currentUserId = String.valueOf(com.pelridor.xchat_framework.coremanager.CoreManager.getCore(IAuthCore.class).getCurrentUid());
        if (functionDialog == null) {
            functionDialog = new RoomFunctionDialog(getActivity(), 3);
        }
        if (AvRoomDataManager.get().isRoomOwner(currentUserId)) {// 房主身份
            updateFunctionDialog(0);
        } else if (AvRoomDataManager.get().isRoomAdmin(currentUserId)) {// 管理员身份
            updateFunctionDialog(1);
        } else {
            functionDialog.setRoomRole(-1);
        }
        // The listener is set before show, and loadFunctions runs after show, so the role set
        // above decides what gets loaded.
        functionDialog.setListener(new FunctionClickListener());
        functionDialog.show();
        functionDialog.loadFunctions();
    }

    /**
     * 回调最小化界面
     */
    public void minimizeRoom() {
        // Broadcasts to every registered auth client; this fragment does no minimizing itself.
        com.pelridor.xchat_framework.coremanager.CoreManager.notifyClients(IAuthClient.class, "onMethodFloatDialog");
    }

    /**
     * Admin-path update. It sends only the two switches plus identity and ticket, leaves the other
     * fields null, and replaces the shared room with the server's copy on success. Network errors
     * and failed results are dropped without any message.
     */
    public void updateRoomSwitchByAdmin(final boolean vehicle, final int giftSwitch, final int vehicleSwitch) {
        final long currentUid = com.pelridor.xchat_framework.coremanager.CoreManager.getCore(IAuthCore.class).getCurrentUid();
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null)
            return;
        roomSettingModel.updateByAdmin(roomInfo.getUid(), null, null, null, null, roomInfo.tagId, currentUid, com.pelridor.xchat_framework.coremanager.CoreManager.getCore(IAuthCore.class).getTicket(), null, giftSwitch, vehicleSwitch, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleUpdateResult((ServiceResult) response);
            }

            @Override
            public void onError(Exception e) {
            }

            public void handleUpdateResult(ServiceResult<RoomInfo> result) {
                if (result != null && result.isSuccess()) {
                    AvRoomDataManager.get().mCurrentRoomInfo = result.getData();
                    // The vehicle flag chooses which pair of notification codes is used, and the
                    // new switch value chooses within the pair. For example, vehicle=true with
                    // vehicleSwitch=1 sends 157, and with 0 sends 158.
                    if (vehicle) {
                        if (AvRoomDataManager.get().mCurrentRoomInfo != null)
                            IMNetEaseManager.get().systemNotificationBySdk(currentUid, (vehicleSwitch == 1) ? 157 : 158, -1);
                    } else {
                        if (AvRoomDataManager.get().mCurrentRoomInfo != null)
                            IMNetEaseManager.get().systemNotificationBySdk(currentUid, (giftSwitch == 1) ? 155 : 156, -1);
                    }
                }
            }
        });
    }

    /**
     * Owner-path twin of updateRoomSwitchByAdmin. It calls updateRoomInfo, which takes no room
     * uid, and uses the same success handling and notification codes.
     */
    public void updateRoomSwitchByOwner(final boolean vehicle, int giftSwitch, int vehicleSwitch) {
        final long currentUid = com.pelridor.xchat_framework.coremanager.CoreManager.getCore(IAuthCore.class).getCurrentUid();
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null)
            return;
        roomSettingModel.updateRoomInfo(null, null, null, null, roomInfo.tagId, currentUid, com.pelridor.xchat_framework.coremanager.CoreManager.getCore(IAuthCore.class).getTicket(), null, giftSwitch, vehicleSwitch, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleUpdateResult((ServiceResult) response);
            }

            @Override
            public void onError(Exception e) {
            }

            // A successful result whose data is null still overwrites the shared room with null,
            // and then no notification is sent.
            public void handleUpdateResult(ServiceResult<RoomInfo> result) {
                if (result != null && result.isSuccess()) {
                    AvRoomDataManager.get().mCurrentRoomInfo = result.getData();
                    if (vehicle) {
                        if (AvRoomDataManager.get().mCurrentRoomInfo != null)
                            IMNetEaseManager.get().systemNotificationBySdk(currentUid, (vehicleSwitch == 1) ? 157 : 158, -1);
                    } else {
                        if (AvRoomDataManager.get().mCurrentRoomInfo != null)
                            IMNetEaseManager.get().systemNotificationBySdk(currentUid, (giftSwitch == 1) ? 155 : 156, -1);
                    }
                }
            }
        });
    }

    /**
     * 打开或者关闭房间魅力值
     *
     * @param status 1 关闭   0 打开
     */
    public void toggleCharm(int status) {
        // Does nothing without a current room. Success gives no feedback; a failed result is
        // routed to onError to show the same toast.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null)
            return;
        long roomUid = roomInfo.getRoomId();
        roomSettingModel.openOrCloseCharm(roomUid, status, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleCharmResult((ServiceResult) response);
            }

            @Override
            public void onError(Exception e) {
                ToastMessageUtils.showToast("控制魅力值开关失败");
            }

            public void handleCharmResult(ServiceResult<String> result) {
                if (!result.isSuccess()) {
                    onError(new Exception());
                }
            }
        });
    }

    /**
     * 打开或关闭倒计时
     *
     * @param status 0 关闭
     */
    public void toggleCountDown(int status) {
        // Success records any nonzero status as open and 0 as closed in the shared data. For
        // example, status 0 sets countDownOpen to false, and any picker value above 0 sets it to
        // true.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null)
            return;
        long roomUid = roomInfo.getRoomId();
        roomSettingModel.openOrCloseCountDown(roomUid, status, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleCountDownResult((ServiceResult) response);
            }

            @Override
            public void onError(Exception e) {
                ToastMessageUtils.showToast("控制倒计时开关失败");
            }

            public void handleCountDownResult(ServiceResult<String> result) {
                if (result.isSuccess()) {
                    AvRoomDataManager.get().setCountDownOpen(status == 0 ? false : true);
                } else {
                    onError(new Exception());
                }
            }
        });
    }

    /**
     * 打开或者关闭全服开奖通知
     */
    public void toggleFullNotice() {
        // Sends the inverse of the current switch: 1 becomes 0, and any other value, such as 0 or
        // 2, becomes 1. The local room data is not updated here.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null)
            return;
        int fullNoticeSwitch = roomInfo.getFullNoticeSwitch() == 1 ? 0 : 1;
        long roomUid = roomInfo.getRoomId();
        roomSettingModel.openOrCloseFullNotice(roomUid, fullNoticeSwitch, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleFullNoticeResult((ServiceResult) response);
            }

            @Override
            public void onError(Exception e) {
                ToastMessageUtils.showToast("控制全服通知开关失败");
            }

            public void handleFullNoticeResult(ServiceResult<String> result) {
                if (!result.isSuccess()) {
                    onError(new Exception());
                }
            }
        });
    }

    /**
     * Built lazily by buildReportItems; the list grows past its initial capacity of 4 to hold five
     * items.
     */
    private List<ReportItem> reportItems = new ArrayList<>(4);

    /**
     * The non-empty check makes building happen once per fragment, so later report taps reuse the
     * same five items.
     */
    private void buildReportItems() {
        if (!CollectionUtils.isEmpty(reportItems)) return;
        // Each item pairs a label with a method reference; all five handlers call
        // RoomReportHelper.report with the fragment's context, the first argument 2 and their own
        // second argument.
        ReportItem reportItem1 = new ReportItem("举报房名", this::reportRoomName);
        ReportItem reportItem2 = new ReportItem("政治敏感", this::reportPolitics);
        ReportItem reportItem3 = new ReportItem("色情低俗", this::reportPorn);
        ReportItem reportItem4 = new ReportItem("广告骚扰", this::reportAd);
        ReportItem reportItem5 = new ReportItem("人身攻击", this::reportHarassment);
        reportItems.add(reportItem1);
        reportItems.add(reportItem2);
        reportItems.add(reportItem3);
        reportItems.add(reportItem4);
        reportItems.add(reportItem5);
    }

    private void reportRoomName() {
        RoomReportHelper.report(mContext, 2, 7);
    }

    private void reportPolitics() {
        RoomReportHelper.report(mContext, 2, 1);
    }

    private void reportPorn() {
        RoomReportHelper.report(mContext, 2, 2);
    }

    private void reportAd() {
        RoomReportHelper.report(mContext, 2, 3);
    }

    private void reportHarassment() {
        RoomReportHelper.report(mContext, 2, 4);
    }

    /**
     * Writes to the same view as onOnlineNumberChanged, with the heat passed through
     * NumberFormatUtils.format; whichever call comes later decides the text.
     */
    public void updateHot(int hot) {
        onlineNumView.setText("热度 : " + com.pelridor.erban.libcommon.utils.NumberFormatUtils.format(hot));
    }

}
