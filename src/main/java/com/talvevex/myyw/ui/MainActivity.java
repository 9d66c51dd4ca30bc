/*
 * Runs the app's tabbed home screen and reacts to login, IM, room and version events delivered to
 * its @CoreEvent methods. Launch extras go through handleLaunchIntent, which opens a chat, logs
 * out, picks a tab or records a deep link; onImLoginSuccess opens that link only if IM login
 * follows within two seconds. After login, requestUserInfoValidity checks the profile. A usable
 * profile starts the loop handler, the daily dialogs and the room recommendation, and several
 * outcomes remove the mantle view that blocks taps. A draggable floating avatar mirrors the
 * current voice room and is shown, refreshed or hidden by room events. NIM UIKit chat
 * customization and listeners are registered once the transfer-list result arrives and are cleared
 * in onDestroy.
 */
package com.talvevex.myyw.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.talvevex.myyw.R;
import com.talvevex.myyw.home.presenter.MainPresenter;
import com.talvevex.myyw.base.activity.BaseMvpActivity;
import com.talvevex.myyw.im.actions.EmotionAction;
import com.talvevex.myyw.im.actions.GiftAction;
import com.talvevex.myyw.im.actions.GiroAction;
import com.talvevex.myyw.im.holder.MsgViewHolderAttention;
import com.talvevex.myyw.im.holder.MsgViewHolderCallRecords;
import com.talvevex.myyw.im.holder.MsgViewHolderContent;
import com.talvevex.myyw.im.holder.MsgViewHolderGift;
import com.talvevex.myyw.im.holder.MsgViewHolderLottery;
import com.talvevex.myyw.im.holder.MsgViewHolderOnline;
import com.talvevex.myyw.im.holder.MsgViewHolderRedPacket;
import com.talvevex.myyw.im.holder.MsgViewHolderTransfer;
import com.talvevex.myyw.im.holder.MsgViewHolderUnion;
import com.talvevex.myyw.im.holder.MsgViewHolderWx;
import com.talvevex.myyw.reciever.SubJPushMessageReceiver;
import com.talvevex.myyw.room.AVRoomActivity;
import com.talvevex.myyw.room.call.AnchorCallHelper;
import com.talvevex.myyw.room.call.LoopCallingHandler;
import com.talvevex.myyw.room.call.RoomRequests;
import com.talvevex.myyw.service.DaemonService;
import com.talvevex.myyw.service.FloatWindowService;
import com.talvevex.myyw.ui.verify.VerifiedDialog;
import com.talvevex.myyw.ui.common.widget.dialog.ConfirmDialog;
import com.talvevex.myyw.ui.floatwindow.FloatWindowUtils;
import com.talvevex.myyw.ui.find.fragment.SpeedMatchFragment;
import com.talvevex.myyw.ui.home.activity.CallDialogActivity;
import com.talvevex.myyw.ui.home.fragment.HomeFragment;
import com.talvevex.myyw.ui.home.fragment.HomeTabPartyFragment;
import com.talvevex.myyw.ui.launch.activity.MiddleActivity;
import com.talvevex.myyw.ui.me.MeFragment;
import com.talvevex.myyw.ui.message.dialog.MsgHiDialog;
import com.talvevex.myyw.ui.message.fragment.MsgMediatorFragment;
import com.talvevex.myyw.ui.sign.dialog.RecommendRoomDialog;
import com.talvevex.myyw.ui.sign.dialog.TeenagerModelDialog;
import com.talvevex.myyw.ui.web.CommonWebViewActivity;
import com.talvevex.myyw.ui.widget.MainTabLayout;
import com.talvevex.myyw.ui.widget.dialog.NewUserRecommendDialog;
import com.talvevex.myyw.ui.widget.dialog.RedPacketDialog;
import com.talvevex.myyw.ui.widget.dialog.VersionUpdateDialog;
import com.talvevex.myyw.utils.AppLinkUtils;
import com.talvevex.myyw.utils.ChatHelper;
import com.talvevex.myyw.utils.ImageLoader2;
import com.talvevex.myyw.utils.JPushAliasManager;
import com.talvevex.myyw.utils.NotificationSettingUtils;
import com.talvevex.myyw.utils.pay.WxViewHelper;
import com.microquation.linkedme.android.LinkedME;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.contact.ContactEventListener;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.module.IShareFansCoreClient;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderInvitationFans;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.erban.libcommon.utils.ChatVoiceSettings;
import com.pelridor.erban.libcommon.utils.ImLoginEvent;
import com.pelridor.erban.libcommon.utils.LogUtils;
import com.pelridor.erban.libcommon.utils.ToastUtil;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.erban.libcommon.tinderstack.SwipeEventHub;
import com.pelridor.xchat_core.Constants;
import com.pelridor.xchat_core.DemoCache;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.AccountInfo;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.home.view.IMainView;
import com.pelridor.xchat_core.im.custom.bean.InviteRedPacketAttachment;
import com.pelridor.xchat_core.im.custom.bean.NoticeAttachment;
import com.pelridor.xchat_core.im.custom.bean.OpenRoomNotiAttachment;
import com.pelridor.xchat_core.im.custom.bean.ShareFansAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.CallRecordsAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.LotteryAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.NimAttentionAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.NimGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.NimWxAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.TransferAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.UnionAttachment;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_core.im.friend.IIMFriendCoreClient;
import com.pelridor.xchat_core.im.login.IIMLoginClient;
import com.pelridor.xchat_core.im.message.IIMMessageCore;
import com.pelridor.xchat_core.im.message.IIMMessageCoreClient;
import com.pelridor.xchat_core.linked.ILinkedCoreClient;
import com.pelridor.xchat_core.linked.LinkedInfo;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.redpacket.IRedPacketCoreClient;
import com.pelridor.xchat_core.redpacket.bean.RedPacketInfoV2;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.RecommendRoomBean;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.VersionsCoreClient;
import com.pelridor.xchat_core.user.bean.CheckUpdataBean;
import com.pelridor.xchat_core.user.bean.NewRecommendBean;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.router.tab.TabRouter;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.AccountUtils;
import com.pelridor.xchat_framework.util.util.DensityUtil;
import com.pelridor.xchat_framework.util.util.PreferenceUtils;
import com.pelridor.xchat_framework.util.util.sp.SpUtils;
import com.pelridor.xchat_framework.util.util.log.AppLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@PresenterBinding(value = MainPresenter.class)
public class MainActivity extends BaseMvpActivity<IMainView, MainPresenter> implements View.OnTouchListener, MainTabLayout.OnTabSelectedListener
    , IMainView {
  private LinearLayout avatarImageLayout;
  private RoundedImageView roomAvatarView;
  private ImageView closeVoiceView;

  private MainTabLayout mainTabLayout;
  private ViewGroup rootView;
  /**
   * Screen size in pixels, read once in initViews; initRoomAvatar uses it to place the floating
   * avatar and onTouch uses it to clamp drags.
   */
  private int screenWidth;
  private int screenHeight;
  /**
   * Time of the last ACTION_DOWN on the floating avatar; an ACTION_UP less than 150 ms later
   * counts as a tap.
   */
  private long lastTouchTime;
  /**
   * Tab bar height taken from its layout params, kept so a drag cannot push the avatar down over
   * the tab bar.
   */
  private int tabLayoutHeight;
  /**
   * Set when a launch intent carries url and type. Until then it is 0, so the 2000 ms window check
   * in onImLoginSuccess fails because the current time minus 0 is far larger.
   */
  private long launchUrlTime;
  /**
   * One-shot guard: the launch link is opened at most once per activity instance, since nothing
   * resets it.
   */
  private boolean launchUrlHandled;
  /**
   * Distance from the finger to the avatar's left and top margins at touch-down, subtracted on
   * every move so the view does not jump to put its corner under the finger.
   */
  private int touchOffsetX;
  private int touchOffsetY;
  private View mantleView;
  /**
   * Tab shown now: 2 on a fresh start, restored from key_main_position after recreation, and
   * updated by switchFragment.
   */
  private int currentTabPosition = 2;
  /**
   * Tab that onLogin selects after every login.
   */
  public int defaultTabPosition = 2;
  private int previousTab = 0;
  private int pendingTab = 0;


  public static void launch(Context context) {
    launchWithIntent(context, null);
  }

  /**
   * CLEAR_TOP with SINGLE_TOP brings an existing instance to the top and hands it this intent
   * through onNewIntent. The extras of launchIntent are copied so handleLaunchIntent can read them
   * there.
   */
  public static void launchWithIntent(Context context, Intent launchIntent) {
    Intent intent = new Intent();
    intent.setClass(context, MainActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    if (launchIntent != null) {
      intent.putExtras(launchIntent);
    }
    context.startActivity(intent);
  }

  /**
   * Sends only an index extra and sets no flags; handleLaunchIntent selects that tab when it
   * differs from the current one.
   */
  public static void launchAtTab(Context context, int tabPosition) {
    Intent intent = new Intent(context, MainActivity.class);
    intent.putExtra("index", tabPosition);
    context.startActivity(intent);
  }

  @Override
  protected boolean isMainPage() {
    return true;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved so onCreate and onRestoreInstanceState can reopen the same tab after the system
    // recreates the activity.
    outState.putInt("key_main_position", currentTabPosition);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    if (savedInstanceState != null) {
      currentTabPosition = savedInstanceState.getInt("key_main_position");
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read before the views exist so restoreTab later selects the saved tab instead of the default
    // 2.
    if (savedInstanceState != null) {
      currentTabPosition = savedInstanceState.getInt("key_main_position");
    }
    setContentView(R.layout.activity_main);
    setSwipeBackEnable(false);
    CoreManager.getCore(IAuthCore.class).autoLogin();
    // initViews must run before handleLaunchIntent and restoreTab, because both call
    // mainTabLayout.selectTab.
    initViews();
    requestStoragePermission();
    handleLaunchIntent();
    // Runs after the launch extras so the saved or default tab is still selected when the intent
    // carried no index.
    restoreTab();
    refreshRoomAvatar();
    // Chat-room events go to onRoomEvent, which shows, refreshes or hides the floating room
    // avatar.
    IMNetEaseManager.get()
        .subscribeChatRoomEventObservable(this::onRoomEvent, this);

    // onVersionUpdataDialog is the VersionsCoreClient handler that decides whether an update
    // dialog appears.
    checkAppVersion();
  }

  private void onRoomEvent(RoomEvent roomEvent) throws Exception {
    // A null event or event code 0 is ignored. Codes 36 and 53 are compared as raw numbers: 36
    // only refreshes the floating avatar, and 53 shows a toast and then leaves the room through
    // the presenter.
    if (roomEvent == null || roomEvent.getEvent() == 0) return;
    int event = roomEvent.getEvent();
    if (event == RoomEvent.ENTER_ROOM) {
      // Uses the room the data manager already holds, not anything carried by the event.
      enterRoomState(AvRoomDataManager.get().mCurrentRoomInfo);
    } else if (event == RoomEvent.KICK_OUT_ROOM) {
      // Being kicked out and a normal exit both end in exitRoom, which hides the avatar and stops
      // the daemon service.
      exitRoom();
    } else if (event == RoomEvent.ROOM_EXIT) {
      exitRoom();
    } else if (event == 36) {
      refreshRoomAvatar();
    } else if (event == 53) {
      showToast("房主更改了房间类型，请重新进入房间！");
      getPresenter().leaveRoom();
    }
  }


  public void startRoomHandler() {
    // activityCallbacks is registered on every call and unregistered in onDestroy. Its foreground and
    // background callbacks switch the loop on and off.
    AppUtils.registerAppStatusChangedListener(activityCallbacks);
    // Created lazily and kept until onDestroy, so repeated calls reuse the same handler and each
    // call sends it another message 0.
    if (roomHandler == null) {
      roomHandler = new LoopCallingHandler();
    }
    roomHandler.sendEmptyMessage(0);
  }

  private void initViews() {
    // Screen size must be read before initRoomAvatar, which places the avatar from it.
    screenHeight = getResources().getDisplayMetrics().heightPixels;
    screenWidth = getResources().getDisplayMetrics().widthPixels;

    mainTabLayout = findViewById(R.id.main_tab_layout);
    rootView = findViewById(R.id.root);
    mainTabLayout.setOnTabClickListener(this);
    initRoomAvatar();
    ImageView mImageView = findViewById(R.id.iv_mark);
    // The mark image opens the market page from WebUrl in the in-app web view.
    mImageView.setOnClickListener(this::openMarket);
    mantleView = findViewById(R.id.mantle);
    // The mantle gets a do-nothing click listener so it consumes taps while it covers the content;
    // requestUserInfoValidity removes it.
    mantleView.setOnClickListener(MainActivity::onEmptyClick);
  }

  private void openMarket(View view) {
    CommonWebViewActivity.launch(this, WebUrl.getMarketUrl());
  }

  /**
   * 房间头像
   */
  private void initRoomAvatar() {
    avatarImageLayout = findViewById(R.id.avatar_image_layout);
    roomAvatarView = findViewById(R.id.iv_room_avatar);
    closeVoiceView = findViewById(R.id.iv_close_voice);
    ImageView closeRoomView = findViewById(R.id.iv_floating_window_close);
    closeRoomView.setOnClickListener(this::onFloatCloseClick);
    closeVoiceView.setOnClickListener(this::onVoiceToggleClick);
    // Hidden until a room is entered; refreshRoomAvatar makes it visible.
    avatarImageLayout.setVisibility(View.GONE);
    updateVoiceIcon();
    avatarImageLayout.setOnTouchListener(this);
    // Width and height are read from the layout params as pixel sizes, so the layout must give
    // this view fixed dimensions for the placement math to hold.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatarImageLayout.getLayoutParams();
    int width = layoutParams.width;
    int height = layoutParams.height;
    int right = DensityUtil.dp2px(this, 20.0F);
    int bottom = mainTabLayout.getLayoutParams().height;
    tabLayoutHeight = bottom;
    // Places the avatar at the bottom right, just above the tab bar and 20dp from the right edge.
    // Example: a 1080x1920 screen, a 150x150 view, a 150 px tab bar and 20dp = 60 px give left 870
    // and top 1620.
    int top = screenHeight - height - bottom;
    int left = screenWidth - width - right;
    layoutParams.leftMargin = left;
    layoutParams.topMargin = top;
    avatarImageLayout.setLayoutParams(layoutParams);
    rootView.invalidate();

  }

  private void onFloatCloseClick(View view) {
    // Closes the floating room by leaving it through the presenter.
    getPresenter().leaveRoom();
  }


  private void onVoiceToggleClick(View view) {
    // Flips the remote audio mute, then redraws the icon so its selected state matches the new
    // value.
    RtcEngineManager.get().setRemoteMute(!RtcEngineManager.get().isRemoteMute());
    updateVoiceIcon();
  }


  private void requestStoragePermission() {
    super.requestPermission(MainActivity::onStoragePermissionResult, R.string.ask_again,
        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
  }

  private static void onStoragePermissionResult() {

  }

  @Override
  protected void onNewIntent(Intent intent) {
    // setIntent makes later getIntent calls read the new extras, including the deep-link check in
    // onImLoginSuccess.
    setIntent(intent);
    handleLaunchIntent();
  }

  /**
   * 处理启动intent
   */
  private void handleLaunchIntent() {
    Intent intent = getIntent();
    // Branches are tried in order, and only the first matching extra is acted on. A NIM
    // notification carries the IMMessage: P2P and team sessions open that chat, and other session
    // types do nothing.
    if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
      IMMessage message = (IMMessage) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
      switch (message.getSessionType()) {
        case P2P:
          ChatHelper.openP2P(this, message.getSessionId());
          break;
        case Team:
          ChatHelper.openTeam(this, message.getSessionId());
          break;
        default:
          break;
      }
    } else if (intent.hasExtra("APP_QUIT")) {
      // APP_QUIT goes through onLogout, which leaves any room and opens the login screen.
      onLogout();
    } else if (intent.hasExtra("EXTRA_JUMP_P2P")) {
      // The P2P jump wraps the target account in a nested Intent stored under data; an empty
      // account opens nothing.
      Intent data = intent.getParcelableExtra("data");
      String account = data.getStringExtra("account");
      if (!TextUtils.isEmpty(account)) {
        ChatHelper.openP2P(this, account);
      }
    } else if (intent.hasExtra("url") && intent.hasExtra("type")) {
      // Only the time is recorded here. The link itself is opened by onImLoginSuccess so that it
      // runs after IM login.
      launchUrlTime = System.currentTimeMillis();
    } else if (intent.hasExtra("index")) {
      int index = intent.getIntExtra("index", 0);
      // Selecting the tab that is already shown is skipped.
      if (index != currentTabPosition) {
        mainTabLayout.selectTab(index);
      }
    }
  }


  /**
   * 恢复tab状态
   */
  private void restoreTab() {
    mainTabLayout.selectTab(currentTabPosition);
  }

  @Override
  public void onGetIsOnTransferListResult(boolean isOnTransferList, String msg) {
    // Registers the chat UI with this result, so the transfer action is offered only when
    // isOnTransferList is true; a non-empty message is also shown as a toast.
    registerChatUi(isOnTransferList);
    if (msg != null && msg.length() > 0) {
      ToastUtil.show(msg);
    }
  }

  private void registerChatUi(boolean isOnTransferList) {
    //配置单聊会话的操作按钮
    SessionCustomization sessionCustomization = new SessionCustomization();
    // Gift and emotion actions are always present, and the transfer action is appended only for
    // users on the transfer list.
    ArrayList<BaseAction> actions = new ArrayList<>();
    actions.add(new GiftAction());
    actions.add(new EmotionAction());
    if (isOnTransferList) {
      actions.add(new GiroAction());
    }
    sessionCustomization.actions = actions;
    sessionCustomization.withSticker = true;
    NimUIKit.setCommonP2PSessionCustomization(sessionCustomization);
    //注册自定义消息的ViewHolder
    NimUIKit.registerMsgItemViewHolder(OpenRoomNotiAttachment.class, MsgViewHolderOnline.class);
    NimUIKit.registerMsgItemViewHolder(NimGiftAttachment.class, MsgViewHolderGift.class);
    NimUIKit.registerMsgItemViewHolder(NoticeAttachment.class, MsgViewHolderContent.class);
    NimUIKit.registerMsgItemViewHolder(InviteRedPacketAttachment.class, MsgViewHolderRedPacket.class);
    NimUIKit.registerMsgItemViewHolder(LotteryAttachment.class, MsgViewHolderLottery.class);
    NimUIKit.registerMsgItemViewHolder(ShareFansAttachment.class, MsgViewHolderInvitationFans.class);
    NimUIKit.registerMsgItemViewHolder(NimAttentionAttachment.class, MsgViewHolderAttention.class);
    NimUIKit.registerMsgItemViewHolder(NimWxAttachment.class, MsgViewHolderWx.class);
    NimUIKit.registerMsgItemViewHolder(TransferAttachment.class, MsgViewHolderTransfer.class);
    NimUIKit.registerMsgItemViewHolder(UnionAttachment.class, MsgViewHolderUnion.class);
    NimUIKit.registerMsgItemViewHolder(CallRecordsAttachment.class, MsgViewHolderCallRecords.class);
    // Both listeners are fields of this activity and are set back to null in onDestroy.
    NimUIKit.setSessionListener(sessionEventListener);
    NimUIKit.setContactEventListener(contactEventListener);
  }

  @Override
  protected void onResume() {
    super.onResume();
    LinkedME.getInstance().setImmediate(true);
    // Config and sensitive words are fetched again only while they are missing, so most resumes
    // make no request.
    checkConfigAndSensitiveWords();
    // The floating window service is initialized only when overlay permission is granted.
    if (FloatWindowUtils.hasPermission(this)) {
      //悬浮窗初始化
      FloatWindowService.Companion.sendAction("action_init");
    }
    // Mute can change while another screen is shown, so the icon is refreshed on every resume.
    updateVoiceIcon();
  }


  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onTabSelected(int position) {
    // The router is told about the change first, then the fragment for the position is shown.
    TabRouter.getInstance().onTabChanged(this, position);
    switchFragment(position);

  }

  //切换Fragment
  private void switchFragment(int position) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    // Fragments are looked up by tag, so after recreation the instances that the FragmentManager
    // restored are reused instead of being added twice.
    Fragment homeFragment = fragmentManager.findFragmentByTag("HomeFragment");
    Fragment speedMatchFragment = fragmentManager.findFragmentByTag("SpeedMatchHomeFragment");
    Fragment partyFragment = fragmentManager.findFragmentByTag("HomeTabPartyFragment");
    Fragment msgFragment = fragmentManager.findFragmentByTag("MediatorMsgFragment");
    Fragment meFragment = fragmentManager.findFragmentByTag("MeFragment");
    // Each visible tab fragment is hidden before the chosen one is shown; hidden fragments stay
    // added and keep their state.
    if (homeFragment != null && homeFragment.isVisible()) {
      transaction.hide(homeFragment);
    }
    if (partyFragment != null && partyFragment.isVisible()) {
      transaction.hide(partyFragment);
    }
    if (speedMatchFragment != null && speedMatchFragment.isVisible()) {
      transaction.hide(speedMatchFragment);
    }
    if (msgFragment != null && msgFragment.isVisible()) {
      transaction.hide(msgFragment);
    }
    if (meFragment != null && meFragment.isVisible()) {
      transaction.hide(meFragment);
    }
    // Positions 0 to 4 map to home, speed match, party, messages and me, and each fragment is
    // created and added only on first use. Any other position hides everything and still becomes
    // currentTabPosition.
    if (position == 0) {
      if (homeFragment == null) {
        homeFragment = new HomeFragment();
        transaction.add(R.id.main_fragment, homeFragment, "HomeFragment");
      }
      transaction.show(homeFragment);
    } else if (position == 1) {
      if (speedMatchFragment == null) {
        speedMatchFragment = new SpeedMatchFragment();
        transaction.add(R.id.main_fragment, speedMatchFragment, "SpeedMatchHomeFragment");
      }
      transaction.show(speedMatchFragment);
    } else if (position == 2) {
      if (partyFragment == null) {
        partyFragment = new HomeTabPartyFragment();
        transaction.add(R.id.main_fragment, partyFragment, "HomeTabPartyFragment");
      }
      transaction.show(partyFragment);
    } else if (position == 3) {
      if (msgFragment == null) {
        msgFragment = new MsgMediatorFragment();
        transaction.add(R.id.main_fragment, msgFragment, "MediatorMsgFragment");
      }
      transaction.show(msgFragment);
    } else if (position == 4) {
      if (meFragment == null) {
        meFragment = new MeFragment();
        transaction.add(R.id.main_fragment, meFragment, "MeFragment");
      }
      transaction.show(meFragment);
    }
    // commitAllowingStateLoss lets the switch run after onSaveInstanceState, for example from
    // onNewIntent, without throwing; the change may then be lost if the activity is recreated.
    transaction.commitAllowingStateLoss();
    currentTabPosition = position;
  }

  /**
   * 检查应用版本
   */
  private void checkAppVersion() {
    CoreManager.getCore(VersionsCore.class).checkVersion();
  }

  /**
   * 检查版本配置和敏感词
   */
  private void checkConfigAndSensitiveWords() {
    if (!CoreManager.getCore(VersionsCore.class).isGetNewConfigData()) {
      CoreManager.getCore(VersionsCore.class).getConfig();
    }
    if (TextUtils.isEmpty(CoreManager.getCore(VersionsCore.class).getSensitiveWordData())) {
      CoreManager.getCore(VersionsCore.class).requestSensitiveWord();
    }
  }

  @CoreEvent(value = VersionsCoreClient.class)
  public void onVersionUpdataDialog(CheckUpdataBean checkUpdataBean) {
    // A missing bean or an empty update version means there is nothing to offer.
    if (checkUpdataBean == null || TextUtils.isEmpty(checkUpdataBean.getUpdateVersion())) {
      return;
    }
    int status = checkUpdataBean.getStatus();
    // Status 1 shows nothing. Status 3 is a forced update and ignores the 24-hour quiet period;
    // every other status respects it.
    if (status == 1) {
      return;
    }
    boolean isForce = checkUpdataBean.getStatus() == 3;
    // The last dismissal time defaults to 0, so a user who never closed the dialog sees it.
    // Example: a dismissal 10 hours ago gives 36,000,000 ms, below 86,400,000, so a non-forced
    // update is skipped.
    long lastClose = (Long) PreferenceUtils.get(this, "updataDialogDissTime", 0L);
    boolean dismissIn24Hour = System.currentTimeMillis() - lastClose < 1000 * 60 * 60 * 24;

    if (dismissIn24Hour && !isForce) {
      return;
    }
    VersionUpdateDialog dialog = VersionUpdateDialog.companion.newInstance(checkUpdataBean);
    dialog.show(getSupportFragmentManager(), "UpdateDialog");
  }

  @CoreEvent(value = IAuthClient.class)
  public void onLogin(final AccountInfo accountInfo) {

    LogUtils.log("onLogin 1 main ");
    // Only a positive uid loads user info, checks transfer status and schedules the push alias.
    // The rest of the method runs even without an account.
    if (accountInfo != null && accountInfo.getUid() > 0) {
      CoreManager.getCore(IUserCore.class).requestUserInfo(accountInfo.getUid());
      getPresenter().checkTransferStatus(accountInfo.getUid());

      LogUtils.log(" JIGUANG   延时添加别名");
      // The alias is bound 10,000 ms later, using the uid as text and the value 8.
      mainTabLayout.postDelayed(new Runnable() {
        @Override
        public void run() {
          //极光推送绑定别名
          JPushAliasManager.getInstance().setAlias(MainActivity.this, "" + accountInfo.getUid(), 8);
          LogUtils.log(" JIGUANG   " + accountInfo.getUid() + " ACTION_SET_ALIAS 8");
        }
      }, 10 * 1000);

    }
    // MiddleActivity is started on every call, before the dialogs below are shown.
    openMiddleActivity();
    // 是否弹青少年模式弹窗
    isShowTeenagerModelDialog();
    LogUtils.log("请求ticket成功，  跳到首页");
    // Each login jumps to the default tab, index 2, whichever tab was open before.
    mainTabLayout.selectTab(defaultTabPosition);
    // The notification prompt stores no choice, so it appears after every login while
    // notifications are off.
    showNotificationPermissionDialog(this);
    LogUtils.log("渠道进房 请求ticket成功 userInfoEfficient");
    // The profile check decides whether the mantle is removed and whether the room features start.
    requestUserInfoValidity();
  }

  private void requestUserInfoValidity() {

    // Called after both login and registration. A network error or an unsuccessful result removes
    // the mantle. Success with a nick and an avatar also starts the loop handler, the greeting and
    // daily checks and the room recommendation. A null result, like a profile missing its nick or
    // avatar, leaves the mantle in place.
    RoomRequests.queryUserInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid(), new HttpClient.ResponseCallback() {
      @Override
      public void onResponse(Object response) {
        // The response is cast to ServiceResult without a check, so the call must deliver that
        // type.
        ServiceResult<UserInfo> res = (ServiceResult) response;
        handleResult(res);
      }

      @Override
      public void onError(Exception ex) {
        Log.i("用户有效性", "onError: " + ex.getMessage());
        // ViewGroup.removeView ignores a view that is no longer a child, so a repeated check can
        // safely reach this line again.
        rootView.removeView(mantleView);
      }

      public void handleResult(ServiceResult<UserInfo> res) {
        if (res != null) {
          if (res.isSuccess()) {
            UserInfo userInfo = res.getData();
            if (userInfo != null && !StringUtils.isEmpty(userInfo.getNick()) && !StringUtils.isEmpty(userInfo.getAvatar())) {

              MainActivity.this.startRoomHandler();
              checkHiDialog();
              showDailyDialog();
              getPresenter().loadRecommendRoom();
              // mantleView swallows clicks through onEmptyClick. It stays over the content only
              // when the server answers with a profile that fails these checks.
              rootView.removeView(mantleView);
              Log.i("用户有效性", "有效数据：");
            } else {
              Log.i("用户有效性", "无效数据：");
            }
          } else {
            Log.i("用户有效性", "请求失败：" + res.getMessage());
            rootView.removeView(mantleView);
          }
        }
      }
    });
  }

  private void showNotificationPermissionDialog(final Context context) {
    boolean areEnabled = com.blankj.utilcode.util.NotificationUtils.areNotificationsEnabled();

    if (!areEnabled) {
      // Confirming opens the system notification settings; cancelling does nothing.
      getDialogHelper().showConfirm("小主，请开启通知(及其的声音)权限，避免遗漏重要通知哦！",true, new ConfirmDialog.ConfirmCallback() {
        @Override
        public void onOk() {
          NotificationSettingUtils.openSettings(context);
        }

        @Override
        public void onCancel() {

        }
      });
    }
  }
  @CoreEvent(value = IAuthClient.class)
  public void onRequestTicketFail(String msg) {
    showToast(msg);
  }

  private void openMiddleActivity() {
    startActivity(new Intent(this, MiddleActivity.class));
  }


  /**
   * 每日一次请求推荐主播
   */
  private void showDailyDialog() {

    // Formatting now as yyyy-MM-dd and parsing it back gives local midnight today. Example: at
    // 15:30, a stored date from today is equal, so no request is made, while yesterday's is
    // smaller and triggers loadRecommendAnchors. The date is stored only in
    // onRecommendAnchorSuccessView, so a result skipped there lets the request repeat on the same
    // day.
    long lastAnchorDate = ChatVoiceSettings.getAnchorDate();

    String date = TimeUtils.millis2String(TimeUtils.getNowMills(), "yyyy-MM-dd");
    long now = TimeUtils.string2Millis(date, "yyyy-MM-dd");
    if (now > lastAnchorDate) {
      getPresenter().loadRecommendAnchors();
    }
  }

  private void checkHiDialog() {
    // Uses the same local-midnight comparison as showDailyDialog, against the stored hi date.
    long lastAnchorDate = ChatVoiceSettings.getHiDate();

    String date = TimeUtils.millis2String(TimeUtils.getNowMills(), "yyyy-MM-dd");
    long now = TimeUtils.string2Millis(date, "yyyy-MM-dd");
    if (now > lastAnchorDate) {
      // The hi type decides the action: 1 shows the greeting dialog, 2 sends a heartbeat through
      // the presenter, and any other value does nothing. The day is stored afterwards in every
      // case, so this runs at most once per day.
      int index = -1;
      String isHi = CoreManager.getCore(VersionsCore.class).getHiType();
      Log.i("但是但是但是", "isHi: " + isHi);
      switch (isHi) {
        case "1":
          index = 0;
          break;
        case "2":
          index = 1;
          break;
      }
      switch (index) {
        case 0:
          new MsgHiDialog().show(getSupportFragmentManager(), "dialog");
          break;
        case 1:
          Log.i("但是但是但是", "呵呵 ");
          getPresenter().sendHeartbeat();
          break;
      }
      //保存弹出日期
      ChatVoiceSettings.setHiDate(now);
    }
  }

  /**
   * 是否弹出青少年模式弹窗
   */
  @CoreEvent(value = IUserClient.class)
  public void isShowTeenagerModelDialog() {

    // Shown at most once per day and only at night; the date is saved before the dialog is shown.
    if (isNightTime()) {

      long lastTeengerDate = ChatVoiceSettings.getTeenagerDate();

      String date = TimeUtils.millis2String(TimeUtils.getNowMills(), "yyyy-MM-dd");
      long now = TimeUtils.string2Millis(date, "yyyy-MM-dd");

      if (now > lastTeengerDate) {
        //保存日期
        ChatVoiceSettings.setTeenagerDate(now);
        new TeenagerModelDialog().show(getSupportFragmentManager(), "");
      }
    }
  }

  /**
   * 是否是夜间10点到凌晨6点
   */
  private boolean isNightTime() {
    // Hours are compared inclusively: 22 and 23, or 0 through 6. Example: 06:45 has hour 6 and
    // counts as night, while 07:00 (hour 7) and 21:59 (hour 21) do not.
    int startHour = 22;
    int endHour = 23;
    int startHour_two = 0;
    int endHour_two = 6;
    Calendar c = Calendar.getInstance();
    int hour = c.get(Calendar.HOUR_OF_DAY);
    if ((hour >= startHour && hour <= endHour) || (hour >= startHour_two && hour <= endHour_two)) {
      return true;
    }

    return false;
  }

  /**
   * Created by startRoomHandler, then emptied and dropped in onDestroy; the app-status listener
   * toggles its loop while it exists.
   */
  private LoopCallingHandler roomHandler;

  Utils.OnAppStatusChangedListener activityCallbacks = new Utils.OnAppStatusChangedListener() {
    @Override
    public void onForeground(Activity activity) {
      // Both callbacks do nothing until startRoomHandler has created the handler.
      if (roomHandler != null) {
        roomHandler.setLoopEnabled(true);
      }
    }

    @Override
    public void onBackground(Activity activity) {
      if (roomHandler != null) {
        roomHandler.setLoopEnabled(false);
      }
    }
  };

  @CoreEvent(value = IRoomCoreClient.class)
  public void onGetMyRoomInfo(RoomInfo roomInfo, final int roomType) {
    // The progress dialog is dismissed first, whatever the outcome.
    getDialogHelper().dismiss();
    // A valid room of the requested type is entered directly. A valid room of another type asks
    // for confirmation before reopening with the new type. A null or invalid room is reopened
    // without asking.
    if (roomInfo != null) {
      if (roomInfo.isValid()) {
        if (roomInfo.getType() == roomType) {
          AVRoomActivity.launch(this, roomInfo.getUid());
        } else {
          getDialogHelper().showConfirm("当前创建房间类型与上次不符是否关闭原有房间后创建新类型房间", true,
              new ConfirmDialog.ConfirmListener() {
                @Override
                public void onOk() {
                  reopenRoom(roomType);
                }
              });
        }
      } else {
        reopenRoom(roomType);
      }
    } else {
      reopenRoom(roomType);
    }
  }

  @CoreEvent(value = IRoomCoreClient.class)
  public void onGetMyRoomInfoFail(int errorcode, String error, int roomType) {
    getDialogHelper().dismiss();
    if (errorcode == 2511 || errorcode == 2508 || errorcode == 2507) {//实名认证相关的错误码单独处理
      VerifiedDialog verifiedDialog = VerifiedDialog.newInstance(error, errorcode);
      verifiedDialog.show(getSupportFragmentManager(), "verifiedDialog");
    } else {
      showToast(error);
    }
  }

  private void reopenRoom(int roomType) {
    // Uses the cached login user's uid, so that cache must be filled before a room is opened.
    UserInfo cacheLoginUserInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();

    CoreManager.getCore(IRoomCore.class).reopenRoom(cacheLoginUserInfo.getUid(),
        roomType);
  }

  @CoreEvent(value = IRoomCoreClient.class)
  public void onOpenRoom(RoomInfo roomInfo) {
    // Enters the room owned by the uid on the returned info.
    AVRoomActivity.launch(this, roomInfo.getUid());
  }

  @CoreEvent(value = IRoomCoreClient.class)
  public void onOpenRoomFail(String error) {
    showToast(error);
  }

  @CoreEvent(value = IRoomCoreClient.class)
  public void onOpenRoomFail(int errorcode, String error) {
    // The same three codes as in onGetMyRoomInfoFail go to the verification dialog with the
    // server's message, and anything else becomes a toast. Unlike that method, no progress dialog
    // is dismissed here.
    if (errorcode == 2511 || errorcode == 2508 || errorcode == 2507) {
      VerifiedDialog verifiedDialog = VerifiedDialog.newInstance(error, errorcode);
      verifiedDialog.show(getSupportFragmentManager(), "verifiedDialog");
    } else {
      showToast(error);
    }
  }

  @CoreEvent(value = IAuthClient.class)
  public void onLogout() {
    // Leaves any current voice room before the login screen opens. Also reached from an APP_QUIT
    // intent, from a failed user info update and from linked info without a login.
    getPresenter().leaveRoom();
    AppLinkUtils.openLogin(this);
  }

  @CoreEvent(value = IAuthClient.class)
  public void onNeedLogin() {
    AppLinkUtils.openLogin(this);
  }

  @Override
  protected void onDestroy() {
    // Notifications are cleared before super.onDestroy, and the handler's pending messages are
    // removed so none run after the activity is gone.
    SubJPushMessageReceiver.clearNotifications(this);
    super.onDestroy();

    if (roomHandler != null) {
      roomHandler.removeCallbacksAndMessages(null);
      roomHandler = null;
    }

    if (activityCallbacks != null) {
      // Pairs with the register call in startRoomHandler.
      AppUtils.unregisterAppStatusChangedListener(activityCallbacks);
    }
    // The NIM UIKit listeners set in registerChatUi are dropped so the kit holds no reference to
    // this activity.
    sessionEventListener = null;
    contactEventListener = null;
    NimUIKit.setSessionListener(null);
    NimUIKit.setContactEventListener(null);
    AppLog.i("MainActivity", "MainActivity : destroyed");
    // Releases the floating window service that onResume initializes.
    FloatWindowService.Companion.release();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // 拦截back事件
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Returning true stops the framework from handling back itself, so the activity and its
      // fragments stay alive.
      moveTaskToBack(true);//退到后台而不是关闭
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onBackPressed() {
    // Covers back presses that reach onBackPressed without passing through onKeyDown.
    moveTaskToBack(true);//退到后台而不是关闭
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Raw screen coordinates are used because the view moves under the finger during a drag.
    int x = (int) event.getRawX();
    int y = (int) event.getRawY();
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        lastTouchTime = System.currentTimeMillis();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        // Offset between the finger and the view's top-left margins at touch-down.
        touchOffsetX = x - layoutParams.leftMargin;
        touchOffsetY = y - layoutParams.topMargin;
        break;
      case MotionEvent.ACTION_MOVE:
        layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        int width = layoutParams.width;
        int height = layoutParams.height;

        // New margins keep that offset and are then clamped: x between 10 and screenWidth - width
        // - 10, y between 100 and screenHeight - height - tabLayoutHeight. Example: screen width
        // 1080 and view width 150 allow x from 10 to 920. The minimums are applied last, so they
        // win on a screen too small for both limits.
        x -= touchOffsetX;
        y -= touchOffsetY;
        if (x > screenWidth - width - 10) x = screenWidth - width - 10;
        if (y > screenHeight - height - tabLayoutHeight) y = screenHeight - height - tabLayoutHeight;
        if (x < 10) x = 10;
        if (y < 100) y = 100;
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        v.setLayoutParams(layoutParams);
        break;
      case MotionEvent.ACTION_UP:
        // An up event less than 150 ms after the down event counts as a tap and opens the current
        // room, if there is one; a longer press only ends the drag.
        if ((System.currentTimeMillis() - lastTouchTime) < 150) {
          // 打开房间
          RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
          if (roomInfo != null) {
            AVRoomActivity.launch(this, roomInfo.getUid());
          }
        }
        break;
    }
    rootView.invalidate();
    // Every event is consumed, so the avatar never gets ordinary click handling.
    return true;
  }

  @CoreEvent(value = IAuthClient.class)
  public void onMethodFloatDialog() {
    guideFloatWindow();
  }

  private void guideFloatWindow() {
    // The flag is stored before the guide opens, so the guide is shown at most once while the
    // preference lasts.
    boolean guided = (boolean) PreferenceUtils.get(this, "is_guided_to_open_over_float_window", false);
    if (!guided) {
      PreferenceUtils.put(this, "is_guided_to_open_over_float_window", true);
      FloatWindowService.Companion.showGuide(this);
    }
  }

  //== IM 事件 ==

  /**
   * 云信登录成功
   */
  @CoreEvent(value = IIMLoginClient.class)
  public void onImLoginSuccess(LoginInfo loginInfo) {
    // The unread count is refreshed on every IM login, and an ImLoginEvent is posted to
    // SwipeEventHub.
    int unReadMsg = CoreManager.getCore(IIMMessageCore.class).queryUnreadMsg();
    mainTabLayout.setMsgNum(unReadMsg);
    LogUtils.log(" 云信IM登录成功 ");
    SwipeEventHub.getInstance().post(new ImLoginEvent());

    // The launch link is opened only once, only if IM login comes within 2000 ms of the intent
    // being handled, and only while the current intent still has url and type. Example: with the
    // intent at t=0, a login at 1500 ms opens the link, but a login at 2500 ms drops it.
    if (!launchUrlHandled && System.currentTimeMillis() - launchUrlTime <= 2000 && getIntent().hasExtra("url") && getIntent().hasExtra("type")) {
      launchUrlHandled = true;
      int type = getIntent().getIntExtra("type", 0);
      String url = getIntent().getStringExtra("url");
      // Type 3 opens the url in the web view, and type 2 parses a room uid from it and enters that
      // room; other types do nothing.
      if (type == 3) {
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
      } else if (type == 2) {
        long uid = AccountUtils.parseUid(url);
        AVRoomActivity.launch(this, uid);
      }
    }

  }

  @CoreEvent(value = IIMLoginClient.class)
  public void onKickedOut(StatusCode statusCode) {
    showToast("您已被踢下线，若非正常行为，请及时修改密码");
    CoreManager.getCore(IAuthCore.class).logout();
  }

  @CoreEvent(value = IIMMessageCoreClient.class)
  public void onReceivePersonalMessages(List<IMMessage> imMessages) {
    if (imMessages != null && imMessages.size() > 0) {
      for (IMMessage imMessage : imMessages) {
      }
    }
  }

  @CoreEvent(value = IIMMessageCoreClient.class)
  public void onReceiveRecentContactChanged(List<RecentContact> recentContacts) {
    // Only the first changed contact is inspected. Its sender account is parsed as a long, so it
    // must be numeric, and a message from the official account refreshes the wallet. The tab badge
    // is updated on every call, even for a null or empty list.
    int unReadMsg = CoreManager.getCore(IIMMessageCore.class).queryUnreadMsg();
    if (recentContacts != null && recentContacts.size() > 0) {
      RecentContact recentContact = recentContacts.get(0);
      if (recentContact != null) {
        long myUid = Long.valueOf(recentContact.getFromAccount());
        if (myUid == Constants.UIM_ID.getOfficialAccount()) {
          CoreManager.getCore(IPayCore.class).getWalletInfo(
              CoreManager.getCore(IAuthCore.class).getCurrentUid());
        }
      }
    }

    mainTabLayout.setMsgNum(unReadMsg);
  }


  @CoreEvent(value = IUserClient.class)
  public void onNeedCompleteInfo() {
    // A positive login type opens profile completion; otherwise the registration screen opens.
    getDialogHelper().dismiss();
    AccountInfo info = DemoCache.readCurrentAccountInfo();
    if (info != null && info.getLoginType() > 0) {
      AppLinkUtils.openPerfectInfo(this);
    } else {
      LogUtils.log(" 登录 - onNeedCompleteInfo   ");
      AppLinkUtils.openRegister(this);
    }
  }


  @CoreEvent(value = IUserClient.class)
  public void onCurrentUserInfoUpdateFail(String error) {
    // A failed update of the current user's info logs the user out.
    onLogout();
  }

  @CoreEvent(value = IUserClient.class)
  public void onCurrentUserInfoUpdate(UserInfo userInfo) {
    CoreManager.getCore(IAuthCore.class).setThirdUserInfo(null);
    int unReadMsg = CoreManager.getCore(IIMMessageCore.class).queryUnreadMsg();
    mainTabLayout.setMsgNum(unReadMsg);
  }

  /**
   * 注册成功后，校验用户信息有效性
   */
  @CoreEvent(value = IUserClient.class)
  public void onRegister(UserInfo userInfo) {
    LogUtils.log("渠道进房 注册成功 userInfoEfficient");
    requestUserInfoValidity();
  }


  @CoreEvent(value = IIMFriendCoreClient.class)
  private void addBlackListSuccess() {
    // The toast is shown on whichever activity is on top, not necessarily this one.
    ToastUtil.show(ActivityUtils.getTopActivity(), "已拉黑");
  }


  @CoreEvent(value = IRedPacketCoreClient.class)
  public void onReceiveNewPacket(RedPacketInfoV2 redPacketInfoV2) {
    // Only sets a persistent redPacketPoint flag; nothing here shows the packet or clears the
    // flag.
    SpUtils.getInstance(this).put("redPacketPoint", true);
  }

  @Override
  public void onNewUserRecommendSuccessView(NewRecommendBean newUserRecommendBean) {
    NewUserRecommendDialog userRecommendDialog
        = NewUserRecommendDialog.newInstance(newUserRecommendBean.getTitle(),
        newUserRecommendBean.getAvatar(),
        newUserRecommendBean.getUid());
    userRecommendDialog.show(getSupportFragmentManager(),
        "new_user");
  }

  @Override
  public void onNewUserRecommendFailView(RedPacketInfoV2 goddessRobInfoV2) {
    RedPacketDialog.show(this, goddessRobInfoV2);
  }

  @Override
  public void onRecommendRoomSuccessView(RecommendRoomBean bean) {
    // A null bean or null room info ends quietly; otherwise the room is entered 1000 ms later,
    // posted on the root view.
    if (bean == null) return;
    final NewRecommendBean roomInfo = bean.getRoomInfo();
    if (roomInfo == null) return;
    rootView.postDelayed(new Runnable() {
      @Override
      public void run() {
        LogUtils.log(" 渠道进房 请求ticket成功 userInfoEfficient roomInfo.getUid() = " + roomInfo.getUid());
        AVRoomActivity.launch(MainActivity.this, roomInfo.getUid());
      }
    }, 1000);
  }

  @Override
  public void onRecommendAnchorSuccessView(List<UserInfo> userInfos) {
    // Only the first user is offered, and only when its identity differs from the logged-in
    // user's; a missing cached login user also stops here.
    if (com.blankj.utilcode.util.CollectionUtils.isEmpty(userInfos)) return;

    UserInfo userInfo = null;
    try {
      userInfo = userInfos.get(0);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (userInfo == null) return;
    UserInfo loginUserInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
    if (loginUserInfo == null) return;

    if (userInfo.getIdentity() == loginUserInfo.getIdentity()) return;

    // The day is stamped before the dialog shows, so showDailyDialog requests again only on a
    // later day.
    long lastAnchorDate = ChatVoiceSettings.getAnchorDate();

    String date = TimeUtils.millis2String(TimeUtils.getNowMills(), "yyyy-MM-dd");
    long now = TimeUtils.string2Millis(date, "yyyy-MM-dd");
    if (now > lastAnchorDate) {
      ChatVoiceSettings.setAnchorDate(now);
    }
    boolean flag = true;
    // The dialog is cancellable unless the flag is exactly "0"; a null or any other value keeps it
    // cancellable.
    String videomRecommandForceInFlag = CoreManager.getCore(VersionsCore.class).getVideomRecommandForceInFlag();
    if (!"0".equals(videomRecommandForceInFlag)) {
      flag = true;
    } else {
      flag = false;
    }

    RecommendRoomDialog recommendRoomDialog = new RecommendRoomDialog();
    recommendRoomDialog.setCancelable(flag);

    recommendRoomDialog.setData(new RecommendRoomDialog.OnSendClickListener() {
      @Override
      public void onSend(UserInfo userInfo) {
        // Sending from the dialog calls the chosen user through AnchorCallHelper.
        AnchorCallHelper.callUser(MainActivity.this, userInfo);
      }
    }, userInfo);
    recommendRoomDialog.showDialog(getSupportFragmentManager(), "RecommendRoomDialog");
  }

  //<editor-fold desc="云信聊天相关">

  private ContactEventListener contactEventListener = new ContactEventListener() {
    @Override
    public void onItemClick(Context context, String account) {
      // Tapping a contact opens a P2P chat, and tapping its avatar parses the account into a uid
      // and opens that profile.
      ChatHelper.openP2P(context, account);
    }

    @Override
    public void onItemLongClick(Context context, String account) {
    }

    @Override
    public void onAvatarClick(Context context, String account) {
      long userId = AccountUtils.parseUid(account);
      AppLinkUtils.openUserProfile(MainActivity.this, userId);
    }
  };

  private SessionEventListener sessionEventListener = new SessionEventListener() {
    /**
     * 点击聊天头像事件
     *
     * @param message 点击头像所在的消息
     */
    @Override
    public void onAvatarClicked(Context context, IMMessage message) {
      // The sender's account string is parsed into a uid for the profile screen.
      long userId = AccountUtils.parseUid(message.getFromAccount());
      AppLinkUtils.openUserProfile(MainActivity.this, userId);
    }

    /**
     * 长按聊天头像事件
     */
    @Override
    public void onAvatarLongClicked(Context context, IMMessage message) {

    }

    /**
     * 点击了查看微信
     */
    @Override
    public void onSeeWeChatClicked(Context context, String sessionId, String name) {
      WxViewHelper.Builder.setAppContext(context).setObservedIdValue(sessionId).setObservedNickValue(name).show();
    }

    /**
     * 加入黑名单
     */
    @Override
    public void onAddBlackList(long uid) {
      LogUtils.log(" onAddBlackList  uid = " + uid);
      CoreManager.getCore(IIMFriendCore.class).addToBlackList("" + uid);
    }

    @Override
    public void onReport(Context context, long uid) {
      LogUtils.log(" onReport    uid = " + uid);
      // Nothing happens without a context or with a uid of zero or less; otherwise the report
      // screen opens with 1 as its type.
      if (context == null) return;
      if (uid > 0) {
        AppLinkUtils.openReport(context, uid, 1);
      }
    }

    @Override
    public void onCallDialogOpen() {
      ActivityUtils.startActivity(CallDialogActivity.class);
    }
  };

  //</editor-fold>

  //<editor-fold desc="悬浮窗">

  private void updateVoiceIcon() {
    // Selected means remote audio is playing; unselected means it is muted.
    closeVoiceView.setSelected(!RtcEngineManager.get().isRemoteMute());
  }

  public void enterRoomState(RoomInfo roomInfo) {
    // Room type 5 neither shows the floating avatar nor starts the daemon service.
    if (AvRoomDataManager.get().roomType != 5) {
      refreshRoomAvatar();
      DaemonService.start(this, roomInfo);
    }
  }

  private void refreshRoomAvatar() {
    // Does nothing when there is no current room. The avatar comes from the app's user cache, then
    // from NIM's local cache, then from a remote NIM lookup; each source shows the layout,
    // restarts the linear rotation and loads the image.
    RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
    if (roomInfo != null) {
      final UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(roomInfo.getUid());
      if (userInfo != null) {
        avatarImageLayout.clearAnimation();
        avatarImageLayout.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        roomAvatarView.startAnimation(anim);
        ImageLoader2.display(this, userInfo.getAvatar(), roomAvatarView);
      } else {
        //本地无用户信息时使用网易云信数据获取头像
        NimUserInfo nimUser = NimUserInfoCache.getInstance().getUserInfo("" + roomInfo.getUid());
        if (nimUser == null) {
          // The remote result arrives later; if no user info comes back, the avatar stays as it
          // was.
          NimUserInfoCache.getInstance().getUserInfoFromRemote("" + roomInfo.getUid(), new RequestCallbackWrapper < NimUserInfo >() {
            @Override
            public void onResult(int code, NimUserInfo nimUserInfo, Throwable exception) {
              if (nimUserInfo != null) {
                avatarImageLayout.clearAnimation();
                avatarImageLayout.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate_anim);
                LinearInterpolator lin = new LinearInterpolator();
                anim.setInterpolator(lin);
                roomAvatarView.startAnimation(anim);
                ImageLoader2.display(MainActivity.this, nimUserInfo.getAvatar(), roomAvatarView);
              }
            }
          });
        }else   {
          avatarImageLayout.clearAnimation();
          avatarImageLayout.setVisibility(View.VISIBLE);
          Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
          LinearInterpolator lin = new LinearInterpolator();
          anim.setInterpolator(lin);
          roomAvatarView.startAnimation(anim);
          ImageLoader2.display(this, nimUser.getAvatar(), roomAvatarView);
        }
      }
      // Runs before any remote lookup finishes, keeping the voice button in step with the current
      // mute state.
      updateVoiceIcon();
    }
  }

  /**
   * 退出房间 关闭前台服务
   */
  @Override
  public void exitRoom() {
    // All steps share one try block, so an exception stops the remaining steps and is only
    // printed. Room state 1 is stored before the daemon service stops.
    try {
      roomAvatarView.clearAnimation();
      avatarImageLayout.setVisibility(View.GONE);
      ChatVoiceSettings.setRoomState(1);
      DaemonService.stop(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @CoreEvent(value = ILinkedCoreClient.class)
  public void onLinkedInfoUpdateNotLogin() {
    onLogout();
  }

  @CoreEvent(value = ILinkedCoreClient.class)
  public void onLinkedInfoUpdate(LinkedInfo linkedInfo) {
    // An empty room uid opens nothing; otherwise the room of the parsed uid is entered.
    if (!StringUtil.isEmpty(linkedInfo.getRoomUid())) {
      long roomUid = AccountUtils.parseUid(linkedInfo.getRoomUid());
      AVRoomActivity.launch(this, roomUid);
    }
  }
  //</editor-fold>

  /**
   * 分享粉丝
   */
  @CoreEvent(value = IShareFansCoreClient.class)
  public void onShareFansJoin(long roomUid) {
    AVRoomActivity.launch(this, roomUid);
  }

  /**
   * Static and empty, so it keeps no reference to the activity and does nothing but consume the
   * tap.
   */
  private static void onEmptyClick(View v) {
    // 遮罩事件消费
  }

}
