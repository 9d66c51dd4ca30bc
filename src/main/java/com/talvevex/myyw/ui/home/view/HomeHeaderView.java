/*
 * Builds the home page header: an auto-playing top banner with a page indicator, a notice banner,
 * a danmaku view fed with public chat attachments, and a five-column purpose grid. Top-banner taps
 * go through handleSkip, which opens an activity by class name, a room, a web page or an app link,
 * depending on the skip type. scrollRoll runs against the danmaku view and can reschedule itself
 * every two seconds through a static Handler. rollIndex records pending retries, so
 * onAttachedToWindow can restart them, while onDetachedFromWindow cancels them. setSquareRoll
 * groups attachments into roll items.
 */
package com.talvevex.myyw.ui.home.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.AVRoomActivity;
import com.talvevex.myyw.ui.find.activity.SquareActivity;
import com.talvevex.myyw.ui.friends.MakeFriendActivity;
import com.talvevex.myyw.ui.home.adpater.BannerPagerAdapter;
import com.talvevex.myyw.ui.home.adpater.NoticeHeaderAdapter;
import com.talvevex.myyw.ui.web.CommonWebViewActivity;
import com.talvevex.myyw.ui.widget.Banner;
import com.talvevex.myyw.ui.widget.BannerIndicatorView;
import com.talvevex.myyw.utils.AppLinkUtils;
import com.talvevex.myyw.utils.CircleAvatarCache;
import com.talvevex.myyw.utils.ClickUtils;
import com.talvevex.myyw.utils.DanmakuManager;
import com.pelridor.erban.libcommon.utils.CollectionUtils;
import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;
import com.pelridor.xchat_framework.util.util.AccountUtils;
import com.pelridor.xchat_framework.util.util.ExtraParams;
import com.pelridor.xchat_framework.util.util.NetworkUtils2;
import com.pelridor.xchat_framework.util.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

public class HomeHeaderView extends LinearLayout {

	private Banner topBanner;

	private RecyclerView purposeRecycler;

	private Context context;
	private DanmakuView danmakuView;
	private BannerIndicatorView indicator;
	/**
	 * Static, so it is shared by every HomeHeaderView; each view removes only its own
	 * rollRunnable, which leaves other views' posts in place.
	 */
	private static Handler handler = new Handler();
	/**
	 * Counts retries queued by scrollRoll since the last reset; a value above 0 tells
	 * onAttachedToWindow to resume them.
	 */
	private int rollIndex = 0;

	private RelativeLayout filterLayout;

	private SquareRollFactory squareRoll;

	/**
	 * Both constructors keep the context and build the same views, so the header works when
	 * created from code or from XML.
	 */
	public HomeHeaderView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	/**
	 * Passed to MakeFriendActivity when a purpose item is tapped; stays null until setCityCode is
	 * called.
	 */
	private String cityCode;

	public HomeHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		inflate(getContext(), R.layout.ly_home_head, this);
		topBanner = (Banner) findViewById(R.id.top_banner);
		indicator = (BannerIndicatorView) findViewById(R.id.banner_indicator);

		// Advances every 3000 ms with a 500 ms page animation; the banner's own hint view is off,
		// and the separate indicator shows the position.
		topBanner.setPlayDelay(3000);
		topBanner.setAnimationDurtion(500);
		topBanner.setHintView(null);
		initDanmaku();
		findViewById(R.id.iv_headline).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickUtils.isFastDoubleClick()) {
					return;
				}
				SquareActivity.start(getContext());
			}
		});
		initPurposeList();
		initNoticeBanner();
	}

	private void initNoticeBanner() {
		Banner noticeBanner = (Banner) findViewById(R.id.banner_notice);
		// 假数据
		List<BannerInfo> fakeList = new ArrayList<>();
		// The notice banner gets these 150 empty BannerInfo entries; no other code in this class
		// sets its data.
		for (int i = 0; i < 150; i++) {
			BannerInfo info = new BannerInfo();
			fakeList.add(info);
		}
		NoticeHeaderAdapter noticeAdapter = new NoticeHeaderAdapter(noticeBanner, context, fakeList);
		noticeBanner.setAdapter(noticeAdapter);
		noticeBanner.setHintView(null);
		noticeBanner.setAnimationDurtion(500);
		noticeBanner.setPlayDelay(3000);
	}

	private void initPurposeList() {
		purposeRecycler = (RecyclerView) findViewById(R.id.rcv_purpose);
		RecyclerView.ItemAnimator itemAnimator = purposeRecycler.getItemAnimator();
		// A change duration of 0 makes item updates redraw without the change animation.
		if (itemAnimator != null) itemAnimator.setChangeDuration(0);
		// Five spans put five purpose items in each row.
		purposeRecycler.setLayoutManager(new GridLayoutManager(purposeRecycler.getContext(), 5));
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
			// An empty data list is ignored; otherwise the hobby at the tapped position is opened
			// in MakeFriendActivity with the current cityCode.
			List<LabelBean.HobbyListBean> data = adapter.getData();
			if (ObjectUtils.isEmpty(data)) {
				return;
			}

			LabelBean.HobbyListBean item = data.get(position);
			MakeFriendActivity.Launcher.start(view.getContext(), item, cityCode);

		}
	};

	private void initDanmaku() {
		filterLayout = (RelativeLayout) findViewById(R.id.rl_filter_toutiao);
		// The filter overlay is hidden if the network is available at setup, and this class does
		// not check again later.
		if (NetworkUtils2.isNetworkAvailable(context)) {
			filterLayout.setVisibility(GONE);
		}

		danmakuView = (DanmakuView) findViewById(R.id.view_dm);
		danmakuView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickUtils.isFastDoubleClick()) {
					return;
				}
				SquareActivity.start(getContext());
			}
		});
		DanmakuManager.setup(context, danmakuView);

	}

	/**
	 * A null or empty list keeps the current banner. Each call builds a new adapter. One banner
	 * hides the indicator, while 3 banners bind it to the pager with a count of 3.
	 */
	public void setTopBannerData(List<BannerInfo> bannerList) {
		if (CollectionUtils.isEmpty(bannerList)) {
			return;
		}
		if (topBanner != null) {
			BannerPagerAdapter adapter = new BannerPagerAdapter(topBanner, getContext(), bannerList);
			adapter.setBannerClickListener(bannerInfo -> onBannerClick(bannerInfo));
			topBanner.setAdapter(adapter);
			if (bannerList.size() <= 1) {
				indicator.setVisibility(GONE);
			} else {
				indicator.setVisibility(VISIBLE);
				indicator.bindViewPager(topBanner.getViewPager(), bannerList.size());
			}
		}
	}

	private void onBannerClick(BannerInfo bannerInfo) {
		// Fast double clicks are dropped before any navigation.
		if (ClickUtils.isFastDoubleClick()) {
			return;
		}
		handleSkip(bannerInfo.getSkipType(), bannerInfo.getSkipUri(), bannerInfo.getSkipUri(), null);
	}

	/**
	 * Unknown skip types do nothing. Type 1 uses skipValue as a class name, types 2 and 3 need a
	 * non-empty skipUri, and type 4 passes skipUri to AppLinkUtils without that check.
	 */
	protected void handleSkip(int skipType, String skipUri, String skipValue, ExtraParams params) {
		switch (skipType) {
			case 1: {
				//Activity跳转时，插入额外参数
				openActivityByName(skipValue, params);
				break;
			}
			case 2: {
				//房间页
				if (StringUtils2.isNotEmpty(skipUri)) {
					// skipUri is turned into the room uid by AccountUtils.toLong.
					AVRoomActivity.start(getContext(), AccountUtils.toLong(skipUri));
				}
				break;
			}
			case 3: {
				//内嵌浏览器
				if (StringUtils2.isNotEmpty(skipUri)) {
					CommonWebViewActivity.start(getContext(), skipUri);
				}
				break;
			}
			case 4: {
				AppLinkUtils.open(skipUri);
				break;
			}
		}
	}

	private void openActivityByName(String name, ExtraParams params) {
		if (StringUtils2.isNotEmpty(name)) {
			try {
				// The name is resolved under the app package's ui subpackage: a package p and a
				// name x.Y give the class p.ui.x.Y.
				name = getContext().getPackageName() + ".ui." + name;
				Class<?> aimActivity = Class.forName(name);
				Intent intent = new Intent(getContext(), aimActivity);

				// Each key in params is copied into the intent as an extra before the activity
				// starts.
				if (params != null && params.keys().length > 0) {
					String[] keys = params.keys();
					for (String key : keys) {
						intent.putExtra(key, params.get(key));
					}
				}

				getContext().startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public void setDanMu(List<PublicChatRoomAttachment> publicChatRoomAttachments) {
		if (publicChatRoomAttachments == null) {
			return;
		}
		for (PublicChatRoomAttachment publicChatRoomAttachment : publicChatRoomAttachments) {
			// Each avatar is loaded through CircleAvatarCache before the attachments are handed to
			// DanmakuManager.
			CircleAvatarCache.loadCircleAvatar(context, publicChatRoomAttachment.getAvatar());
		}
		DanmakuManager.updateAttachments(publicChatRoomAttachments);

	}

	public void scrollRoll() {
		if (danmakuView == null) {
			return;
		}
		// Returns without queuing anything when danmakuView.i() is false, which ends the retry
		// chain.
		if (!danmakuView.i()) {
			return;
		}
		if (danmakuView.m()) {
			// rollIndex goes back to 0 and any queued rollRunnable is cancelled, so
			// onAttachedToWindow will not restart it.
			rollIndex = 0;
			danmakuView.l();
			handler.removeCallbacks(rollRunnable);
		} else {
			// 未就绪时 2 秒后重试
			rollIndex++;
			handler.postDelayed(rollRunnable, 2000);
		}
	}

	Runnable rollRunnable = new Runnable() {
		@Override
		public void run() {
			scrollRoll();
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes only if a retry was pending; removing first keeps at most one queued copy of
		// rollRunnable.
		if (rollIndex > 0) {
			handler.removeCallbacks(rollRunnable);
			handler.postDelayed(rollRunnable, 2000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelled before detaching, so the static handler does not call scrollRoll for a view no
		// longer attached.
		handler.removeCallbacks(rollRunnable);
		super.onDetachedFromWindow();
	}

	public void setSquareRoll(List<PublicChatRoomAttachment> attachments) {
		// A new SquareRollFactory is created on each call and replaces the previous one held in
		// squareRoll.
		squareRoll = new SquareRollFactory(getContext());
		squareRoll.setData(buildRollItems(attachments));

	}

	// 每三条附件合成一个滚动项
	private List<HomeHotHeaderView.SquareRollItem> buildRollItems(List<PublicChatRoomAttachment> attachments) {
		// Seven attachments give start indices 0, 3 and 6, so three items; the last one has only
		// firstItem set.
		List<HomeHotHeaderView.SquareRollItem> items = new ArrayList<>();

		for (int i = 0; i < attachments.size(); i += 3) {
			HomeHotHeaderView.SquareRollItem squareRollItem = new HomeHotHeaderView.SquareRollItem();

			if (i < attachments.size()) {
				squareRollItem.firstItem = attachments.get(i);
			}
			if ((i + 1) < attachments.size()) {
				squareRollItem.secondItem = attachments.get(i + 1);
			}
			if ((i + 2) < attachments.size()) {
				squareRollItem.thirdItem = attachments.get(i + 2);
			}

			items.add(squareRollItem);
		}
		return items;
	}
}
