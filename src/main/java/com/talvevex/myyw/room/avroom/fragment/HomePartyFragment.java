/*
 * Drives a blind-date voice party room screen: a filtered chat message list, a grid of mic seats,
 * a bottom control bar, an entry banner for arriving members and a four-stage blind-date flow.
 * Input comes from three places: room events and chat messages subscribed through
 * IMNetEaseManager, @CoreEvent callbacks, and the presenter's IHomePartyView callbacks. User
 * actions go out as presenter calls or calls on core singletons. Room-wide state lives in the
 * AvRoomDataManager singleton (room info, mic queue, queued arrivals and friend applies); the
 * fragment itself keeps a gift-record list and the current blind-date stage. onFindViews must run
 * first because it binds the views and reads the launch arguments; initiate then loads state and
 * subscribes.
 */
package com.talvevex.myyw.room.avroom.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioGroup;

import cn.sharesdk.framework.Platform;

import com.blankj.utilcode.util.GsonUtils;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.activity.BaseMvpActivity;
import com.talvevex.myyw.base.fragment.BaseMvpFragment;
import com.talvevex.myyw.room.audio.widget.MusicPlayerView;
import com.talvevex.myyw.room.avroom.activity.RoomInviteActivity;
import com.talvevex.myyw.room.avroom.activity.RoomPlayTipActivity;
import com.talvevex.myyw.room.avroom.adapter.ActionDialogAdapter;
import com.talvevex.myyw.room.avroom.adapter.MicListAdapter;
import com.talvevex.myyw.room.avroom.other.BottomViewCallback;
import com.talvevex.myyw.room.avroom.other.KeyboardHelper;
import com.talvevex.myyw.room.avroom.other.RoomReportHelper;
import com.talvevex.myyw.room.avroom.widget.dialog.BlindDateHeartSelectDialog;
import com.talvevex.myyw.room.avroom.widget.dialog.RoomDescDialog;
import com.talvevex.myyw.room.avroom.widget.dialog.StartFingerGuessingGameDialog;
import com.talvevex.myyw.room.chat.ChatDialog;
import com.talvevex.myyw.room.face.FaceDialog;
import com.talvevex.myyw.room.game.carrot.ProtectCarrotDialog;
import com.talvevex.myyw.room.game.redpacket.setting.RedEnvelopeRecordDialog;
import com.talvevex.myyw.room.game.redpacket.setting.RedEnvelopeSendDialog;
import com.talvevex.myyw.room.game.redpacket.setting.RedPacketInfoDialog;
import com.talvevex.myyw.room.game.redpacket.setting.RedPacketListDialog;
import com.talvevex.myyw.room.game.redpacket.setting.RedPacketResultDialog;
import com.talvevex.myyw.room.gift.GiftDialog;
import com.talvevex.myyw.room.match.RoomMatchView;
import com.talvevex.myyw.room.widget.dialog.BigListDataDialog;
import com.talvevex.myyw.room.widget.dialog.FriendApplyDialog;
import com.talvevex.myyw.room.widget.dialog.GiftRecordDialog;
import com.talvevex.myyw.room.widget.dialog.GiftRewardDialog;
import com.talvevex.myyw.room.widget.dialog.MicInListDialog;
import com.talvevex.myyw.room.widget.dialog.OwnerSelfInfoDialog;
import com.talvevex.myyw.ui.common.widget.dialog.ConfirmDialog;
import com.talvevex.myyw.ui.me.bills.activity.WithdrawBillsActivity;
import com.talvevex.myyw.ui.verify.VerifiedDialog;
import com.talvevex.myyw.ui.web.WebDialogFragment;
import com.talvevex.myyw.ui.web.WebPages;
import com.talvevex.myyw.ui.widget.dialog.MicGiftDialog;
import com.talvevex.myyw.utils.ClickUtils;
import com.talvevex.myyw.utils.ImageLoader2;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.pelridor.erban.binding.ChatRoomBinding;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.erban.libcommon.utils.ChatVoiceSettings;
import com.pelridor.erban.libcommon.utils.CollectionUtils;
import com.pelridor.erban.libcommon.utils.LogUtils;
import com.pelridor.erban.libcommon.utils.ToastUtil;
import com.pelridor.erban.libcommon.widget.ButtonItem;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.MicroFloatBean;
import com.pelridor.xchat_core.bean.RoomMemberComeInfo;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.bean.SendRedEnvelopeBean;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.gift.IGiftCoreClient;
import com.pelridor.xchat_core.gift.MagicGiftInfo;
import com.pelridor.xchat_core.gift.PublicMicroInfo;
import com.pelridor.xchat_core.gift.TargetGift;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.im.custom.bean.BurstGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.LuckyGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomMYBlindDateSecond2Attachment;
import com.pelridor.xchat_core.im.custom.bean.RoomMYBlindDateSecond3Attachment;
import com.pelridor.xchat_core.im.custom.bean.RoomMYBlindDateSecond4Attachment;
import com.pelridor.xchat_core.im.custom.bean.RoomMYRedPackAttachment;
import com.pelridor.xchat_core.im.message.IIMMessageCore;
import com.pelridor.xchat_core.im.message.IIMMessageCoreClient;
import com.pelridor.xchat_core.im.room.IIMRoomCoreClient;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.room.bean.FriendApplyBean;
import com.pelridor.xchat_core.room.bean.RedPacketListBean;
import com.pelridor.xchat_core.room.bean.RedPacketRoomData;
import com.pelridor.xchat_core.room.bean.RoomBLindDateResult;
import com.pelridor.xchat_core.room.bean.RoomBlindDateStatus;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.face.FaceInfo;
import com.pelridor.xchat_core.room.face.IFaceCore;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_core.room.queue.bean.MicMemberInfo;
import com.pelridor.xchat_core.room.view.IHomePartyView;
import com.pelridor.xchat_core.share.IShareCore;
import com.pelridor.xchat_core.share.IShareCoreClient;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.pelridor.xchat_framework.util.util.AccountUtils;
import com.pelridor.xchat_framework.util.util.FastClickUtil;
import com.pelridor.xchat_framework.util.util.LogUtil2;
import com.pelridor.xchat_framework.util.util.PreferenceUtils;
import com.pelridor.xchat_framework.util.util.StringUtils2;
import com.pelridor.xchat_framework.util.util.ToastMessageUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The annotation binds the presenter type. The fragment implements the listener interfaces for mic
 * seats, both gift dialogs and the presenter's view contract, so it passes itself as the listener
 * wherever one of these is needed.
 */
@PresenterBinding(HomePartyPresenter.class)
public class HomePartyFragment extends BaseMvpFragment<IHomePartyView, HomePartyPresenter> implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        MicListAdapter.Listener, GiftDialog.Listener, MicGiftDialog.Listener, IHomePartyView{

    /**
     * Data-binding object for the room layout. Most view access goes through it, so it must be
     * assigned in onFindViews before any other method here touches a view.
     */
    private ChatRoomBinding binding;
    /**
     * Inflated lazily from a view stub in showMusicPlayer the first time the user is on a mic
     * seat. It stays null until then, and every method that uses it checks for null first.
     */
    private MusicPlayerView musicPlayerView;

    /**
     * Gift records handed to GiftRecordDialog. It holds only gift, multi-gift and expanded
     * lucky-gift messages, never plain text, and new entries are inserted at index 0.
     */
    private List<ChatRoomMessage> chatMessages;
    /**
     * Follows the micInListOption config value read in initiate: 1 enables it and any other value
     * disables it. It gates both the queue count button and the queue dialog.
     */
    private boolean micInListEnabled = true;
    private Button micInListCountButton;

    /**
     * Shared by two entry points: the gold exchange icon, which passes an extra true flag, and the
     * bottom bar's gift button, which does not. Whichever one creates it also installs a dismiss
     * listener that nulls it, so the next click builds a fresh dialog of its own kind.
     */
    private GiftDialog goldExchangeDialog = null;
    private FaceDialog faceDialog = null;
    private GiftRecordDialog giftRecordDialog;

    /**
     * Package-private so that onActivityResult can forward request code 260 to it. Each press of
     * the message button replaces it with a new dialog.
     */
    ChatDialog chatDialog = null;

    /**
     * Current user's uid, cached in initiate. refreshOnMicState and the face button both read it,
     * so they depend on initiate having run.
     */
    private long currentUid;

    /**
     * Launch action taken from the arguments. In onFindViews, 1 loads the mini-game list and 3 or
     * 4 shows a red packet result dialog. In initiate, 2 or 4 fetches the blind-date status.
     */
    private int actionType = 0;
    private String actionData = "";
    /**
     * Local copy of the blind-date stage, from 0 to 4, kept in step with each call to
     * updateBlindDateState. The stage button passes it to showBlindDateActionDialog, which uses it
     * to pick the next presenter call.
     */
    private int blindDateStatus = 0;

    /**
     * Static handler passed to sendRoomLuckyGift. Handler() binds to the looper of the thread that
     * initialises the class.
     */
    private static Handler handler = new Handler();

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_home_blind_date_room;
    }

    @Override
    public void onFindViews() {
        // Binds the already-inflated root view. Every binding access below depends on this line.
        binding = DataBindingUtil.bind(mView);
        matchView = (RoomMatchView) mView.findViewById(R.id.rmv_match);
        binding.setClickListener(this);
        micInListCountButton = (Button)mView.findViewById(R.id.bu_mic_in_list_count);
        // The queue count button opens the same dialog as the bottom bar's queue button, but it
        // skips that button's already-on-mic check.
        micInListCountButton.setOnClickListener(this::onMicInListClick);
        binding.msgFilterGroup.setOnCheckedChangeListener(this);
        // Restores the saved message filter: stored state 1 selects all messages, 2 selects gifts,
        // and any other value selects text. RadioGroup.check only calls onCheckedChanged when the
        // selection actually changes, so the next line also sets the state directly.
        binding.msgFilterGroup.check(ChatVoiceSettings.getMsgFilterState() == 1 ? R.id.rb_all_msg : ChatVoiceSettings.getMsgFilterState() == 2 ? R.id.rb_gift_msg : R.id.rb_text_msg);
        binding.messageView.setMsgState(ChatVoiceSettings.getMsgFilterState());
        Bundle arguments = getArguments();
        if (arguments != null) {
            actionType = arguments.getInt("ROOM_IS_ACTION", 0);
            // The action data is a JSON string for actions 3 and 4. getString returns null when
            // the key is absent.
            actionData = arguments.getString("ROOM_IS_ACTION_DATA");
            // Action 2 has no work here; it only takes effect in initiate, where it triggers a
            // blind-date status fetch.
            switch (actionType) {
                case 1: {
                    getMvpPresenter().getSmallgameList();
                    break;
                }
                case 2: {

                    break;
                }
                case 3: {
                    // Actions 3 and 4 parse the same RedPacketRoomData JSON and show the same
                    // result dialog, built from the red id, the number and the failure flag.
                    RedPacketRoomData redRoom = GsonUtils.fromJson(actionData, RedPacketRoomData.class);
                    RedPacketResultDialog.ResultDialogFactory.newInstance(
                            redRoom.getRedId(),
                            redRoom.getNumber(),
                            redRoom.isFail())
                            .show(getChildFragmentManager(), "dialog");
                    break;
                }
                case 4: {
                    RedPacketRoomData splitRoom = GsonUtils.fromJson(actionData, RedPacketRoomData.class);
                    RedPacketResultDialog.ResultDialogFactory.newInstance(
                            splitRoom.getRedId(),
                            splitRoom.getNumber(),
                            splitRoom.isFail())
                            .show(getChildFragmentManager(), "dialog");
                    break;
                }
            }
        }
        binding.micInListButton.setText("");
    }

    private void onMicInListClick(View v) {
        showMicInListDialog();
    }

    @Override
    public void onSetListener() {
        // BottomViewListener is an inner class so that it can read and null this fragment's dialog
        // fields.
        binding.bottomView.setBottomViewListener(new BottomViewListener());
        // Touching the input overlay drops focus, hides the overlay and hides the soft keyboard.
        // onInputTouch returns false, so the touch is not consumed.
        binding.inputLayout.setOnTouchListener(this::onInputTouch);

        registerKeyboardListener();
    }

    /**
     * Handles a touch on the input overlay: it clears the edit field's focus, hides the overlay
     * and closes the keyboard. Returning false leaves the event unconsumed, so the view's own
     * touch handling still runs.
     */
    private boolean onInputTouch(View v, MotionEvent ev) {
        binding.inputEdit.clearFocus();
        binding.inputLayout.setVisibility(View.GONE);
        hideSoftInput();
        return false;
    }

    @Override
    public void initiate() {

        // Reads the queue feature switch from the remote config. Only a value of 1 turns the
        // feature on.
        micInListEnabled = CoreManager.getCore(VersionsCore.class).getConfigData().getInt("micInListOption") == 1;
        refreshLevelIcon();

        // Seeds the gift records from the messages IMNetEaseManager already holds.
        // filterChatMessages returns null for an empty source, which is why the fallback on the
        // next lines creates an empty list.
        chatMessages = filterChatMessages(IMNetEaseManager.get().messages);
        if (CollectionUtils.isEmpty(chatMessages)) {
            chatMessages = new ArrayList<>();
        }
        AvRoomDataManager.get().setMinimize(false);
        subscribeChatMessages();
        // currentUid has to be set before refreshMicState runs, because refreshMicState calls
        // refreshOnMicState, which reads it.
        currentUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        refreshMicState();
        refreshMicButtons();
        refreshRemoteMuteButton();

        getMvpPresenter().getRoomctrbTopThree();

        // The adapter may not exist yet. When it does, seat clicks come back through this
        // fragment's MicListAdapter.Listener methods.
        MicListAdapter adapter = binding.blindDateMicroView.getAdapter();
        if (adapter != null) {
            adapter.setListener(this);
        }

        // A second subscription to the same room-event observable. The one registered in
        // subscribeChatMessages handles only RECEIVE_MSG events, so each event reaches both
        // handlers.
        IMNetEaseManager.get().subscribeChatRoomEventObservable(event -> {
            handleRoomEvent(event);
        }, this);

        refreshUnreadBadge();

        // These four requests answer through view callbacks such as updateRoomOwnerOnlineStatus,
        // updateRoomPublicInfo, onGetRedPacketListSuccess and onGetRedPacketListFail.
        getMvpPresenter().getRoomOwnerOnlineStatus();
        getMvpPresenter().getRoomPublicInfo();
        getMvpPresenter().getFriendApplyInfos();
        getMvpPresenter().getRedPacketList();  // 获取红包

        // 如果是相亲房则获取当前状态
        switch (actionType) {
            case 2:
            case 4: {
                getMvpPresenter().blindDateGetStatus();
                break;
            }
        }

    }

    /**
     * Dispatches room events by code. Code 41, ENTER_ROOM and ROOM_INFO_UPDATE fall through on
     * purpose: 41 refetches public info and then does the enter-room work, and enter-room then
     * runs the info-update refresh. A break between those cases would skip the later refreshes.
     */
    private void handleRoomEvent(RoomEvent event) throws Exception {
        if (event == null) {
            return;
        }
        switch (event.getEvent()) {
            case 41:
                getMvpPresenter().getRoomPublicInfo();
                // 继续执行下面的刷新
            case RoomEvent.ENTER_ROOM:
                updateRtcRole();
                refreshMicButtons();
                binding.messageView.refreshAdapter();
                // 继续执行下面的刷新
            case RoomEvent.ROOM_INFO_UPDATE:
                refreshMicState();
                refreshRemoteMuteButton();
                onMicInListChange();
                refreshLevelIcon();
                break;
            case RoomEvent.KICK_OUT_ROOM:
                // Only reason number 3 clears the room state. Other kick-out reasons leave the
                // messages and seats in place.
                if (event.getReason_no() == 3) {
                    resetRoomState();
                }
                break;
            case RoomEvent.ROOM_EXIT:
                if (binding.messageView != null) {
                    binding.messageView.refreshAdapter();
                }
                break;
            case RoomEvent.ROOM_MANAGER_ADD:
            case RoomEvent.ROOM_MANAGER_REMOVE:
                refreshMicState();
                break;
            case RoomEvent.UP_MIC:
                onMicUp(event.getMicPosition());
                updateMatchView(true);
                break;
            case RoomEvent.MIC_QUEUE_STATE_CHANGE:
                refreshMicItem(event.getMicPosition());
                break;
            case RoomEvent.MIC_POSITION_CHANGE:
                onMicPositionChanged(event.getOldMicPosition(), event.getMicPosition());
                updateMatchView(false);
                break;
            case RoomEvent.KICK_DOWN_MIC:
                ToastMessageUtils.show(mContext.getResources().getString(R.string.kick_mic));
                updateMatchView(true);
                break;
            case RoomEvent.INVITE_UP_MIC:
                showPassivityUpMicHint();
                updateMatchView(false);
                break;
            case RoomEvent.ROOM_CHAT_CROWDED_DOWN:
                // The crowded-down toast is shown only when the event's account is the room owner.
                // The match view is updated either way.
                if (AvRoomDataManager.get().isOwner(event.getAccount())) toast(R.string.crowded_down);
                updateMatchView(true);
                break;
            case RoomEvent.ROOM_CHARM:
                // Charm updates need both the mic view and its adapter. If either is missing, the
                // update is skipped.
                if (binding.blindDateMicroView != null && binding.blindDateMicroView.getAdapter() != null)
                    binding.blindDateMicroView.getAdapter()
                            .updateCharm(event.getRoomCharmAttachment());
                break;
            // Codes 50, 51, 52 and 100 only redraw every seat.
            case 50:
            case 51:
            case 52:
            case 100:
                refreshAllMicItems();
                break;
            case 101: // 生成待领取红包
                // Event 101 opens a send dialog for a red envelope waiting to be claimed. A null
                // bean returns from the whole handler.
                SendRedEnvelopeBean sendRedEnvelopeBean = event.getSendRedEnvelope();
                if (sendRedEnvelopeBean == null) {
                    return;
                }

                RedEnvelopeSendDialog redEnvelopeSendDialog = RedEnvelopeSendDialog.Companion.newInstance(sendRedEnvelopeBean);
                // A record click opens RedEnvelopeRecordDialog with the index that the send dialog
                // reports.
                redEnvelopeSendDialog.setOnRecordClickListener(new RedEnvelopeSendDialog.OnRecordClickListener() {
                    @Override
                    public void onRecordClick(int i) {
                        // 跳转到红包记录页面
                        RedEnvelopeRecordDialog.Companion.newInstance(i).show(getChildFragmentManager());
                    }
                });
                redEnvelopeSendDialog.show(getChildFragmentManager());
                break;

            case RoomEvent.RED_PACKET_CHANGE:
                getMvpPresenter().getRedPacketList();  // 获取红包
                break;

            default:
                break;
        }
    }

    /**
     * Walks the source from its last element to its first, so plain gift records come out in
     * reverse of the source order. Gift and multi-gift messages are kept as they are, and lucky
     * gifts whose second type is not 72 are expanded through addLuckyGiftMessages, which inserts
     * at the front. Everything else is dropped. An empty source returns null rather than an empty
     * list.
     */
    private List<ChatRoomMessage> filterChatMessages(List<ChatRoomMessage> chatRoomMessages) {
        if (CollectionUtils.isEmpty(chatRoomMessages)) {
            return null;
        }
        List<ChatRoomMessage> messages = new ArrayList<>();
        for (int i = chatRoomMessages.size() - 1; i >= 0; i--) {
            if (chatRoomMessages.get(i).getAttachment() instanceof IMCustomAttachment) {
                if (chatRoomMessages.get(i).getAttachment().getFirst() == IMCustomAttachment.CUSTOM_MSG_GIFT || chatRoomMessages.get(i).getAttachment().getFirst() == IMCustomAttachment.CUSTOM_MSG_MULTI_GIFT) {
                    messages.add(chatRoomMessages.get(i));
                } else if (chatRoomMessages.get(i).getAttachment().getFirst() == IMCustomAttachment.CUSTOM_MSG_LUCKY_GIFT && chatRoomMessages.get(i).getAttachment().getSecond() != 72) {
                    addLuckyGiftMessages(
                            messages,
                            chatRoomMessages.get(i),
                            chatRoomMessages.get(i).getAttachment()
                    );
                }
            }
        }
        return messages;
    }

    /**
     * 处理真正在麦上的人
     */
    private void updateRtcRole() {
        // Scans every mic queue entry for a member whose account equals the current uid. If there
        // are several matches, the last one's seat info wins.
        String currentUid = String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        RoomMicInfo roomMicInfo = null;
        boolean isOnMicro = false;
        if (AvRoomDataManager.get().mMicQueueMemberMap == null) {
            return;
        }
        for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo info = AvRoomDataManager.get().mMicQueueMemberMap.valueAt(i);
            if (null == info) {
                continue;
            }
            if (null == info.mChatRoomMember) {
                continue;
            }
            if (Objects.equals(info.mChatRoomMember.getAccount(), currentUid)) {
                //自己已经在麦上
                isOnMicro = true;
                roomMicInfo = info.mRoomMicInfo;
            }
        }

        // On a seat the room has not muted, the engine role is set to 1. The local mic is then
        // muted once, with mIsNeedOpenMic marking that this happened, and the room owner is muted
        // on every pass. A seat the room has muted gets role 2.
        if (isOnMicro) {
            if (!roomMicInfo.isMicMute()) {
                RtcEngineManager.get().setRole(1);
                if (!AvRoomDataManager.get().mIsNeedOpenMic) {
                    RtcEngineManager.get().setMute(true);
                    AvRoomDataManager.get().mIsNeedOpenMic = true;
                }
                if (AvRoomDataManager.get().isRoomOwner(currentUid)) {
                    RtcEngineManager.get().setMute(true);
                    AvRoomDataManager.get().mIsNeedOpenMic = true;
                }
            } else {
                //设置闭麦的逻辑
                RtcEngineManager.get().setRole(2);
            }
        } else {
            // If the owner is not found on any seat, they are put onto position -1 through
            // upMicToPosition. Nobody else is moved. Without room info the method stops here.
            if (AvRoomDataManager.get().isRoomOwner(currentUid)) {
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo == null) {
                    return;
                }
                upMicToPosition(-1, roomInfo.getUid());
            }
        }
    }

    /**
     * 订阅对方发聊天室内的消息和通知
     */
    private void subscribeChatMessages() {

        // The payload is cast to a list of ChatRoomMessage. Gift records are collected here in
        // addition to the attachment handling.
        IMNetEaseManager.get().subscribeChatRoomMsgFlowable(new Consumer() {
            @Override
            public void accept(Object chatRoomMessages) throws Exception {
                handleMessages((List<ChatRoomMessage>) chatRoomMessages);
            }

            public void handleMessages(List<ChatRoomMessage> chatRoomMessages) throws Exception {
                // An empty batch changes nothing.
                if (chatRoomMessages.size() == 0) {
                    return;
                }

                for (int i = 0; i < chatRoomMessages.size(); i++) {
                    ChatRoomMessage chatRoomMessage = chatRoomMessages.get(i);
                    // A null entry returns from the whole batch, so any later messages in that
                    // batch are neither recorded nor handled.
                    if (chatRoomMessage == null) {
                        return;
                    }
                    // Only messages routed as sendMessageReport are examined; the route comparison
                    // ignores case.
                    if ("sendMessageReport".equalsIgnoreCase(
                            chatRoomMessage.getRoute())) {
                        IMCustomAttachment attachment = chatRoomMessage.getAttachment();
                        if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_GIFT || attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_MULTI_GIFT) {
                            // Gift messages go to the front of the record list, where the newest
                            // records are expected.
                            chatMessages.add(0, chatRoomMessage);
                        } else if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_LUCKY_GIFT && attachment.getSecond() != 72) {
                            addLuckyGiftMessages(chatMessages, chatRoomMessage, attachment);
                        }
                        // Every report-routed message, gift or not, also goes through
                        // handleCustomAttachment. The event subscription below reaches
                        // handleCustomAttachment too, but it adds no gift records.
                        handleCustomAttachment(attachment);
                    }
                }
            }
        }, this);

        IMNetEaseManager.get().subscribeChatRoomEventObservable(new Consumer() {
            @Override public void accept(Object roomEvent) throws Exception {
                handleEvent((RoomEvent) roomEvent);
            }

            private void handleEvent(RoomEvent roomEvent) throws Exception {
                if (roomEvent == null) {
                    return;
                }
                // Only RECEIVE_MSG events are handled here. All other codes are left to
                // handleRoomEvent.
                if (roomEvent.getEvent() == RoomEvent.RECEIVE_MSG) {
                    ChatRoomMessage chatRoomMessage = roomEvent.getChatRoomMessage();
                    if (chatRoomMessage == null) {
                        return;
                    }
                    if ("sendMessageReport".equalsIgnoreCase(chatRoomMessage.getRoute())) {
                        IMCustomAttachment iMCustomAttachment = chatRoomMessage.getAttachment();
                        handleCustomAttachment(iMCustomAttachment);
                    }
                }
            }
        }, this);
    }

    /**
     * 处理自定义的消息类型
     *
     * @param attachment 自定义的消息内容
     */
    private void handleCustomAttachment(IMCustomAttachment attachment) {
        // Reacts to a custom attachment by its first and second type. Each check below is
        // independent, so one attachment can match several of them.
        LogUtil2.d("dealWithMsg", "second = " + attachment.getSecond());

        // Second types 153 and 154 enable and disable the bottom bar's text input button, whatever
        // the first type is.
        if (attachment.getSecond() == 153) {
            binding.bottomView.setInputMsgBtnEnable(true);
        } else if (attachment.getSecond() == 154) {
            binding.bottomView.setInputMsgBtnEnable(false);
        }

        // A burst gift is acted on only when its uid equals the current user's. It shows the
        // reward dialog, raises the cached purse count and tells gift clients to refresh free
        // gifts.
        if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_BURST_GIFT && attachment instanceof BurstGiftAttachment) {
            BurstGiftAttachment burstGiftAttachment = (BurstGiftAttachment) attachment;
            if (burstGiftAttachment.getUid() == CoreManager.getCore(IAuthCore.class).getCurrentUid()) {
                GiftRewardDialog
                        .newInstance(burstGiftAttachment.getGiftName(), burstGiftAttachment.getGiftNum(),
                                burstGiftAttachment.getPicUrl())
                        .show(getChildFragmentManager(), "gift_reward");
                GiftInfo info =
                        CoreManager.getCore(IGiftCore.class).findGiftInfoById(burstGiftAttachment.getGiftId());
                if (info != null) {
                    // For example, a cached purse count of 2 and a burst of 3 gifts leave the
                    // count at 5. If the gift is not found in the cache, nothing is raised.
                    info.setUserGiftPurseNum(
                            info.getUserGiftPurseNum() + burstGiftAttachment.getGiftNum());
                }
                CoreManager.notifyClients(IGiftCoreClient.class, "refreshFreeGift");
            }
        }

        // A red packet message shows musicIcon, the same view the red packet list callbacks show
        // and hide, and opens the info dialog. The cast assumes that any attachment with this
        // first type is a RoomMYRedPackAttachment.
        if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_RED_PACKET) {
            binding.musicIcon.setVisibility(View.VISIBLE);
            RoomMYRedPackAttachment attachmentRed = (RoomMYRedPackAttachment) attachment;
            RedPacketInfoDialog redPacketInfoDialog = RedPacketInfoDialog.Companion.newInstance(
                    attachmentRed.getRedId(),
                    String.valueOf(attachmentRed.getTotalAmount()),
                    attachmentRed.getRemarks(),
                    attachmentRed.getNick(),
                    attachmentRed.getAvatar(),
                    attachmentRed.getHariType());
                    redPacketInfoDialog.show(getChildFragmentManager(), "dialog");
        }

        // Blind-date messages drive the stage. Second type 1 moves to stage 1; 2 moves to stage 2
        // and opens the heart picker for listed joiners; 3 marks chosen seats; 4 moves to stage 3;
        // 5 moves to stage 4; 6 shows the pair's result hint; 7 clears the marks; 8 and 9 end at
        // stage 0, and 9 also shows a failure notice.
        if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_BLIND_DATE) {
            switch (attachment.getSecond()) {
                case 1: {
                    // 相亲 开始相亲
                    LogUtils.d("相亲 开始相亲 IM");
                    binding.marryStageText.setVisibility(View.INVISIBLE);
                    updateBlindDateState(1);
                    blindDateStatus = 1;
                    break;
                }
                case 2: {
                    // 相亲 开始选择心仪对象
                    LogUtils.d("相亲 开始选择心仪对象 IM");
                    binding.marryStageText.setVisibility(View.INVISIBLE);
                    updateBlindDateState(2);
                    blindDateStatus = 2;
                    RoomMYBlindDateSecond2Attachment roomMYBlindDateSecond2Attachment =
                            (RoomMYBlindDateSecond2Attachment) attachment;

                    String currentUid2 =
                            String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());

                    if (roomMYBlindDateSecond2Attachment != null) {
                        String joinUsers = roomMYBlindDateSecond2Attachment.getJoinUsers();

                        // joinUsers is split on commas, and the picker opens once for each entry
                        // that equals the current uid, so a duplicated id would open it twice. A
                        // null list opens nothing.
                        if (joinUsers != null) {
                            String[] split = joinUsers.split(",");
                            for (int i1 = 0; i1 < split.length; i1++) {
                                if (currentUid2.equals(split[i1])) {
                                    LogUtils.d(" s2 心动选择弹窗 currentUid2 = " + currentUid2);
                                    LogUtils.d(" s2 心动选择弹窗 split[i1] = " + split[i1]);
                                    showHeartChooseDialog();
                                }
                            }
                        }
                    }
                    break;
                }
                case 3: {
                    // 相亲
                    LogUtils.d("相亲 选择心仪对象 IM");
                    binding.marryStageText.setVisibility(View.INVISIBLE);
                    RoomMYBlindDateSecond3Attachment roomMYBlindDateSecond3Attachment =
                            (RoomMYBlindDateSecond3Attachment) attachment;
                    // Marks the seats listed in the attachment's chosen-user string, redrawing
                    // only those seats.
                    refreshMicChooseUids(roomMYBlindDateSecond3Attachment.getChooseLoverFormUser());
                    break;
                }

                case 4: {
                    // 相亲 公布相亲结果
                    LogUtils.d("相亲 公布相亲结果 IM");
                    binding.marryStageText.setVisibility(View.INVISIBLE);

                    updateBlindDateState(3);
                    blindDateStatus = 3;
                    refreshMicChooseUids(null);
                    break;
                }

                case 5: {
                    // 相亲 心动告白阶段状态
                    LogUtils.d("相亲 心动告白阶段状态 IM");
                    binding.marryStageText.setVisibility(View.INVISIBLE);
                    refreshMicChooseUids(null);

                    updateBlindDateState(4);
                    blindDateStatus = 4;

                    break;
                }

                case 6: {
                    // 相亲 心动告白
                    LogUtils.d("相亲 心动告白 IM");
                    // Clears the stored choice before the refresh below, which clears it again.
                    AvRoomDataManager.get().setMicChooseUserIds("");

                    refreshMicChooseUids(null);

                    RoomMYBlindDateSecond4Attachment roomMYBlindDateSecond4Attachment =
                            (RoomMYBlindDateSecond4Attachment) attachment;
                    String roomBLindDateResult = roomMYBlindDateSecond4Attachment.getRoomBLindDateResult();
                    if (roomBLindDateResult == null) {
                        break;
                    }
                    // The pairing result arrives as a JSON string inside the attachment. A null
                    // string or a null parse result ends this case without changing anything
                    // further.
                    RoomBLindDateResult pairResult = GsonUtils.fromJson(roomBLindDateResult, RoomBLindDateResult.class);
                    if (pairResult == null) {
                        break;
                    }
                    // This local variable shadows the currentUid field with the same value, read
                    // fresh from IAuthCore.
                    long currentUid =
                            CoreManager.getCore(IAuthCore.class).getCurrentUid();
                    // Only the two members of the pair see the hint. Grade 2 or higher hides it; a
                    // lower grade shows the charm gap joined directly to the next grade name, so a
                    // gap of 120 and a name of X read "120X".
                    if (pairResult.getUid() == currentUid || pairResult.getUserLoverId() == currentUid) {
                        if (pairResult.getMarriageGrade() >= 2) {
                            binding.marryStageText.setVisibility(View.INVISIBLE);
                        } else {
                            binding.marryStageText.setText(
                                    "" + pairResult.getCharmValueDif() + "" + pairResult.getNextMarriageGradeName()
                            );
                            binding.marryStageText.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }

                case 7: {
                    // 相亲 结婚公告
                    LogUtils.d("相亲 结婚公告 IM");
                    binding.marryStageText.setVisibility(View.INVISIBLE);
                    refreshMicChooseUids(null);
                    break;
                }
                case 8: {
                    // 相亲结束
                    LogUtils.d("");
                    binding.marryStageText.setVisibility(View.INVISIBLE);
                    refreshMicChooseUids(null);
                    updateBlindDateState(0);
                    blindDateStatus = 0;
                    break;
                }

                case 9: {
                    // 相亲结束
                    LogUtils.d("");
                    binding.marryStageText.setVisibility(View.INVISIBLE);
                    refreshMicChooseUids(null);
                    updateBlindDateState(0);
                    blindDateStatus = 0;

                    // The OK listener is empty, so the dialog is only a failure notice; the stage
                    // has already been reset to 0 above.
                    ConfirmDialog confirmDialog = new ConfirmDialog(getContext());

                    confirmDialog.showOkCancelDialog(SpannableString.valueOf("很遗憾,牵手失败"), "",
                            true, new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onOk() {
                                }
                            });
                    break;
                }

                default: {

                }
            }
        }

    }

    /**
     * Set by the host through setCarImageListener. It receives the car image URL of each arriving
     * member who has one, and may stay null, in which case car images are skipped.
     */
    private CarImageListener carImageListener;

    /**
     * Found in onFindViews. updateMatchView checks it for null before use.
     */
    private RoomMatchView matchView;

    public void setCarImageListener(CarImageListener carImageListener) {
        this.carImageListener = carImageListener;
    }

    /**
     * A new intent carrying a different room uid wipes messages, seats, music and gift records. A
     * uid of 0 or the same room keeps them. mCurrentRoomInfo must be non-null whenever a non-zero
     * uid arrives, because it is read without a check.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        super.onNewIntent(intent);
        long roomUid = intent.getLongExtra("ROOM_UID", 0);
        if (roomUid != 0 && roomUid != AvRoomDataManager.get().mCurrentRoomInfo.getUid()) {
            resetRoomState();
        }
    }

    /**
     * Clears per-room UI and the gift records. It is called on kick-out reason 3, on a room change
     * and from onDestroyView.
     */
    private void resetRoomState() {
        binding.messageView.clearMessages();
        binding.blindDateMicroView.release();
        stopMusicPlayer();
        chatMessages = new ArrayList<>();
    }

    public void stopMusicPlayer() {
        if (musicPlayerView != null) {
            musicPlayerView.release();
        }
    }

    /**
     * Sets the queue count button from the current room data as soon as the view exists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onMicInListChange();
    }

    /**
     * Clears the banner and friend-apply flags so that a recreated view can start new ones instead
     * of waiting for callbacks tied to the destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetRoomState();
        comeMsgShowing = false;
        friendApplyDialogShowing = false;
    }

 /**
  * Implemented by the host to show a car animation for arriving members; see dealUserComeMsg.
  */
 public interface CarImageListener {
        void onCarImageReady(String url);

    }

    /**
     * Maps the radio buttons to message states: 1 is all, 2 is gifts, 3 is text. This is the
     * numbering read from ChatVoiceSettings in onFindViews; the choice is not saved back from
     * here.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_all_msg:
                binding.messageView.setMsgState(1);
                break;
            case R.id.rb_gift_msg:
                binding.messageView.setMsgState(2);
                break;
            case R.id.rb_text_msg:
                binding.messageView.setMsgState(3);
                break;
            default:
                break;
        }
    }

    /**
     * Needs an attached activity, because getActivity() is dereferenced before the null check on
     * the input manager.
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.hideSoftInputFromWindow(binding.inputEdit.getWindowToken(), 0);
    }


    /**
     * Handles the invite flow. RoomInviteActivity returns an account and a seat position. An empty
     * account aborts, and so does a missing position, which reads as Integer.MIN_VALUE because 0
     * and -1 are real positions. Otherwise the presenter invites that user to that seat.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RoomInviteActivity.REQUEST_CODE && resultCode == RoomInviteActivity.RESULT_CODE) {
            if (data != null && data.getExtras() != null) {
                String uid = data.getExtras().getString("account");
                if (TextUtils.isEmpty(uid)) {
                    return;
                }

                int mPositon = data.getExtras().getInt("position", Integer.MIN_VALUE);
                if (mPositon == Integer.MIN_VALUE) {
                    return;
                }
                getMvpPresenter().inviteMicroPhone(AccountUtils.toLong(uid), mPositon);       // 邀请上麦
            }
        }

        // Results for request code 260 are forwarded to the most recently opened chat dialog, if
        // there is one.
        if (requestCode == 260 && chatDialog != null) {
            chatDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 注册键盘事件的监听
     *
     */
    private void registerKeyboardListener() {
        // KeyboardHelper reports show and hide events to keyboardListener for the host activity.
        KeyboardHelper.register(getActivity(), keyboardListener);
    }

    /**
     * Only keyboard hiding matters here: it closes the input overlay so it never stays floating
     * without a keyboard.
     */
    private KeyboardHelper.Listener keyboardListener = new KeyboardHelper.Listener() {
        @Override
        public void onKeyboardHide(int distance) {
            binding.inputLayout.setVisibility(View.GONE);
        }

        @Override
        public void onKeyboardShow(int keyboardHeight) {
        }
    };

    /**
     * Shows the queue size button only when the queue is non-empty, the feature is enabled and the
     * user is an admin or the owner. The text is set even while the button is hidden. For example,
     * 3 queued members with an admin viewing makes the button visible and showing 3.
     */
    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onMicInListChange() {
        int size = AvRoomDataManager.get().mMicInListMap.size();
        boolean isVisible = !(size == 0 || !micInListEnabled);
        isVisible = isVisible && (AvRoomDataManager.get().isRoomAdmin()
                || AvRoomDataManager.get().isRoomOwner());
        micInListCountButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        micInListCountButton.setText("" + size);
    }

    /**
     * Does nothing while the feature is disabled. The dialog gets manager rights for admins and
     * owners, and owner rights only for the owner.
     */
    private void showMicInListDialog() {
        if (!micInListEnabled) return;

        MicInListDialog dialog = new MicInListDialog(mContext);

        boolean isRoomOwner = AvRoomDataManager.get().isRoomOwner();
        dialog.isManager = AvRoomDataManager.get().isRoomAdmin() || isRoomOwner;
        dialog.isOwner = isRoomOwner;
        dialog.onJoinClick = this::toggleMicInList;
        dialog.show();
    }

    /**
     * The dialog's join action flips the user's membership: it removes the user if they are
     * already queued and adds them otherwise.
     */
    private void toggleMicInList() {
        if (AvRoomDataManager.get().checkInMicInlist()) {
            getMvpPresenter().removeMicInList();
        } else {
            getMvpPresenter().addMicInList();
        }
    }

    /**
     * The drawing icon needs an experience level of at least the minLvDrawShow config value.
     * Cached user info decides at once; with no cache, the icon is hidden and the level is
     * fetched. For example, with a minimum of 10, cached level 12 shows it, while cached level 8
     * hides it without a fetch.
     */
    private void refreshLevelIcon() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            int minLvDrawShow =
                    CoreManager.getCore(VersionsCore.class).getConfigData().getInt("minLvDrawShow");
            long currentUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
            UserInfo cacheUserInfo =
                    CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(currentUid);

            if (cacheUserInfo != null && cacheUserInfo.getExperLevel() >= minLvDrawShow) {
                binding.pictureIcon.setVisibility(View.VISIBLE);
            } else {
                binding.pictureIcon.setVisibility(View.GONE);

                if (cacheUserInfo == null) {
                    fetchUserLevel(minLvDrawShow);
                }
            }
        } else {
            binding.pictureIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Queries the current user's own info. The response can only show the icon, never hide it.
     * Errors are ignored, and any exception from setVisibility is printed and swallowed.
     */
    private void fetchUserLevel(int minLvDrawShow) {
        Map<String, String> param = DefaultParams.getDefaultParams();
        param.put("queryUid", "" + CoreManager.getCore(IAuthCore.class).getCurrentUid());
        param.put("uid", "" + CoreManager.getCore(IAuthCore.class).getCurrentUid());
        param.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().doGetRequest(UriProvider.getUserInfo(), param, new HttpClient.ResponseCallback<ServiceResult<UserInfo>>() {
            @Override
            public void onResponse(ServiceResult<UserInfo> data) {
                ServiceResult<UserInfo> userInfoServiceResult = (ServiceResult<UserInfo>) data;
                if (userInfoServiceResult != null && userInfoServiceResult.isSuccess()) {
                    UserInfo result = userInfoServiceResult.getData();

                    if (result != null && result.getExperLevel() >= minLvDrawShow) {
                        try {
                            binding.pictureIcon.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * 显示和隐藏相亲的匹配信息
     *
     * @param visible 是否显示
     */
    private void updateMatchView(boolean visible) {
        // Only non-owners are affected. With visible true and the owner off mic, the match view is
        // told to show. The other paths return or fall through without touching the view.
        if (!AvRoomDataManager.get().isRoomOwner()) {
            if (visible) {
                if (AvRoomDataManager.get().isOwnerOnMic()) {
                    return;
                }
                if (matchView != null) {
                    matchView.setShowState(true);
                }
            } else {
                if (AvRoomDataManager.get().isOwnerOnMic()) {
                    return;
                }
            }
        }
    }

    /**
     * An empty list hides the banner but keeps its space (INVISIBLE). Otherwise a new adapter is
     * built from the given items and the hint view is removed.
     */
    public void setActionDialog(List<ActionDialogInfo> actionDialogInfos) {
        if (!CollectionUtils.isEmpty(actionDialogInfos)) {
            binding.banner.setVisibility(View.VISIBLE);
            binding.banner.setHintView(null);
            ActionDialogAdapter actionDialogAdapter = new ActionDialogAdapter(actionDialogInfos, getActivity());
            binding.banner.setAdapter(actionDialogAdapter);
            actionDialogAdapter.notifyDataSetChanged();
        } else {
            binding.banner.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * ClickUtils.isFastClick drops rapid repeat clicks before any branch runs, so every button
     * below is debounced.
     */
    @Override public void onClick(View v) {
        if (ClickUtils.isFastClick()) return;


        switch (v.getId()) {
            case R.id.input_send: {
                RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                // A public chat switch value of 1 blocks sending and shows a toast.
                if (currentRoomInfo != null && currentRoomInfo.getPublicChatSwitch() == 1) {
                    toast("公屏消息已经被管理员禁止，请稍候再试");
                    return;
                }
                // The sensitive word data is used as a regular expression that must match the
                // whole trimmed input, because String.matches anchors both ends. A word inside a
                // longer message only blocks it if the pattern allows surrounding text. Empty
                // config or empty input skips the check.
                String sensitiveWordData =
                        CoreManager.getCore(VersionsCore.class).getSensitiveWordData();
                String inputMsg = binding.inputEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(sensitiveWordData) && !TextUtils.isEmpty(inputMsg) &&
                        inputMsg.matches(sensitiveWordData)) {
                    ToastMessageUtils.show(getString(R.string.sensitive_word_data));
                    return;
                }
                // Empty input is not rejected here. The field is cleared right after the send
                // request.
                getMvpPresenter().sendTextMsg(inputMsg);
                binding.inputEdit.setText("");
                break;
            }

            case R.id.iv_chat_gold_exchange: {
                if (goldExchangeDialog == null) {
                    // This gift dialog is created with an extra true argument that the bottom
                    // bar's gift button does not pass.
                    goldExchangeDialog = new GiftDialog(getContext(), 0L, "", "", false, true);
                    goldExchangeDialog.setListener(this);
                    goldExchangeDialog.setOnDismissListener(this::onGoldExchangeDismiss);
                }
                if (!goldExchangeDialog.isShowing()) {
                    goldExchangeDialog.show();
                }
                break;
            }
            case R.id.iv_finger_guessing_game_start: {
                // 弹出开始猜拳弹窗
                if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                    new StartFingerGuessingGameDialog().show(getActivity().getSupportFragmentManager(), "");
                }
                break;
            }

            case R.id.iv_protect_carrot: {
                ProtectCarrotDialog.Companion.create().show(getChildFragmentManager(), null);
                break;
            }

            case R.id.iv_room_blind_date_heart: {
                // 跳转是web 页面，增加一个dialog 承载
                String mRuleUrl = WebUrl.getRedWarsRuleUrl();
                WebDialogFragment.Companion.newInstance(mRuleUrl).show(getFragmentManager(), "dialog");
                break;
            }

            //一起玩
            case R.id.play_together: {
                // Acts only when no face is currently showing. It sends the play-together face to
                // everyone if one exists, and otherwise shows an empty toast.
                if (!CoreManager.getCore(IFaceCore.class).isShowingFace()) {
                    FaceInfo faceInfo = CoreManager.getCore(IFaceCore.class).getPlayTogetherFace();
                    if (faceInfo != null) {
                        CoreManager.getCore(IFaceCore.class).sendAllFace(faceInfo);
                        break;
                    }
                    toast("");
                }
                break;
            }

            // 房间排行榜
            case R.id.room_rank_view: {
                BigListDataDialog bigListDataDialog = BigListDataDialog.newInstance(getActivity());

                bigListDataDialog.setSelectOptionAction(new BigListDataDialog.SelectOptionAction() {
                });
                bigListDataDialog.show(getChildFragmentManager());
                break;

            }

            // 打开红包列表
            case R.id.room_red_pack: {
                new RedPacketListDialog().show(getFragmentManager(), "dialog");
                break;
            }

            case R.id.tv_gift_record: {
                // Shows records only when the list has entries. The dialog receives the live list
                // after show().
                if (chatMessages != null && !chatMessages.isEmpty()) {
                    giftRecordDialog = new GiftRecordDialog(mContext);
                    giftRecordDialog.show();
                    giftRecordDialog.setData(chatMessages);
                } else {
                    toast("暂无礼物记录!");
                }
                break;
            }

            case R.id.tv_room_blind_date_current_status: {
                // Opens the stage action dialog for the stage held locally, not a freshly fetched
                // one.
                showBlindDateActionDialog(blindDateStatus);
                break;
            }

            case R.id.tv_room_desc: {
                // Owners and admins go through RoomPlayTipActivity.a with the context; everyone
                // else gets the read-only RoomDescDialog.
                if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                    RoomPlayTipActivity.a(getContext());
                } else {
                    RoomDescDialog descDialog = new RoomDescDialog();
                    descDialog.show(getChildFragmentManager());
                }
                break;
            }


        }
    }

    /**
     * Nulling the field lets the next gold exchange click build a new dialog.
     */
    private void onGoldExchangeDismiss(DialogInterface dialogInterface) {
        goldExchangeDialog = null;
    }

    // 相亲阶段操作确认弹窗
    private void showBlindDateActionDialog(int status) {

        // The dialog's message is the stage button's current text. On OK, the action depends on
        // the status captured when the dialog opened, not on any stage change that arrives while
        // it is showing.
        ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.showOkCancelDialog(binding.micInListButton.getText() + "", true,
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onOk() {
                        // Each local stage maps to the presenter call that starts the next one: 0
                        // start, 1 heart choice, 2 announce, 3 confession, 4 finish. The matching
                        // view callbacks then move blindDateStatus forward.
                        switch (status) {
                            case 0: {
                                // Stage 0 builds the joiner list as ",account-index" for each
                                // occupied key from 0 to size-1, then drops the leading comma. For
                                // example, seats 0 and 2 held by 11 and 22 give "11-0,22-2". No
                                // occupied seat aborts with a toast.
                                StringBuffer uids = new StringBuffer();

                                for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
                                    RoomQueueInfo queueInfo =
                                            AvRoomDataManager.get().mMicQueueMemberMap.get(i);
                                    if (null == queueInfo) {
                                        continue;
                                    }
                                    if (null == queueInfo.mChatRoomMember) {
                                        continue;
                                    }
                                    uids.append("," + queueInfo.mChatRoomMember.getAccount() + "-" + i);
                                }

                                if (uids.length() == 0) {
                                    ToastUtil.show("无人上麦,无法开启相亲");
                                    return;
                                }

                                uids.deleteCharAt(0);

                                LogUtils.d("  joinUsers =  " + uids.toString());

                                getMvpPresenter().blindDateStart(uids.toString());

                                break;
                            }
                            case 1: {
                                // Stage 1 needs at least two seats that have both mic info and a
                                // member before heart choosing can start; otherwise it shows a
                                // toast and stops.
                                int mikeSize = 0;
                                for (int i = 0;
                                     i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
                                    RoomQueueInfo queueInfo =
                                            AvRoomDataManager.get().mMicQueueMemberMap.get(i);
                                    if (null == queueInfo || null == queueInfo.mRoomMicInfo) {
                                        continue;
                                    }
                                    if (null == queueInfo.mChatRoomMember) {
                                        continue;
                                    }
                                    mikeSize++;
                                }

                                if (mikeSize < 2) {
                                    ToastUtil.show("麦上人数不足,无法进入心动选择");
                                    return;
                                }

                                // 进入从麦上进行选择 的状态
                                getMvpPresenter().blindDateHeartChoose();
                                break;
                            }
                            case 2: {
                                // 公布相亲心动结果
                                getMvpPresenter().blindDateAnnounceResults();
                                break;
                            }
                            case 3: {
                                getMvpPresenter().blindDateConfession();

                                break;
                            }
                            case 4: {
                                // 直接结束本场相亲
                                getMvpPresenter().blindDateFinish();
                                break;
                            }

                            default: {
                                // 其他的无效,不用处理
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * Requires a current room. The room owner's uid is passed as the room identifier.
     */
    @Override
    public void onSendAllBackPackGift(long account, String giftUrl) {
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null) {
            return;
        }
        CoreManager.getCore(IGiftCore.class)
                .sendAllBackPackGiftOnRoom(account, mCurrentRoomInfo.getUid(), giftUrl);
    }

    /**
     * Magic gifts may only go to a user on mic or the owner. Gift type 999 goes through the
     * lucky-gift path with a one-element list, type 6 through the friend-gift call, and any other
     * type as a room gift carrying the play flag and face id.
     */
    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, long targetUid, int giftNum,
                                   int play, String faceId) {
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null) {
            return;
        }

        if (giftInfo == null) {
            return;
        }

        if (giftInfo.isMagicGift() && !AvRoomDataManager.get().isOnMic(targetUid) && !AvRoomDataManager
                .get()
                .isRoomOwner(targetUid)) {
            ToastMessageUtils.show("只能够赠送给麦上用户哦");
            return;
        }
        if (giftInfo.getGiftType() == 999) {
            List<Long> uidList = new ArrayList<>();
            uidList.add(targetUid);
            sendLuckyGift(false, giftInfo, uidList, giftNum, mCurrentRoomInfo.getUid(), faceId);
        } else if (giftInfo.getGiftType() == 6) {
            // 好友礼物
            CoreManager.getCore(IGiftCore.class).sendFriendGift(giftInfo.getGiftId(), giftNum, giftInfo.getGoldPrice(), targetUid, mCurrentRoomInfo.getUid());
        } else {
            CoreManager.getCore(IGiftCore.class)
                    .sendRoomGift(giftInfo.getGiftId(), targetUid, mCurrentRoomInfo.getUid(), giftNum,
                            giftInfo.getGoldPrice(), play, faceId);
        }
    }

    /**
     * Forwards the static handler along with the gift's id, vgg URL and price. isSendAll is true
     * only for whole-mic lucky sends.
     */
    private void sendLuckyGift(
            boolean isSendAll, GiftInfo giftInfo, List<Long> uidList, int giftNum, long roomUid,
            String faceId) {
        CoreManager.getCore(IGiftCore.class)
                .sendRoomLuckyGift(handler, isSendAll, giftInfo.getGiftId(),
                        giftInfo.getVggUrl(), uidList,
                        roomUid, giftNum,
                        giftInfo.getGoldPrice(), faceId);
    }

    /**
     * targetMemberList must be non-null, and its uids are collected in order. Whole-mic sends use
     * the lucky group path, a friend gift only when there is exactly one target (otherwise a
     * toast), or sendRoomMultiGiftWhole. Partial sends use only the lucky path or
     * sendRoomMultiGift, with no friend-gift case.
     */
    @Override
    public void onSendMultiGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> targetMemberList, int giftNum, int clickAction, boolean isSendWholeMic, String faceId) {
        if (giftInfo == null) {
            return;
        }
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null) {
            return;
        }

        List<Long> targetUidList = new ArrayList<>();
        for (int i = 0; i < targetMemberList.size(); i++) {
            targetUidList.add(targetMemberList.get(i).getUid());
        }

        if (isSendWholeMic) {
            if (giftInfo.getGiftType() == 999) {
                // 幸运礼物群发
                sendLuckyGift(true, giftInfo, targetUidList, giftNum, mCurrentRoomInfo.getUid(), faceId);
            } else if (giftInfo.getGiftType() == 6) {
                // 好友礼物群发(仅单个赠送)
                if (targetUidList.size() == 1)
                    CoreManager.getCore(IGiftCore.class).sendFriendGift(giftInfo.getGiftId(), giftNum, giftInfo.getGoldPrice(), targetUidList.get(0), mCurrentRoomInfo.getUid());
                else toast(R.string.toast_tip_send_friend_gift_limit);
            } else {
                CoreManager.getCore(IGiftCore.class)
                        .sendRoomMultiGiftWhole(giftInfo.getGiftId(), targetUidList,
                                mCurrentRoomInfo.getUid(), giftNum,
                                giftInfo.getGoldPrice(), clickAction, faceId);
            }
        } else {
            if (giftInfo.getGiftType() == 999) {
                sendLuckyGift(false, giftInfo, targetUidList, giftNum, mCurrentRoomInfo.getUid(), faceId);
            } else {
                CoreManager.getCore(IGiftCore.class)
                        .sendRoomMultiGift(giftInfo.getGiftId(), targetUidList,
                                mCurrentRoomInfo.getUid(), giftNum,
                                giftInfo.getGoldPrice(), clickAction, faceId);
            }
        }
    }

    /**
     * 点击头像
     */
    @Override
    public void onAvatarClick(int position) {
        // The presenter decides what an avatar click opens, answering through callbacks such as
        // showMicAvatarClickDialog or showGiftDialog.
        getMvpPresenter().avatarClick(position);
    }

    /**
     * 点击麦位上的小窗口
     */
    @Override
    public void onMicPositionClick(int position) {
        // The presenter handles seat clicks; for owners it can answer through
        // showOwnerClickDialog.
        getMvpPresenter().microPhonePositionClick(position);
    }

    /**
     * 相亲房长按事件
     *
     * @param position 相亲的角标值,-1 为房主位置,其他为麦上位置
     */
    @Override
    public void onMicLongClick(int position) {
        // A long press is treated exactly like a seat click.
        getMvpPresenter().microPhonePositionClick(position);
    }

    /**
     * 处理点击事件
     *
     * @param position 相亲的角标值,-1 为房主位置,其他为麦上位置
     */
    @Override
    public void onMentionClick(int position) {
        // Appends the seat holder's nick and a space to the input. If the overlay is hidden, it
        // opens with just that text, the cursor at the end, focus requested and the keyboard shown
        // after a delay. A seat without mic info does nothing.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        final RoomQueueInfo roomQueueInfo =
                AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
        if (roomQueueInfo == null) {
            return;
        }

        IMChatRoomMember chatRoomMember = roomQueueInfo.mChatRoomMember;
        RoomMicInfo roomMicInfo = roomQueueInfo.mRoomMicInfo;

        // An empty owner seat (-1) gets a placeholder member with an empty nick and the owner's
        // uid, so the inserted prefix is a single space.
        if (chatRoomMember == null && position == -1) {
            chatRoomMember = new IMChatRoomMember();
            RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            chatRoomMember.setNick("");
            chatRoomMember.setAvatar("");
            chatRoomMember.setAccount(mCurrentRoomInfo.getUid() + "");
        }
        if (chatRoomMember != null && roomMicInfo != null) {
            String prefix = chatRoomMember.getNick() + " ";
            if (binding.inputLayout.getVisibility() == View.VISIBLE) {
                // For example, existing text "hi " and nick Ann give "hi Ann ". The cursor
                // position is not moved on this path.
                String msg = binding.inputEdit.getText() != null ? binding.inputEdit.getText().toString() + prefix : prefix;
                binding.inputEdit.setText(msg);
            } else {
                binding.inputLayout.setVisibility(View.VISIBLE);
                binding.inputEdit.setText(prefix);
                binding.inputEdit.setSelection(prefix.length());
                binding.inputEdit.setFocusable(true);
                binding.inputEdit.setFocusableInTouchMode(true);
                binding.inputEdit.requestFocus();
                showKeyboardDelayed();
            }
        }
    }

    /**
     * Delays by 80 ms because the keyboard closes if it is shown before the layout switch
     * finishes. The activity may be gone by then, in which case nothing is shown.
     */
    public void showKeyboardDelayed() {
        //延时弹出输入法，不然界面还没切换好键盘会关闭
        binding.inputLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm =
                        (InputMethodManager) (getActivity() != null ? getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE) : null);
                if (imm == null) return;
                imm.showSoftInput(binding.inputEdit, InputMethodManager.SHOW_FORCED);
            }
        }, 80);
    }


    /**
     * True while an entry banner is animating. dealUserComeMsg returns early while it is set, and
     * the animation's end clears it and pulls the next queued arrival, so banners play one at a
     * time.
     */
    private boolean comeMsgShowing = false;

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void dealUserComeMsg() {
        if (comeMsgShowing) {
            return;
        }
        // Takes the oldest queued arrival and removes it, so each arrival is shown only once.
        RoomMemberComeInfo firstMemberComeInfo = AvRoomDataManager.get().getAndRemoveFirstMemberComeInfo();
        if (firstMemberComeInfo != null) {
            comeMsgShowing = true;
            if (carImageListener != null && StringUtils2.isNotEmpty(firstMemberComeInfo.getCarImgUrl())) {
                // 设置车库动态显示
                carImageListener.onCarImageReady(firstMemberComeInfo.getCarImgUrl());
            }
            // The background tier uses the higher of the experience and charm levels, in steps of
            // 30. For example, experience 45 and charm 70 give 70, which is the 61 to 90
            // background. If both are negative, the banner is skipped and the flag is cleared.
            int level = Math.max(firstMemberComeInfo.getExperLevel(), firstMemberComeInfo.getCharmLevel());
            if (level >= 0) {
                binding.levelView.setExperLevel(firstMemberComeInfo.getExperLevel());
                binding.levelView.setCharmLevel(firstMemberComeInfo.getCharmLevel());
                if (level <= 30) {
                    binding.comeMsgLayout.setBackgroundResource(R.drawable.sy_ic_room_fg_come_msg_tip_lv1_30);
                } else if (level <= 60) {
                    binding.comeMsgLayout.setBackgroundResource(R.drawable.sy_ic_room_fg_come_msg_tip_lv31_60);
                } else if (level <= 90) {
                    binding.comeMsgLayout.setBackgroundResource(R.drawable.sy_ic_room_fg_come_msg_tip_lv61_90);
                } else if (level <= 120) {
                    binding.comeMsgLayout.setBackgroundResource(R.drawable.sy_ic_room_fg_come_msg_tip_lv91_120);
                } else if (level <= 150) {
                    binding.comeMsgLayout.setBackgroundResource(R.drawable.sy_ic_room_fg_come_msg_tip_lv121_150);
                } else if (level <= 180) {
                    binding.comeMsgLayout.setBackgroundResource(R.drawable.sy_ic_room_fg_come_msg_tip_lv151_180);
                } else {
                    binding.comeMsgLayout.setBackgroundResource(R.drawable.sy_ic_room_fg_come_msg_tip_lv181_210);
                }

                ImageLoader2.loadAvatar(mContext, firstMemberComeInfo.getAvatar(),
                        binding.avatarImage);
                String carName = firstMemberComeInfo.getCarName();

                binding.nameText.setText(
                        firstMemberComeInfo.getNickName() + (TextUtils.isEmpty(carName)
                                ? getString(R.string.come_msg_tip_not_car) : getString(R.string.come_msg_tip_car, carName)));

                // Slides from the right screen edge to minus the banner width, horizontally only.
                TranslateAnimation animation = new TranslateAnimation(
                        ScreenUtil.getDisplayWidth(),
                        -getResources().getDimensionPixelOffset(R.dimen.layout_come_msg_width), 0,
                        0);
                animation.setDuration(4000);
                // Three-phase curve. The first 16% of the time moves fast (slope 3, reaching
                // 0.48). Until 95% it nearly stops (slope 0.06, reaching about 0.527). It then
                // exits at slope 2.65, ending near 0.66, so the banner covers about two thirds of
                // the path in 4000 ms.
                animation.setInterpolator(new Interpolator() {
                    private final float moveDurationPercent = 0.16f;
                    private final float stayDurationPercent =
                            0.95f - moveDurationPercent;
                    private final float maxTimeMove = 3;
                    private final float maxTimeStay = 0.06f;
                    private final float maxTimeOut = 2.65f;

                    @Override
                    public float getInterpolation(float input) {
                        float result;
                        if (input < moveDurationPercent) // 从原始开始往左移动的动画
                            result =
                                    (input / moveDurationPercent) * maxTimeMove * moveDurationPercent;
                        else if (input < stayDurationPercent + moveDurationPercent)
                            // 停留在中间的位置
                            result = maxTimeMove * moveDurationPercent + maxTimeStay * (input
                                    - moveDurationPercent);
                        else
                            // 继续往左移动，直至消失
                            result = maxTimeMove * moveDurationPercent + maxTimeStay * stayDurationPercent + (input
                                    - stayDurationPercent - moveDurationPercent) * maxTimeOut;
                        return result;
                    }
                });
                //滚横幅动画
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        binding.comeMsgLayout.setVisibility(View.VISIBLE);
                    }

                    // Hides the banner, releases the flag and recurses while arrivals remain
                    // queued, which chains the banners.
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        binding.comeMsgLayout.setVisibility(View.INVISIBLE);
                        comeMsgShowing = false;
                        if (AvRoomDataManager.get().getMemberComeSize() > 0) {
                            dealUserComeMsg();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                binding.comeMsgLayout.startAnimation(animation);
            } else {
                comeMsgShowing = false;
            }
        } else {
            comeMsgShowing = false;
        }
    }

    /**
     * Receive recent contact changed.
     *
     * @param recentContactList
     */
    @CoreEvent(coreClientClass = IIMMessageCoreClient.class)
    public void onReceiveRecentContactChanged(List<RecentContact> recentContactList) {
        // Any change to recent contacts refreshes the unread badge.
        refreshUnreadBadge();
    }

    /**
     * Refresh unread tag visibility.
     */
    private void refreshUnreadBadge() {
        // The badge shows whenever the unread count is above zero.
        if (CoreManager.getCore(IIMMessageCore.class).queryUnreadMsg() > 0) {
            binding.bottomView.showMsgMark(true);
        } else {
            binding.bottomView.showMsgMark(false);
        }
    }

    /**
     * A user info update also refreshes the unread badge.
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        // 更新未读消息标志
        refreshUnreadBadge();
    }

    /**
     * Update views visibility or state according mic info changed.
     *
     * @param oldPosition Old mic position.
     * @param position    New mic position.
     */
    void onMicPositionChanged(int oldPosition, int position) {
        // Refreshes the bottom bar for the user's on-mic state, the mic buttons and every seat.
        refreshOnMicState();
        refreshMicButtons();
        refreshAllMicItems();
    }

    /**
     * On mic up.
     */
    void onMicUp(int position) {
        // Does the same three refreshes as a position change.
        refreshOnMicState();
        refreshMicButtons();
        refreshAllMicItems();
    }

    /**
     * Shows the embraced-onto-mic hint only when the preference show_passivity_up_mic_hint is
     * true, then stores false, so it shows once for each time the flag is set true. getActivity()
     * must be a BaseMvpActivity.
     */
    void showPassivityUpMicHint() {
        if ((Boolean) PreferenceUtils.get(getActivity(), "show_passivity_up_mic_hint", false)) {
            ((BaseMvpActivity) getActivity()).getDialogManager()
                    .showOkDialog(getString(R.string.tip_tips), getString(R.string.embrace_on_mic), true,
                            (ConfirmDialog.OkDialogListener) null);
            PreferenceUtils.put(getActivity(), "show_passivity_up_mic_hint", false);
        }
    }


    /**
     * Adapter positions are the seat position plus one, so seat -1, the owner seat, is item 0, the
     * item updateRoomOwnerOnlineStatus refreshes.
     */
    void refreshMicItem(int position) {
        binding.blindDateMicroView.getAdapter().notifyItemChanged(position + 1);
        refreshMicButtons();
    }

    /**
     * Shares the current room with its uid and title. Without room info nothing is shared.
     */
    @Override
    public void onSharePlatformClick(Platform platform) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            CoreManager.getCore(IShareCore.class).shareRoom(platform, roomInfo.getUid(), roomInfo.getTitle());
        }
    }

    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareRoom() {
        toast("");
    }

    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareRoomFail() {
        toast("");
    }

    /**
     * A cancelled share only dismisses the current dialog.
     */
    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareRoomCancel() {
        getDialogManager().dismissDialog();
    }

    /**
     * voiceIcon serves as the guessing-game entry shown at the presenter's request.
     */
    @Override
    public void showFingerGuessingGame(boolean isShow) {
        binding.voiceIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showVerifiedDialog(int code, String message) {
        VerifiedDialog.newInstance(message, code).show(getChildFragmentManager(), "verifiedDialog");
    }

    /**
     * Routes bottom bar actions. It shares goldExchangeDialog, faceDialog and chatDialog with the
     * outer fragment.
     */
    private class BottomViewListener extends BottomViewCallback {

        /**
         * Requires a connected socket, a seat for the current user that the room has not muted,
         * and a non-audience engine role. Only then does it flip the local mute and redraw the mic
         * button.
         */
        @Override
        public void onOpenMicBtnClick() {
            if (!ReUsedSocketManager.get().isConnect()) {
                ToastMessageUtils.showShort("网络已断开无法操作");
                return;
            }
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get()
                    .getRoomQueueMemberInfoByAccount(String.valueOf(CoreManager.getCore(IAuthCore.class)
                            .getCurrentUid()));
            if (roomQueueInfo != null
                    && roomQueueInfo.mRoomMicInfo != null
                    && !roomQueueInfo.mRoomMicInfo.isMicMute()
                    && !RtcEngineManager.get().isAudienceRole()) {
                RtcEngineManager.get()
                        .setMute(!RtcEngineManager.get().isMute());
                refreshMicButtons();
            }
        }

        @Override
        public void onSendMsgBtnClick() {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            binding.inputLayout.setVisibility(View.VISIBLE);
            binding.inputEdit.setFocusableInTouchMode(true);
            binding.inputEdit.requestFocus();
            showKeyboardDelayed();
        }

        @Override
        public void onFaceBtnClick() {
            // Faces can only be sent from a mic seat or by the owner.
            if (!AvRoomDataManager.get().isOnMic(currentUid) && !AvRoomDataManager.get()
                    .isRoomOwner()) {
                toast("上麦才能发表情哦!");
                return;
            }

            // Reuses an open face dialog; its dismiss listener nulls the field, so the next click
            // creates a new one.
            if (faceDialog == null) {
                faceDialog = new FaceDialog(getContext());
                faceDialog.setOnDismissListener(this::onFaceDialogDismiss);
            }
            if (!faceDialog.isShowing()) {
                faceDialog.show();
            }
        }

        private void onFaceDialogDismiss(DialogInterface dialogInterface) {
            faceDialog = null;
        }

        @Override
        public void onGiftBtnClick() {
            // Unlike the gold exchange icon, this gift dialog is built without the extra true
            // flag.
            if (goldExchangeDialog == null) {
                goldExchangeDialog = new GiftDialog(getContext(), 0L, "", "", false);
                goldExchangeDialog.setListener(HomePartyFragment.this);
                goldExchangeDialog.setOnDismissListener(this::onGiftDialogDismiss);
            }
            if (!goldExchangeDialog.isShowing()) {
                goldExchangeDialog.show();
            }
        }

        private void onGiftDialogDismiss(DialogInterface dialogInterface) {
            goldExchangeDialog = null;
        }

        @Override
        public void onRemoteMuteBtnClick() {
            // Flips speaker output for all remote audio and redraws its button from the engine's
            // new state.
            RtcEngineManager.get()
                    .setRemoteMute(!RtcEngineManager.get().isRemoteMute());
            refreshRemoteMuteButton();
        }

        @Override
        public void onMicInListBtnClick() {
            // Owners already on a mic get a toast instead of the queue dialog.
            if (AvRoomDataManager.get().isOwnerOnMic()) {
                toast("您已经在麦上");
                return;
            }
            showMicInListDialog();
        }

        @Override
        public void onMsgBtnClick() {
            // Each click makes a new chat dialog, and the field always points to the latest one
            // for onActivityResult.
            chatDialog = new ChatDialog();
            chatDialog.show(getChildFragmentManager(), null);
        }

        @Override
        public void onGameBtnClick() {
            getMvpPresenter().getSmallgameList();
        }
    }

    /**
     * Makes friend-apply dialogs show one at a time, the same way comeMsgShowing does for banners.
     */
    private boolean friendApplyDialogShowing;

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onShowFriendApplyDialog() {
        // While the fragment is not attached, it retries every 100 ms through the bottom bar's
        // message queue, so binding must already exist.
        if (!isAdded()) {
            binding.bottomView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onShowFriendApplyDialog();
                }
            }, 100);
            return;
        }

        if (friendApplyDialogShowing) {
            return;
        }
        // Takes and removes the oldest queued application. The dismiss callback then chains to the
        // next one while any remain.
        FriendApplyBean applyBean = AvRoomDataManager.get().getAndRemoveFirstFriendApplyInfo();
        if (applyBean != null) {
            friendApplyDialogShowing = true;
            FriendApplyDialog friendApplyDialog = FriendApplyDialog.Companion.newInstance(applyBean);
            friendApplyDialog.setOnDismissCallback(new FriendApplyDialog.OnDismissCallback() {
                @Override
                public void onDismiss() {
                    friendApplyDialogShowing = false;
                    if (AvRoomDataManager.get().getFriendApplySize() > 0) {
                        onShowFriendApplyDialog();
                    }
                }
            });
            friendApplyDialog.show(getChildFragmentManager(), "BestFriendApplyDialog");
        }
    }

    /**
     * 清除全部
     */
    @Override public void delAllQue() {

    }


    /**
     * Opens the heart picker only when at least two seats have both mic info and a member. The
     * chosen uid is sent to the presenter as a string.
     */
    private void showHeartChooseDialog() {

        int mikeSize = 0;
        for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo queueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(i);
            if (null == queueInfo || null == queueInfo.mRoomMicInfo) {
                continue;
            }
            if (null == queueInfo.mChatRoomMember) {
                continue;
            }
            mikeSize++;
        }

        if (mikeSize < 2) {
            ToastUtil.show("麦上人数不足,无法进入心动选择");
            return;
        }
        new BlindDateHeartSelectDialog().setSendListener(new BlindDateHeartSelectDialog.OnSendClickListener() {
            @Override
            public void onSendClick(long uid) {
                getMvpPresenter().blindDateUserHeartChoose("" + uid);
            }
        }).show(getFragmentManager(), "dialog");
    }

    /**
     * The keys ROOM_IS_ACTION and ROOM_IS_ACTION_DATA are the ones onFindViews reads back.
     */
    public static HomePartyFragment newInstance(int isAction, String actionData) {
        Log.e("onNewIntent", "HomePartyFragment - newInstance");

        HomePartyFragment mTabFragment = new HomePartyFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("ROOM_IS_ACTION", isAction);
        mBundle.putString("ROOM_IS_ACTION_DATA", actionData);
        mTabFragment.setArguments(mBundle);
        return mTabFragment;
    }

    /**
     * Returns null if either the member or the room info is missing. Otherwise it fills keys 0 to
     * 11 with twelve menu items; the SparseArray starts with capacity 10 and grows as needed.
     */
    @Override
    public SparseArray<ButtonItem> getAvatarButtonItemList(int position, IMChatRoomMember chatRoomMember,
                                                           RoomInfo roomInfo) {
        if (chatRoomMember == null || roomInfo == null) {
            return null;
        }

        SparseArray<ButtonItem> itemSparseArray = new SparseArray<>(10);
        ButtonItem reportItem =
                RoomReportHelper.createReportItem(getContext(), chatRoomMember, this);
        ButtonItem closeMicroPhoneItem =
                RoomReportHelper.createCloseMicItem(position, new ButtonItem.ClickAction() {
                    @Override public void onClick() {
                        getMvpPresenter().closeMicroPhone(position);
                    }
                });
        ButtonItem muteAcompanyItem =
                RoomReportHelper.createMuteItem(chatRoomMember.getAccount());
        ButtonItem disableTextItem =
                RoomReportHelper.createDisableTextItem(mContext, chatRoomMember.getAccount(),
                        chatRoomMember.getNick());
        ButtonItem recordItem =
                RoomReportHelper.createRecordItem(getContext(), chatRoomMember.getAccount());
        ButtonItem accusationItem = RoomReportHelper.createAccusationItem();
        ButtonItem openMicroBtnItem =
                RoomReportHelper.createOpenMicItem(position, new ButtonItem.ClickAction() {
                    @Override public void onClick() {
                        getMvpPresenter().openMicroPhone(position);
                    }
                });

        ButtonItem manageItem = RoomReportHelper.createManagerItem(getContext(),
                chatRoomMember.getAccount(), chatRoomMember.getNick(),
                true);
        ButtonItem removeItem =
                RoomReportHelper.createManagerItem(getContext(), chatRoomMember.getAccount(),
                        chatRoomMember.getNick(),
                        false);
        ButtonItem kickOutItem = RoomReportHelper.createKickOutItem(getContext(),
                chatRoomMember.getAccount(), chatRoomMember.getNick());

        ButtonItem removeCharmItem = new ButtonItem("", () -> removeCharmFromMember(
                chatRoomMember));

        ButtonItem openBillsItem = new ButtonItem("查看钻石明细", () -> openBillsPage());

        itemSparseArray.put(0, reportItem);
        itemSparseArray.put(1, closeMicroPhoneItem);
        itemSparseArray.put(2, muteAcompanyItem);
        itemSparseArray.put(3, disableTextItem);
        itemSparseArray.put(4, recordItem);
        itemSparseArray.put(5, accusationItem);
        itemSparseArray.put(6, openMicroBtnItem);
        itemSparseArray.put(7, manageItem);
        itemSparseArray.put(8, removeItem);
        itemSparseArray.put(9, kickOutItem);
        itemSparseArray.put(10, removeCharmItem);
        itemSparseArray.put(11, openBillsItem);

        return itemSparseArray;
    }

    /**
     * Asks the presenter to reset the member's charm, using the member's account.
     */
    private void removeCharmFromMember(IMChatRoomMember chatRoomMember) {
        getMvpPresenter().blindDateRemoveCharm(chatRoomMember.getAccount());
    }

    private void openBillsPage() {
        WithdrawBillsActivity.a(mContext);
    }

    /**
     * An empty item list shows no popup.
     */
    @Override
    public void showMicAvatarClickDialog(List<ButtonItem> buttonItems) {
        if (CollectionUtils.isEmpty(buttonItems)) {
            return;
        }

        getDialogManager().showCommonPopupDialog(buttonItems, getString(R.string.cancel));
    }

    @Override
    public void showGiftDialog(IMChatRoomMember chatRoomMember) {
        GiftDialog giftDialog = new GiftDialog(getActivity(),
                Long.valueOf(chatRoomMember.getAccount()),
                chatRoomMember.getNick(), chatRoomMember.getAvatar(), false);
        giftDialog.setListener(this);
        giftDialog.show();
    }

    @Override
    public void showOwnerSelfInfo(IMChatRoomMember chatRoomMember) {
        new OwnerSelfInfoDialog(getActivity(),
                AccountUtils.toLong(chatRoomMember.getAccount())).show();
    }

    /**
     * Items appear in this order: embrace, forbid or unforbid, lock or unlock, and up-mic only
     * when showInviteItem is false. Labels reflect the seat state when the menu was built, while
     * each action reads roomMicInfo when clicked.
     */
    @Override public void showOwnerClickDialog(RoomMicInfo roomMicInfo, int position, long micUid,
                                               boolean showInviteItem) {
        List<ButtonItem> buttonItems = new ArrayList<>(4);
        ButtonItem forbidMicBtnItem = new ButtonItem(
                roomMicInfo.isMicMute() ? getString(R.string.no_forbid_mic) : getString(
                        R.string.forbid_mic), new ButtonItem.ClickAction() {
            @Override
            public void onClick() {
                if (roomMicInfo.isMicMute()) {
                    getMvpPresenter().openMicroPhone(position);
                } else {
                    getMvpPresenter().closeMicroPhone(position);
                }
            }
        });

        ButtonItem lockMicBtnItem = new ButtonItem(
                roomMicInfo.isMicLock() ? getString(R.string.unlock_mic) : getString(
                        R.string.lock_mic),
                new ButtonItem.ClickAction() {
                    @Override public void onClick() {
                        if (roomMicInfo.isMicLock()) {
                            getMvpPresenter().unLockMicroPhone(position);
                        } else {
                            getMvpPresenter().lockMicroPhone(position, micUid);
                        }
                    }
                });

        ButtonItem upMicBtnItem =
                new ButtonItem("", new ButtonItem.ClickAction() {
                    @Override public void onClick() {
                        getMvpPresenter().upMicroPhone(position, "" + micUid, false);
                    }
                });

        ButtonItem embraceUpMicBtnItem = new ButtonItem(getString(R.string.embrace_up_mic),
                new ButtonItem.ClickAction() {
                    @Override
                    public void onClick() {
                        RoomInviteActivity.a(getActivity(), position);
                    }
                });
        buttonItems.add(embraceUpMicBtnItem);
        buttonItems.add(forbidMicBtnItem);
        buttonItems.add(lockMicBtnItem);
        if (!showInviteItem) buttonItems.add(upMicBtnItem);
        getDialogManager().showCommonPopupDialog(buttonItems, getString(R.string.cancel));
    }

    /**
     * Requests a seat only when the queue has an entry for that position.
     */
    private void upMicToPosition(int position, long uid) {
        RoomQueueInfo roomQueueInfo =
                AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
        if (roomQueueInfo == null) {
            return;
        }
        getMvpPresenter().upMicroPhone(position, "" + uid, false);
    }

    @Override
    public void notifyRefresh() {
        refreshAllMicItems();
    }

    @Override
    public void getRoomctrbTopThreeSuccess(Map<String, String> map) {
        // An empty or null map keeps the previous top three.
        if (map != null && map.size() > 0) {
            binding.contributionView.setData(map);
        }
    }

    @Override
    public void updateRoomOwnerOnlineStatus() {
        // Redraws only item 0, the owner seat, and only once the adapter has items.
        if (binding.blindDateMicroView != null
                && binding.blindDateMicroView.getAdapter() != null
                && binding.blindDateMicroView.getAdapter().getItemCount() > 0) {
            binding.blindDateMicroView.getAdapter().notifyItemChanged(0);
        }
    }

    /**
     * For every magic gift or float entry whose uid is on mic, writes the ornament or float URLs
     * onto that seat's member and redraws that seat at position plus one. The seat's member must
     * be non-null.
     */
    @Override
    public void updateRoomPublicInfo(PublicMicroInfo publicMicroInfo) {
        List<MagicGiftInfo> magicGiftInfos = publicMicroInfo.getMagicGiftInfos();
        if (!CollectionUtils.isEmpty(magicGiftInfos)) {
            for (int i = 0; i < magicGiftInfos.size(); i++) {
                MagicGiftInfo magicGiftInfo = magicGiftInfos.get(i);
                if (AvRoomDataManager.get().isOnMic(magicGiftInfo.getUid())) {
                    RoomQueueInfo roomQueueInfo =
                            AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(
                                    String.valueOf(magicGiftInfo.getUid()));
                    if (roomQueueInfo != null) {
                        roomQueueInfo.mChatRoomMember.setOrnUrl(magicGiftInfo.getOrnUrl());
                        binding.blindDateMicroView.getAdapter()
                                .notifyItemChanged(AvRoomDataManager.get().getMicPosition(magicGiftInfo.getUid()) + 1);
                    }
                }
            }
        }

        List<MicroFloatBean> microFloatBeanList = publicMicroInfo.getMicroFloatBeanList();
        if (!CollectionUtils.isEmpty(microFloatBeanList)) {
            for (int i = 0; i < microFloatBeanList.size(); i++) {
                MicroFloatBean microFloatBean = microFloatBeanList.get(i);
                if (AvRoomDataManager.get().isOnMic(microFloatBean.getUid())) {
                    RoomQueueInfo roomQueueInfo =
                            AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(
                                    String.valueOf(microFloatBean.getUid()));
                    MicroFloatBean.MicroFloatDetailBean microFloatDetailBean =
                            microFloatBean.getMicroFloatDetailBean();

                    if (roomQueueInfo != null && microFloatDetailBean != null) {
                        roomQueueInfo.mChatRoomMember.setPicUrl(
                                microFloatDetailBean.getPicUrl());
                        roomQueueInfo.mChatRoomMember.setVggUrl(microFloatDetailBean.getVggUrl());
                        roomQueueInfo.mChatRoomMember.setHasVgg(
                                microFloatDetailBean.isHasVgg() == 1 ? true : false);
                        binding.blindDateMicroView.getAdapter()
                                .notifyItemChanged(AvRoomDataManager.get().getMicPosition(microFloatBean.getUid()) + 1);
                    }
                }
            }
        }
    }

    /**
     * Appends uid, ticket and roomId as query parameters without URL encoding, so the incoming URL
     * must not already have a query string. Room info must be present.
     */
    @Override
    public void h5Game(String data) {
        //uid 用户ID
        //ticket 用户的票据
        //roomId 房间ID
        String gameUrl = data
                + "?uid="
                + String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid())
                + "&ticket="
                + CoreManager.getCore(IAuthCore.class).getTicket()
                + "&roomId="
                + String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());

        WebPages.newInstance(gameUrl).show(getChildFragmentManager(), "GameWebFragment");
    }

    /**
     * A failed list fetch hides musicIcon.
     */
    @Override
    public void onGetRedPacketListFail(String error) {
        binding.musicIcon.setVisibility(View.GONE);
    }

    /**
     * Shows musicIcon only when the list has entries; data must be non-null.
     */
    @Override
    public void onGetRedPacketListSuccess(List<RedPacketListBean> data) {
        // 如果数据没有就隐藏掉
        binding.musicIcon.setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
    }


    /**
     * Called once the presenter's start request succeeds; it moves the stage bar to stage 1.
     */
    @Override
    public void blindDateStart() {
        updateBlindDateState(1);
        blindDateStatus = 1;
    }

    /**
     * Resets all four stage labels to translucent and highlights the one matching status 1 to 4.
     * Status 0 or any unknown value leaves them all translucent. The stage button's text is set to
     * empty in every case.
     */
    private void updateBlindDateState(int status) {
        // 刷新顶部进度状态
        binding.micInListButton.setText("");
        binding.stage1Text.setSolidColor(ContextCompat.getColor(mContext, R.color.translucent));
        binding.stage2Text.setSolidColor(ContextCompat.getColor(mContext, R.color.translucent));
        binding.stage3Text.setSolidColor(ContextCompat.getColor(mContext, R.color.translucent));
        binding.stage4Text.setSolidColor(ContextCompat.getColor(mContext, R.color.translucent));
        switch (status) {
            case 0: {
                binding.micInListButton.setText("");
                break;
            }
            case 1: {
                binding.micInListButton.setText("");
                binding.stage1Text.setSolidColor(
                        ContextCompat.getColor(mContext, R.color.color_A446FF));
                break;
            }
            case 2: {
                binding.micInListButton.setText("");
                binding.stage2Text.setSolidColor(
                        ContextCompat.getColor(mContext, R.color.color_A446FF));
                break;
            }
            case 3: {
                binding.micInListButton.setText("");
                binding.stage3Text.setSolidColor(
                        ContextCompat.getColor(mContext, R.color.color_A446FF));
                break;
            }
            case 4: {
                binding.micInListButton.setText("");
                binding.stage4Text.setSolidColor(
                        ContextCompat.getColor(mContext, R.color.color_A446FF));
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 进入选择\淘汰心仪对象阶段
     */
    @Override
    public void blindDateHeartChoose() {
        // Heart choosing is stage 2.
        updateBlindDateState(2);
        blindDateStatus = 2;
    }

    @Override public void blindDateUserHeartChoose() {

    }

    /**
     * 公布结果
     */
    @Override
    public void blindDateAnnounceResults() {
        // Announcing results is stage 3.
        updateBlindDateState(3);
        blindDateStatus = 3;
    }

    /**
     * 真情告白
     */
    @Override
    public void blindDateConfession() {
        // Confession is stage 4.
        updateBlindDateState(4);
        blindDateStatus = 4;
    }

    /**
     * 结束相亲
     */
    @Override
    public void blindDateFinish() {
        // Finishing returns to stage 0, the state in which the next OK press starts a new round.
        updateBlindDateState(0);
        blindDateStatus = 0;
    }

    /**
     * 获取当前阶段状态
     */
    @Override
    public void blindDateGetStatus(RoomBlindDateStatus status) {
        // Clears the chosen-seat marks, then maps the server status to a local stage: 1 to 1, 2 to
        // 2 (restoring the chosen marks when present), 4 to 3, 5 to 4, and 7 or anything else to
        // 0. After that, the stage button is visible for admins and owners and invisible for
        // others.
        refreshMicChooseUids(null);
        switch (status.getStatus()) {
            case 1: {
                updateBlindDateState(1);
                blindDateStatus = 1;
                break;
            }
            case 2: {
                updateBlindDateState(2);
                blindDateStatus = 2;
                if (null != status.getChooseLoverFormUser() && status.getChooseLoverFormUser().length() > 0) {
                    refreshMicChooseUids(status.getChooseLoverFormUser());
                }
                break;
            }
            case 4: {
                updateBlindDateState(3);
                blindDateStatus = 3;
                break;
            }
            case 5: {
                updateBlindDateState(4);
                blindDateStatus = 4;
                break;
            }
            case 7: {
                updateBlindDateState(0);
                blindDateStatus = 0;
                break;
            }
            default: {
                updateBlindDateState(0);
                blindDateStatus = 0;
            }
        }

        status.getMikeNo();
        if (AvRoomDataManager.get().isRoomAdmin() || AvRoomDataManager.get()
                .isRoomOwner()) {
            binding.micInListButton.setVisibility(View.VISIBLE);
        } else {
            binding.micInListButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With null, clears the stored choice and redraws every occupied seat and then the whole list.
     * With a comma list, stores it and redraws only the seats whose account appears in it. For
     * example, "11,22" with 22 at key 1 redraws adapter item 2.
     */
    private void refreshMicChooseUids(String uids) {

        LogUtils.d("刷新麦位 已选 uids = " + uids);
        if (uids == null) {
            AvRoomDataManager.get().setMicChooseUserIds("");
            for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
                RoomQueueInfo queueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(i);
                if (null == queueInfo) {
                    continue;
                }
                if (null == queueInfo.mRoomMicInfo) {
                    continue;
                }
                if (null == queueInfo.mChatRoomMember) {
                    continue;
                }
                binding.blindDateMicroView.getAdapter()
                        .notifyItemChanged(i + 1);
            }
            binding.blindDateMicroView.getAdapter().notifyDataSetChanged();
            return;
        }

        AvRoomDataManager.get().setMicChooseUserIds(uids);

        String[] split = uids.split(",");

        for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo queueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(i);
            if (null == queueInfo) {
                continue;
            }
            if (null == queueInfo.mRoomMicInfo) {
                continue;
            }
            if (null == queueInfo.mChatRoomMember) {
                continue;
            }
            for (int i1 = 0; i1 < split.length; i1++) {
                if (queueInfo.mChatRoomMember.getAccount()
                        .equals(split[i1])) {
                    binding.blindDateMicroView.getAdapter()
                            .notifyItemChanged(i + 1);
                }
            }
        }
    }

    /**
     * Redraws every adapter item, including item 0, the owner seat. It does nothing before the
     * adapter exists.
     */
    private void refreshAllMicItems() {
        if (binding.blindDateMicroView != null && binding.blindDateMicroView.getAdapter() != null) {
            for (int i = 0; i < binding.blindDateMicroView.getAdapter().getItemCount(); i++) {
                binding.blindDateMicroView.getAdapter().notifyItemChanged(i);
            }
        }
    }

    /**
     * Lets other parts of the app post room text through this fragment's presenter.
     */
    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void sendMsg(String msg) {
        if (getMvpPresenter() != null) {
            getMvpPresenter().sendTextMsg(msg);
        }
    }

    /**
     * Records the user's own gift messages the same way subscribeChatMessages records incoming
     * ones. A report-routed message must carry an attachment.
     */
    @CoreEvent(coreClientClass = IIMRoomCoreClient.class)
    public void onSendRoomMessageSuccess(ChatRoomMessage chatRoomMessage) {
        if (chatRoomMessage == null) {
            return;
        }
        if ("sendMessageReport".equalsIgnoreCase(chatRoomMessage.getRoute())) {
            IMCustomAttachment attachment = chatRoomMessage.getAttachment();
            if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_GIFT || attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_MULTI_GIFT) {
                chatMessages.add(0, chatRoomMessage);
            } else if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_LUCKY_GIFT && attachment.getSecond() != 72) {
                addLuckyGiftMessages(chatMessages, chatRoomMessage, attachment);
            }
        }
    }

    /**
     * 把幸运礼物消息按目标礼物拆成普通礼物记录
     */
    private void addLuckyGiftMessages(List<ChatRoomMessage> messages, ChatRoomMessage chatRoomMessage,
                                      IMCustomAttachment attachment) {
        // Turns one lucky-gift message into one GiftAttachment(3, 31) message per target gift.
        // Each copy takes the room, route, content, sender and target nick and send time, plus
        // that target's gift id and count. Each is inserted at index 0, so for targets A then B, B
        // ends up ahead of A.
        LuckyGiftAttachment luckyGiftAttachment = (LuckyGiftAttachment) attachment;
        List<TargetGift> targetGifts = luckyGiftAttachment.getTargetGifts();
        if (CollectionUtils.isEmpty(targetGifts)) {
            return;
        }
        for (TargetGift targetGift : targetGifts) {
            ChatRoomMessage giftMessage = new ChatRoomMessage();
            giftMessage.setRoom_id(chatRoomMessage.getRoom_id());
            giftMessage.setRoute(chatRoomMessage.getRoute());
            giftMessage.setContent(chatRoomMessage.getContent());
            GiftAttachment giftAttachment = new GiftAttachment(3, 31);
            GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();
            giftReceiveInfo.setNick(luckyGiftAttachment.getNick());
            giftReceiveInfo.setTargetNick(luckyGiftAttachment.getTargetNick());
            giftReceiveInfo.setGiftSendTime(luckyGiftAttachment.getGiftSendTime());
            giftReceiveInfo.setGiftNum(targetGift.getGiftNum());
            giftReceiveInfo.setGiftId(targetGift.getGiftId());
            giftAttachment.setGiftRecieveInfo(giftReceiveInfo);
            giftMessage.setAttachment(giftAttachment);
            messages.add(0, giftMessage);
        }
    }

    /**
     * An empty roomId falls back to the current room's id, which needs room info.
     */
    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void micInlistMoveToTop(int position, String roomId, long value) {
        if (getMvpPresenter() != null) {
            String targetRoomId = TextUtils.isEmpty(roomId) ? "" + AvRoomDataManager.get().mCurrentRoomInfo.getRoomId() : roomId;
            getMvpPresenter().updataQueueExBySdk(position, targetRoomId, value);
        }
    }

    /**
     * Position -1 is ignored here. mIsNeedOpenMic is cleared first so the next updateRtcRole mutes
     * the new seat once.
     */
    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onMicInListToUpMic(int position, String uid) {
        if (getMvpPresenter() != null && position != -1) {
            AvRoomDataManager.get().mIsNeedOpenMic = false;
            getMvpPresenter().upMicroPhone(position, uid, false);
            toast("");
        }
    }

    /**
     * 刷新麦位状态
     */
    private void refreshMicState() {
        // Redraws the seats before updating the bottom bar and the music player.
        refreshAllMicItems();
        refreshOnMicState();
    }

    /**
     * Update ui hint according mic position position and target background music.
     */
    private void refreshOnMicState() {
        // Returns before touching the bar when there is no room info. The room owner's cached info
        // supplies the music player background, and the bottom bar switches between its on-mic and
        // off-mic layouts.
        boolean onMicPosition = AvRoomDataManager.get().isOnMic(currentUid);
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null) {
            return;
        }
        userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(mCurrentRoomInfo.getUid());
        showMusicPlayer(userInfo, onMicPosition);

        if (onMicPosition) {
            binding.bottomView.showUpMicBottom();
        } else {
            binding.bottomView.showDownMicBottom();
        }
    }

    /**
     * The room owner's cached user info from the last refreshOnMicState; it may be null when the
     * owner's info is not cached.
     */
    private UserInfo userInfo;

    /**
     * Inflates the player on the first on-mic call that has user info. When userInfo is null but
     * the view already exists, its visibility still follows onMicPosition.
     */
    public void showMusicPlayer(UserInfo userInfo, boolean onMicPosition) {
        if (userInfo != null && onMicPosition) {
            if (musicPlayerView == null) {
                musicPlayerView = (MusicPlayerView) binding.musicPlayerStub.getViewStub().inflate();
            }

            musicPlayerView.setVisibility(View.VISIBLE);
            musicPlayerView.setImageBg(userInfo.getAvatar());
        }

        if (musicPlayerView != null) {
            musicPlayerView.setVisibility(onMicPosition ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Resyncs an existing player when the fragment resumes.
     */
    public void resumeMusicPlayer() {
        if (musicPlayerView != null) {
            musicPlayerView.refreshState();
        }
    }

    /**
     * On each resume, resyncs the player, shows any pending embrace hint and restarts the arrival
     * banner chain if it is idle.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumeMusicPlayer();
        showPassivityUpMicHint();
        dealUserComeMsg();
    }

    /**
     * Refresh view according mic state
     */
    private void refreshMicButtons() {
        // Three button states: audience role is disabled and closed, muted is enabled and closed,
        // otherwise enabled and open. Without room info it is disabled and closed.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            if (RtcEngineManager.get().isAudienceRole()) {
                // 观众（闭麦状态）
                binding.bottomView.setMicBtnEnable(false);
                binding.bottomView.setMicBtnOpen(false);
            } else if (RtcEngineManager.get().isMute()) {
                // 可发言（闭麦状态）
                binding.bottomView.setMicBtnEnable(true);
                binding.bottomView.setMicBtnOpen(false);
            } else {
                binding.bottomView.setMicBtnEnable(true);
                binding.bottomView.setMicBtnOpen(true);
            }
        } else {
            binding.bottomView.setMicBtnEnable(false);
            binding.bottomView.setMicBtnOpen(false);
        }
    }

    /**
     * The button is shown as open while remote audio is not muted. Without room info it is left as
     * it is.
     */
    private void refreshRemoteMuteButton() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            // 闭播按钮：外放功能
            binding.bottomView.setRemoteMuteOpen(!RtcEngineManager.get().isRemoteMute());
        }
    }

}
