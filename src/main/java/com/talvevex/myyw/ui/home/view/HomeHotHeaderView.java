/*
 * Builds the hot tab's header from a top banner carousel, a flipping marquee of public chat
 * messages, and a three-column room grid with a ranking row. initView only wires the views and the
 * adapter, so callers fill them afterwards through setTopBannerData, setSquareRoll and setNewData.
 * Room lists are padded with placeholder entries so the grid always fills whole rows, and
 * onItemClick later tells those placeholders apart from real rooms. Banner clicks are not handled
 * here but are broadcast to IHomeCoreClient listeners as onAutoJump.
 */
package com.talvevex.myyw.ui.home.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.AVRoomActivity;
import com.talvevex.myyw.ui.find.activity.SquareActivity;
import com.talvevex.myyw.ui.home.adpater.BannerPagerAdapter;
import com.talvevex.myyw.ui.home.adpater.HomeHotHeaderAdapter;
import com.talvevex.myyw.ui.web.CommonWebViewActivity;
import com.talvevex.myyw.ui.widget.Banner;
import com.pelridor.erban.libcommon.utils.CollectionUtils;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.home.IHomeCoreClient;
import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 首页热门头部view
 */
public class HomeHotHeaderView extends LinearLayout implements BaseQuickAdapter.OnItemClickListener {

    private RelativeLayout squareRollLayout;
    private LinearLayout rankingLayout;
    private HomeHotSquareRollMarqueeView<SquareRollItem> squareRollView;
    private SquareRollFactory squareRollAdapter;
    private RecyclerView recyclerView;
    private Banner topBanner;
    /**
     * Filled by setNewData and read back by position in onItemClick.
     */
    private HomeHotHeaderAdapter headerAdapter;

    public HomeHotHeaderView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.ly_home_hot_head , this);
        squareRollLayout = findViewById(R.id.rl_square_roll);
        squareRollView = findViewById(R.id.home_hot_square_roll_marquee_view);
        rankingLayout = findViewById(R.id.ll_recommend_ranking);
        recyclerView = findViewById(R.id.recycler_view);
        topBanner = findViewById(R.id.top_banner);

        // Nested scrolling is off so the grid does not scroll on its own inside the outer list;
        // with three columns, padRoomList keeps the item count a multiple of three.
        recyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager manager = new GridLayoutManager(context , 3);
        recyclerView.setLayoutManager(manager);
        headerAdapter = new HomeHotHeaderAdapter(context);
        headerAdapter.setOnItemClickListener(this);
        squareRollLayout.setOnClickListener(v -> onSquareRollClick(v));
        recyclerView.setAdapter(headerAdapter);
    }

    /**
     * 点击广场热聊滚动
     */
    private void onSquareRollClick(View view) {
        SquareActivity.start(getContext());
    }

    /**
     * 广场热聊
     */
    public static class SquareRollItem {
        // 第一部分
        PublicChatRoomAttachment firstItem;
        // 第二部分
        PublicChatRoomAttachment secondItem;
        // 第三部分
        PublicChatRoomAttachment thirdItem;
    }

    /**
     * 转换成滚动格式
     */
    private List<SquareRollItem> buildSquareRollItems(List<PublicChatRoomAttachment> dataList) {
        List<SquareRollItem> rollItems = new ArrayList<>();

        // Steps through the list in threes, so seven messages give three roll items: indexes 0 to
        // 2, 3 to 5, and 6 alone with its second and third slots left null; an empty list gives an
        // empty result and a null list throws.
        for (int i = 0; i < dataList.size(); i += 3) {
            SquareRollItem rollItem = new SquareRollItem();

            if (i < dataList.size()) {
                rollItem.firstItem = dataList.get(i);
            }
            if (i + 1 < dataList.size()) {
                rollItem.secondItem = dataList.get(i + 1);
            }
            if (i + 2 < dataList.size()) {
                rollItem.thirdItem = dataList.get(i + 2);
            }

            rollItems.add(rollItem);
        }

        return rollItems;
    }
    /**
     * 设置广场滚动消息
     */
    public void setSquareRoll(List<PublicChatRoomAttachment> publicAttachmentList) {
        // Each call builds a new factory from the grouped messages and restarts flipping, so the
        // marquee shows only the latest list.
        squareRollAdapter = new SquareRollFactory(getContext());
        squareRollAdapter.setData(buildSquareRollItems(publicAttachmentList));
        squareRollView.setMarqueeFactory(squareRollAdapter);
        squareRollView.startFlipping();
    }


    public void setTopBannerData(List<BannerInfo> bannerInfos) {
        // An empty or null list returns early and leaves any banner already set in place.
        if (CollectionUtils.isEmpty(bannerInfos)) return;

        if (topBanner != null) {
            BannerPagerAdapter adapter = new BannerPagerAdapter(topBanner, getContext(), bannerInfos);
            adapter.setBannerClickListener(bannerInfo -> {
                onBannerItemJump(bannerInfo);
            });
            // Slides animate over 500 ms and advance every 3000 ms, and the hint dots use two
            // fixed colors.
            topBanner.setAnimationDurtion(500);
            topBanner.setPlayDelay(3000);
            ColorPointHintView mHintView = new ColorPointHintView(getContext(), Color.parseColor("#FE5D9D"), Color.parseColor("#88ffffff"));
            topBanner.setHintView(mHintView);

            topBanner.setAdapter(adapter);
        }
    }

    /**
     * CoreManager calls onAutoJump on every registered IHomeCoreClient, so the jump itself is
     * decided outside this view.
     */
    private static void onBannerItemJump(BannerInfo bannerInfo) {
        CoreManager.notifyClients(IHomeCoreClient.class, "onAutoJump", bannerInfo);
    }

    public void setNewData(List<HomeRoom> rooms) {
        // A non-empty list shows the ranking row and the grid and is padded before display; an
        // empty or null list clears the adapter and hides both.
        if (!CollectionUtils.isEmpty(rooms)) {
            recyclerView.setVisibility(View.VISIBLE);
            rankingLayout.setVisibility(View.VISIBLE);
            headerAdapter.setNewData(padRoomList(rooms));
        } else {
            headerAdapter.setNewData(null);
            rankingLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否需要填充
     */
    private List<HomeRoom> padRoomList(List<HomeRoom> rooms) {
        // Appends to the caller's list in place to reach a multiple of three: four rooms get two
        // placeholders, built with 1 and 2, and five rooms get one, built with 2; six rooms come
        // back untouched.
        if (rooms.size() % 3 == 1) {
            HomeRoom pendingRoom1 = new HomeRoom(1);
            pendingRoom1.setAvatar("http://stat.app.example/bg_green_convention.png");
            HomeRoom pendingRoom2 = new HomeRoom(2);
            pendingRoom2.setAvatar("http://stat.app.example/bg_seat_placeholder.png");
            rooms.add(pendingRoom1);
            rooms.add(pendingRoom2);
        } else if (rooms.size() % 3 == 2) {
            HomeRoom pendingRoom1 = new HomeRoom(2);
            pendingRoom1.setAvatar("http://stat.app.example/bg_seat_placeholder.png");
            rooms.add(pendingRoom1);
        }

        return rooms;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter , View view , int position) {
        // The room is read from headerAdapter at the clicked position, and nothing happens when
        // the adapter is missing or empty.
        if (adapter == null || CollectionUtils.isEmpty(adapter.getData())) return;
        HomeRoom roomInfo = headerAdapter.getData().get(position);
        if (roomInfo == null) { return; }
        // An entry of type 1 or 2 with no title is taken as a padding placeholder and opens a web
        // page; any other entry opens the room for its uid.
        if (roomInfo.getType() == 1 && TextUtils.isEmpty(roomInfo.getTitle())) {
            CommonWebViewActivity.start(getContext(), WebUrl.getRecommendGreenConvertionUrl());
            return;
        }
        if (roomInfo.getType() == 2 && TextUtils.isEmpty(roomInfo.getTitle())) {
            CommonWebViewActivity.start(getContext(), WebUrl.getHomeRecommendPlaceholderUrl());
            return;
        }
        AVRoomActivity.start(getContext(), roomInfo.getUid());
    }
}
