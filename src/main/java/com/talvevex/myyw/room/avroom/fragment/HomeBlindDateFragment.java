/*
 * Hosts the header bar and effect layers of a room screen and embeds a HomePartyFragment as its
 * content, forwarding new intents, activity results and action dialogs to it. Chat-room message
 * batches from IMNetEaseManager update the heat label and queue hand-holding and marriage
 * animations on the ZPKSvgaView, while room events refresh the title, lock icon and ID. Core
 * callbacks drive the follow button and gift effects. RoomMenuListener turns share and menu
 * choices into dialogs, screens or RoomSettingModel requests. Most handlers read the shared
 * AvRoomDataManager.get().mCurrentRoomInfo and return early when it is null.
 */
package com.talvevex.myyw.room.avroom.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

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
import com.pelridor.erban.libcommon.dialog.ButtonItem;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.erban.libcommon.utils.ChatVoiceSettings;
import com.pelridor.erban.libcommon.utils.CollectionUtils;
import com.pelridor.erban.libcommon.utils.LogUtil;
import com.pelridor.erban.libcommon.utils.NumberUtils;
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
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.DecodeUtils;
import com.pelridor.xchat_framework.util.util.ToastMessageUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Implements View.OnClickListener for the header buttons and CarImageListener so the embedded
 * HomePartyFragment can hand back a car image URL through onCarImageReady.
 */
public class HomeBlindDateFragment extends BaseRoomFragment implements View.OnClickListener, HomePartyFragment.CarImageListener {
    private ImageView lockIcon;
    private TextView roomIdText;
    private TextView onlineNumText;
    private ImageView operateButton;
    private ImageView shareButton;
    private ImageView attentionButton;
    private TextView titleText;
    private ImageView backButton;
    private GiftV2View giftView;
    private ZPKSvgaView svgaView;
    private RelativeLayout bestFriendSvgaLayout;
    private ImageView avatarImage;
    private ImageView targetAvatarImage;
    /**
     * Created lazily in showRoomMenu and then reused, so the role and switch flags set on it
     * persist from one opening to the next until they are set again.
     */
    RoomFunctionDialog roomMenuDialog = null;
    private HomePartyFragment contentFragment;
    private RoomSettingModel roomSettingModel;

    /**
     * Holds the chat-message subscription made in onAttach; onDetach disposes it and sets the
     * field to null.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Static and built without a Looper argument, so it posts to the looper of the thread that
     * loads the class and is shared by every instance; here it only times the best-friend overlay.
     */
    private static Handler mainHandler = new Handler();
    /**
     * Read from the arguments in initView and consumed by initData to pick how the content
     * fragment is built, so initData relies on initView having run first.
     */
    private int actionType;
    private String actionData;
    /**
     * Follow state of the room owner for the current user; set by onIsLiked, onPraise and
     * onCanceledPraise, and read by the follow click to choose between praise and cancelPraise.
     */
    private boolean isPraised = false;
    /**
     * Filled once, with five items, by initReportItems; the initial capacity of 4 only sizes the
     * backing array, which grows when the fifth item is added.
     */
    private List<ButtonItem> reportItems = new ArrayList<>(4);

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_chatroom_game_main;
    }

    /**
     * Stores the room uid and the two action values in the arguments bundle; within this class
     * only the two action keys are read back, in initView.
     */
    public static HomeBlindDateFragment newInstance(long roomUid, int actionType, String actionData) {
        Log.e("onNewIntent", "HomeBlindDateFragment - newInstance");
        HomeBlindDateFragment homeBlindDateFragment = new HomeBlindDateFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("ROOM_UID", roomUid);
        bundle.putInt("ROOM_IS_ACTION", actionType);
        bundle.putString("ROOM_IS_ACTION_DATA", actionData);
        homeBlindDateFragment.setArguments(bundle);
        return homeBlindDateFragment;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Before initData has built the content fragment the field is null, and the intent then
        // reaches only the superclass.
        if ((contentFragment != null)) {
            contentFragment.onNewIntent(intent);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Subscribed on attach so the subscription spans attach to detach; each emitted batch is
        // cast to a ChatRoomMessage list and handed to handleChatMessages.
        disposables.add(IMNetEaseManager.get().getChatRoomMsgFlowable().subscribe(list -> {
            handleChatMessages((List<ChatRoomMessage>) list);
        }));
    }

    /**
     * Walks one batch of chat-room messages. Among messages routed as sendMessageReport, a hot
     * attachment rewrites the heat label, and a blind-date attachment with second 4 adds a list of
     * hand-holding results while second 7 adds one marriage result to the svga view. Example: a
     * batch of [route "x", hot 500, blind-date second 7] skips the first, shows the formatted heat
     * 500, then queues one marriage animation.
     */
    private void handleChatMessages(List<ChatRoomMessage> list) throws Exception {
        // An empty batch returns at once; the loop would also do nothing for it.
        if (list.size() == 0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            ChatRoomMessage chatRoomMessage = list.get(i);
            String route = chatRoomMessage.getRoute();
            // A message with any other route is skipped; the messages after it are still
            // handled.
            if (!"sendMessageReport".equalsIgnoreCase(route)) {
                continue;
            }

            // getFirst selects the attachment category; the two checks are separate ifs, and each
            // cast relies on attachments of that category being of the matching subclass.
            IMCustomAttachment customAttachment = chatRoomMessage.getAttachment();
            if (customAttachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_ROOM_HOT) {
                RoomHotAttachment roomHotAttachment = (RoomHotAttachment) customAttachment;
                setHotValue(roomHotAttachment.getHot());
            }
            if (customAttachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_BLIND_DATE) {
                int second = customAttachment.getSecond();

                // 牵手
                if (second == 4) {
                    try {
                        RoomMYBlindDateSecond4Attachment attachment = (RoomMYBlindDateSecond4Attachment) customAttachment;
                        String roomBLindDateResults = attachment.getRoomBLindDateResults();

                        List<RoomBLindDateResult> roomBLindDateResultList = (List<RoomBLindDateResult>) com.blankj.utilcode.util.GsonUtils.fromJson(roomBLindDateResults, com.blankj.utilcode.util.GsonUtils.getListType(RoomBLindDateResult.class));
                        // A null or empty list adds no animation; otherwise every entry is logged
                        // and the whole list is passed in one call.
                        if (roomBLindDateResultList != null && roomBLindDateResultList.size() > 0) {
                            for (int k = 0; k < roomBLindDateResultList.size(); k++) {
                                RoomBLindDateResult item = roomBLindDateResultList.get(k);
                                LogUtil.log("相亲 牵手IM = " + item.toString());
                            }
                            svgaView.addHandResults(roomBLindDateResultList);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.log("相亲 牵手IM  Exception = " + e.getMessage());
                    }
                } else if (second == 7) {// 结婚
                    try {
                        RoomMYBlindDateSecond4Attachment attachment = (RoomMYBlindDateSecond4Attachment) customAttachment;
                        String roomBLindDateResult = attachment.getRoomBLindDateResult();
                        // A missing string or a failed parse uses continue, so only this message
                        // is dropped and later messages in the batch are still handled.
                        if (roomBLindDateResult == null) {
                            continue;
                        }

                        RoomBLindDateResult roomBLindDateResultEntity = com.blankj.utilcode.util.GsonUtils.fromJson(roomBLindDateResult, RoomBLindDateResult.class);
                        if (roomBLindDateResultEntity == null) {
                            continue;
                        }

                        LogUtil.log("相亲 结婚IM = " + roomBLindDateResultEntity.toString());
                        svgaView.addMarriageResult(roomBLindDateResultEntity);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.log("相亲 结婚IM  Exception = " + e.getMessage());
                    }
                }
            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The null check lets a repeated onDetach pass without touching a disposed, cleared field.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }


    @Override
    public void initView() {
        // Binds every header and overlay view from mView; the click, message and SVGA handlers
        // below write to these fields.
        lockIcon = (ImageView) mView.findViewById(R.id.iv_room_lock);
        roomIdText = (TextView) mView.findViewById(R.id.room_id);
        onlineNumText = (TextView) mView.findViewById(R.id.tv_online_num);
        operateButton = (ImageView) mView.findViewById(R.id.iv_room_operate);
        shareButton = (ImageView) mView.findViewById(R.id.iv_room_share);
        attentionButton = (ImageView) mView.findViewById(R.id.tv_room_master_attention);
        titleText = (TextView) mView.findViewById(R.id.room_title);
        backButton = (ImageView) mView.findViewById(R.id.iv_go_back);
        giftView = (GiftV2View) mView.findViewById(R.id.gift_view);
        svgaView = (ZPKSvgaView) mView.findViewById(R.id.zpk_svga);
        bestFriendSvgaLayout = (RelativeLayout) mView.findViewById(R.id.rl_best_friend_svga);
        avatarImage = (ImageView) mView.findViewById(R.id.iv_avatar);
        targetAvatarImage = (ImageView) mView.findViewById(R.id.iv_target_avatar);
        Bundle bundle = getArguments();
        // With no arguments actionType stays 0 and actionData null, which sends initData to its
        // default branch.
        if (bundle != null) {
            actionType = bundle.getInt("ROOM_IS_ACTION", 0);
            actionData = bundle.getString("ROOM_IS_ACTION_DATA");
        }
    }

    @Override
    public void initListener() {
        EventBusHelper.register(this);
        backButton.setOnClickListener(this);
        onlineNumText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        operateButton.setOnClickListener(this);
        attentionButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        //根据actionType作相应的动作
        switch (actionType) {
            case 1:
                contentFragment = HomePartyFragment.newInstance(actionType, actionData);
                break;
            case 2:
                contentFragment = HomePartyFragment.newInstance(actionType, actionData);
                break;
            case 3:
                contentFragment = HomePartyFragment.newInstance(actionType, actionData);
                break;
            case 4:
                contentFragment = HomePartyFragment.newInstance(actionType, actionData);
                break;
            default:
                contentFragment = new HomePartyFragment();
        }
        // The listener is set before the transaction so the content fragment can report car images
        // back through onCarImageReady.
        contentFragment.setCarImageListener(this);
        // commitAllowingStateLoss commits even after the activity has saved its state, at the cost
        // that the change may not be restored with that state.
        getChildFragmentManager().beginTransaction().replace(R.id.fm_content, contentFragment).commitAllowingStateLoss();

        // Room events are routed to onRoomEvent, which refreshes the header for some event types.
        IMNetEaseManager.get().subscribeChatRoomEventObservable(event -> this.onRoomEvent(event), this);
        loadGiftInfo();
        // Fills the header from the cached room data at once instead of waiting for the first room
        // event.
        refreshRoomInfo();

        // Created once and reused by the charm, countdown, notice and room-setting requests, so
        // those calls depend on initData having run.
        if (roomSettingModel == null) {
            roomSettingModel = new RoomSettingModel();
        }

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            // Asks whether the current user follows the room owner; the answer arrives later
            // through onIsLiked, which sets the follow icon.
            CoreManager.getCore(IPraiseCore.class).isPraised(CoreManager.getCore(IAuthCore.class).getCurrentUid(), roomInfo.getUid());
        }
    }

    private void onRoomEvent(RoomEvent event) throws Exception {
        if (event == null) {
            return;
        }
        int eventType = event.getEvent();
        // Only event types 1 and 10 refresh the header; every other type is ignored.
        if (eventType == 1 || eventType == 10) {
            refreshRoomInfo();
        }
    }

    /**
     * 显示亲密度SVGA
     */
    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the best-friend effect stored in AvRoomDataManager on each resume, so a
        // stored effect plays again when the screen comes back.
        applyBestFriendSvga();
    }

    // 显示亲密度SVGA数据
    private void applyBestFriendSvga() {
        // A null PropBean means no effect is stored; otherwise the values pass through
        // showBestFriendSVGA, so its empty-string and setting checks also apply here.
        PropBean bestFriendSVGA = AvRoomDataManager.get().getBestFriendSVGA();
        if (bestFriendSVGA != null) {
            showBestFriendSVGA(bestFriendSVGA.getFriendLevel(),
                    bestFriendSVGA.getAvatar(),
                    bestFriendSVGA.getTargetAvatar(),
                    bestFriendSVGA.getVggUrl());
        }
    }

    /**
     * Rewrites the title, lock icon and ID label from the current room, then asks the host
     * AVRoomActivity to update as well. The ID prefers the cached owner UserInfo, then the room's
     * own number when positive. Example: no cached user and room number 12345 gives "ID: 12345";
     * room number 0 gives "ID :0".
     */
    public void refreshRoomInfo() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(roomInfo.getUid());
        titleText.setText(roomInfo.getTitle());
        // 判断房间是否密码
        if (!StringUtil.isEmpty(roomInfo.getRoomPwd())) {
            lockIcon.setVisibility(View.VISIBLE);
        } else {
            lockIcon.setVisibility(View.GONE);
        }

        if (userInfo != null) {
            roomIdText.setText("ID: " + userInfo.getErbanNo());
        } else {
            if (roomInfo.getErbanNo() > 0) {
                roomIdText.setText("ID: " + roomInfo.getErbanNo());
            } else {
                roomIdText.setText("ID :0");
            }
        }

        FragmentActivity activity = getActivity();
        // The instanceof test is false for null, so the host is only told to update when it is an
        // AVRoomActivity.
        if (activity != null && activity instanceof AVRoomActivity) {
            ((AVRoomActivity) activity).updateRoomInfo();
        }
    }

    private void loadGiftInfo() {
        // Only starts the gift info request; this method does not handle the results.
        CoreManager.getCore(IGiftCore.class).requestGiftInfos();
    }

    @Override
    public void showActionDialogs(List<ActionDialogInfo> actionDialogs) {
        // Dialogs are passed on only once the content fragment exists and is added; otherwise they
        // are dropped, not queued.
        if (contentFragment != null && contentFragment.isAdded()) {
            contentFragment.setActionDialog(actionDialogs);
        }
    }


    @Override
    public void onDestroy() {
        // The gift view is released before super.onDestroy, and the EventBus registration from
        // initListener is removed afterwards.
        giftView.release();
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results go on to the content fragment, which handles requests started from
        // inside it.
        contentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateOnlineNum(final int online) {
        super.updateOnlineNum(online);
        if (onlineNumText != null) {
            // Shows AvRoomDataManager's onlineNum rather than the online argument; setHotValue
            // writes to the same label, so whichever update ran last is what is shown.
            onlineNumText.setText("在线人数 : " + AvRoomDataManager.get().onlineNum);
        }
    }

    @Override
    public void onCarImageReady(String carImageUrl) {
        try {
            RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
            // Car images play only when a room is current and its gift card switch is 0; any other
            // value skips the effect.
            if (room == null || room.getGiftCardSwitch() != 0) {
                return;
            }
            // The URL is decoded with DecodeUtils and the default key before playback; any
            // exception from decoding or playing is printed and swallowed.
            String decodeUrl = DecodeUtils.decode(carImageUrl, DecodeUtils.DEFAULT_KEY);
            giftView.effectPlayer.showCarImage(decodeUrl);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks arriving too fast after the previous one are dropped before any branch runs.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_go_back:
                // Float-dialog listeners are notified before the activity finishes.
                closeFloatDialog();
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
                break;
            case R.id.iv_room_share:
                showShareDialog();
                break;
            case R.id.iv_room_operate:
                showRoomMenu();
                break;
            case R.id.tv_online_num:
                // Reuses the activity variable declared in the back-button case, since both cases
                // share the switch block's scope.
                activity = getActivity();
                if (activity != null) {
                    OnlineUserDialog.newInstance(activity).showDialog(getChildFragmentManager());
                }
                break;
            case R.id.tv_room_master_attention:
                // Without a current room there is no owner to follow, so the click does nothing
                // and no progress dialog appears.
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo == null) {
                    return;
                }

                // 点击关注或者取消关注功能
                long uid = roomInfo.getUid();
                // The progress dialog shown here is dismissed by onPraise, onPraiseFaith,
                // onCanceledPraise or onCanceledPraiseFaith.
                getDialogManager().showProgressDialog(getActivity(), "请稍后...");
                if (!isPraised) {
                    CoreManager.getCore(IPraiseCore.class).praise(uid);
                } else {
                    CoreManager.getCore(IPraiseCore.class).cancelPraise(uid, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 清空魅力值
     */
    private void resetRoomCharm() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // A fragment whose view is gone sends no request.
        if (roomInfo == null || getView() == null) {
            return;
        }
        long roomId = roomInfo.getRoomId();
        roomSettingModel.resetRoomCharm(roomId, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(Object data) {
                handleResult((ServiceResult<String>) data);
            }

            @Override
            public void onError(Exception e) {
                ToastMessageUtils.showToast("清空魅力值失败");
            }

            private void handleResult(ServiceResult<String> result) {
                // An unsuccessful result is routed through onError so both failure paths show the
                // same toast.
                if (!result.isSuccess()) {
                    onError(new Exception());
                    return;
                }
            }
        });
    }

    /**
     * Runs for RoomShareEvent posts on the EventBus this fragment registers with in initListener,
     * opening the same share dialog as the share button.
     */
    @Subscribe
    public void onShareClicked(RoomShareEvent event) {
        showShareDialog();
    }

    @CoreEvent(coreClientClass = IGiftCoreClient.class)
    public void onShowLuckySVGA(String url) {
        try {
            RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
            if (room == null) {
                return;
            }
            giftView.effectPlayer.showLuckySVGA(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示亲密度值SVGA
     */
    @CoreEvent(coreClientClass = IGiftCoreClient.class)
    public void showBestFriendSVGA(final int friendLevel, String avatar, String targetAvatar, String effect) {
        // Both avatars and the effect must be non-empty strings; friendLevel is not checked here
        // and only chooses the background later.
        if (TextUtils.isEmpty(avatar) || TextUtils.isEmpty(targetAvatar) || TextUtils.isEmpty(effect)) {
            return;
        }
        try {
            RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
            if (room == null) {
                return;
            }

            int giftEffectSwitch = ChatVoiceSettings.getGiftEffectSetting();
            // Gift effect settings 1 to 3 suppress the effect; 0, 4 and higher let it play.
            // Example: setting 2 returns here, setting 0 continues.
            if (giftEffectSwitch > 0 && giftEffectSwitch < 4) {
                return;// 此设置下不播放亲密度特效
            }

            // The overlay timers are posted before the effect starts, so the level card appears
            // 1.5 seconds into the effect.
            scheduleBestFriendSvga(friendLevel, avatar, targetAvatar);
            giftView.effectPlayer.showBestFriendSVGA(effect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 展示亲密度svga
    private void scheduleBestFriendSvga(final int friendLevel, String avatar, String targetAvatar) {
        mainHandler.postDelayed(() -> {
            showBestFriendLevel(friendLevel, avatar, targetAvatar);
        }, 1500);
        if (mainHandler != null) {
            mainHandler.removeCallbacks(hideBestFriendRunnable);
            mainHandler.postDelayed(hideBestFriendRunnable, 6500);
        }
    }

    private void showBestFriendLevel(final int friendLevel, String avatar, String targetAvatar) {
        // Level 1 and 2 pick their own backgrounds; any other value, such as 0, 3 or a negative
        // number, gets the level 3 background.
        bestFriendSvgaLayout.setBackgroundResource(friendLevel == 1 ? R.drawable.bg_best_friend_level1
                : friendLevel == 2 ? R.drawable.bg_best_friend_level2 : R.drawable.bg_best_friend_level3);
        bestFriendSvgaLayout.setVisibility(View.VISIBLE);
        // Without a context the avatars are not loaded, but the layout has already been made
        // visible.
        if (getContext() != null) {
            ImageLoader2.loadCircleImage(getContext(), avatar, avatarImage, R.drawable.sy_ic_logo_default_img_circle);
            ImageLoader2.loadCircleImage(getContext(), targetAvatar, targetAvatarImage, R.drawable.sy_ic_logo_default_img_circle);
        }
    }

    /**
     * Hides the overlay and clears both avatar images, so a later card does not briefly show the
     * previous pair.
     */
    private Runnable hideBestFriendRunnable = new Runnable() {
        @Override
        public void run() {
            bestFriendSvgaLayout.setVisibility(View.GONE);
            avatarImage.setImageResource(0);
            targetAvatarImage.setImageResource(0);
        }
    };

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onCanceledPraise(long praisedUid, boolean isSuccess) {
        // The progress dialog is dismissed before the uid check, so it also closes when the result
        // concerns another room owner.
        getDialogManager().dismissDialog();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || roomInfo.getUid() != praisedUid) {
            return;
        }
        // An unsuccessful cancel keeps isPraised and the icon unchanged and shows no message.
        if (isSuccess) {
            this.isPraised = false;
            ToastMessageUtils.showMessage("取消关注成功");
            attentionButton.setImageResource(R.drawable.sy_ic_room_fg_attention_select);
        }
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onCanceledPraiseFaith(String message) {
        // A failed cancel only closes the progress dialog; isPraised is left as it was.
        getDialogManager().dismissDialog();
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onPraise(long praisedUid) {
        getDialogManager().dismissDialog();
        // Results for any uid other than the current room owner are ignored after the dialog is
        // closed.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || roomInfo.getUid() != praisedUid) {
            return;
        }
        isPraised = true;
        ToastMessageUtils.showMessage("关注成功");
        attentionButton.setImageResource(R.drawable.sy_ic_room_fg_attention_selected);
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onPraiseFaith(String message) {
        // A failed follow only closes the progress dialog; isPraised is left as it was.
        getDialogManager().dismissDialog();
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onIsLiked(boolean isLiked, long uid) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Answers the isPraised query from initData; results for other uids are ignored.
        if (roomInfo == null || roomInfo.getUid() != uid) {
            return;
        }
        this.isPraised = isLiked;
        if (this.isPraised) {
            attentionButton.setImageResource(R.drawable.sy_ic_room_fg_attention_selected);
        } else {
            attentionButton.setImageResource(R.drawable.sy_ic_room_fg_attention_select);
        }
        // The button is hidden when the current user owns the room; this method never makes it
        // visible again.
        if (CoreManager.getCore(IAuthCore.class).getCurrentUid() == uid) {
            attentionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the role and three room switches to the menu dialog: public chat to setRoomStatus,
     * the gift card switch to setMicStatus and the gift effect switch to setGiftStatus. Without a
     * current room only role -1 is set.
     */
    private void setMenuState(int role) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            roomMenuDialog.setRoomRole(role);
            roomMenuDialog.setRoomStatus(roomInfo.getPublicChatSwitch());
            roomMenuDialog.setMicStatus(roomInfo.getGiftCardSwitch());
            roomMenuDialog.setGiftStatus(roomInfo.getGiftEffectSwitch());
        } else {
            roomMenuDialog.setRoomRole(-1);
        }
    }

    private void showShareDialog() {
        // A new share dialog is built on each call, and RoomMenuListener handles the chosen
        // platform.
        RoomShareDialog shareDialog = new RoomShareDialog(getActivity());
        shareDialog.setOnShareListener(new RoomMenuListener());
        shareDialog.show();
    }

    private void showRoomMenu() {
        // A menu already on screen is left as is, so a second tap neither rebuilds nor re-shows
        // it.
        if (roomMenuDialog != null && roomMenuDialog.isShowing()) {
            return;
        }

        String currentId = String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        if (roomMenuDialog == null) {
            roomMenuDialog = new RoomFunctionDialog(this.getActivity(), 3);
        }
        // The owner check comes first, so a user who is both owner and admin gets role 0; a user
        // who is neither gets -1 with no switch values set.
        if (AvRoomDataManager.get().isRoomOwner(currentId)) {
            setMenuState(0);
        } else if (AvRoomDataManager.get().isRoomAdmin(currentId)) {
            setMenuState(1);
        } else {
            roomMenuDialog.setRoomRole(-1);
        }
        roomMenuDialog.setListener(new RoomMenuListener());
        roomMenuDialog.show();
        // Functions are loaded after show, using the role and switches set above.
        roomMenuDialog.loadFunctions();
    }

    public void closeFloatDialog() {
        // Notifies every registered IAuthClient through the method named onMethodFloatDialog.
        CoreManager.notifyClients(IAuthClient.class, "onMethodFloatDialog");
    }

    private void initReportItems() {
        // The empty check builds the five items only on the first call; later report requests
        // reuse the same list.
        if (CollectionUtils.isEmpty(reportItems)) {
            ButtonItem reportName =
                    new ButtonItem("举报房名", this::reportRoomName);

            ButtonItem reportPolitical =
                    new ButtonItem("政治敏感", this::reportPoliticalSensitive);

            ButtonItem reportPornography = new ButtonItem("色情低俗", this::reportPornography);

            ButtonItem reportAd = new ButtonItem("广告骚扰", this::reportAdSpam);

            ButtonItem reportAttack = new ButtonItem("人身攻击", this::reportPersonalAttack);

            reportItems.add(reportName);
            reportItems.add(reportPolitical);
            reportItems.add(reportPornography);
            reportItems.add(reportAd);
            reportItems.add(reportAttack);
        }
    }

    /**
     * The five report methods differ only in the second argument passed to
     * RoomReportHelper.report: 7, 1, 2, 3 and 4, in the order the items are added.
     */
    private void reportRoomName() {
        RoomReportHelper.report(mContext, 2, 7);
    }

    private void reportPoliticalSensitive() {
        RoomReportHelper.report(mContext, 2, 1);
    }

    private void reportPornography() {
        RoomReportHelper.report(mContext, 2, 2);
    }

    private void reportAdSpam() {
        RoomReportHelper.report(mContext, 2, 3);
    }

    private void reportPersonalAttack() {
        RoomReportHelper.report(mContext, 2, 4);
    }

    /**
     * On success the server's RoomInfo replaces the current room info and a system notification is
     * sent; a failed request shows a toast.
     */
    public void updateRoomInfoByAdmin(final boolean isGiftEffectSwitch, int roomMicSwitch, final int giftEffectSwitch) {
        // A null result or an unsuccessful one returns silently, with no toast; only a transport
        // error reaches onError. Example: an admin closing vehicles calls this with (true,
        // giftSwitch, 1), so success sends notification code 157, and 158 for giftEffectSwitch 0;
        // with isGiftEffectSwitch false, roomMicSwitch 1 sends 155 and 0 sends 156.
        final long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) {
            return;
        }
        roomSettingModel.updateByAdmin(currentRoomInfo.getUid(), null, null, null, null, currentRoomInfo.tagId, uid, CoreManager.getCore(IAuthCore.class).getTicket(),
                null, roomMicSwitch, giftEffectSwitch, new HttpClient.ResponseCallback() {
                    @Override
                    public void onResponse(Object data) {
                        handleResult((ServiceResult<RoomInfo>) data);
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastMessageUtils.showToast("更新房间设置失败");
                    }

                    private void handleResult(ServiceResult<RoomInfo> result) {
                        if (result == null) {
                            return;
                        }
                        if (!result.isSuccess()) {
                            return;
                        }
                        // The server copy replaces the shared room info for every reader; if
                        // getData is null the room info becomes null and the notification is
                        // skipped.
                        AvRoomDataManager.get().mCurrentRoomInfo = result.getData();
                        if (isGiftEffectSwitch) {
                            if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                                IMNetEaseManager.get().systemNotificationBySdk(uid, giftEffectSwitch == 1 ? 157 : 158, -1);
                            }
                        } else {
                            if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                                IMNetEaseManager.get().systemNotificationBySdk(uid, roomMicSwitch == 1 ? 155 : 156, -1);
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as updateRoomInfoByAdmin, but it calls updateRoomInfo without the room uid, and
     * success likewise replaces the shared room info and sends the 155 to 158 notifications.
     */
    public void updateRoomInfoByOwner(final boolean isGiftEffectSwitch, int roomMicSwitch, final int giftEffectSwitch) {
        final long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) {
            return;
        }
        roomSettingModel.updateRoomInfo(null, null, null, null, currentRoomInfo.tagId, uid, CoreManager.getCore(IAuthCore.class).getTicket(),
                null, roomMicSwitch, giftEffectSwitch, new HttpClient.ResponseCallback() {
                    @Override
                    public void onResponse(Object data) {
                        handleResult((ServiceResult<RoomInfo>) data);
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastMessageUtils.showToast("更新房间设置失败");
                    }

                    private void handleResult(ServiceResult<RoomInfo> result) {
                        if (result == null) {
                            return;
                        }
                        if (!result.isSuccess()) {
                            return;
                        }
                        AvRoomDataManager.get().mCurrentRoomInfo = result.getData();
                        if (isGiftEffectSwitch) {
                            if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                                IMNetEaseManager.get().systemNotificationBySdk(uid, giftEffectSwitch == 1 ? 157 : 158, -1);
                            }
                        } else {
                            if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                                IMNetEaseManager.get().systemNotificationBySdk(uid, roomMicSwitch == 1 ? 155 : 156, -1);
                            }
                        }
                    }
                });
    }

    /**
     * 控制魅力值开关
     *
     * @param charmOpen 1 关闭，0 开启
     */
    public void toggleCharm(final int charmOpen) {
        // Without a current room no request is made.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Success changes no local state here; a transport error or an unsuccessful result shows
        // the same failure toast.
        roomSettingModel.openOrCloseCharm(roomInfo.getRoomId(), charmOpen, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(Object data) {
                handleResult((ServiceResult<String>) data);
            }

            @Override
            public void onError(Exception e) {
                ToastMessageUtils.showToast("控制魅力值开关失败");
            }

            private void handleResult(ServiceResult<String> result) {
                if (!result.isSuccess()) {
                    onError(new Exception());
                    return;
                }
            }
        });

    }


    /**
     * 控制倒计时开关
     *
     * @param charmOpen 0 关闭，其他值开启
     */
    public void toggleCountDown(final int charmOpen) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // The value goes both to the server and, on success, into the local countdown flag.
        roomSettingModel.openOrCloseCountDown(roomInfo.getRoomId(), charmOpen, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(Object data) {
                handleResult((ServiceResult<String>) data);
            }

            @Override
            public void onError(Exception e) {
                ToastMessageUtils.showToast("控制倒计时开关失败");
            }

            private void handleResult(ServiceResult<String> result) {
                if (result.isSuccess()) {
                    //成功，则更新数据
                    AvRoomDataManager.get().setCountDownOpen(charmOpen != 0);
                } else {
                    onError(new Exception());
                }
            }
        });
    }

    /**
     * 通用幸运礼物中奖全服通知开关
     */
    public void toggleFullNotice() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Flips the switch: a current value of 1 requests 0, and any other value, including 0,
        // requests 1. The local RoomInfo is not updated when the request succeeds.
        int open = roomInfo.getFullNoticeSwitch() == 1 ? 0 : 1;
        roomSettingModel.openOrCloseFullNotice(roomInfo.getRoomId(), open, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(Object data) {
                handleResult((ServiceResult<String>) data);
            }

            @Override
            public void onError(Exception e) {
                ToastMessageUtils.showToast("控制全服通知开关失败");
            }

            private void handleResult(ServiceResult<String> result) {
                if (!result.isSuccess()) {
                    onError(new Exception());
                }
            }
        });
    }

    public void setHotValue(int hot) {
        // The heat value is formatted by NumberUtils and written to the same label as the online
        // count.
        onlineNumText.setText("热度 : " + NumberUtils.format(hot));
    }

    /**
     * Serves both the share dialog and the function menu as their OnShareListener; each branch
     * reads the current room at the time of the choice.
     */
    private class RoomMenuListener implements RoomFunctionDialog.OnShareListener {
        @Override
        public void onPlatformSelected(Platform platform) {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            // Sharing needs a current room for its uid and title; without one the choice is
            // ignored.
            if (roomInfo != null) {
                CoreManager.getCore(IShareCore.class).shareRoom(platform, roomInfo.getUid(), roomInfo.getTitle());
            }
        }

        @Override
        public void onFunctionSelected(RoomFunctionBean function) {
            // Dispatches on the function type; a type that matches no branch does nothing.
            if (function.getFunctionType() == RoomFunctionEnum.ROOM_PK) {
                // A new PK dialog opens only when no PK is running; otherwise a message asks to
                // finish the current one.
                if (AvRoomDataManager.get().isPkOpen()) {
                    ToastMessageUtils.showMessage("请先完成当前PK");
                } else {
                    new PkDialog().showDialog(getChildFragmentManager());
                }
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_QUIT) {
                if (getActivity() != null) {
                    ((AVRoomActivity) getActivity()).quitRoom();
                }
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_MINIMIZE) {
                // Minimizing notifies float-dialog listeners, sets the minimize flag and then
                // finishes the activity.
                closeFloatDialog();
                AvRoomDataManager.get().setMinimize(true);
                getActivity().finish();
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_SETTING) {
                // The settings screen gets pay type 2 when no room is current, and the room
                // argument is then null.
                int paySettingType = 2;
                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                    paySettingType = AvRoomDataManager.get().mCurrentRoomInfo.getIsPermitRoom();
                }
                RoomSettingActivity.start(getContext(), AvRoomDataManager.get().mCurrentRoomInfo, paySettingType);
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_REPORT) {
                initReportItems();
                getDialogManager().showItemsDialog(reportItems, "取消");
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_PUBLIC_CLOSE) {
                // Both public-chat branches send the ticket and the current user's uid, with
                // filter value 1 to close and 0 to open; no request is made without an auth core.
                IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
                if (authCore == null) {
                    return;
                }
                String ticket = authCore.getTicket();
                long roomId = authCore.getCurrentUid();
                CoreManager.getCore(IAVRoomCore.class).changeRoomMsgFilter(AvRoomDataManager.get().isRoomOwner(),
                        1, ticket, roomId);
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_PUBLIC_OPEN) {
                IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
                if (authCore == null) {
                    return;
                }
                String ticket = authCore.getTicket();
                long roomId = authCore.getCurrentUid();
                CoreManager.getCore(IAVRoomCore.class).changeRoomMsgFilter(AvRoomDataManager.get().isRoomOwner(),
                        0, ticket, roomId);
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_VEHICLE_CLOSE) {
                // 座驾关闭
                if (AvRoomDataManager.get().isRoomOwner()) {
                    updateRoomInfoByOwner(true, function.getGiftSwitch(), 1);
                } else if (AvRoomDataManager.get().isRoomAdmin()) {
                    updateRoomInfoByAdmin(true, function.getGiftSwitch(), 1);
                }
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_VEHICLE_OPEN) {
                if (AvRoomDataManager.get().isRoomOwner()) {
                    updateRoomInfoByOwner(true, function.getGiftSwitch(), 0);
                } else if (AvRoomDataManager.get().isRoomAdmin()) {
                    updateRoomInfoByAdmin(true, function.getGiftSwitch(), 0);
                }
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_GIFT_CLOSE) {
                // 礼物效果关闭
                if (AvRoomDataManager.get().isRoomOwner()) {
                    updateRoomInfoByOwner(false, 1, function.getVehicleSwitch());
                } else if (AvRoomDataManager.get().isRoomAdmin()) {
                    updateRoomInfoByAdmin(false, 1, function.getVehicleSwitch());
                }
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_GIFT_OPEN) {
                if (AvRoomDataManager.get().isRoomOwner()) {
                    updateRoomInfoByOwner(false, 0, function.getVehicleSwitch());
                } else if (AvRoomDataManager.get().isRoomAdmin()) {
                    updateRoomInfoByAdmin(false, 0, function.getVehicleSwitch());
                }
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_ANMIN_MANAGER) {
                RoomManagerListActivity.start(getActivity());
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_CHARM_CLOSE) {
                //关闭魅力值
                toggleCharm(1);
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_CHARM_OPEN) {
                //开启
                toggleCharm(0);
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_CHARM_CLEAR) {
                //清空魅力值
                if (!AvRoomDataManager.get().isHasCharm()) {
                    toast("未开启魅力值，无法清空");
                    return;
                }
                new ConfirmDialog(getContext()).showConfirm("是否清空魅力值？", true,
                        new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onOk() {
                                resetRoomCharm();
                            }
                        }, Gravity.CENTER);
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_COUNT_DOWN) {
                //倒计时
                if (AvRoomDataManager.get().isCountDownOpen()) {
                    new ConfirmDialog(getContext()).showConfirm("是否提前结束倒计时？", true,
                            new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onOk() {
                                    toggleCountDown(0);
                                }
                            });
                } else {
                    CountDownDialog countDownDialog = new CountDownDialog();
                    countDownDialog.setListener(this::applyCountDown);
                    countDownDialog.showDialog(getChildFragmentManager());
                }
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_LOTTERY_FULL_NOTICE) {
                //全服通知
                toggleFullNotice();
            } else if (function.getFunctionType() == RoomFunctionEnum.ROOM_RED_PACKET) {
                //红包
                new RedPacketSettingDialog().showDialog(getChildFragmentManager());
            }
        }

        /**
         * The chosen seconds are sent as the toggle value, so any non-zero duration marks the
         * countdown open once the request succeeds.
         */
        private void applyCountDown(int seconds) {
            //发起服务器请求
            toggleCountDown(seconds);
        }
    }
}
