/*
 * Shows a voice room's chat stream as a scrolling list. When the view is attached it subscribes to
 * two IMNetEaseManager sources: batched message lists and single RECEIVE_MSG events. Incoming
 * messages pass through shouldSkipMessage and are stored unfiltered in allMessages. They are then
 * narrowed by the user's msgState category and by filterForDisplay before being appended to the
 * adapter. showAppendedMessages either follows the newest message or shows a tappable new-message
 * tip, depending on whether the list sat at its bottom. The nested ChatMessageAdapter turns each
 * message into a row by its route and attachment codes, caps its data at 1500 entries, and routes
 * taps to a profile dialog or a report menu.
 */
package com.talvevex.myyw.room.avroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.activity.BaseMvpActivity;
import com.talvevex.myyw.redpacket.RedPacketModel;
import com.talvevex.myyw.room.AVRoomActivity;
import com.talvevex.myyw.room.avroom.other.RoomReportHelper;
import com.talvevex.myyw.room.avroom.other.ScrollSpeedLinearLayoutManger;
import com.talvevex.myyw.room.avroom.widget.dialog.FingerGuessingTipDialog;
import com.talvevex.myyw.room.avroom.widget.dialog.PkFingerGuessingGameDialog;
import com.talvevex.myyw.room.game.redpacket.setting.RedPacketInfoDialog;
import com.talvevex.myyw.room.game.redpacket.setting.RedPacketResultDialog;
import com.talvevex.myyw.room.match.MatchUtils;
import com.talvevex.myyw.room.pk.PkDialog;
import com.talvevex.myyw.room.widget.dialog.UserProfileDialog;
import com.talvevex.myyw.ui.common.widget.dialog.ConfirmDialog;
import com.talvevex.myyw.ui.home.adpater.decoration.BaseItemDecoration;
import com.talvevex.myyw.ui.widget.CustomImageSpan;
import com.talvevex.myyw.ui.widget.LevelView;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.StatusBarUtil;
import com.talvevex.myyw.ui.widget.marqueeview.MarqueeUtils;
import com.talvevex.myyw.utils.ChatUtils;
import com.talvevex.myyw.utils.ClickUtils;
import com.talvevex.myyw.utils.ImageLoader2;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.erban.libcommon.utils.ChatVoiceSettings;
import com.pelridor.erban.libcommon.utils.CollectionUtils;
import com.pelridor.erban.libcommon.widget.ButtonItem;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.PropBean;
import com.pelridor.xchat_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.gift.MultiGiftReceiveInfo;
import com.pelridor.xchat_core.gift.TargetGift;
import com.pelridor.xchat_core.im.custom.bean.BurstGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.CountDownCustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.CusSystemAttachment;
import com.pelridor.xchat_core.im.custom.bean.FaceAttachment;
import com.pelridor.xchat_core.im.custom.bean.FingerGuessingGameAttachment;
import com.pelridor.xchat_core.im.custom.bean.FlirtTaAttachment;
import com.pelridor.xchat_core.im.custom.bean.FriendApplyAcceptAttachment;
import com.pelridor.xchat_core.im.custom.bean.FullLuckyGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.LotteryBoxAttachment;
import com.pelridor.xchat_core.im.custom.bean.LuckyGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.MultiGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.MultiplePkAttachment;
import com.pelridor.xchat_core.im.custom.bean.PersonalAttentionAttachment;
import com.pelridor.xchat_core.im.custom.bean.PkCustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.RedPacketAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomCharmClearAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomMYBlindDateSecond3Attachment;
import com.pelridor.xchat_core.im.custom.bean.RoomMYBlindDateSecond4Attachment;
import com.pelridor.xchat_core.im.custom.bean.RoomMYRedPackAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomMatchAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomRuleAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomShareAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomTipAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomWelcomeTipsAttachment;
import com.pelridor.xchat_core.im.custom.bean.VideoAnchorIdleAttachment;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.pk.bean.MultiplePkSingleUserInfo;
import com.pelridor.xchat_core.pk.bean.PkVoteInfo;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.room.bean.ChatRoomMemberInWithFriendInfo;
import com.pelridor.xchat_core.room.bean.PkFingerGuessingGameInfo;
import com.pelridor.xchat_core.room.bean.RedPacketListBean;
import com.pelridor.xchat_core.room.bean.RoomBLindDateResult;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.face.FaceInfo;
import com.pelridor.xchat_core.room.face.FaceReceiveInfo;
import com.pelridor.xchat_core.room.face.IFaceCore;
import com.pelridor.xchat_core.room.model.FingerGuessingGameModel;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.DrawableUtils;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.AccountUtils;
import com.pelridor.xchat_framework.util.util.DensityUtil;
import com.pelridor.xchat_framework.util.util.LogUtil2;
import com.pelridor.xchat_framework.util.util.SpanTextUtils;
import com.pelridor.xchat_framework.util.util.ToastMessageUtils;
import com.zhy.view.flowlayout.FlowLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * A FrameLayout that holds the message RecyclerView and a floating new-message tip. All state is
 * built in initViews during construction, and the network subscriptions live only between
 * onAttachedToWindow and onDetachedFromWindow.
 */
public class MessageView extends FrameLayout {

    private RecyclerView recyclerView;
    private TextView newMessageTip;
    private ChatMessageAdapter adapter;

    private ScrollSpeedLinearLayoutManger layoutManager;
    private FrameLayout.LayoutParams recyclerParams;

    /**
     * Holds both stream subscriptions. onDetachedFromWindow disposes it and sets it to null, and
     * onAttachedToWindow creates a fresh one when it finds null, because a disposed
     * CompositeDisposable disposes anything added to it later.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * allMessages keeps every received message unfiltered, so setMsgState can rebuild the view for
     * another category. eventMessages is a reused one-element buffer for the event stream.
     * displayMessages is the list setMsgState rebuilds. All three are created in
     * loadInitialMessages, which runs inside the constructor, so they are non-null from then on.
     */
    private List<ChatRoomMessage> displayMessages, eventMessages, allMessages;

    /**
     * Tag that the adapter's debug logs use when reporting a trim of old messages or the kind of
     * notify call it made.
     */
    public static String logTag = "MessageViewTAG";

    /**
     * Message category filter read by filterByMsgState. A value of 2 keeps gift-type reports and 3
     * keeps text, member-entry and face messages. Any other value, including this starting value
     * of 1, keeps everything. Room tips and room rules pass in every state.
     */
    private int msgState = 1;
    /**
     * Set when messages arrive while the list is scrolled away from its bottom. The scroll
     * listener clears it on the next drag and runs a full notifyDataSetChanged.
     */
    private boolean hasUnreadWhileScrolled = false;

    /**
     * Switches the category and persists it through ChatVoiceSettings. It then rebuilds the shown
     * rows from allMessages, so messages received under an earlier filter reappear when their
     * category is chosen again.
     */
    public void setMsgState(int msgState) {
        this.msgState = msgState;

        ChatVoiceSettings.saveMsgState(msgState);

        // displayMessages is refilled with the category-filtered history, then replaced by its
        // display-filtered copy. clearData empties the adapter without a notify, so the following
        // addData sees zero rows and runs a full notifyDataSetChanged rather than a range insert.
        displayMessages.clear();
        displayMessages.addAll(filterByMsgState(allMessages));
        adapter.clearData();
        displayMessages = filterForDisplay(displayMessages);

        adapter.addData(displayMessages);
        // Jumps straight to the newest row without animating, since the whole list has just been
        // replaced.
        recyclerView.scrollToPosition(displayMessages.size() - 1);
    }

    /**
     * Code-only constructor; it delegates to the attribute constructor with null attributes.
     */
    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, and initViews builds the list, the tip and the initial history
     * before the view is ever attached.
     */
    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Rebinds every row without changing the data, so rows pick up state read at bind time, such
     * as gift info from IGiftCore. It does nothing before the adapter exists.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Registers the two message sources each time the view enters a window. Both feed addMessages
     * on whatever thread the IMNetEaseManager sources emit on.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow leaves this null, so a re-attached view needs a new container
        // before it can add subscriptions.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        // Batched source: only the first message of a batch is tested. If that one should be
        // skipped the whole batch is dropped; otherwise every message in the batch goes to
        // addMessages, and later entries are not tested on their own.
        disposables.add(
                IMNetEaseManager.get().getChatRoomMsgFlowable()
                        .subscribe(new Consumer<List<ChatRoomMessage>>() {
                            @Override
                            public void accept(List<ChatRoomMessage> chatRoomMessages) throws Exception {
                                // An empty batch is ignored here, which also keeps get(0) from
                                // failing on an empty list.
                                if (chatRoomMessages.size() == 0) {
                                    return;
                                }
                                ChatRoomMessage firstMsg = chatRoomMessages.get(0);
                                if (shouldSkipMessage(firstMsg)) {
                                    return;
                                }

                                addMessages(chatRoomMessages);
                            }
                        })
        );

        // Event source: only RECEIVE_MSG events carry a chat message this view uses, and any other
        // event type is ignored.
        disposables.add(
                IMNetEaseManager.get().getChatRoomEventObservable().subscribe(new Consumer<RoomEvent>() {
                    @Override
                    public void accept(RoomEvent roomEvent) throws Exception {
                        if (roomEvent == null)
                            return;
                        if (roomEvent.getEvent() == RoomEvent.RECEIVE_MSG) {
                            ChatRoomMessage chatRoomMessage = roomEvent.getChatRoomMessage();
                            if (shouldSkipMessage(chatRoomMessage)) {
                                return;
                            }
                            // The single message is wrapped in the reused eventMessages list so
                            // addMessages can take it. addMessages copies the elements into
                            // allMessages with addAll, so clearing this buffer on the next event
                            // does not remove anything already stored.
                            eventMessages.clear();
                            eventMessages.add(chatRoomMessage);
                            addMessages(eventMessages);
                        }
                    }
                })
        );
    }

    /**
     * Returns true for messages that must not enter the chat at all. Only the sendMessageReport
     * route is examined, and its attachment is assumed to be non-null. Every other route is always
     * kept.
     */
    private boolean shouldSkipMessage(ChatRoomMessage chatRoomMessage) {
        if ("sendMessageReport".equalsIgnoreCase(chatRoomMessage.getRoute())) {
            IMCustomAttachment attachment = chatRoomMessage.getAttachment();
            // Room tips are kept only for second codes 21 and 22, the two that bindRoomTipMsg
            // formats; every other tip is dropped.
            if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_ROOM_TIP) {
                return attachment.getSecond() != 21 && attachment.getSecond() != 22;
            }

            if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_ROOM_HOT) {
                return true;
            }
            if (attachment.getFirst() == VideoAnchorIdleAttachment.CUSTOM_MSG_CALL) {
                return true;
            }
            if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_HEART) {
                return true;
            }
            // Red packets are kept when hariType is 1, or when the packet's room id equals the
            // current room's id. For example, a hariType 0 packet for room 100 seen while in room
            // 200 returns true and is dropped. This needs AvRoomDataManager.mCurrentRoomInfo to be
            // set.
            if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_RED_PACKET) {
                RoomMYRedPackAttachment packAttachment = (RoomMYRedPackAttachment) attachment;
                if (packAttachment != null) {
                    if (packAttachment.getHariType() == 1) {
                        return false;
                    }
                    long currentRoomId = AvRoomDataManager.get().mCurrentRoomInfo.getRoomId();//房间id
                    long pachRoomId = packAttachment.getRoomId();//房间id
                    if (pachRoomId == currentRoomId) {
                        return false;
                    }
                }
                return true;
            }

            // Blind-date messages survive only for second codes 3, 4 and 7, the three that
            // bindMessage has binders for.
            if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_BLIND_DATE) {
                if (attachment.getSecond() == 3) {
                    return false;
                }
                if (attachment.getSecond() == 4) {
                    return false;
                }
                if (attachment.getSecond() == 7) {
                    return false;
                }
                //盲配
                return true;
            }

            if (attachment.getFirst() == 15) {
                return true;
            }

        }
        return false;
    }

    /**
     * Ends both subscriptions when the view leaves its window, so no further messages are appended
     * to a detached list.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * Empties only the adapter's rows. allMessages and displayMessages keep their contents, so a
     * later setMsgState call brings the history back.
     */
    public void clearMessages() {
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the child views in a fixed order. The adapter must exist before loadInitialMessages
     * fills it, and newMessageTip must exist before the scroll listener or showAppendedMessages
     * touch it.
     */
    private void initViews(Context context) {

        layoutManager = new ScrollSpeedLinearLayoutManger(context);

        recyclerParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The list stops 110dp short of the right edge, leaving that strip of the frame uncovered
        // by chat rows.
        recyclerParams.rightMargin = MarqueeUtils.dp2px(context, 110);

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(recyclerParams);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setHorizontalScrollBarEnabled(false);
        addView(recyclerView);

        recyclerView.setLayoutManager(layoutManager);

        // Adds a 10dp gap above every row except the one at layout position 0, so the first
        // message sits flush with the top.
        recyclerView.addItemDecoration(new BaseItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                int itemCount = state.getItemCount();
                if (layoutManager instanceof LinearLayoutManager) {
                    int childLayoutPosition = parent.getChildLayoutPosition(view);
                    if (childLayoutPosition == 0) {
                    } else {
                        outRect.top = AutoSizeUtils.dp2px(view.getContext(), 10);
                    }
                }
            }
        });

        adapter = new ChatMessageAdapter();
        recyclerView.setAdapter(adapter);

        newMessageTip = new TextView(context);

        // The tip is a 140 by 25dp pill pinned to the bottom-start corner, 55dp in from the left,
        // and it starts hidden.
        LayoutParams params = new LayoutParams(MarqueeUtils.dp2px(context, 140), MarqueeUtils.dp2px(context,
                25));
        params.gravity = Gravity.BOTTOM | Gravity.START;
        params.bottomMargin = MarqueeUtils.dp2px(context, 0);
        params.leftMargin = MarqueeUtils.dp2px(context, 55);
        newMessageTip.setBackgroundResource(R.drawable.bg_btn_login_selected);
        newMessageTip.setCompoundDrawablesRelative(null, null,
                DrawableUtils.getDrawable(context, R.drawable.sy_ic_msg_view_bottom_arrow_new_msg) , null);
        newMessageTip.setGravity(Gravity.CENTER);
        newMessageTip.setText(context.getString(R.string.message_view_bottom_tip));
        newMessageTip.setPadding(MarqueeUtils.dp2px(context, 15), 0, MarqueeUtils.dp2px(context, 15), 0);
        newMessageTip.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.white));
        newMessageTip.setLayoutParams(params);
        newMessageTip.setVisibility(GONE);

        // Tapping the tip hides it and jumps to the newest row; see onNewMessageTipClicked.
        newMessageTip.setOnClickListener(this::onNewMessageTipClicked);
        addView(newMessageTip);

        // Runs after setAdapter so the history rows are added to an adapter that the RecyclerView
        // already observes.
        loadInitialMessages();

        // Watches scrolling so the tip disappears once the user reaches the bottom on their own.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The first drag after unseen messages arrived rebinds every row once and clears
                // the flag, so the rebind does not repeat on later drags.
                if (hasUnreadWhileScrolled && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hasUnreadWhileScrolled = false;
                    adapter.notifyDataSetChanged();
                }

                // When scrolling stops with the last row fully visible, the tip is hidden. For
                // example, with 30 rows and a last completely visible index of 29, the tip is
                // hidden; with an index of 27 it stays shown.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 执行滚动到目标位置后的操作
                    int visibleIndex = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (visibleIndex == adapter.getItemCount() - 1) {
                        newMessageTip.setVisibility(GONE);
                    }
                }
            }
        });
    }

    /**
     * Jumps without animation, because a smooth scroll across hundreds of rows would take visibly
     * long.
     */
    private void onNewMessageTipClicked(View view) {
        newMessageTip.setVisibility(GONE);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Creates the three lists as CopyOnWriteArrayList, so each iteration works on a snapshot even
     * if a stream callback adds to the list meanwhile. It then loads the history IMNetEaseManager
     * already holds.
     */
    private void loadInitialMessages() {
        eventMessages = new CopyOnWriteArrayList<>();
        allMessages = new CopyOnWriteArrayList<>();
        displayMessages = new CopyOnWriteArrayList<>();

        List<ChatRoomMessage> messages = IMNetEaseManager.get().messages;

        // The adapter gets its own empty CopyOnWriteArrayList, so trimming and appending in
        // ChatMessageAdapter.addData never touch the IMNetEaseManager history list.
        adapter.setNewData(new CopyOnWriteArrayList<ChatRoomMessage>());

        // The history is stored whole in allMessages, but only filterForDisplay is applied to the
        // initial rows; the msgState category is first applied on the next setMsgState call. Empty
        // or missing history leaves the list empty.
        if (!CollectionUtils.isEmpty(messages)) {
            allMessages.addAll(messages);
            List<ChatRoomMessage> displayed = filterForDisplay(messages);
            adapter.addData(displayed);
            recyclerView.scrollToPosition(displayed.size() - 1);
        }

    }

    /**
     * Entry point for new messages from both streams, and public for other callers. Null or empty
     * input is ignored. Every message is kept in allMessages before the category filter, and
     * showAppendedMessages then applies the display filter and decides how to scroll.
     */
    public void addMessages(List<ChatRoomMessage> chatRoomMessages) {
        if (CollectionUtils.isEmpty(chatRoomMessages)) {
            return;
        }

        allMessages.addAll(chatRoomMessages);
        showAppendedMessages(filterByMsgState(chatRoomMessages));
    }

    /**
     * Returns a new list holding the messages that match the current msgState, in their original
     * order. For example, with msgState 2 a text message is dropped and a gift report is kept;
     * with msgState 3 the reverse happens. Null attachments never match an attachment test.
     */
    private List<ChatRoomMessage> filterByMsgState(List<ChatRoomMessage> chatRoomMessages) {
        List<ChatRoomMessage> filteredList = new ArrayList<>();
        for (ChatRoomMessage message : chatRoomMessages) {
            // Room tips and room-rule reports are checked before the state switch, so they pass in
            // every category.
            if ("ChatRoomTip".equalsIgnoreCase(message.getRoute())) {
                filteredList.add(message);
                continue;
            } else if ("sendMessageReport".equalsIgnoreCase(message.getRoute())
                    && message.getAttachment() != null && message.getAttachment().getFirst() == IMCustomAttachment.CUSTOM_MSG_ROOM_RULE) {
                filteredList.add(message);
                continue;
            }

            if (msgState == 2) {
                if ("sendMessageReport".equalsIgnoreCase(message.getRoute())
                        && message.getAttachment() != null &&
                        (message.getAttachment().getFirst() == IMCustomAttachment.CUSTOM_MSG_GIFT
                                || message.getAttachment().getFirst() == IMCustomAttachment.CUSTOM_MSG_LUCKY_GIFT
                                || message.getAttachment().getFirst() == IMCustomAttachment.CUSTOM_MSG_MULTI_GIFT)) {
                    filteredList.add(message);
                }
            } else if (msgState == 3) {
                if ("sendTextReport".equalsIgnoreCase(message.getRoute())
                        || "chatRoomMemberIn".equalsIgnoreCase(message.getRoute())
                        || ("sendMessageReport".equalsIgnoreCase(message.getRoute()) &&
                        message.getAttachment() != null &&
                        message.getAttachment().getFirst() == IMCustomAttachment.CUSTOM_MSG_FACE)) {
                    filteredList.add(message);
                }
            } else {
                filteredList.add(message);
            }
        }
        return filteredList;
    }

    /**
     * Returns a new list without the attachment kinds that must never become rows. hideFirst stays
     * 0 for a kept message; any nonzero value drops it. The branches are tested in order and the
     * first match decides, so the second-code-26 test applies to any attachment type that reached
     * it.
     */
    private List<ChatRoomMessage> filterForDisplay(List<ChatRoomMessage> chatRoomMessages) {
        List<ChatRoomMessage> result = new CopyOnWriteArrayList<>();
        for (ChatRoomMessage message : chatRoomMessages) {
            int hideFirst = 0;
            // Messages with no attachment fail this instanceof test and are always kept.
            if (message.getAttachment() instanceof IMCustomAttachment) {
                if (message.getAttachment().getFirst() == 15) {
                    hideFirst = message.getAttachment().getFirst();

                } else if (message.getAttachment().getFirst() == IMCustomAttachment.CUSTOM_MSG_ROOM_TIP && (message.getAttachment().getSecond() != 21 && message.getAttachment().getSecond() != 22)) {
                    hideFirst = message.getAttachment().getFirst();

                } else if (message.getAttachment().getSecond() == 26) {
                    hideFirst = message.getAttachment().getFirst();

                } else if (message.getAttachment().getFirst() == IMCustomAttachment.CUSTOM_MSG_MULTI_PK && message.getAttachment().getSecond() == 4) {
                    hideFirst = message.getAttachment().getFirst();

                } else if (message.getAttachment().getFirst() == IMCustomAttachment.CUSTOM_MSG_ROOM_HOT) {
                    hideFirst = message.getAttachment().getFirst();

                } else if (message.getAttachment().getFirst() == IMCustomAttachment.CUSTOM_MSG_HEART) {
                    hideFirst = message.getAttachment().getFirst();

                } else if (message.getAttachment().getFirst() == VideoAnchorIdleAttachment.CUSTOM_MSG_CALL) {
                    hideFirst = message.getAttachment().getFirst();
                } else if (message.getAttachment().getFirst() == IMCustomAttachment.CUSTOM_MSG_RED_PACKET) {
                    RoomMYRedPackAttachment packAttachment = (RoomMYRedPackAttachment) message.getAttachment();
                    if (packAttachment != null) {
                        if (packAttachment.getHariType() == 0) {
                            long currentRoomId = AvRoomDataManager.get().mCurrentRoomInfo.getRoomId();//房间id
                            long pachRoomId = packAttachment.getRoomId();//房间id
                            if (pachRoomId != currentRoomId) {
                                hideFirst = message.getAttachment().getFirst();
                            }
                        }
                    }

                } else if (message.getAttachment().getFirst() == IMCustomAttachment.CUSTOM_MSG_BLIND_DATE) {
                    // These blind-date second codes are hidden. Codes 3, 4 and 7 fall through with
                    // hideFirst still 0 and are shown. The value stored is only a nonzero flag.
                    if (message.getAttachment().getSecond() == 9
                            || message.getAttachment().getSecond() == 8
                            || message.getAttachment().getSecond() == 6
                            || message.getAttachment().getSecond() == 5
                            || message.getAttachment().getSecond() == 2
                            || message.getAttachment().getSecond() == 1
                    ) {
                        hideFirst = 67;
                    }
                }


            }
            if (hideFirst == 0) {
                result.add(message);
            }

        }

        return result;
    }

    /**
     * Appends display-filtered messages and chooses between following the newest row and showing
     * the tip. The position check runs before the append, so it reflects where the user was
     * looking.
     */
    private void showAppendedMessages(List<ChatRoomMessage> addedMessages) {
        int visibleIndex = layoutManager.findLastCompletelyVisibleItemPosition();

        // A value of -1 means no row is fully visible, for example an empty list or one not yet
        // laid out. The rows are then appended and the list jumps to the end with the tip hidden.
        if (visibleIndex == -1) {
            newMessageTip.setVisibility(GONE);
            List<ChatRoomMessage> filteredList;
            filteredList = filterForDisplay(addedMessages);
            adapter.addData(filteredList);
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            return;
        }

        // 判断之前在底部，插入后，要滚动到底部
        boolean inBottom = visibleIndex == adapter.getItemCount() - 1 ||
                visibleIndex == adapter.getItemCount() - 2;
        List<ChatRoomMessage> filteredList;
            filteredList = filterForDisplay(addedMessages);
        adapter.addData(filteredList);

        // 插入新的消息后，如果之前已经滚动到底部，则自动滚动到底部
        if (inBottom) {
            hasUnreadWhileScrolled = false;
            newMessageTip.setVisibility(GONE);
            // More than 15 new rows use an instant jump instead of an animated scroll through the
            // whole batch; 15 or fewer scroll smoothly.
            if (filteredList.size() > 15) {
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            } else {
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
        } else {
            // The user is reading older rows, so the list stays put and the tip invites them back
            // down; the flag makes their next drag rebind all rows.
            hasUnreadWhileScrolled = true;
            newMessageTip.setVisibility(VISIBLE);
        }
    }

    public void placeholder() {
    }

    /**
     * Binds each ChatRoomMessage into the single row layout list_item_chatrrom_msg. It also acts
     * as the click listener that bindMessage attaches to a row or its text, and it reads the
     * message back from the view's tag.
     */
    private static class ChatMessageAdapter extends BaseQuickAdapter<ChatRoomMessage, BaseViewHolder> implements View.OnClickListener {

        private final String lotteryBoxWonText;
        private final String extraText;
        /**
         * Sends the finger-guessing challenge request in requestPkGame.
         */
        private FingerGuessingGameModel gameModel;

        ChatMessageAdapter() {
            super(R.layout.list_item_chatrrom_msg);
            lotteryBoxWonText = "在告白气球中竟然获得了";
            extraText = "";
            gameModel = new FingerGuessingGameModel();
        }

        /**
         * Empties the rows without notifying the RecyclerView. The caller must follow it with
         * addData, which then runs a full refresh, or with its own notify.
         */
        public void clearData() {
            mData.clear();
        }

        /**
         * Appends rows while keeping the list bounded. It records whether the list was empty,
         * because a range insert into a list that had no rows is replaced by a full refresh.
         */
        @Override
        public void addData(Collection<? extends ChatRoomMessage> newData) {
            boolean shouldRefresh = mData.size() == 0;
            mData.addAll(newData);
            try {
                // Past 1500 rows, the oldest 500 are removed. For example, 1490 rows plus 20 new
                // ones make 1510, and after the trim 1010 remain. The first 500 are copied out
                // first because subList is a view of mData, and removeAll also removes any later
                // entry equal to one of them.
                if (mData.size() > 1500) {
                    List<ChatRoomMessage> chatRoomMessages = mData.subList(0, 500);
                    List<ChatRoomMessage> selectAll = new CopyOnWriteArrayList<>(chatRoomMessages);
                    mData.removeAll(selectAll);
                    // Trimming shifts every row's position, so a range insert would point at the
                    // wrong rows and a full refresh is forced.
                    shouldRefresh = true;
                    LogUtil2.debug(logTag, "超过消息限制，移除最前面的1/3消息");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil2.error("messageView", " add data limit fail = " + e.getMessage());
            }

            if (shouldRefresh) {
                LogUtil2.debug(logTag, "执行了notifyDataSetChanged");
                notifyDataSetChanged();
            } else {
                LogUtil2.debug(logTag, "执行了notifyItemRangeInserted");
                // The inserted range starts where the new rows begin, offset by any header rows.
                // For example, 100 rows plus 3 new with no headers notify positions 100 to 102.
                notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, ChatRoomMessage item) {
            bindMessage(helper, item);
        }

        /**
         * Rows are recycled, so every view this method or a binder might change is first reset:
         * text color, background, click listener, tag, size, typeface, padding and the visibility
         * of the name, avatar, flirt card and face container. It then dispatches on the message
         * route and, for sendMessageReport, on the attachment's first and second codes.
         */
        protected void bindMessage(BaseViewHolder holder, ChatRoomMessage chatRoomMessage) {
            if (chatRoomMessage == null) {
                return;
            }

            // text

            TextView tvContent = holder.getView(R.id.tv_content);
            tvContent.setTextColor(mContext.getResources().getColor(R.color.white));
            tvContent.setBackgroundResource(R.drawable.shape_r8_17000000_rect);
            // The text view carries the message in its tag so onClick can find out what was
            // tapped.
            tvContent.setOnClickListener(this);
            tvContent.setTag(chatRoomMessage);
            tvContent.setTextSize(11);//设置默认字体大小
            tvContent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//设置默认字体

            LinearLayout contentLayout = holder.getView(R.id.llt_content);
            contentLayout.setVisibility(View.VISIBLE);
            contentLayout.setBackground(null);
            contentLayout.setPadding(0, 0, 0, 0);

            // avatar
            ImageView ivAvatar = holder.getView(R.id.iv_avatar);

            // nick
            TextView tvName = holder.getView(R.id.tv_name);
            tvName.setVisibility(View.GONE);
            ivAvatar.setVisibility(View.GONE);

            // 撩TA
            RelativeLayout rltLiaoTa = holder.getView(R.id.rlt_liao_ta);
            TextView tvIvLiaoTa = holder.getView(R.id.tv_iv_liao_ta);
            ImageView ivLiaoTa = holder.getView(R.id.iv_liao_ta);
            rltLiaoTa.setVisibility(View.GONE);


            LinearLayout faceContainer = holder.getView(R.id.face_container);
            faceContainer.setVisibility(View.GONE);
            // The face, match, game, attention and share binders add or inflate children into this
            // container, so it is emptied for every row to avoid stacking the previous message's
            // views.
            faceContainer.removeAllViews();

            tvContent.setVisibility(View.VISIBLE);

            if ("ChatRoomTip".equalsIgnoreCase(chatRoomMessage.getRoute())) {
                //房间属性提示
                tvContent.setTextColor(mContext.getResources().getColor(R.color.room_tip_color));
                tvContent.setText(chatRoomMessage.getContent());
            } else if ("sendTextReport".equalsIgnoreCase(chatRoomMessage.getRoute())) {
                //房间聊天文字
                tvContent.setOnClickListener(null);

                View view = holder.getConvertView();
                view.setOnClickListener(this);
                view.setTag(chatRoomMessage);

                tvContent.setBackground(null);
                int padding = AutoSizeUtils.dp2px(contentLayout.getContext(), 10);
                int paddingVertical = AutoSizeUtils.dp2px(contentLayout.getContext(), 4);
                contentLayout.setBackgroundResource(R.drawable.shape_r8_17000000_rect);
                contentLayout.setPadding(padding, paddingVertical, padding, paddingVertical);
                bindChatRoomTextMsg(chatRoomMessage, tvContent, ivAvatar, tvName);
            } else if ("chatRoomMemberIn".equalsIgnoreCase(chatRoomMessage.getRoute())) {
                //进入房间信息
                bindEnterMsg(chatRoomMessage, tvContent);
            } else if ("QueueMemberUpdateNotice".equalsIgnoreCase(chatRoomMessage.getRoute())) {
                bindSeatUpMsg(tvContent, chatRoomMessage);
            } else
                //房间中其他消息
                if ("sendMessageReport".equalsIgnoreCase(chatRoomMessage.getRoute())) {
                    // This route is assumed to always carry an attachment; its first code picks
                    // the binder and its second code often picks the variant.
                    IMCustomAttachment attachment = chatRoomMessage.getAttachment();
                    if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_ROOM_TIP) {
                        //房间提示消息
                        bindRoomTipMsg(tvContent, (RoomTipAttachment) attachment);
                    } else if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_GIFT) {
                        //普通礼物
                        bindGiftMsg(chatRoomMessage, tvContent, (GiftAttachment) attachment);
                    } else if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_LUCKY_GIFT) {
                        //幸运礼物
                        bindLuckyGiftMsg(chatRoomMessage, tvContent, (LuckyGiftAttachment) attachment);
                    } else if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_MULTI_GIFT) {
                        //多人礼物
                        bindMultiGiftMsg(chatRoomMessage, tvContent, (MultiGiftAttachment) attachment);
                    } else if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_FACE) {
                        //表情
                        int experLevel = -1;
                        // The sender level comes from the attachment, -1 means none, and the
                        // new-user flag comes from the member data when present; bindFaceMsg uses
                        // both to decide whether to draw a LevelView.
                        if (chatRoomMessage.getAttachment() instanceof IMCustomAttachment) {
                            experLevel = attachment.getExperLevel();
                        }
                        boolean isNewUser = false;
                        if (chatRoomMessage.getImChatRoomMember() != null) {
                            isNewUser = chatRoomMessage.getImChatRoomMember().isIs_new_user();
                        }
                        bindFaceMsg(faceContainer, tvContent, (FaceAttachment) attachment, experLevel, isNewUser);
                    } else if (attachment.getFirst() == 15) {
                        tvContent.setVisibility(View.GONE);
                    } else if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_LOTTERY_BOX) {
                        bindLotteryBoxMsg(tvContent, (LotteryBoxAttachment) attachment);
                    } else if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_FULL_LUCKY_GIFT) {
                        //幸运礼物
                        bindFullLuckyGiftMsg(tvContent, (FullLuckyGiftAttachment) attachment);
                    } else if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_MATCH) {
                        //配对
                        int experLevel = -1;
                        if (chatRoomMessage.getAttachment() instanceof IMCustomAttachment) {
                            experLevel = attachment.getExperLevel();
                        }
                        boolean isNewUser = false;
                        if (chatRoomMessage.getImChatRoomMember() != null) {
                            isNewUser = chatRoomMessage.getImChatRoomMember().isIs_new_user();
                        }
                        bindMatchMsg(tvContent, faceContainer, (RoomMatchAttachment) attachment, experLevel, isNewUser);

                    } else if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_PK) {
                        bindPkMsg((PkCustomAttachment) attachment, tvContent);

                    } else if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_MULTI_PK) {
                        bindMultiPkMsg((MultiplePkAttachment) attachment, tvContent);

                    } else if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_ROOM_RULE) {
                        //房规
                        if (attachment.getSecond() == 1) {
                            tvContent.setTextColor(mContext.getResources().getColor(R.color.room_rule_color));
                            tvContent.setText(((RoomRuleAttachment) attachment).getRule());
                            //欢迎语
                        } else if (attachment.getSecond() == 2) {
                            tvContent.setTextColor(mContext.getResources().getColor(R.color.room_welcome_color));
                            tvContent.setText(((RoomWelcomeTipsAttachment) attachment).getRoomTips());
                        }
                    } else if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_BURST_GIFT) {
                        bindBurstGiftMsg(tvContent, (BurstGiftAttachment) attachment);
                    } else if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_QUEUE) {
                        bindQueueMsg(attachment.getSecond(), (RoomQueueMsgAttachment) attachment, tvContent);
                    } else if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_FINGER_GUESSING) {
                        // Finger-guessing messages: second code 1 is a posted challenge, 2 a
                        // received one and 3 the start state; each inflates the same card into
                        // faceContainer.
                        if (attachment.getSecond() == 1) {
                            //开始猜拳
                            bindGameOwnMsg(faceContainer, tvContent, attachment);

                        } else if (attachment.getSecond() == 2) {
                            bindGameReceiveMsg(faceContainer, tvContent, attachment);
                        } else if (attachment.getSecond() == 3) {
                            bindGameStartMsg(faceContainer, tvContent, attachment);
                        }

                    } else if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_CHARM) {
                        // Charm messages are drawn only for second code 2.
                        if (attachment.getSecond() == 2) {
                            bindCharmClearMsg(tvContent, (RoomCharmClearAttachment) attachment);
                        }
                    } else if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_COUNT_DOWN) {
                        bindCountDownMsg(tvContent, (CountDownCustomAttachment) attachment);
                    } else if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_ATTENTION) {
                        bindAttentionMsg(faceContainer, tvContent, attachment);
                    } else if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_SHARE) {
                        bindShareMsg(faceContainer, tvContent, attachment);
                    } else if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_FRIEND_APPLY) {
                        bindFriendAcceptMsg(tvContent, attachment);
                    } else if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_RED_PACKET_TIP) {
                        //红包系统提示
                        bindRedPacketTip(tvContent, attachment);
                    } else if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_FLIRT) {
                        //撩一撩
                        bindFlirtMsg(chatRoomMessage, tvContent, contentLayout, ivAvatar, tvName, ivLiaoTa, rltLiaoTa, tvIvLiaoTa);
                    } else if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_RED_PACKET) {
                        //发红包
                        bindRedPacketMsg(chatRoomMessage, tvContent);
                    } else if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_BLIND_DATE) {
                        //盲婚哎 第三步
                        if (attachment.getSecond() == 3) {
                            bindBlindDateSingle(chatRoomMessage, tvContent);
                        }

                        //盲婚哎 第四步
                        if (attachment.getSecond() == 4) {
                            bindBlindDateList(chatRoomMessage, tvContent);
                        }
                        if (attachment.getSecond() == 7) {
                            bindBlindDateResult(chatRoomMessage, tvContent);
                        }
                    } else if (attachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_SYSTEM) {
                        // System messages take their text color from the attachment's color
                        // string, parsed by ColorUtils.string2Int.
                        if (chatRoomMessage.getAttachment() instanceof CusSystemAttachment) {
                            CusSystemAttachment sysAttachment = (CusSystemAttachment) chatRoomMessage.getAttachment();
                            tvContent.setTextColor(ColorUtils.string2Int(sysAttachment.getColor()));
                            tvContent.setText(sysAttachment.getContent());
                        }
                    }
                }
        }

        /**
         * Builds the single-pair blind-date line from the user's and target's nicknames. A failed
         * cast or a null field is caught and printed, so one malformed attachment cannot stop the
         * list from binding.
         */
        private void bindBlindDateSingle(ChatRoomMessage chatRoomMessage, TextView tvContent) {
            try {
                RoomMYBlindDateSecond3Attachment blindDateSecond3Attachment1 = (RoomMYBlindDateSecond3Attachment) chatRoomMessage.getAttachment();
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("");
                stringBuffer.append(blindDateSecond3Attachment1.getUserNick());
                stringBuffer.append("");
                stringBuffer.append(blindDateSecond3Attachment1.getTargetNick());
                tvContent.setText(stringBuffer.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * The result list arrives as a JSON string that GsonUtils parses into RoomBLindDateResult
         * objects, one segment per pair. A null or empty list sets empty text, and parse failures
         * are caught.
         */
        private void bindBlindDateList(ChatRoomMessage chatRoomMessage, TextView tvContent) {
            try {
                StringBuffer stringBuffer = new StringBuffer();
                RoomMYBlindDateSecond4Attachment blindDateSecond4Attachment = (RoomMYBlindDateSecond4Attachment) chatRoomMessage.getAttachment();
                List<RoomBLindDateResult> roomBLindDateResults = GsonUtils.fromJson(blindDateSecond4Attachment.getRoomBLindDateResults(),
                        GsonUtils.getListType(RoomBLindDateResult.class));
                if (roomBLindDateResults != null && roomBLindDateResults.size() > 0) {
                    for (int i = 0; i < roomBLindDateResults.size(); i++) {
                        RoomBLindDateResult roomBLindDateResult = roomBLindDateResults.get(i);
                        stringBuffer.append("");
                        stringBuffer.append(roomBLindDateResult.getUserNick());
                        stringBuffer.append("");
                        stringBuffer.append(roomBLindDateResult.getUserLoverNick());
                        stringBuffer.append("");
                    }
                }
                tvContent.setText(stringBuffer.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Parses the single result from JSON and builds one line from the two nicknames and the
         * room name. The lambda replaces the adapter-wide click listener set in bindMessage, so
         * tapping this row never opens a profile.
         */
        private void bindBlindDateResult(ChatRoomMessage chatRoomMessage, TextView tvContent) {
            try {
                RoomBLindDateResult roomBLindDateResult;
                RoomMYBlindDateSecond4Attachment blindDateSecond4Attachment = (RoomMYBlindDateSecond4Attachment) chatRoomMessage.getAttachment();
                roomBLindDateResult = GsonUtils.fromJson(blindDateSecond4Attachment.getRoomBLindDateResult(),
                        RoomBLindDateResult.class);
                tvContent.setText("" + roomBLindDateResult.getUserNick() + "" + roomBLindDateResult.getUserLoverNick()
                        + "" + roomBLindDateResult.getRoomName() + "");
                tvContent.setOnClickListener(v -> {
                    confirmOpenGiftPage(roomBLindDateResult, v);
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Does nothing when the wedding's room is the room already open. Otherwise it asks for
         * confirmation and, on OK, opens the room by its owner uid through
         * AVRoomActivity.openRoom.
         */
        private void confirmOpenGiftPage(RoomBLindDateResult roomBLindDateResult, View v) {
            if (roomBLindDateResult.getRoomId().longValue() == AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()) {
                return;
            }
            new ConfirmDialog(mContext)
                    .showConfirm(SpannableString.valueOf("是否前往查看婚礼?"), "", true, new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onOk() {
                            AVRoomActivity.openRoom(mContext, roomBLindDateResult.getRoomUid());
                        }
                    });
        }

        /**
         * Shows the packet's message in the packet's own color. Color.parseColor throws on a
         * malformed color string, and that is caught here with the row left partly bound. Repeated
         * taps are debounced by the utilcode ClickUtils before openRedPacket runs.
         */
        private void bindRedPacketMsg(ChatRoomMessage chatRoomMessage, TextView tvContent) {
            try {
                RoomMYRedPackAttachment roomMYRedPackAttachment = (RoomMYRedPackAttachment) chatRoomMessage.getAttachment();
                if (roomMYRedPackAttachment == null) {
                    return;
                }
                tvContent.setText(roomMYRedPackAttachment.getMsg() + "");
                tvContent.setTextColor(Color.parseColor(roomMYRedPackAttachment.getColor()));
                tvContent.setTextSize(11);
                com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(tvContent, v -> {
                    openRedPacket(roomMYRedPackAttachment, v);
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Asks the server who has grabbed this packet. Success with data opens the result dialog
         * with the grabbed number; success with no data, or a failed result, opens the info dialog
         * built from the attachment's amount, remarks, sender and type. A network error opens the
         * result dialog with an empty number and the flag set to true. mContext must be an
         * AppCompatActivity for every dialog.
         */
        private void openRedPacket(RoomMYRedPackAttachment roomMYRedPackAttachment, View view) {
            new RedPacketModel().getRedPacketRobbers(roomMYRedPackAttachment.getRedId(), new HttpClient.ResponseCallback() {
                @Override
                public void onResponse(Object data) {
                    handleResult((ServiceResult<RedPacketListBean>) data);
                }

                @Override
                public void onError(Exception e) {
                    RedPacketResultDialog.ResultDialogFactory.newInstance(roomMYRedPackAttachment.getRedId(), "", true)
                            .show(((AppCompatActivity) mContext).getSupportFragmentManager(), "dialog");
                }

                public void handleResult(ServiceResult<RedPacketListBean> response) {
                    if (response != null && response.isSuccess()) {
                        RedPacketListBean bean = response.getData();
                        if (bean != null) {
                            RedPacketResultDialog.ResultDialogFactory.newInstance(bean.getRedId(), String.valueOf(bean.getNumber()), false)
                                    .show(((AppCompatActivity) mContext).getSupportFragmentManager(), "dialog");
                        } else {
                            RedPacketInfoDialog.Companion.newInstance(roomMYRedPackAttachment.getRedId(),
                                    String.valueOf(roomMYRedPackAttachment.getTotalAmount()),
                                    roomMYRedPackAttachment.getRemarks(),
                                    roomMYRedPackAttachment.getNick(),
                                    roomMYRedPackAttachment.getAvatar(),
                                    roomMYRedPackAttachment.getHariType()
                            )
                                    .show(((AppCompatActivity) mContext).getSupportFragmentManager(), "dialog");

                        }

                    } else {
                        RedPacketInfoDialog.Companion.newInstance(roomMYRedPackAttachment.getRedId(),
                                String.valueOf(roomMYRedPackAttachment.getTotalAmount()),
                                roomMYRedPackAttachment.getRemarks(),
                                roomMYRedPackAttachment.getNick(),
                                roomMYRedPackAttachment.getAvatar(),
                                roomMYRedPackAttachment.getHariType()
                        )
                                .show(((AppCompatActivity) mContext).getSupportFragmentManager(), "dialog");
                    }
                }
            });

        }

        /**
         * Flirt messages hide the normal content bubble and show the dedicated card instead, with
         * the attachment text. Tapping the icon opens a chat with the sender.
         */
        private void bindFlirtMsg(ChatRoomMessage chatRoomMessage, TextView tvContent, LinearLayout contentLayout,
                                  final ImageView ivAvatar, final TextView tvName, ImageView ivLiaoTa,
                                  RelativeLayout rltLiaoTa, TextView tvIvLiaoTa) {
            contentLayout.setVisibility(View.GONE);
            rltLiaoTa.setVisibility(View.VISIBLE);
            try {
                FlirtTaAttachment attachment = (FlirtTaAttachment) chatRoomMessage.getAttachment();
                String uid = attachment.getUid();
                tvIvLiaoTa.setText(attachment.getContent());
                ivLiaoTa.setOnClickListener(v -> {
                    openUserProfile(uid, v);
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Opens a chat with the given uid and tells ChatUtils whether that user is already a
         * friend. A uid that is not a number throws NumberFormatException, which is caught so the
         * tap simply does nothing.
         */
        private static void openUserProfile(String uid, View v) {
            try {
                boolean isMyFriend = CoreManager.getCore(IIMFriendCore.class).isMyFriend(uid);
                ChatUtils.openChat(v.getContext(), isMyFriend, Long.parseLong(uid));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        /**
         * Draws two-person PK messages. Second code 27 and PK_START build the same line: an
         * owner-dependent prefix, then both nicknames cut to 6 characters and highlighted.
         * PK_RESULT highlights the winner chosen by vote count. Other second codes leave the reset
         * text untouched.
         */
        private void bindPkMsg(PkCustomAttachment pkCustomAttachment, TextView content) {
            PkVoteInfo pkVoteInfo = pkCustomAttachment.getPkVoteInfo();
            LogUtil2.info("chatRoomMessage", "first = " + pkCustomAttachment.getFirst() + " second = " + pkCustomAttachment.getSecond());
            if (pkCustomAttachment.getSecond() == 27) {
                String preMsg = AvRoomDataManager.get().isRoomOwner(pkVoteInfo.getOpUid()) ? "" : "";
                String userNick = pkVoteInfo.getNick();
                String pkNick = pkVoteInfo.getPkNick();
                String msg1 = "";
                String msg2 = "";
                // Long nicknames are cut to their first 6 characters; for example, "abcdefgh"
                // becomes "abcdef..." for the first player.
                if (!TextUtils.isEmpty(userNick) && userNick.length() > 6) {
                    msg1 = userNick.substring(0, 6) + "...";
                } else {
                    msg1 = userNick;
                }
                if (!TextUtils.isEmpty(pkNick) && pkNick.length() > 6) {
                    msg2 = pkNick.substring(0, 6) + "";
                } else {
                    msg2 = pkNick + "";
                }
                String totalStr = preMsg + msg1 + "" + msg2;
                SpannableStringBuilder spannableString = new SpannableStringBuilder(totalStr);
                int flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
                ForegroundColorSpan span1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ffd800));
                ForegroundColorSpan span2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ffd800));
                if (!TextUtils.isEmpty(msg1)) {
                    spannableString.setSpan(span1, preMsg.length(), preMsg.length() + msg1.length(), flag);
                }
                if (!TextUtils.isEmpty(msg2)) {
                    spannableString.setSpan(span2, totalStr.length() - msg2.length(),
                            totalStr.length() - 3, flag);
                }
                content.setText(spannableString);
            } else if (pkCustomAttachment.getSecond() == PkDialog.PK_RESULT) {
                String winResult = "";
                String winNick = "";
                // Equal vote counts give an empty winner nickname, so the result line has no
                // highlighted part; otherwise the side with more votes is named.
                if (pkVoteInfo.getVoteCount() == pkVoteInfo.getPkVoteCount()) {
                    winNick = "";
                } else if (pkVoteInfo.getVoteCount() > pkVoteInfo.getPkVoteCount()) {
                    winNick = pkVoteInfo.getNick() + "";
                } else {
                    winNick = pkVoteInfo.getPkNick() + "";
                }
                winResult = winResult + winNick;

                SpannableStringBuilder spannableString = new SpannableStringBuilder(winResult);
                int flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
                ForegroundColorSpan span3 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ffd800));
                if (!TextUtils.isEmpty(winNick)) {
                    spannableString.setSpan(span3, winResult.length() - winNick.length(),
                            winResult.length(), flag);
                }
                content.setText(spannableString);
            } else if (pkCustomAttachment.getSecond() == PkDialog.PK_START) {
                String preMsg = AvRoomDataManager.get().isRoomOwner(pkVoteInfo.getOpUid()) ? "" : "";
                String userNick = pkVoteInfo.getNick();
                String pkNick = pkVoteInfo.getPkNick();
                String msg1 = "";
                String msg2 = "";
                if (!TextUtils.isEmpty(userNick) && userNick.length() > 6) {
                    msg1 = userNick.substring(0, 6) + "...";
                } else {
                    msg1 = userNick;
                }
                if (!TextUtils.isEmpty(pkNick) && pkNick.length() > 6) {
                    msg2 = pkNick.substring(0, 6) + "";
                } else {
                    msg2 = pkNick + "";
                }
                String totalStr = preMsg + msg1 + "" + msg2;
                SpannableStringBuilder spannableString = new SpannableStringBuilder(totalStr);
                int flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
                ForegroundColorSpan span1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ffd800));
                ForegroundColorSpan span2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ffd800));
                if (!TextUtils.isEmpty(msg1)) {
                    spannableString.setSpan(span1, preMsg.length(), preMsg.length() + msg1.length(), flag);
                }
                if (!TextUtils.isEmpty(msg2)) {
                    spannableString.setSpan(span2, totalStr.length() - msg2.length(),
                            totalStr.length() - 3, flag);
                }
                content.setText(spannableString);
            }
        }

        /**
         * Needs both the receive info and a matching entry in the local gift catalog; if either is
         * missing it returns and the row keeps its reset text. The line is built as new-user icon,
         * level icon, highlighted sender, highlighted target, gift name, gift image, highlighted
         * count, and an ornament name for magic gifts.
         */
        private void bindGiftMsg(ChatRoomMessage chatRoomMessage, TextView tvContent, GiftAttachment giftAttachment) {
            GiftReceiveInfo giftRecieveInfo = giftAttachment.getGiftRecieveInfo();
            if (giftRecieveInfo == null) {
                return;
            }
            GiftInfo giftInfo = CoreManager.getCore(IGiftCore.class).findGiftInfoById(giftRecieveInfo.getGiftId());
            if (giftInfo == null) {
                return;
            }
            boolean isNewUser = false;
            if (chatRoomMessage != null && chatRoomMessage.getImChatRoomMember() != null) {
                isNewUser = chatRoomMessage.getImChatRoomMember().isIs_new_user();
            }
            SpannableStringBuilder msgStringBuffer = new SpannableStringBuilder("");
            //新人标签
            appendNewUserIcon(msgStringBuffer, isNewUser);
            //设置等级图标
            appendLevelIcon(msgStringBuffer, giftRecieveInfo.getExperLevel());
            SpannableStringBuilder detailStringBuffer;

            String sendNick = giftRecieveInfo.getNick();
            String targetNick = giftRecieveInfo.getTargetNick();
            detailStringBuffer = new SpannableStringBuilder(sendNick + "" + targetNick + giftInfo.getGiftName());
            ForegroundColorSpan span1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ffd800));
            ForegroundColorSpan span7 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ffd800));
            ForegroundColorSpan span2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ffd800));
            if (!TextUtils.isEmpty(sendNick)) {
                detailStringBuffer.setSpan(span1, 0, sendNick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(targetNick)) {
                // The target nickname is found by counting back from the end over the target and
                // gift name, so the highlight is placed correctly whatever joining text precedes
                // it.
                detailStringBuffer.setSpan(span2, detailStringBuffer.length() - (targetNick.length() + giftInfo.getGiftName().length()),
                        detailStringBuffer.length() - giftInfo.getGiftName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // A marker text run is appended and then covered by a 20dp CustomImageSpan that loads
            // the gift URL into tvContent, so the gift picture appears inline after the text.
            detailStringBuffer.append("gift_placeholder");
            CustomImageSpan imageSpan = new CustomImageSpan(mContext, giftInfo.getGiftUrl(), tvContent);
            imageSpan.setWidth(ScreenUtil.dip2px(20));
            imageSpan.setHeight(ScreenUtil.dip2px(20));
            detailStringBuffer.setSpan(imageSpan, detailStringBuffer.toString().length() - "gift_placeholder".length(),
                    detailStringBuffer.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            String giftNum = "" + giftRecieveInfo.getGiftNum();
            detailStringBuffer.append(giftNum);
            detailStringBuffer.setSpan(span7, detailStringBuffer.length() - giftNum.length(),
                    detailStringBuffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msgStringBuffer.append(detailStringBuffer);
            //如果是幻动礼物，在结尾增加显示当前所给的花型
            if (giftInfo.isMagicGift() && !TextUtils.isEmpty(giftRecieveInfo.getOrnName())) {
                msgStringBuffer.append("" + giftRecieveInfo.getOrnName() + "");
            }

            tvContent.setText(msgStringBuffer);
        }

        /**
         * Second code 72 draws a short line with the sender highlighted. Every other code lists
         * the target gifts: header icons, a sentence highlighting the sender and the target, then
         * one image, price and count segment per gift. Gifts missing from the local catalog are
         * skipped, and an empty target list leaves the row unbound.
         */
        private void bindLuckyGiftMsg(ChatRoomMessage chatRoomMessage, TextView tvContent, LuckyGiftAttachment attachment) {
            if (attachment == null) {
                return;
            }
            if (attachment.getSecond() == 72) {
                String name = attachment.getNick();
                String eggNum = attachment.getBlindBoxNumber() + "";
                String eggName = attachment.getBlindBoxName();
                String failTips = name + "" + eggNum + eggName;
                SpannableStringBuilder spannableString = new SpannableStringBuilder(failTips);
                ForegroundColorSpan span1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ffd800));
                if (!TextUtils.isEmpty(name)) {
                    spannableString.setSpan(span1, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvContent.setText(spannableString);
            } else {
                List<TargetGift> targetGiftList = attachment.getTargetGifts();
                if (CollectionUtils.isEmpty(targetGiftList)) {
                    return;
                }
                boolean isNewUser = false;
                if (chatRoomMessage != null && chatRoomMessage.getImChatRoomMember() != null) {
                    isNewUser = chatRoomMessage.getImChatRoomMember().isIs_new_user();
                }
                SpannableStringBuilder msgStringBuffer = new SpannableStringBuilder("");
                //新人标签
                appendNewUserIcon(msgStringBuffer, isNewUser);
                //设置等级图标
                appendLevelIcon(msgStringBuffer, attachment.getExperLevel());
                SpannableStringBuilder detailStringBuffer;

                String sendNick = attachment.getNick();
                String targetNick = attachment.getTargetNick();
                String goldPrice = attachment.getBlindBoxName();
                detailStringBuffer = new SpannableStringBuilder(sendNick + "" + attachment.getBlindBoxNumber()
                        + "" + goldPrice + "" + targetNick + "");
                ForegroundColorSpan span1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ffd800));
                ForegroundColorSpan span2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ffd800));
                if (!TextUtils.isEmpty(sendNick)) {
                    detailStringBuffer.setSpan(span1, 0, sendNick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (!TextUtils.isEmpty(targetNick)) {
                    detailStringBuffer.setSpan(span2, detailStringBuffer.length() - (targetNick.length() + 4),
                            detailStringBuffer.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                msgStringBuffer.append(detailStringBuffer);

                SpannableStringBuilder endStringBuffer = new SpannableStringBuilder("");
                // Each catalog gift adds its name, an inline 20dp image and a highlighted price
                // and count text, so several won gifts read as one continuous line.
                for (TargetGift targetGift : targetGiftList) {
                    GiftInfo giftInfo = CoreManager.getCore(IGiftCore.class).findGiftInfoById(targetGift.getGiftId());
                    if (giftInfo != null) {
                        endStringBuffer.append(targetGift.getGiftName());
                        endStringBuffer.append("gift_placeholder");
                        CustomImageSpan imageSpan = new CustomImageSpan(mContext, giftInfo.getGiftUrl(), tvContent);
                        imageSpan.setWidth(ScreenUtil.dip2px(20));
                        imageSpan.setHeight(ScreenUtil.dip2px(20));
                        endStringBuffer.setSpan(imageSpan, endStringBuffer.toString().length() - "gift_placeholder".length(),
                                endStringBuffer.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        String giftNum = "" + targetGift.getGoldPrice() + ""
                                + targetGift.getGiftNum();
                        endStringBuffer.append(giftNum);
                        endStringBuffer.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ffd800)),
                                endStringBuffer.length() - giftNum.length(), endStringBuffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                msgStringBuffer.append(endStringBuffer);
                tvContent.setText(msgStringBuffer);
            }
        }

        /**
         * Replaces the text with custom views, one block per face result that has indexes and a
         * known FaceInfo. Each block has a header row, with a LevelView when the level is positive
         * or the sender is new plus the nickname, and under it a row of 30dp images loaded from
         * faceInfo.getFacePath for each result index.
         */
        private void bindFaceMsg(LinearLayout faceContainer, TextView tvContent,
                                 FaceAttachment attachment, int experLevel, boolean isNewUser) {
            faceContainer.removeAllViews();
            faceContainer.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            LogUtil2.info("setMsgFace", "" + experLevel);
            List<FaceReceiveInfo> list = attachment.getFaceReceiveInfos();
            for (int i = 0; i < list.size(); i++) {
                FaceReceiveInfo faceReceiveInfo = list.get(i);
                FaceInfo faceInfo = CoreManager.getCore(IFaceCore.class).findFaceInfoById(faceReceiveInfo.getFaceId());
                if (faceReceiveInfo.getResultIndexes().size() > 0 && faceInfo != null) {
                    LinearLayout layout1 = new LinearLayout(mContext);
                    layout1.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-2, -2);
                    params1.gravity = Gravity.CENTER_VERTICAL;
                    layout1.setLayoutParams(params1);
                    LinearLayout layout2 = new LinearLayout(mContext);
                    layout2.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-2, -2);
                    params1.gravity = Gravity.CENTER_VERTICAL;
                    layout2.setLayoutParams(params2);
                    LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(-2, -2);
                    contentLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                    // The new-user icon is added inside the LevelView, so it only appears when
                    // this level view is created.
                    if (experLevel > 0 || isNewUser) {
                        LevelView imLevel = new LevelView(layout1.getContext());
                        imLevel.seatView.setVisibility(View.GONE);
                        if (isNewUser) {
                            ImageView img = new ImageView(mContext);
                            img.setBackgroundResource(R.drawable.sy_ic_room_adapter_new_user_msg_icon);
                            imLevel.addView(img);
                        }
                        imLevel.setExperLevel(experLevel);
                        imLevel.setVisibility(View.VISIBLE);
                        imLevel.setLayoutParams(contentLayoutParams);
                        layout2.addView(imLevel);
                    }

                    TextView textView = new TextView(mContext);
                    textView.setTextColor(mContext.getResources().getColor(R.color.white));
                    String nick = faceReceiveInfo.getNick();
                    // An empty nickname is replaced before it is set, so the header row never
                    // shows a null value.
                    if (StringUtil.isEmpty(nick)) {
                        nick = "";
                    }
                    textView.setTextSize(12);
                    textView.setText(nick);
                    contentLayoutParams.setMarginStart(DensityUtil.dp2px(mContext, 5));
                    textView.setLayoutParams(contentLayoutParams);
                    layout2.addView(textView);
                    layout1.addView(layout2);
                    faceContainer.addView(layout1);


                    LinearLayout layout = new LinearLayout(mContext);
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    layout.setLayoutParams(params1);

                    layout.setBackgroundResource(R.drawable.sy_ic_room_adapter_msg_bg);

                    int padding = MarqueeUtils.dp2px(mContext, 5);

                    for (Integer index : faceReceiveInfo.getResultIndexes()) {
                        ImageView iv_face = new ImageView(mContext);
                        iv_face.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(StatusBarUtil.dp2px(mContext, 30),
                                StatusBarUtil.dp2px(mContext, 30));
                        param3.gravity = Gravity.CENTER_VERTICAL;
                        iv_face.setLayoutParams(param3);
                        layout.addView(iv_face);
                        ImageLoader2.loadSimple(mContext, faceInfo.getFacePath(index), iv_face);
                    }

                    layout1.addView(layout);
                }
            }
        }

        /**
         * A null attachment just hides the container. Otherwise a FlowLayout wraps a header row,
         * with a level view only when experLevel is above 0, plus the nickname and a status text,
         * followed by one 35dp image per number. The images show a question mark until isShowd is
         * true and then the image MatchUtils maps each number to.
         */
        private void bindMatchMsg(TextView tvContent, LinearLayout faceContainer,
                                  RoomMatchAttachment attachment, int experLevel, boolean isNewUser) {
            if (attachment == null) {
                faceContainer.setVisibility(View.GONE);
                return;
            }
            tvContent.setVisibility(View.GONE);
            faceContainer.removeAllViews();
            faceContainer.setVisibility(View.VISIBLE);
            FlowLayout flowLayout = new FlowLayout(faceContainer.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.gravity = Gravity.CENTER_VERTICAL;
            flowLayout.setLayoutParams(params);
            LinearLayout layout2 = new LinearLayout(mContext);
            layout2.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-2, StatusBarUtil.dp2px(mContext, 35));
            params2.gravity = Gravity.CENTER_VERTICAL;
            LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(-2, -2);
            contentLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            layout2.setLayoutParams(params2);
            if (experLevel > 0) {
                LevelView imLevel = new LevelView(layout2.getContext());
                imLevel.seatView.setVisibility(View.GONE);
                if (isNewUser) {
                    ImageView img = new ImageView(mContext);
                    img.setImageResource(R.drawable.sy_ic_room_adapter_new_user_msg_icon);
                    imLevel.addView(img);
                }
                imLevel.setExperLevel(experLevel);
                imLevel.setVisibility(View.VISIBLE);
                contentLayoutParams.setMarginEnd(DensityUtil.dp2px(mContext, 5));
                imLevel.setLayoutParams(contentLayoutParams);
                layout2.addView(imLevel);
            }
            TextView tvNick = new TextView(mContext);
            String nick = attachment.getNick();
            if (!TextUtils.isEmpty(nick) && nick.length() > 6) {
                nick = nick.substring(0, 6) + "...";
            }
            int padding = MarqueeUtils.dp2px(mContext, 5);
            // The header text is built from maps with "string" and "color" keys handed to
            // SpanTextUtils.buildSpannable; the status color depends on second codes 23 and 24 and
            // on whether the numbers are shown yet.
            List<HashMap<String, Object>> nickList = new CopyOnWriteArrayList<>();
            HashMap<String, Object> nickHashMap = new HashMap();
            nickHashMap.put("string", nick);
            nickHashMap.put("color", 0xFFFFFFFF);
            nickList.add(nickHashMap);
            HashMap<String, Object> textHashMap = new HashMap();
            if (attachment.getSecond() == 23) {
                textHashMap.put("string", attachment.isShowd() ? "" : "");
                textHashMap.put("color", attachment.isShowd() ? 0xFFFFD800 : 0xFFFFFFFF);
            } else if (attachment.getSecond() == 24) {
                textHashMap.put("string", attachment.isShowd() ? "" : "");
                textHashMap.put("color", attachment.isShowd() ? 0xFFFFD800 : 0xFFFFFFFF);

            } else {
                textHashMap.put("string", "");
                textHashMap.put("color", 0xFFFFD800);
            }
            nickList.add(textHashMap);
            tvNick.setTextSize(12);
            tvNick.setText(SpanTextUtils.buildSpannable(nickList));
            tvNick.setLayoutParams(contentLayoutParams);
            layout2.addView(tvNick);
            flowLayout.addView(layout2);

            if (attachment.getNumArr() != null) {
                for (int i = 0; i < attachment.getNumArr().length; i++) {
                    ImageView iv_face = new ImageView(mContext);
                    iv_face.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(StatusBarUtil.dp2px(mContext, 35),
                            StatusBarUtil.dp2px(mContext, 35));
                    param3.setMargins(padding, 0, 0, 0);
                    iv_face.setLayoutParams(param3);
                    if (!attachment.isShowd()) {
                        iv_face.setImageResource(R.drawable.ic_match_question_mark);
                    } else {
                        iv_face.setImageResource(MatchUtils.getMatchImageRes(attachment.getNumArr()[i]));
                    }
                    flowLayout.addView(iv_face);
                }
            }

            //判断是否要显示等待对方命中的字眼
            if (attachment.getSecond() == 24 && !attachment.isShowd()) {
                TextView textView = new TextView(mContext);
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
                textView.setTextSize(12);
                textView.setText("  等待TA的命中注定");
                textView.setLayoutParams(params2);
                flowLayout.addView(textView);
            }

            faceContainer.addView(flowLayout);
        }

        /**
         * Only second code 3 is drawn, on the friend background. Gift level 1 or 2 picks a suffix
         * and other levels leave it empty. Each nickname is highlighted from its start, computed
         * as the new length minus the nickname length right after it is appended.
         */
        private void bindFriendAcceptMsg(TextView tvContent, IMCustomAttachment attachment) {
            if (attachment.getSecond() == 3) {
                FriendApplyAcceptAttachment friendApplyAcceptAttachment = (FriendApplyAcceptAttachment) attachment;
                tvContent.setBackgroundResource(R.drawable.room_friend_msg_bg);
                int giftLevel = friendApplyAcceptAttachment.getGiftLevel();
                String giftLevelStr = "";
                if (giftLevel == 1) {
                    giftLevelStr = "";
                } else if (giftLevel == 2) {
                    giftLevelStr = "";
                }

                ForegroundColorSpan span1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FFF35B));
                ForegroundColorSpan span2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FFF35B));
                SpannableStringBuilder stringBuffer = new SpannableStringBuilder("");
                stringBuffer.append("");
                stringBuffer.append(friendApplyAcceptAttachment.getSendNick());
                stringBuffer.setSpan(span1, stringBuffer.length() - friendApplyAcceptAttachment.getSendNick().length(), stringBuffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuffer.append("");
                stringBuffer.append(friendApplyAcceptAttachment.getTargetNick());
                stringBuffer.setSpan(span2, stringBuffer.length() - friendApplyAcceptAttachment.getTargetNick().length(), stringBuffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuffer.append("").append(giftLevelStr);
                stringBuffer.append(",未来的日子请多多关照~");
                tvContent.setText(stringBuffer);
            }
        }

        /**
         * Drawn only for second codes 1 and 2. A sender nickname longer than 6 characters is cut
         * with "..." and an empty one is replaced. The highlight covers only the text appended
         * after the nickname, which differs between the two codes.
         */
        private void bindRedPacketTip(TextView tvContent, IMCustomAttachment attachment) {
            if (attachment.getSecond() == 1
                    || attachment.getSecond() == 2) {
                RedPacketAttachment packetAttachment = (RedPacketAttachment) attachment;
                tvContent.setBackgroundResource(R.drawable.room_msg_bg_red_packet);
                SpannableStringBuilder spannable = new SpannableStringBuilder("");
                String sendNickName = packetAttachment.getRedPacketSendBean().getSendNickName();
                if (TextUtils.isEmpty(sendNickName)) {
                    sendNickName = "";
                }
                spannable.append(sendNickName.length() > 6 ? (sendNickName.substring(0, 6) + "...") : sendNickName).append("");
                int last = spannable.length();
                if (attachment.getSecond() == 1) {
                    spannable.append("");
                } else {
                    spannable.append("");
                }
                spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FFF35B)),
                        last, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.append("，快来抢红包吧！");
                tvContent.setText(spannable);
            }
        }

        /**
         * The background tier and the highlight colors follow the prize's gold price. At 52000 or
         * more, both the nickname and the prize description use the back_font color instead of
         * color_FFF35B. For example, 60000 gives back_font text on the seventh-style background.
         */
        private void bindLotteryBoxMsg(TextView tvContent, LotteryBoxAttachment attachment) {
            SpannableStringBuilder spannableStringBuilder =
                    new SpannableStringBuilder("");
            setEggBackground(tvContent, attachment.getGoldPrice());
            String nick = attachment.getNick();
            if (!TextUtils.isEmpty(nick)) {
                spannableStringBuilder.append(nick);
                int flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
                ForegroundColorSpan span1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FFF35B));
                ForegroundColorSpan span2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.back_font));
                spannableStringBuilder.setSpan(attachment.getGoldPrice() >= 52000 ? span2 : span1, 0,
                        nick.length(), flag);
            }
            spannableStringBuilder.append("在告白气球中竟然获得了");
            spannableStringBuilder.append("gift_placeholder");
            CustomImageSpan imageSpan = new CustomImageSpan(mContext, attachment.getGiftUrl(), tvContent);
            imageSpan.setWidth(ScreenUtil.dip2px(20));
            imageSpan.setHeight(ScreenUtil.dip2px(20));
            spannableStringBuilder.setSpan(imageSpan, spannableStringBuilder.length() - "gift_placeholder".length(),
                    spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            String str2 = attachment.getGiftName() + ""
                    + attachment.getCount() + "" + attachment.getGoldPrice() + ")";
            spannableStringBuilder.append(str2);
            int flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
            ForegroundColorSpan span3 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FFF35B));
            ForegroundColorSpan span4 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.back_font));
            spannableStringBuilder.setSpan(attachment.getGoldPrice() >= 52000 ? span4 : span3,
                    spannableStringBuilder.length() - str2.length(), spannableStringBuilder.length(), flag);
            tvContent.setText(spannableStringBuilder);
        }

        /**
         * Box types 1, 2 and 3 each have their own background; any other type falls back to the
         * first.
         */
        private void setFullLuckyBackground(int type, TextView tvContent) {

            if (type == 1) {
                tvContent.setBackgroundResource(R.drawable.sy_ic_room_view_full_lucky_gift_1);
            } else if (type == 2) {
                tvContent.setBackgroundResource(R.drawable.sy_ic_room_view_full_lucky_gift_2);
            } else if (type == 3) {
                tvContent.setBackgroundResource(R.drawable.sy_ic_room_view_full_lucky_gift_3);
            } else {
                tvContent.setBackgroundResource(R.drawable.sy_ic_room_view_full_lucky_gift_1);
            }
        }

        /**
         * Same layout as bindLotteryBoxMsg, but the background follows the box type and the
         * nickname highlight starts at offset 2 instead of 0; the 52000 gold-price threshold again
         * switches both highlights to back_font.
         */
        private void bindFullLuckyGiftMsg(TextView tvContent, FullLuckyGiftAttachment attachment) {
            SpannableStringBuilder spannableStringBuilder =
                    new SpannableStringBuilder("");
            setFullLuckyBackground(attachment.getBoxType(), tvContent);
            String nick = attachment.getNick();
            if (!TextUtils.isEmpty(nick)) {
                spannableStringBuilder.append(nick);
                int flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
                ForegroundColorSpan span1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FFF35B));
                ForegroundColorSpan span2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.back_font));
                spannableStringBuilder.setSpan(attachment.getGoldPrice() >= 52000 ? span2 : span1, 2,
                        spannableStringBuilder.length(), flag);
            }
            spannableStringBuilder.append("" + attachment.getBoxName() + "");
            spannableStringBuilder.append("gift_placeholder");
            CustomImageSpan imageSpan = new CustomImageSpan(mContext, attachment.getGiftUrl(), tvContent);
            imageSpan.setWidth(ScreenUtil.dip2px(20));
            imageSpan.setHeight(ScreenUtil.dip2px(20));
            spannableStringBuilder.setSpan(imageSpan, spannableStringBuilder.length() - "gift_placeholder".length(),
                    spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            String str2 = attachment.getGiftName() + ""
                    + attachment.getGoldPrice() + "" + attachment.getCount();

            spannableStringBuilder.append(str2);
            int flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
            ForegroundColorSpan span3 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FFF35B));
            ForegroundColorSpan span4 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.back_font));
            spannableStringBuilder.setSpan(attachment.getGoldPrice() >= 52000 ? span4 : span3,
                    spannableStringBuilder.length() - str2.length(), spannableStringBuilder.length(), flag);
            tvContent.setText(spannableStringBuilder);
        }

        /**
         * Picks a background by half-open price bands. For example, 999 gives the first style,
         * 1888 the third and 33440 the sixth. Prices under 520 and prices of 52000 or more both
         * fall through to the seventh style.
         */
        private void setEggBackground(TextView tvContent, int goldPrice) {
            if (goldPrice >= 520 && goldPrice < 1000) {
                tvContent.setBackgroundResource(R.drawable.egg_bg_full_one_style);
            } else if (goldPrice >= 1000 && goldPrice < 1888) {
                tvContent.setBackgroundResource(R.drawable.egg_bg_full_two_style);
            } else if (goldPrice >= 1888 && goldPrice < 5200) {
                tvContent.setBackgroundResource(R.drawable.egg_bg_full_three_style);
            } else if (goldPrice >= 5200 && goldPrice < 13140) {
                tvContent.setBackgroundResource(R.drawable.egg_bg_full_four_style);
            } else if (goldPrice >= 13140 && goldPrice < 33440) {
                tvContent.setBackgroundResource(R.drawable.egg_bg_full_five_style);
            } else if (goldPrice >= 33440 && goldPrice < 52000) {
                tvContent.setBackgroundResource(R.drawable.egg_bg_full_six_style);
            } else {
                tvContent.setBackgroundResource(R.drawable.egg_bg_full_seven_style);
            }
        }

        /**
         * Like bindGiftMsg but without a target nickname: highlighted sender, gift name, inline
         * gift image and highlighted count, again skipped when the gift is missing from the
         * catalog.
         */
        private void bindMultiGiftMsg(ChatRoomMessage chatRoomMessage, TextView tvContent, MultiGiftAttachment attachment) {
            MultiGiftReceiveInfo multiGiftRecieveInfo = attachment.getMultiGiftRecieveInfo();
            if (multiGiftRecieveInfo == null) {
                return;
            }
            GiftInfo giftInfo = CoreManager.getCore(IGiftCore.class).findGiftInfoById(multiGiftRecieveInfo.getGiftId());
            if (giftInfo == null) {
                return;
            }

            boolean isNewUser = false;
            if (chatRoomMessage != null && chatRoomMessage.getImChatRoomMember() != null) {
                isNewUser = chatRoomMessage.getImChatRoomMember().isIs_new_user();
            }
            SpannableStringBuilder msgStringBuffer = new SpannableStringBuilder("");
            //新人标签
            appendNewUserIcon(msgStringBuffer, isNewUser);
            //设置等级图标
            appendLevelIcon(msgStringBuffer, multiGiftRecieveInfo.getExperLevel());
            SpannableStringBuilder detailStringBuffer;

            String sendNick = multiGiftRecieveInfo.getNick();
            detailStringBuffer = new SpannableStringBuilder(sendNick + "" + giftInfo.getGiftName());
            ForegroundColorSpan span1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ffd800));
            ForegroundColorSpan span7 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ffd800));
            if (!TextUtils.isEmpty(sendNick)) {
                detailStringBuffer.setSpan(span1, 0, sendNick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            detailStringBuffer.append("gift_placeholder");
            CustomImageSpan imageSpan = new CustomImageSpan(mContext, giftInfo.getGiftUrl(), tvContent);
            imageSpan.setWidth(ScreenUtil.dip2px(20));
            imageSpan.setHeight(ScreenUtil.dip2px(20));
            detailStringBuffer.setSpan(imageSpan, detailStringBuffer.toString().length() - "gift_placeholder".length(),
                    detailStringBuffer.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            String giftNum = "" + multiGiftRecieveInfo.getGiftNum();
            detailStringBuffer.append(giftNum);
            detailStringBuffer.setSpan(span7, detailStringBuffer.length() - giftNum.length(),
                    detailStringBuffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msgStringBuffer.append(detailStringBuffer);

            tvContent.setText(msgStringBuffer);
        }

        /**
         * Second-code-3 card. inflate with a non-null root attaches the layout to faceContainer
         * and returns that container, so every findViewById below searches the container. This
         * variant hides the count, gift image, opponent name and start button, and shows level,
         * avatar and nickname.
         */
        private void bindGameStartMsg(LinearLayout faceContainer, TextView tvContent, IMCustomAttachment imCustomAttachment) {

            FingerGuessingGameAttachment fingerGuessingGameAttachment = (FingerGuessingGameAttachment) imCustomAttachment;
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_start_finger_guessing_game, faceContainer);
            LevelView levelView = itemView.findViewById(R.id.level_view);
            TextView tvState = itemView.findViewById(R.id.tv_state);
            tvState.setText("");
            TextView tvOppositeName = itemView.findViewById(R.id.tv_opposite_name);
            TextView tvCount = itemView.findViewById(R.id.tv_count);
            tvOppositeName.setText(fingerGuessingGameAttachment.getOpponentNick());
            ImageView ivHead = itemView.findViewById(R.id.iv_user_head);
            ImageView ivGift = itemView.findViewById(R.id.iv_gift);
            TextView tvName = itemView.findViewById(R.id.tv_name);
            TextView tvStartPk = itemView.findViewById(R.id.tv_start_pk);
            tvContent.setVisibility(View.GONE);
            tvCount.setVisibility(View.GONE);
            faceContainer.setVisibility(View.VISIBLE);
            ivGift.setVisibility(View.GONE);
            tvOppositeName.setVisibility(View.GONE);

            tvStartPk.setVisibility(View.GONE);

            levelView.setExperLevel(fingerGuessingGameAttachment.getExperienceLevel());
            ImageLoader2.loadImage(mContext, fingerGuessingGameAttachment.getAvatar(), ivHead, R.drawable.sy_ic_logo_default_img_circle);
            tvName.setText(trimNick(fingerGuessingGameAttachment));

            ImageLoader2.loadImage(mContext, fingerGuessingGameAttachment.getGiftUrl(), ivGift, R.drawable.sy_ic_logo_default_img_circle);
        }

        /**
         * Second-code-2 card: the same layout, now showing the gift count and the opponent's
         * nickname, with the start button hidden.
         */
        private void bindGameReceiveMsg(LinearLayout faceContainer, TextView tvContent, IMCustomAttachment imCustomAttachment) {
            FingerGuessingGameAttachment fingerGuessingGameAttachment = (FingerGuessingGameAttachment) imCustomAttachment;
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_start_finger_guessing_game, faceContainer);
            LevelView levelView = itemView.findViewById(R.id.level_view);
            TextView tvState = itemView.findViewById(R.id.tv_state);
            tvState.setText("");
            TextView tvOppositeName = itemView.findViewById(R.id.tv_opposite_name);
            TextView tvCount = itemView.findViewById(R.id.tv_count);
            tvOppositeName.setText(fingerGuessingGameAttachment.getOpponentNick());
            ImageView ivHead = itemView.findViewById(R.id.iv_user_head);
            ImageView ivGift = itemView.findViewById(R.id.iv_gift);
            TextView tvName = itemView.findViewById(R.id.tv_name);
            TextView tvStartPk = itemView.findViewById(R.id.tv_start_pk);
            tvContent.setVisibility(View.GONE);
            tvCount.setText("" + fingerGuessingGameAttachment.getGiftNum());
            tvCount.setVisibility(View.VISIBLE);
            faceContainer.setVisibility(View.VISIBLE);
            tvOppositeName.setVisibility(View.VISIBLE);

            tvStartPk.setVisibility(View.GONE);

            levelView.setExperLevel(fingerGuessingGameAttachment.getExperienceLevel());
            ImageLoader2.loadImage(mContext, fingerGuessingGameAttachment.getAvatar(), ivHead, R.drawable.sy_ic_logo_default_img_circle);
            tvName.setText(trimNick(fingerGuessingGameAttachment));

            ImageLoader2.loadImage(mContext, fingerGuessingGameAttachment.getGiftUrl(), ivGift, R.drawable.sy_ic_logo_default_img_circle);
        }

        /**
         * Cuts nicknames longer than 6 characters to 6 plus "..."; the attachment's nick is
         * assumed non-null.
         */
        private String trimNick(FingerGuessingGameAttachment fingerGuessingGameAttachment) {
            String nick = fingerGuessingGameAttachment.getNick();
            if (nick.length() > 6) {
                nick = nick.substring(0, 6) + "...";
            }
            return nick;
        }


        /**
         * Second-code-1 card: a posted challenge showing the stake count. The start button appears
         * only when the challenge was posted by someone other than the logged-in user, so nobody
         * can accept their own challenge.
         */
        private void bindGameOwnMsg(LinearLayout faceContainer, TextView tvContent, IMCustomAttachment imCustomAttachment) {
            FingerGuessingGameAttachment fingerGuessingGameAttachment = (FingerGuessingGameAttachment) imCustomAttachment;
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_start_finger_guessing_game, faceContainer);
            LevelView levelView = itemView.findViewById(R.id.level_view);
            TextView tvState = itemView.findViewById(R.id.tv_state);
            TextView tvCount = itemView.findViewById(R.id.tv_count);
            tvState.setText("");
            TextView tvOppositeName = itemView.findViewById(R.id.tv_opposite_name);
            ImageView ivHead = itemView.findViewById(R.id.iv_user_head);
            ImageView ivGift = itemView.findViewById(R.id.iv_gift);
            TextView tvName = itemView.findViewById(R.id.tv_name);
            TextView tvStartPk = itemView.findViewById(R.id.tv_start_pk);
            tvStartPk.setOnClickListener(v -> {
                onGameStartClick(fingerGuessingGameAttachment, v);
            });
            tvCount.setText("" + fingerGuessingGameAttachment.getGiftNum());
            tvOppositeName.setVisibility(View.GONE);
            tvCount.setVisibility(View.VISIBLE);
            if (fingerGuessingGameAttachment.getUid() == CoreManager.getCore(IAuthCore.class).getCurrentUid()) {
                tvStartPk.setVisibility(View.GONE);
            } else {
                tvStartPk.setVisibility(View.VISIBLE);
            }
            tvContent.setVisibility(View.GONE);
            faceContainer.setVisibility(View.VISIBLE);

            levelView.setExperLevel(fingerGuessingGameAttachment.getExperienceLevel());
            ImageLoader2.loadImage(mContext, fingerGuessingGameAttachment.getAvatar(), ivHead, R.drawable.sy_ic_logo_default_img_circle);
            tvName.setText(trimNick(fingerGuessingGameAttachment));

            ImageLoader2.loadImage(mContext, fingerGuessingGameAttachment.getGiftUrl(), ivGift, R.drawable.sy_ic_logo_default_img_circle);
        }

        private void onGameStartClick(FingerGuessingGameAttachment fingerGuessingGameAttachment, View v) {

            //开始pk
            requestPkGame(fingerGuessingGameAttachment);
        }

        /**
         * Accepts the challenge identified by the record id. Success with data opens
         * PkFingerGuessingGameDialog with the result under the "key" argument. A failure that
         * carries a message opens FingerGuessingTipDialog and toasts the message. A null response
         * or an empty message goes to onError, which shows nothing because it only toasts
         * non-empty messages.
         */
        private void requestPkGame(FingerGuessingGameAttachment fingerGuessingGameAttachment) {
            gameModel.pkFingerGuessingGame(fingerGuessingGameAttachment.getRecordId(), 1, new HttpClient.ResponseCallback() {
                @Override
                public void onResponse(Object data) {
                    handleResult((ServiceResult<PkFingerGuessingGameInfo>) data);
                }

                @Override
                public void onError(Exception e) {
                    if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                        ToastMessageUtils.showToast(e.getMessage());
                    }
                }

                public void handleResult(ServiceResult<PkFingerGuessingGameInfo> response) {
                    if (response == null) {
                        onError(new Exception(""));
                        return;
                    }

                    if (response.isSuccess() && response.getData() != null) {
                        //查看结果
                        PkFingerGuessingGameDialog pkFingerGuessingGameDialog = new PkFingerGuessingGameDialog();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("key", response.getData());
                        pkFingerGuessingGameDialog.setArguments(bundle);
                        pkFingerGuessingGameDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "");
                    } else if (!TextUtils.isEmpty(response.getMessage())) {
                        new FingerGuessingTipDialog().show(((AppCompatActivity) mContext).getSupportFragmentManager(), "");
                        onError(new Exception(response.getMessage()));
                    } else {
                        onError(new Exception(""));
                    }

                }
            });
        }

        /**
         * Builds a room-setting notice. The prefix depends on whether the actor is owner, admin or
         * neither, and second codes 153 to 158 each add the prefix and an action text. Any other
         * code renders only the leading item.
         */
        private void bindQueueMsg(int second, RoomQueueMsgAttachment attachment, TextView tvContent) {
            String preMsg = "";
            String account = attachment.getUid();
            if (AvRoomDataManager.get().isRoomOwner(account)) {
                preMsg = "";
            } else if (AvRoomDataManager.get().isRoomAdmin(account)) {
                preMsg = "";
            } else {
                preMsg = "";
            }

            List<HashMap<String, Object>> spanStrings = new CopyOnWriteArrayList<>();
            spanStrings.add(SpanTextUtils.newSpanItem("", 0xFFFDB86E));
            if (second == 155) {
                spanStrings.add(SpanTextUtils.newSpanItem(preMsg, 0xFFFFFFFF));
                spanStrings.add(SpanTextUtils.newSpanItem(" 已屏蔽该房间小礼物特效", 0x8AFFFFFF));
            } else if (second == 156) {
                spanStrings.add(SpanTextUtils.newSpanItem(preMsg, 0xFFFFFFFF));
                spanStrings.add(SpanTextUtils.newSpanItem(" 已开启该房间小礼物特效", 0x8AFFFFFF));
            } else if (second == 157) {
                spanStrings.add(SpanTextUtils.newSpanItem(preMsg, 0xFFFFFFFF));
                spanStrings.add(SpanTextUtils.newSpanItem("", 0x8AFFFFFF));
            } else if (second == 158) {
                spanStrings.add(SpanTextUtils.newSpanItem(preMsg, 0xFFFFFFFF));
                spanStrings.add(SpanTextUtils.newSpanItem(" 已开启该房间坐骑礼物特效", 0x8AFFFFFF));
            } else if (second == 154) {
                spanStrings.add(SpanTextUtils.newSpanItem(preMsg, 0xFFFFFFFF));
                spanStrings.add(SpanTextUtils.newSpanItem(" 关闭了房间内聊天", 0xFFFFFFFF));
            } else if (second == 153) {
                spanStrings.add(SpanTextUtils.newSpanItem(preMsg, 0xFFFFFFFF));
                spanStrings.add(SpanTextUtils.newSpanItem(" 开启了房间内聊天", 0xFFFFFFFF));
            }
            tvContent.setText(SpanTextUtils.buildSpannable(spanStrings));
        }

        /**
         * Joins the two nicknames and the gift name as highlighted parts, with fixed connecting
         * text and the count after them.
         */
        private void bindBurstGiftMsg(TextView tvContent, BurstGiftAttachment attachment) {
            List<HashMap<String, Object>> spanStrings = new CopyOnWriteArrayList<>();
            spanStrings.add(SpanTextUtils.newSpanItem("", 0xFFFFFFFF));
            spanStrings.add(SpanTextUtils.newSpanItem(attachment.getNick(), 0xFFFFD800));
            spanStrings.add(SpanTextUtils.newSpanItem("", 0xFFFFFFFF));
            spanStrings.add(SpanTextUtils.newSpanItem(attachment.getSendNick(), 0xFFFFD800));
            spanStrings.add(SpanTextUtils.newSpanItem(" 送礼意外获得 ", 0xFFFFFFFF));
            spanStrings.add(SpanTextUtils.newSpanItem("" + attachment.getGiftName() + "", 0xFFFFD800));
            spanStrings.add(SpanTextUtils.newSpanItem("" + attachment.getGiftNum(), 0xFFFFFFFF));
            tvContent.setText(SpanTextUtils.buildSpannable(spanStrings));
        }

        /**
         * Multi-person PK: codes 1 and 2 show an owner-dependent prefix line. Code 3 lists the
         * winners; with no vote info the text view is hidden, and bindMessage makes it visible
         * again for the next message bound into this row.
         */
        private void bindMultiPkMsg(MultiplePkAttachment pkCustomAttachment, TextView content) {
            LogUtil2.info("chatRoomMessage", "first = " + pkCustomAttachment.getFirst() + " second = " + pkCustomAttachment.getSecond());
            if (pkCustomAttachment.getSecond() == 1) {
                String preMsg = AvRoomDataManager.get().isRoomOwner(pkCustomAttachment.getUid()) ? "" : "";
                String winResult = preMsg + "";

                content.setText(winResult);
            } else if (pkCustomAttachment.getSecond() == 2) {
                String preMsg = AvRoomDataManager.get().isRoomOwner(pkCustomAttachment.getUid()) ? "" : "";
                String winResult = preMsg + "";
                content.setText(winResult);
            } else if (pkCustomAttachment.getSecond() == 3) {
                if (pkCustomAttachment.getPkVoteInfo() != null) {
                    List<MultiplePkSingleUserInfo> multiplePkSingleUserInfos = pkCustomAttachment.getPkVoteInfo().getDetailList();
                    if (multiplePkSingleUserInfos != null && multiplePkSingleUserInfos.size() > 0) {
                        StringBuilder winResult = new StringBuilder();
                        // Winners are joined with commas and the trailing comma is removed; for
                        // example, winners A and B give "A,B," and then "A,B".
                        for (MultiplePkSingleUserInfo multiplePkSingleUserInfo : multiplePkSingleUserInfos) {
                            if (multiplePkSingleUserInfo.getIsWinner() == 1) {
                                winResult.append(multiplePkSingleUserInfo.getNick());
                                winResult.append(",");
                            }
                        }
                        if (winResult.indexOf(",") != -1) {
                            winResult.deleteCharAt(winResult.length() - 1);
                        }

                        winResult.append("");
                        SpannableStringBuilder spannableString = new SpannableStringBuilder(winResult.toString());
                        int flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
                        ForegroundColorSpan span3 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ffd800));
                        spannableString.setSpan(span3, 0, winResult.length() - 7, flag);
                        content.setText(spannableString);
                    } else {
                        content.setText("");
                    }
                } else {
                    content.setVisibility(View.GONE);
                }

            }
        }

        /**
         * An empty nickname is replaced by a single space on the attachment itself, so the stored
         * message changes too. Codes 21 and 22 start the line with the nickname, which is
         * highlighted only when it fits inside the built text.
         */
        private void bindRoomTipMsg(TextView tvContent, RoomTipAttachment attachment) {
            if (StringUtil.isEmpty(attachment.getNick())) {
                attachment.setNick(" ");
            }
            String preMsg = "";
            if (attachment.getSecond() == 21) {
                preMsg = attachment.getNick() + "";
            } else if (attachment.getSecond() == 22) {
                preMsg = attachment.getNick() + "";
            }
            SpannableStringBuilder spannableString = new SpannableStringBuilder(preMsg);
            ForegroundColorSpan span1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_color_11_transparent_54));
            if (!TextUtils.isEmpty(attachment.getNick()) && attachment.getNick().length() <= spannableString.length()) {
                spannableString.setSpan(span1, 0, attachment.getNick().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            tvContent.setText(spannableString);
        }

        /**
         * 房间中关注类型
         */
        private void bindAttentionMsg(LinearLayout faceContainer, TextView tvContent, IMCustomAttachment attachment) {

            // Inflates the attention card into the container in place of the text. A tap praises
            // the current room's owner uid unless IPraiseCore reports it was already praised, and
            // does nothing when no room info is set.
            PersonalAttentionAttachment attentionAttachment = (PersonalAttentionAttachment) attachment;
            faceContainer.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            View view = LayoutInflater.from(mContext).inflate(R.layout.room_talk_attention_item, faceContainer);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    if (roomInfo != null) {

                        long uid = roomInfo.getUid();
                        IPraiseCore praiseCore = CoreManager.getCore(IPraiseCore.class);
                        boolean hasPraised = praiseCore.checkIsPraised(uid);
                        if (!hasPraised) {
                            praiseCore.praise(uid);
                        }
                    }
                }
            });
        }

        /**
         * 房间中分享类型
         */
        private void bindShareMsg(LinearLayout faceContainer, TextView tvContent, IMCustomAttachment attachment) {

            // Inflates the share card into the container in place of the text; the card's click
            // listener does nothing.
            RoomShareAttachment shareAttachment = (RoomShareAttachment) attachment;
            faceContainer.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            View view = LayoutInflater.from(mContext).inflate(R.layout.room_talk_share_item, faceContainer);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }

        /**
         * Seat-up notice for the route QueueMemberUpdateNotice. It needs a non-empty prop list and
         * highlights the message's nickname, then each friend as nick(title), with the whole
         * friend segment highlighted as one span. For example, two friends render as X(t1) and
         * Y(t2) joined by the literal separator.
         */
        private void bindSeatUpMsg(TextView tvContent, ChatRoomMessage chatRoomMessage) {
            List<PropBean> propBeanList = chatRoomMessage.getPropBeanList();
            if (CollectionUtils.isEmpty(propBeanList)) {
                return;
            }

            String nick = chatRoomMessage.getNick();
            SpannableStringBuilder spannableString = new SpannableStringBuilder(nick);
            int flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;

            ForegroundColorSpan span1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ffd800));
            spannableString.setSpan(span1, 0, chatRoomMessage.getNick().length(), flag);

            spannableString.append("");
            int startPosition = spannableString.toString().length();
            for (int i = 0; i < propBeanList.size(); i++) {
                PropBean propBean = propBeanList.get(i);
                String friendNick = propBean.getTargetNick();
                String friendship = propBean.getFriendTitle();
                if (i == 0) {
                    spannableString.append(friendNick).append("(").append(friendship).append(")");
                } else {
                    spannableString.append("").append(friendNick).append("(").append(friendship).append(")");
                }
            }
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ffd800)), startPosition,
                    spannableString.toString().length(), flag);
            spannableString.append("一起上麦啦！");
            tvContent.setText(spannableString);
        }

        /**
         * Shows the attachment's content as a single white span.
         */
        private void bindCharmClearMsg(TextView tvContent, RoomCharmClearAttachment attachment) {
            List<HashMap<String, Object>> spanStrings = new ArrayList<>();
            spanStrings.add(SpanTextUtils.newSpanItem(attachment.getContent(), 0xFFFFFFFF));

            tvContent.setText(SpanTextUtils.buildSpannable(spanStrings));
        }


        /**
         * Same single white span as bindCharmClearMsg, for countdown content.
         */
        private void bindCountDownMsg(TextView tvContent, CountDownCustomAttachment attachment) {
            List<HashMap<String, Object>> spanStrings = new ArrayList<>();
            spanStrings.add(SpanTextUtils.newSpanItem(attachment.getContent(), 0xFFFFFFFF));

            tvContent.setText(SpanTextUtils.buildSpannable(spanStrings));
        }

        /**
         * Entry lines need member data, and a message without it leaves the row unbound. The room
         * owner gets a different sentence from everyone else.
         */
        private void bindEnterMsg(ChatRoomMessage message, TextView tvContent) {
            if (message == null || message.getImChatRoomMember() == null) {
                return;
            }
            IMChatRoomMember chatRoomMember = message.getImChatRoomMember();
            if (AvRoomDataManager.get().isOwner(chatRoomMember.getAccount())) {
                //公屏进房提示房主
                bindOwnerEnterMsg(message, tvContent);
            } else {
                bindMemberEnterMsg(message, tvContent);
            }

        }

        /**
         * The friend list is optional JSON under "friendList" in the message's extra data, parsed
         * with Gson. With friends, their joined nicknames are highlighted as one span; without
         * them, the owner's nickname and any car name are shown in their own colors. Both paths
         * set the entry background.
         */
        private void bindOwnerEnterMsg(ChatRoomMessage message, TextView tvContent) {
            List<ChatRoomMemberInWithFriendInfo> friendList = null;
            if (message.getExtraDataJson() != null && !TextUtils.isEmpty(message.getExtraDataJson().optString("friendList"))) {
                String json = message.getExtraDataJson().optString("friendList");
                friendList = new Gson().fromJson(json, new TypeToken<List<ChatRoomMemberInWithFriendInfo>>() {
                }.getType());
            }

            IMChatRoomMember chatRoomMember = message.getImChatRoomMember();
            boolean isNewUser = chatRoomMember.isIs_new_user();
            String carName = chatRoomMember.getCar_name();
            int experLevel = chatRoomMember.getExperLevel();
            String nick = chatRoomMember.getNick();

            if (TextUtils.isEmpty(nick)) {
                nick = "";
            } else {
                nick = chatRoomMember.getNick();
            }

            SpannableStringBuilder spannableString = new SpannableStringBuilder("");
            appendNewUserIcon(spannableString, isNewUser);
            appendLevelIcon(spannableString, experLevel);

            if (friendList != null && friendList.size() > 0) {
                spannableString.append("");
                //起始点控制
                int startPosition = spannableString.toString().length();
                for (int i = 0; i < friendList.size(); i++) {
                    ChatRoomMemberInWithFriendInfo friendInfo = friendList.get(i);
                    if (i == 0) {
                        spannableString.append(friendInfo.getNick());
                    } else {
                        spannableString.append("").append(friendInfo.getNick());
                    }
                }
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FFE13E)), startPosition,
                        spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.append("");
            } else {
                int startPosition = spannableString.toString().length();
                spannableString.append(nick);
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_8CFFA8)),
                        startPosition, spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.append(" ");

                if (!TextUtils.isEmpty(carName)) {
                    //如果存在座驾，拼接上
                    spannableString.append("").append("");
                    startPosition = spannableString.toString().length();
                    spannableString.append(carName);
                    spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FFE13E)), startPosition,
                            spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.append("");
                }
                spannableString.append("");
            }
            tvContent.setText(spannableString);
            tvContent.setBackgroundResource(R.drawable.shape_room_enter_bg);
            tvContent.setVisibility(View.VISIBLE);
        }

        /**
         * Checks whether any listed friend is the room owner. If one is, the nickname is padded
         * with spaces in the owner-sentence color; otherwise it uses the regular entry color. In
         * both cases a car name, when present, is appended in its own highlight color.
         */
        private void bindMemberEnterMsg(ChatRoomMessage message, TextView tvContent) {

            List<ChatRoomMemberInWithFriendInfo> friendList = null;
            if (message.getExtraDataJson() != null && !TextUtils.isEmpty(message.getExtraDataJson().optString("friendList"))) {

                String json = message.getExtraDataJson().optString("friendList");
                friendList = new Gson().fromJson(json, new TypeToken<List<ChatRoomMemberInWithFriendInfo>>() {
                }.getType());
            }
            IMChatRoomMember chatRoomMember = message.getImChatRoomMember();

            boolean isNewUser = chatRoomMember.isIs_new_user();
            String carName = chatRoomMember.getCar_name();
            int experLevel = chatRoomMember.getExperLevel();
            String nick;
            if (!TextUtils.isEmpty(chatRoomMember.getNick())) {
                nick = chatRoomMember.getNick();
            } else {
                nick = "";
            }

            SpannableStringBuilder spannableString = new SpannableStringBuilder("");
            appendNewUserIcon(spannableString, isNewUser);
            appendLevelIcon(spannableString, experLevel);

            boolean existOwner = false;
            if (friendList != null && friendList.size() > 0) {
                for (int i = 0; i < friendList.size(); i++) {
                    ChatRoomMemberInWithFriendInfo friendInfo = friendList.get(i);
                    if (AvRoomDataManager.get().isOwner(friendInfo.getUid())) {
                        existOwner = true;
                        break;
                    }
                }
            }

            if (existOwner) {
                //如果好友中存在房主
                spannableString.append("");
                int startPosition = spannableString.toString().length();
                spannableString.append(" ").append(nick).append(" ");
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FFE13E)),
                        startPosition, spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (!TextUtils.isEmpty(carName)) {
                    //如果存在座驾，拼接上
                    spannableString.append("").append("");
                    startPosition = spannableString.toString().length();
                    spannableString.append(carName);
                    spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FFE13E)),
                            startPosition, spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.append("");
                }
                spannableString.append("");
            } else {
                //如果好友中不存在房主
                int startPosition = spannableString.toString().length();
                spannableString.append(nick);
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_8CFFA8)),
                        startPosition, spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.append(" ");
                if (!TextUtils.isEmpty(carName)) {
                    //如果存在座驾，拼接上
                    spannableString.append("").append("");
                    startPosition = spannableString.toString().length();
                    spannableString.append(carName);
                    spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FFE13E)),
                            startPosition, spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.append("");
                }
                spannableString.append("");
            }
            tvContent.setText(spannableString);

            tvContent.setBackgroundResource(R.drawable.shape_room_enter_bg);
            tvContent.setVisibility(View.VISIBLE);
        }

        /**
         * Fills the avatar, the name line and the text of a chat bubble. Without member data, the
         * cached login user's level is used with no nickname and no avatar load. With member data,
         * the room owner's nickname is left out while their level and avatar are still shown.
         */
        private void bindChatRoomTextMsg(ChatRoomMessage chatRoomMessage, TextView tvContent,
                                         ImageView ivAvatar, TextView tvName) {

            IMChatRoomMember targetInfo = chatRoomMessage.getImChatRoomMember();
            String nick = "";
            int experLevel;
            boolean isNewUser;
            if (targetInfo == null) {
                UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();

                if (userInfo != null) {
                    experLevel = userInfo.getExperLevel();
                } else {
                    experLevel = -1;
                }
                isNewUser = false;
            } else {
                if (!AvRoomDataManager.get().isOwner(targetInfo.getAccount())) {
                    nick += targetInfo.getNick();
                }
                experLevel = targetInfo.getExperLevel();
                isNewUser = targetInfo.isIs_new_user();
            }
            ivAvatar.setVisibility(View.VISIBLE);
            if (targetInfo != null) {
                ImageLoader2.loadSimple(mContext, targetInfo.getAvatar(), ivAvatar);
            }


            tvName.setVisibility(View.VISIBLE);
            SpannableStringBuilder spannableString = new SpannableStringBuilder("");

            appendNewUserIcon(spannableString, isNewUser);
            appendLevelIcon(spannableString, experLevel);

            spannableString.append(nick);
            tvName.setText(spannableString);
            // The text sits 3dp below the name line, and its layout gravity is cleared in case an
            // earlier binding of this recycled row changed it; the cast is wrapped because the
            // params may not be LinearLayout params.
            tvContent.setPadding(0, AutoSizeUtils.dp2px(tvContent.getContext(), 3), 0, 0);
            try {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvContent.getLayoutParams();
                params.gravity = Gravity.NO_GRAVITY;
            } catch (Exception e) {
                e.printStackTrace();
            }
            SpannableStringBuilder spannableString2 = new SpannableStringBuilder("");
            spannableString2.append(chatRoomMessage.getContent());
            tvContent.setText(spannableString2);
        }

        /**
         * Adds a level badge sized by level_icon dimensions. Levels above 210 are clamped, so 250
         * looks up the drawable named after 210. getIdentifier returns 0 when no drawable has that
         * name, and then nothing is added; levels of 0 or below are skipped too.
         */
        private void appendLevelIcon(SpannableStringBuilder spannableString, int experLevel) {
            if (experLevel > 210) {
                experLevel = 210;
            }
            //经验等级
            int resId = mContext.getResources().getIdentifier(experLevel + "", "drawable", mContext.getPackageName());
            if (experLevel > 0 && resId > 0) {
                spannableString.append("level_placeholder");
                CustomImageSpan imageSpan = new CustomImageSpan(mContext, resId);
                imageSpan.setWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.level_icon_width_1));
                imageSpan.setHeight(mContext.getResources().getDimensionPixelOffset(R.dimen.level_icon_height_1));
                spannableString.setSpan(imageSpan, spannableString.toString().length() - "level_placeholder".length(),
                        spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.append(" ");
            }
        }

        /**
         * Adds the new-user badge as an image span over a marker run, followed by a space so the
         * next text does not touch the badge.
         */
        private void appendNewUserIcon(SpannableStringBuilder spannableString, boolean isNewUser) {
            //新人标签
            if (isNewUser) {
                spannableString.append("label_placeholder");
                int start = spannableString.toString().length() - "label_placeholder".length();
                int end = spannableString.toString().length();
                CustomImageSpan imageSpan = new CustomImageSpan(mContext, R.drawable.sy_ic_room_adapter_new_user_msg_icon);
                imageSpan.setWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.newbie_icon_width));
                imageSpan.setHeight(mContext.getResources().getDimensionPixelOffset(R.dimen.newbie_icon_height));
                spannableString.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.append(" ");
            }
        }

        /**
         * Handles taps on a row or its text, both of which carry the message as their tag, and
         * ignores rapid repeats. Gift, multi-gift and lottery reports and plain text open
         * UserProfileDialog for the sender. Room tips and member entries open the report menu.
         * Other reports, and owner entries, do nothing.
         */
        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            ChatRoomMessage msg = (ChatRoomMessage) v.getTag();

            if (msg == null) return;
            if ("ChatRoomTip".equalsIgnoreCase(msg.getRoute())) {
                return;
            }

            boolean showDialog = false;
            String account = "";
            String userNick = "";
            String userAvatar = "";
            if ("sendMessageReport".equalsIgnoreCase(msg.getRoute())) {
                IMCustomAttachment customAttachment = msg.getAttachment();
                showDialog = true;
                if (customAttachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_ROOM_TIP) {
                    RoomTipAttachment roomTipAttachment = (RoomTipAttachment) customAttachment;
                    account = roomTipAttachment.getUid() + "";
                    userNick = roomTipAttachment.getNick();
                    showDialog = false;
                } else if (customAttachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_LOTTERY_BOX) {
                    LotteryBoxAttachment lotteryBoxAttachment = (LotteryBoxAttachment) customAttachment;
                    account = lotteryBoxAttachment.getUid();
                } else if (customAttachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_GIFT) {
                    GiftAttachment giftAttachment = (GiftAttachment) customAttachment;
                    account = giftAttachment.getGiftRecieveInfo().getUid() + "";
                } else if (customAttachment.getFirst() == IMCustomAttachment.CUSTOM_MSG_MULTI_GIFT) {
                    MultiGiftAttachment multiGiftAttachment = (MultiGiftAttachment) customAttachment;
                    account = multiGiftAttachment.getMultiGiftRecieveInfo().getUid() + "";
                } else {
                    // Reports of any other kind leave the account empty, so the check below
                    // returns before any dialog is shown.
                    showDialog = false;
                }
            } else if (msg.getImChatRoomMember() != null) {
                if ("chatRoomMemberIn".equals(msg.getRoute()) && AvRoomDataManager.get().isOwner(msg.getImChatRoomMember().getAccount())) {
                    //如果是公屏进入，且该用户是房主，则直接不处理
                    return;
                }
                showDialog = "sendTextReport".equals(msg.getRoute());
                account = msg.getImChatRoomMember().getAccount();
                userNick = msg.getImChatRoomMember().getNick();
                userAvatar = msg.getImChatRoomMember().getAvatar();
            }

            if (TextUtils.isEmpty(account)) {
                return;
            }
            if (showDialog) {
                UserProfileDialog userProfileDialog = new UserProfileDialog(mContext, AccountUtils.getAccountInfo(account));
                userProfileDialog.show();
            } else {

                // The report menu is built by RoomReportHelper and shown through the host
                // activity's chat menu; mContext must be a BaseMvpActivity, and a null item list
                // shows nothing.
                List<ButtonItem> buttons = new CopyOnWriteArrayList<>();
                List<ButtonItem> list = RoomReportHelper.buildReportItems(mContext, account, userNick, userAvatar);
                if (list == null) {
                    return;
                }
                buttons.addAll(list);
                ((BaseMvpActivity) mContext).getChatMenu().show(buttons, "");
            }
        }
    }
}
