/*
 * Builds the party tab's header from a top banner with a page indicator, a notice banner, a
 * danmaku strip of public chat messages, a five-column purpose grid and a horizontal room row.
 * Construction only wires the views, and callers then supply data through setTopBannerData,
 * setDanMu, setDataToRoomPurposeRcv and the other setters. Banner taps go through jumpByType,
 * which picks an internal screen, a room, a web page or an external app from the banner's skip
 * type. toggleDanmu, resumeDanmu and releaseDanmu share the danmaku view, and once releaseDanmu
 * clears it the other two return at once.
 */
package com.talvevex.myyw.ui.home.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.AVRoomActivity;
import com.talvevex.myyw.ui.find.activity.SquareActivity;
import com.talvevex.myyw.ui.home.adpater.BannerPagerAdapter;
import com.talvevex.myyw.ui.home.adpater.HomeRoomPurposeAdapter;
import com.talvevex.myyw.ui.home.adpater.NoticeHeaderAdapter;
import com.talvevex.myyw.ui.web.CommonWebViewActivity;
import com.talvevex.myyw.ui.widget.Banner;
import com.talvevex.myyw.ui.widget.BannerIndicatorView;
import com.talvevex.myyw.utils.CircleAvatarCache;
import com.talvevex.myyw.utils.ClickUtils;
import com.talvevex.myyw.utils.DanmakuManager;
import com.pelridor.erban.libcommon.utils.CollectionUtils;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_core.home.HeadlinesInfo;
import com.pelridor.xchat_core.home.HomePurposeRoom;
import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;
import com.pelridor.xchat_framework.util.util.AccountUtils;
import com.pelridor.xchat_framework.util.util.ExtraParams;
import com.pelridor.xchat_framework.util.util.NetworkUtils2;
import com.pelridor.xchat_framework.util.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Describe: 热门房间列表头部view
 */
public class HomeTabPartyHeaderView extends LinearLayout {

    /**
     * Static and shared by every instance; toggleDanmu posts and cancels its retries here.
     */
    private static Handler handler = new Handler();
    private Context hostContext;
    private Banner topBanner;
    private BannerIndicatorView bannerIndicator;
    private HeadlinesInfo headlinesInfo;
    private DanmakuView danmakuView;
    /**
     * Reset to zero when toggleDanmu's check passes and raised by one on each rescheduled attempt.
     */
    private int retryCount = 0;
    /**
     * One fixed instance, so removeCallbacks in toggleDanmu cancels exactly the runnable that was
     * posted.
     */
    Runnable danmuRunnable = this::toggleDanmu;
    private RelativeLayout filterLayout;
    /**
     * 广场热聊
     */
    private SquareRollFactory squareRollAdapter;

    private RecyclerView roomRecycler;
    private RecyclerView purposeRecycler;

    private String cityCode;


    public HomeTabPartyHeaderView(Context context) {
        super(context);
        this.hostContext = context;
        initView(context);
    }

    public HomeTabPartyHeaderView(Context context , AttributeSet attrs) {
        super(context , attrs);
        this.hostContext = context;
        initView(context);
    }

    /**
     * 初始化view
     */
    private void initView(Context context) {
        inflate(context, R.layout.ly_home_tab_party_hot_head, this);

        topBanner = findViewById(R.id.top_banner);
        bannerIndicator = findViewById(R.id.banner_indicator);

        // The top banner advances every 3000 ms with 500 ms slides and shows no built-in hint,
        // because bannerIndicator is used instead.
        topBanner.setPlayDelay(3000);
        topBanner.setAnimationDurtion(500);
        topBanner.setHintView(null);

        initFilterAndDanmu(); //头条弹幕
        findViewById(R.id.iv_headline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) { return; }
                SquareActivity.start(getContext());

            }
        });


        initPurposeRecycler();
        initRoomRecycler();
        initNoticeBanner();
    }

    /**
     * 初始化公告位
     */
    private void initNoticeBanner() {
        Banner noticeBanner = findViewById(R.id.banner_notice);
        List<BannerInfo> bannerInfos = new ArrayList<>();
        // The notice banner is given 150 default BannerInfo entries, which NoticeHeaderAdapter
        // receives along with the banner and the host context.
        for (int i = 0; i < 150; i++) {
            bannerInfos.add(new BannerInfo());
        }
        NoticeHeaderAdapter mNoticeAdapter = new NoticeHeaderAdapter(noticeBanner, hostContext, bannerInfos);
        noticeBanner.setAdapter(mNoticeAdapter);
        noticeBanner.setHintView(null);
        noticeBanner.setAnimationDurtion(500);
        noticeBanner.setPlayDelay(3000);
    }

    /**
     * 初始化用途类型
     */
    private void initPurposeRecycler() {
        this.purposeRecycler = findViewById(R.id.rcv_purpose);
        RecyclerView.ItemAnimator itemAnimator = this.purposeRecycler.getItemAnimator();
        if (itemAnimator != null) {
            // With a change duration of zero, item updates redraw without the change animation.
            itemAnimator.setChangeDuration(0);
        }
        this.purposeRecycler.setLayoutManager(new GridLayoutManager(this.purposeRecycler.getContext(), 5));
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * 初始化房间列表
     */
    private void initRoomRecycler() {
        this.roomRecycler = findViewById(R.id.rcv_room);
        // Stays hidden until setDataToRoomPurposeRcv supplies an adapter.
        roomRecycler.setVisibility(View.GONE);
        RecyclerView.ItemAnimator itemAnimator = this.roomRecycler.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0);
        }
        this.roomRecycler.setLayoutManager(new LinearLayoutManager(this.roomRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void setDataToRoomPurposeRcv(List<HomePurposeRoom> lists) {
        // Every call builds a new adapter over the given list; a tap opens the room for the uid in
        // that item's room object and passes false as the third argument.
        HomeRoomPurposeAdapter homeRoomPurposeAdapter = new HomeRoomPurposeAdapter(lists);
        homeRoomPurposeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomePurposeRoom data = homeRoomPurposeAdapter.getData().get(position);
                AVRoomActivity.start(hostContext, data.getRoomVo().getUid(), false);

            }
        });
        roomRecycler.setVisibility(View.VISIBLE);
        this.roomRecycler.setAdapter(homeRoomPurposeAdapter);
    }

    private void initFilterAndDanmu() {
        filterLayout = findViewById(R.id.rl_filter_toutiao);
        // The headline filter area is hidden when NetworkUtils2 reports the network as limited.
        if (NetworkUtils2.isLimited(hostContext)) {
            filterLayout.setVisibility(GONE);
        }

        danmakuView = findViewById(R.id.view_dm);

        // Taps on the danmaku strip, like taps on the headline icon, open the square screen, and
        // rapid repeat taps are ignored.
        danmakuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) { return; }
                SquareActivity.start(getContext());
            }
        });

        // From here DanmakuManager handles the view, and setDanMu later feeds it messages.
        DanmakuManager.setup(hostContext , danmakuView);
    }

    public void setHeadlinesInfo(HeadlinesInfo headlinesInfo) {
        this.headlinesInfo = headlinesInfo;
        if (this.headlinesInfo == null) {

        } else {
        }
    }

    public void setTopBannerData(List<BannerInfo> bannerInfos) {
        if (CollectionUtils.isEmpty(bannerInfos)) { return; }

        if (topBanner != null) {
            BannerPagerAdapter adapter = new BannerPagerAdapter(topBanner , getContext() , bannerInfos);
            adapter.setBannerClickListener(bannerInfo -> {
                onBannerClick(bannerInfo);
            });

            topBanner.setAdapter(adapter);
            // A single banner hides the indicator, while two or more bind it to the banner's pager
            // with the page count.
            if (bannerInfos.size() <= 1) {
                bannerIndicator.setVisibility(GONE);
            } else {
                bannerIndicator.setVisibility(VISIBLE);
                bannerIndicator.bindViewPager(topBanner.getViewPager() , bannerInfos.size());
            }
        }
    }

    /**
     * 顶部banner 点击
     */
    private void onBannerClick(BannerInfo bannerInfo) {
        if (ClickUtils.isFastClick()) { return; }

        // The skip URI is passed as both the link and the class name, so a type 1 banner must
        // carry the internal class name in its skip URI.
        jumpByType(bannerInfo.getSkipType() , bannerInfo.getSkipUri() , bannerInfo.getSkipUri() , null);

    }

    /**
     * 跳转
     *
     * @param skipType   跳转类型
     * @param skipUri    外部链接
     * @param className  跳转的内部类名称
     * @param extraParam 跳转内部类参数
     */
    protected void jumpByType(int skipType , String skipUri , String className ,
                              ExtraParams extraParam) {
        // Types outside 1 to 4 do nothing, and types 2 to 4 also do nothing when the URI is empty.
        switch (skipType) {
            case 1: { //跳转内部app
                startActivityByName(className , extraParam);
                break;
            }
            case 2: {
                if (StringUtils2.isNotEmpty(skipUri)) {
                    // Type 2 opens the room whose uid AccountUtils parses from the URI.
                    AVRoomActivity.start(getContext() , AccountUtils.parseUid(skipUri));
                }
                break;
            }
            case 3: { //跳转外部链接
                if (StringUtils2.isNotEmpty(skipUri)) {
                CommonWebViewActivity.start(getContext(), skipUri);
                }
                break;
            }
            case 4: { //跳转外部app
                if (StringUtils2.isNotEmpty(skipUri)) {
                    try {
                        // Type 4 parses the URI as an intent and starts it in a new task, marked
                        // browsable and with no explicit component so the system resolves the
                        // target; any parse or launch failure is printed and swallowed.
                        Intent intent = Intent.parseUri(skipUri, Intent.URI_INTENT_SCHEME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        ActivityUtils.startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            }
        }
    }

    /**
     * 跳转内部页面
     *
     * @param className  类名
     * @param extraParam 参数
     */
    private void startActivityByName(String className, ExtraParams extraParam) {

        try {
            if (StringUtils2.isNotEmpty(className)) {
                String packName = getContext().getPackageName();
                // The name is resolved under the app package's ui subpackage, so package p and
                // name x.Y load p.ui.x.Y; an unknown class prints a stack trace and opens nothing.
                className = packName + ".ui." + className;

                Intent intent = new Intent(getContext(), Class.forName(className));
                // Each key of extraParam is copied into the intent as an extra with its value.
                if (extraParam != null && extraParam.getKeys().length > 0) {
                    String[] keys = extraParam.getKeys();
                    for (String key : keys) {
                        intent.putExtra(key, extraParam.getValue(key));
                    }
                }
                getContext().startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setDanMu(List<PublicChatRoomAttachment> attachments) {
        if (attachments == null) { return; }

        // Each avatar is requested from CircleAvatarCache before the whole list goes to
        // DanmakuManager; a null list is ignored.
        for (PublicChatRoomAttachment att : attachments) {
            CircleAvatarCache.loadCircleAvatar(hostContext , att.getAvatar());
        }
        DanmakuManager.updateAttachments(attachments);
    }


    public void toggleDanmu() {
        // Returns when the view has been released or when i() returns false.
        if (danmakuView == null || !danmakuView.i()) {
            return;
        }
        // When m() returns true, the counter resets, l() runs and any pending retry is removed;
        // otherwise the runnable is posted again after 2000 ms, so the check repeats until m()
        // passes or the view is released.
        if (danmakuView.m()) {
            retryCount = 0;

            danmakuView.l();
            handler.removeCallbacks(danmuRunnable);
        } else {
            retryCount += 1;
            // 每隔两秒再检查一次
            handler.postDelayed(danmuRunnable , 2000);
        }
    }

    public void resumeDanmu() {
        if (danmakuView == null || !danmakuView.i()) {
            return;
        }
        // Calls k() only while the view exists and i() returns true.
        danmakuView.k();
    }

    public void releaseDanmu() {
        if (danmakuView != null) {
            // The field is cleared after g(), so later toggleDanmu and resumeDanmu calls return
            // immediately.
            danmakuView.g();
            danmakuView = null;
        }
    }

    public void setSquareRoll(List<PublicChatRoomAttachment> publicAttachmentList) {
        // Stores a fresh factory built from the messages grouped in threes; this method does not
        // hand it to any view.
        squareRollAdapter = new SquareRollFactory(getContext());
        squareRollAdapter.setData(buildSquareRollItems(publicAttachmentList));
    }

    private List<HomeHotHeaderView.SquareRollItem> buildSquareRollItems(List<PublicChatRoomAttachment> listData) {
        List<HomeHotHeaderView.SquareRollItem> rollItems = new ArrayList<>();

        // Same grouping as in HomeHotHeaderView: ten messages give four items, and the last one
        // holds only its first slot.
        for (int i = 0; i < listData.size(); i += 3) {
            HomeHotHeaderView.SquareRollItem rollItem = new HomeHotHeaderView.SquareRollItem();

            if (i < listData.size()) {
                rollItem.firstItem = listData.get(i);
            }
            if (i + 1 < listData.size()) {
                rollItem.secondItem = listData.get(i + 1);
            }
            if (i + 2 < listData.size()) {
                rollItem.thirdItem = listData.get(i + 2);
            }

            rollItems.add(rollItem);
        }

        return rollItems;
    }


}
