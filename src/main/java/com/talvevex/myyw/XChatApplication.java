/*
 * Sets up the application process. A static block installs SmartRefreshLayout's default header and
 * footer, and onCreate initialises the NIM client in every process. Only in the main process,
 * onCreate also registers a show/hide callback that drives the floating window. initApp configures
 * the event bus, and in the main process runs initConfig, which chains SDK, network, cache and
 * push setup and ends by registering and requesting the core services; it also registers this
 * class for activity lifecycle events. State is shared through BasicConfig.INSTANCE, whose
 * debuggable flag set in initConfig steers most later steps, plus the static videoManager and the
 * leakWatcher field read by getRefWatcher.
 */
package com.talvevex.myyw;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.net.http.HttpResponseCache;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import cc.lkme.linkaccount.LinkAccount;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.request.target.ViewTarget;
import com.didichuxing.doraemonkit.DoraemonKit;
import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jph.takephoto.uitl.UserBehaviorLimitUtils;
import com.llew.huawei.verifier.a;
import com.talvevex.myyw.reciever.ConnectiveChangedReceiver;
import com.talvevex.myyw.service.FloatWindowService;
import com.talvevex.myyw.ui.MainActivity;
import com.talvevex.myyw.ui.launch.activity.MiddleActivity;
import com.talvevex.myyw.ui.launch.activity.NimMiddleActivity;
import com.talvevex.myyw.utils.ActivityLifecycleHelper;
import com.talvevex.myyw.utils.BlindDateMusicPlayer;
import com.talvevex.myyw.utils.CallingRingtonePlayer;
import com.talvevex.myyw.utils.ChatHelper;
import com.talvevex.myyw.utils.NimUiKitHelper;
import com.microquation.linkedme.android.LinkedME;
import com.mob.MobApplication;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.opensource.svgaplayer.SVGAParser;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.pingplusplus.android.Pingpp;
import com.reyun.tracking.sdk.Tracking;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.pelridor.erban.libcommon.listener.CallBack;
import com.pelridor.erban.libcommon.net.RequestInterceptor;
import com.pelridor.erban.libcommon.net.client.HttpCache;
import com.pelridor.erban.libcommon.net.client.HttpClient;
import com.pelridor.erban.libcommon.net.client.HttpClientBuilder;
import com.pelridor.erban.libcommon.net.client.converter.ConverterFactory;
import com.pelridor.erban.libcommon.net.client.error.NetErrorHandlerManager;
import com.pelridor.erban.libcommon.utils.ChatVoiceSettings;
import com.pelridor.erban.libcommon.utils.LogUtils;
import com.pelridor.xchat_core.Constants;
import com.pelridor.xchat_core.CoreRegisterCenter;
import com.pelridor.xchat_core.DemoCache;
import com.pelridor.xchat_core.LoginSyncDataStatusObserver;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.activity.IActivityCore;
import com.pelridor.xchat_core.friends.IMakeFriendCore;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.im.avroom.IAVRoomCore;
import com.pelridor.xchat_core.im.custom.bean.CustomAttachment;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_core.im.login.IIMLoginCore;
import com.pelridor.xchat_core.im.message.IIMMessageCore;
import com.pelridor.xchat_core.im.notification.INotificationCore;
import com.pelridor.xchat_core.im.room.IIMRoomCore;
import com.pelridor.xchat_core.im.sysmsg.ISysMsgCore;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.realm.IRealmCore;
import com.pelridor.xchat_core.redpacket.IRedPacketCore;
import com.pelridor.xchat_core.room.auction.IAuctionCore;
import com.pelridor.xchat_core.room.face.IFaceCore;
import com.pelridor.xchat_core.room.model.AvRoomModel;
import com.pelridor.xchat_core.union.IUnionCore;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.utils.HookMacUtils;
import com.pelridor.xchat_core.utils.MediaNotifyUtil;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.image.ImageCacheManager;
import com.pelridor.xchat_framework.util.analytics.UmengConfig;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.ChannelUtils;
import com.pelridor.xchat_framework.util.util.LimitUtils;
import com.pelridor.xchat_framework.util.util.NetworkUtils;
import com.pelridor.xchat_framework.util.util.NetworkUtils2;
import com.pelridor.xchat_framework.util.util.file.StorageUtils;
import com.umeng.commonsdk.UMConfigure;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import io.agora.capture.video.camera.CameraVideoManager;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import me.jessyan.autosize.utils.ScreenUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Also acts as its own ActivityLifecycleCallbacks, registered in initApp; of those callbacks only
 * onActivityDestroyed does any work.
 */
public class XChatApplication extends MobApplication implements Application.ActivityLifecycleCallbacks {
    static {
        // Runs when the class loads, so every SmartRefreshLayout created afterwards without its
        // own header or footer gets the ones built by createRefreshHeader and createRefreshFooter.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, refreshLayout) -> createRefreshHeader(context, refreshLayout));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, refreshLayout) -> createRefreshFooter(context, refreshLayout));
    }

    /**
     * Assigned only by initLeakCanary; it stays null when that install is skipped, and
     * getRefWatcher then returns null.
     */
    private RefWatcher leakWatcher;

    /**
     * Handed to the NIM SDK through buildSdkOptions. Both text hooks return the sender's nickname
     * only for custom messages whose CustomAttachment first value is 6, and the fixed generic text
     * for everything else; for example, a plain text message yields the generic text.
     */
    private MessageNotifierCustomization notifierCustomization = new MessageNotifierCustomization() {
        @Override
        public String makeNotifyContent(String s, IMMessage iMMessage) {
            // Non-custom messages never reach the cast, so only custom messages have their
            // attachment read as CustomAttachment.
            if (MsgTypeEnum.custom == iMMessage.getMsgType()) {
                int type = ((CustomAttachment) iMMessage.getAttachment()).getFirst();
                if (type == 6) {
                    return iMMessage.getFromNick();
                } else {
                    return "收到一条消息";
                 }
            } else {
                return "收到一条消息";
            }
        }

        @Override
        public String makeTicker(String s, IMMessage iMMessage) {
            // Same rule as makeNotifyContent, applied to the ticker text, so ticker and content
            // always match.
            if (MsgTypeEnum.custom == iMMessage.getMsgType()) {
                int type = ((CustomAttachment) iMMessage.getAttachment()).getFirst();
                if (type == 6) {
                    return iMMessage.getFromNick();
                } else {
                    return "收到一条消息";
                }
            } else {
                return "收到一条消息";
            }
        }

        @Override
        public String makeRevokeMsgTip(String s, IMMessage iMMessage) {
            return null;
        }
    };

    /**
     * Builds the shared HTTP client against the given base URL and registers one global error
     * handler; initConfig calls it with UriProvider.JAVA_WEB_URL after UriProvider.init has set
     * that value.
     */
    public static void initNetwork(final Context context, String ip) {
        HttpClientBuilder.with(context)
                .debug(BasicConfig.INSTANCE.isDebuggable())
                .baseUrl(ip)
                .converterFactory(new ConverterFactory())
                .certificates(new InputStream[0])
                .interceptor(new RequestInterceptor())
                .build();

        // Errors with an empty message are dropped without logging; others are logged. Only while
        // the device reports a connection is the failure treated as server-side: the base URL is
        // switched through UriProvider.changeUrlByConnectError and the throwable is reported to
        // Bugly. When offline, the error is only logged.
        NetErrorHandlerManager.getInstance().registerErrorHandler(new NetErrorHandlerManager.ErrorHandler() {
            @Override
            public void onError(Call<ResponseBody> call, Throwable t) {
                if (TextUtils.isEmpty(t.getMessage())) {
                    return;
                }
                LogUtil.e("NetErrorHandlerManager", "dealErrorResult" + t.toString());
                if (NetworkUtils.isConnected(context)) {
                    UriProvider.changeUrlByConnectError();
                    CrashReport.postCatchedException(t);
                }
            }
        });
    }

    /**
     * Lets LimitUtils check the cached logged-in user's experience level against thresholds from
     * UserBehaviorLimitUtils, without depending on the user core itself.
     */
    private void initUserLimits() {
        LimitUtils.setCallback(new LimitUtils.Callback() {
            @Override
            public boolean isExperLevelEnough() {
                UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                // A missing cached user counts as not enough. The comparison is inclusive, so
                // level 5 against a limit of 5 passes while level 4 fails.
                if (userInfo != null && userInfo.getExperLevel() >= UserBehaviorLimitUtils.getLimitSendLevel()) {
                    return true;
                }
                return false;
            }

            @Override
            public int getExperLimitLevel() {
                return UserBehaviorLimitUtils.getLimitSendLevel();
            }

            @Override
            public boolean isPrivateMsgLevelEnough() {
                UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                // Same inclusive comparison and null handling, but against the private-message
                // threshold instead of the send threshold.
                if (userInfo != null && userInfo.getExperLevel() >= UserBehaviorLimitUtils.getSendPrivateMsgLimitLevel()) {
                    return true;
                }
                return false;
            }

            @Override
            public int getPrivateMsgLimitLevel() {
                return UserBehaviorLimitUtils.getSendPrivateMsgLimitLevel();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after super so that classes in secondary dex files can be loaded before
        // onCreate begins.
        MultiDex.install(base);
    }

    /**
     * 华为安全验证
     */
    private void initHuaweiVerifier() {
        // a.a is called only when the channel equals ChannelUtils.HUAWEI and the sub-channel
        // matches one of the two verify constants; any other combination does nothing.
        String channel = ChannelUtils.getChannel();
        if (channel.equals(ChannelUtils.HUAWEI)) { //华为渠道
            String subChannel = ChannelUtils.getSubChannel();
            if (ChannelUtils.VERIFY_SUB_CHANNEL.equals(subChannel) || ChannelUtils.VERIFY_SUB_CHANNEL_ALT.equals(subChannel)) {
                a.a(this);
            }
        }
    }

    /**
     * Called from onCreate just before NIMClient.init. Thumbnails are half of the first value from
     * ScreenUtils.getScreenSize, so 1080 gives 540. Besides returning the options, it stores the
     * notification config in DemoCache so other code can reuse it.
     */
    public SDKOptions buildSdkOptions() {
        SDKOptions options = new SDKOptions();

        options.asyncInitSDK = true;
        if (BasicConfig.INSTANCE.isDebuggable()) {
            options.checkManifestConfig = true;   // 是否检查manifest中的配置是否正确。
        }

        // 配置通知消息栏的提示
        StatusBarNotificationConfig statusBarNotificationConfig = new StatusBarNotificationConfig();
        statusBarNotificationConfig.notificationEntrance = NimMiddleActivity.class; // 点击通知栏跳转到该Activity
        statusBarNotificationConfig.ledARGB = Color.GREEN;
        // With these values the LED stays on for 1000 ms and off for 1500 ms, a 2.5 s cycle.
        statusBarNotificationConfig.ledOnMs = 1000;
        statusBarNotificationConfig.ledOffMs = 1500;
        options.statusBarNotificationConfig = statusBarNotificationConfig;
        options.messageNotifierCustomization = notifierCustomization;

        options.appKey = "YOUR_NIM_APP_KEY";
        // If getOwnCacheDirectory throws ArrayIndexOutOfBoundsException, the path stays null and
        // null is passed on as the storage root.
        String sdkPath = null;
        try {
            sdkPath = StorageUtils.getOwnCacheDirectory(this, "nim").getAbsolutePath();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        options.sdkStorageRootPath = sdkPath;

        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;

        // 配置附件缩略图的尺寸大小。
        options.thumbnailSize = ScreenUtils.getScreenSize(this)[0] / 2;

        DemoCache.setNotificationConfig(statusBarNotificationConfig);
        return options;
    }

    /**
     * 判断是否为UI主进程
     */
    public static boolean isMainProcess(Context context) {
        // True only when the current process name equals the package name. It blocks for as long
        // as getCurrentProcessName keeps retrying.
        return context.getPackageName().equals(getCurrentProcessName(context));
    }

    /**
     * 获得当前进程的名字，取不到时每100毫秒重试
     */
    public static String getCurrentProcessName(Context context) {
        // Scans the running processes for the current pid and retries every 100 ms until it finds
        // a non-empty name. There is no timeout, so the caller waits until the name appears; an
        // interrupt is printed and the loop continues.
        String currentProcessName = null;
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        while (true) {
            // break leaves only the for loop; the emptiness check below then decides whether to
            // return or to sleep and scan again.
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == android.os.Process.myPid()) {
                    currentProcessName = process.processName;
                    break;
                }
            }
            if (!TextUtils.isEmpty(currentProcessName)) {
                return currentProcessName;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HookMacUtils.hookMacAddress("MacHook", this);

        // Runs in every process, not just the main one, using the options built by
        // buildSdkOptions.
        NIMClient.init(this, null, buildSdkOptions());
        // initConfig later calls WebUrl.init again, passing its own type argument.
        WebUrl.init(2);

        // Everything in this block runs only in the main process.
        if (isMainProcess(this)) {
            BasicConfig.INSTANCE.setAppContext(getApplicationContext());
            ViewTarget.setTagId(R.id.tag_glide);
            ActivityLifecycleHelper mActivityLifecycleHelper = new ActivityLifecycleHelper();
            // The callback sends hide and show actions to FloatWindowService, so the floating
            // window follows whatever ActivityLifecycleHelper reports as hide and show.
            mActivityLifecycleHelper.register(this, new ActivityLifecycleHelper.Callback() {
                @Override
                public void onHide() {
                    FloatWindowService.Companion.sendAction("action_view_hide"); //隐藏悬浮窗
                }

                @Override
                public void onShow() {
                    FloatWindowService.Companion.sendAction("action_view_show"); //显示悬浮窗
                }
            });
        }

    }

    /**
     * Completes setup after onCreate. Only the main process gets Utils, initConfig(2), user limits
     * and analytics, while every process that calls it registers the lifecycle callbacks.
     */
    public void initApp() {
        ChatVoiceSettings.init(this);

        // Observers stay active regardless of their lifecycle owner's state, and registrations are
        // not cleared automatically.
        LiveEventBus.config().lifecycleObserverAlwaysActive(true).autoClear(false);
        if (isMainProcess(this)) {
            //初始化工具类
            Utils.init(this);
            // 初始化配置
            initConfig(2);
            // 初始化用户判断
            initUserLimits();
            initAnalytics();
        }
        // 注册Activity 管理
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * 初始化应用配置
     */
    public void initConfig(int type) {
        // initFaceUnity runs first, so videoManager is already set when the rest of the setup
        // runs.
        initFaceUnity();
        // Only type 1 makes the app debuggable. initApp passes 2, which turns isDebuggable off;
        // that in turn sets Pingpp.DEBUG false and skips StrictMode, DoraemonKit and LeakCanary.
        BasicConfig.INSTANCE.setDebuggable(type == 1);
        //获取邀请码
        String urlChannel = SPUtils.getInstance().getString("value_channel");
        // A channel saved under value_channel in SPUtils takes priority; a null or empty value
        // falls back to NetworkUtils2.getChannel.
        if (urlChannel == null || urlChannel.length() == 0) {
            urlChannel = NetworkUtils2.getChannel(this);
        } else {
            LogUtils.d(" XChatApplication 渠道邀请码   urlChannel = " + urlChannel);
        }
        LogUtil.i("XChatApplication", urlChannel);
        BasicConfig.INSTANCE.setChannel(urlChannel);
        BasicConfig.INSTANCE.setRootDir("com.talvevex.myyw");
        BasicConfig.INSTANCE.setLogDir(Constants.LOG_DIR);
        BasicConfig.INSTANCE.setConfigDir(Constants.CONFIG_DIR);
        BasicConfig.INSTANCE.setVoiceDir(Constants.VOICE_DIR);
        BasicConfig.INSTANCE.setCacheDir(Constants.CACHE_DIR);
        BasicConfig.INSTANCE.setAudioDir("audio");
        Pingpp.DEBUG = BasicConfig.INSTANCE.isDebuggable();
        // Must run before initNetwork further down, which reads UriProvider.JAVA_WEB_URL as its
        // base URL.
        UriProvider.init(type);
        WebUrl.init(type);
        HttpClient.getInstance().init(this, BasicConfig.INSTANCE.isDebuggable());
        ToastUtils.init(this);
        CallingRingtonePlayer.getInstance().prepare(this);

        MediaNotifyUtil.getInstance().init(this);

        BlindDateMusicPlayer.getInstance().prepare(this);
        initUiKit();
        initRxAndLogger();
        initHttpCache();
        initLinkedMe();
        initBugly();
        //开启strictMode
        initStrictMode();
        initDoraemon();
        initLeakCanary();
        ZXingLibrary.initDisplayOpinion(this);
        SVGAParser.Companion.shareParser().init(this);
        UMConfigure.init(this, UmengConfig.getAppKey(),
                BasicConfig.INSTANCE.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
        initNetwork(BasicConfig.INSTANCE.getAppContext(), UriProvider.JAVA_WEB_URL);
        HttpCache.getInstance().init(getApplicationContext(), Constants.HTTP_CACHE_DIR);
        ImageCacheManager.getInstance().init(getApplicationContext(), Constants.IMAGE_CACHE_DIR);
        ConnectiveChangedReceiver.getInstance().register(getApplicationContext());
        //设置jpush调试模式&初始化极光推送
        JPushInterface.setDebugMode(BasicConfig.INSTANCE.isDebuggable());
        JPushInterface.init(this);
        //初始化华为安全验证
        initHuaweiVerifier();

        //init core
        CoreManager.init(BasicConfig.INSTANCE.getLogDir().getAbsolutePath());
        // CoreManager.init above must come first. The registry is then filled and each core is
        // requested once in a fixed order; the return values are discarded, so these calls serve
        // only whatever getCore does when asked for a core.
        CoreRegisterCenter.registerCore();
        CoreManager.getCore(IRealmCore.class);
        CoreManager.getCore(IUserCore.class);
        CoreManager.getCore(IAuctionCore.class);
        CoreManager.getCore(IRedPacketCore.class);
        CoreManager.getCore(IActivityCore.class);
        CoreManager.getCore(IIMLoginCore.class);
        CoreManager.getCore(IIMFriendCore.class);

        CoreManager.getCore(IGiftCore.class);
        CoreManager.getCore(IFaceCore.class);
        CoreManager.getCore(IPayCore.class);
        CoreManager.getCore(IIMMessageCore.class);
        CoreManager.getCore(IIMRoomCore.class);
        CoreManager.getCore(IAVRoomCore.class);
        CoreManager.getCore(IMakeFriendCore.class);
        CoreManager.getCore(IUnionCore.class);

        // 注册系统消息
        LoginSyncDataStatusObserver.getInstance().registerLoginSyncDataStatus(true);
        // The observers are registered only after the cores above have been requested, using the
        // same getCore lookups.
        CoreManager.getCore(ISysMsgCore.class).registSystemMessageObserver(true);
        CoreManager.getCore(IIMLoginCore.class).registAuthServiceObserver(true);
        CoreManager.getCore(INotificationCore.class).observeCustomNotification(true);

    }

    /**
     * 初始化美颜sdk
     */
    private void initFaceUnity() {
        // Builds the camera manager from the application context and stores it in the static
        // videoManager for use elsewhere.
        Context context = getApplicationContext();
        com.faceunity.nama.a.a(context);
        videoManager = new CameraVideoManager(context, new com.faceunity.nama.c(context));
    }

    /**
     * Null until initFaceUnity runs as the first step of initConfig.
     */
    public static CameraVideoManager videoManager;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    /**
     * activity 启动时回调
     *
     * @param activity 启动的activity
     */
    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * activity 恢复的时候回调
     *
     * @param activity 恢复状态的activity
     */
    @Override
    public void onActivityResumed(Activity activity) {
    }

    /**
     * activity 暂停的时候回调
     *
     * @param activity 暂停的activity
     */
    @Override
    public void onActivityPaused(Activity activity) {
    }

    /**
     * activity 停止的时候回调
     *
     * @param activity 停止状态的activity
     */
    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    /**
     * activity 资源被释放回调
     *
     * @param activity 被释放资源的activity
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the destruction of MainActivity triggers a room exit. Both callbacks are empty, so
        // success and failure are both ignored.
        if (activity instanceof MainActivity) {
            LogUtil.d("onActivityDestroyed", "onActivityDestroyed");
            // 主界面销毁时退出房间
            AvRoomModel mAvRoomModel = new AvRoomModel();
            mAvRoomModel.exitRoom(new CallBack<String>() {
                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onFail(int i, String s) {

                }
            });
        }
    }

    private void initAnalytics() {

        initTrackingSdk();

    }

    /**
     * 热云统计
     */
    private void initTrackingSdk() {
        // Tracking is initialised only when NetworkUtils2.isTrackingEnabled allows it, and its
        // debug mode is always off.
        if (NetworkUtils2.isTrackingEnabled(this)) {
            Tracking.setDebugMode(false);
            Tracking.initWithKeyAndChannelId(this, "YOUR_REYUN_APP_KEY", "qutoutiao");
        }
    }


    private void initUiKit() {
        // 初始化
        NimUIKit.init(this);
        ChatHelper.init();
        NimUiKitHelper.init();
    }


    private void initRxAndLogger() {
        // Rx
        RxJavaPlugins.setErrorHandler(XChatApplication::rxErrorHandler);
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Evaluated on every log call, so logging follows the current debuggable flag
                // rather than its value at install time.
                return BasicConfig.INSTANCE.isDebuggable();
            }
        });
    }

    /**
     * Prints and logs the throwable without rethrowing, so errors that cannot be delivered are
     * logged instead of reaching the thread's uncaught-exception handler.
     */
    private static void rxErrorHandler(Throwable error) throws Exception {
        error.printStackTrace();
        Log.e("XChatApplication", "the subscribe() method default error handler", error);
    }

    /**
     * 初始化http缓存
     */
    private void initHttpCache() {
        try {
            // Installs a platform HTTP response cache of 1024 * 1024 * 128 = 134,217,728 bytes
            // (128 MiB) under cacheDir/http; an IOException is printed and leaves no cache
            // installed.
            HttpResponseCache.install(new File(getApplicationContext().getCacheDir(), "http"), 1024L * 1024 * 128);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void initLinkedMe() {
        // 初始化linkedme
        LinkedME.getInstance(this, "YOUR_LINKEDME_KEY");
        if (BasicConfig.INSTANCE.isDebuggable()) {
            LinkedME.getInstance().setDebug();
        }
        LinkedME.getInstance().setImmediate(false);
        LinkedME.getInstance().setHandleActivity(MiddleActivity.class.getName());

        LinkAccount.getInstance(this, "YOUR_LINKEDME_KEY");

        if (BasicConfig.INSTANCE.isDebuggable()) {
            LinkAccount.getInstance().setDebug(true);
        }

    }

    //初始化bugly
    private void initBugly() {
        // Debug runs use the debug app id with the third argument true; other runs use the release
        // id with false.
        if (BasicConfig.INSTANCE.isDebuggable()) {
            Bugly.init(getApplicationContext(), "YOUR_BUGLY_DEBUG_APP_ID", true);
        } else {
            Bugly.init(getApplicationContext(), "YOUR_BUGLY_RELEASE_APP_ID", false);
        }
    }

    private void initStrictMode() {
        // Non-debuggable runs return early. Debug runs detect every thread and VM policy violation
        // and only log it, without crashing.
        if (!BasicConfig.INSTANCE.isDebuggable()) {
            return;
        }
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
    }


    private void initDoraemon() {
        // Requires both the debuggable flag and the performance-optimisation flag, the same gate
        // used by initLeakCanary.
        if (BasicConfig.INSTANCE.isDebuggable() && BasicConfig.INSTANCE.isOpenPerformanceOptimization()) {
            DoraemonKit.install(this);
        }
    }

    private void initLeakCanary() {
        if (BasicConfig.INSTANCE.isDebuggable() && BasicConfig.INSTANCE.isOpenPerformanceOptimization()) {
            //LeakCanary
            if (LeakCanary.isInAnalyzerProcess(this)) {
                // This process is dedicated to LeakCanary for heap analysis.
                // You should not init your app in this process.
                return;
            }
            // The only place leakWatcher is assigned, and only outside the LeakCanary analyzer
            // process.
            leakWatcher = LeakCanary.install(this);
        }
    }


    public static RefWatcher getRefWatcher(Context context) {
        // Casts the application context, so the given context must belong to this application. The
        // result is null when LeakCanary was not installed.
        XChatApplication application = (XChatApplication) context.getApplicationContext();
        return application.leakWatcher;
    }


    /**
     * Used by the static block as the default header creator for every SmartRefreshLayout.
     */
    private static RefreshHeader createRefreshHeader(Context context, RefreshLayout refreshLayout) {
        //设置全局样式
        refreshLayout.d(false);
        MaterialHeader materialHeader = new MaterialHeader(context);
        materialHeader.b_(false);
        return materialHeader;
    }

    /**
     * Used by the static block as the default footer creator for every SmartRefreshLayout.
     */
    private static RefreshFooter createRefreshFooter(Context context, RefreshLayout refreshLayout) {
        //设置全局样式
        return new ClassicsFooter(context).a(20);
    }
}
