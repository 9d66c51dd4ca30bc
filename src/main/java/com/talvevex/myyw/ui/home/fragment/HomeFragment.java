/*
 * Drives the home screen as the view of an MVP presenter: a banner, a flipper of recent gift
 * records, a horizontal list of recommended users, and a tab strip that keeps a ViewPager of child
 * fragments in step. Tabs are built in two ways that both replace the strip's navigator and the
 * pager's adapter, so whichever runs later decides what shows. setupTabs uses the presenter's tab
 * list. showLabelTabs runs at the end of a chain of core events tagged "home_page": label, then
 * local region, then second-level labels. selectedPosition is shared by the pager listener, tab
 * taps and setupTabs, which restores it after each rebuild. An instant-message observer is
 * registered in onResume and removed in onPause.
 */
package com.talvevex.myyw.ui.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.adapter.FragmentListAdapter;
import com.talvevex.myyw.base.fragment.BaseMvpFragment;
import com.talvevex.myyw.home.presenter.HomePresenter;
import com.talvevex.myyw.home.presenter.HomeView;
import com.talvevex.myyw.ui.MainActivity;
import com.talvevex.myyw.ui.friends.CitySelectActivity;
import com.talvevex.myyw.ui.friends.FriendLabelFragment;
import com.talvevex.myyw.ui.friends.fragment.FriendUserListFragment;
import com.talvevex.myyw.ui.home.adpater.BannerPagerAdapter;
import com.talvevex.myyw.ui.home.adpater.HomeRecommendAdapter;
import com.talvevex.myyw.ui.me.user.activity.UserInfoMHActivity;
import com.talvevex.myyw.ui.search.SearchActivity;
import com.talvevex.myyw.ui.web.CommonWebViewActivity;
import com.talvevex.myyw.ui.widget.Banner;
import com.talvevex.myyw.ui.widget.PageChangeListener;
import com.talvevex.myyw.ui.widget.magicindicator.MagicIndicator;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.talvevex.myyw.ui.widget.tab.GradientColorNavigatorAdapter;
import com.talvevex.myyw.ui.widget.tab.LabelNavigatorAdapter;
import com.talvevex.myyw.ui.widget.tab.ScaleTitleNavigatorAdapter;
import com.talvevex.myyw.utils.ClickUtils;
import com.talvevex.myyw.utils.ImageLoader2;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.libcommon.utils.ListUtils;
import com.pelridor.erban.libcommon.utils.LogUtils;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.friends.IMakeFriendClient;
import com.pelridor.xchat_core.friends.IMakeFriendCore;
import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.friends.bean.LocalRegionBean;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_core.home.HeadlinesInfo;
import com.pelridor.xchat_core.home.IHomeCoreClient;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.home.view.HomeGiftRecord;
import com.pelridor.xchat_core.im.custom.bean.HeadlinesAttachment;
import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.HomeRecommendUser;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.NetworkUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：首页Fragment
 */
@CreatePresenter(HomePresenter.class)
public class HomeFragment extends BaseMvpFragment<HomeView, HomePresenter>
        implements HomeView, ScaleTitleNavigatorAdapter.OnItemSelectListener {

    public static int currentTab = 0;
    MagicIndicator indicator;
    ViewPager vpHome;
    Banner bRecommendBanner;
    SmartRefreshLayout srlRefresh;
    SmartRefreshLayout srlRefreshIn;
    TextView tvLocation;
    private RecyclerView recommendRecycler;
    private HomeRecommendAdapter recommendAdapter;
    private TextView refreshText;
    /**
     * 默认选中第二个Tab
     */
    private int selectedPosition = 1;
    /**
     * Set only by showLabelTabs and cleared by setupTabs. onLoadMore and updateCity cast its pages
     * to FriendUserListFragment and FriendLabelFragment, so they act only while label tabs are
     * showing.
     */
    private FragmentListAdapter pagerAdapter;
    private UserInfo currentUser;
    /**
     * Written in onLocalRegionSucceed just before showLabelTabs runs, because showLabelTabs reads
     * its city code for every page.
     */
    private LocalRegionBean localRegion;
    private LabelBean labelBean;
    private ViewFlipper noticeFlipper;

    /**
     * Batch listener for incoming messages. A message that has no attachment, has empty JSON, or
     * lacks either key is skipped.
     */
    private Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            // A null or empty batch returns at once. Within a batch, each message is checked on
            // its own and a failing one only skips itself.
            if (imMessages == null || imMessages.size() <= 0) {
                return;
            }
            for (IMMessage msg : imMessages) {
                if (msg.getAttachment() == null) {
                    continue;
                }
                String json = msg.getAttachment().toJson(false);
                if (TextUtils.isEmpty(json)) {
                    continue;
                }
                // This substring test runs before HeadlinesAttachment.transform, so JSON lacking
                // either key is never parsed.
                if (!json.contains("first") || !json.contains("remainingTime")) {
                    continue;
                }
                HeadlinesAttachment attachment = HeadlinesAttachment.transform(json);
                if (attachment == null) {
                    continue;
                }
                // 头条类型
                if (HeadlinesAttachment.CUSTOM_MSG_HEADLINES != attachment.getFirst()) {
                    continue;
                }
                // From here on a message must have a nick, content and a positive remaining time.
                if (TextUtils.isEmpty(attachment.getNick()) || TextUtils.isEmpty(attachment.getContent())
                        || attachment.getRemainingTime() <= 0) {
                    continue;
                }
                HeadlinesInfo info = new HeadlinesInfo();
                info.setAvatar(attachment.getAvatar());
                info.setNick(attachment.getNick());
                info.setContent(attachment.getContent());
                info.setGoldNum(attachment.getGoldNum());
                info.setRemainingTime(attachment.getRemainingTime());
                info.setCharm(attachment.getCharm());
                info.setLevel(attachment.getLevel());
            }
        }
    };

    /**
     * Builds the top views first, then sets selectedPosition to 1 so that a later setupTabs opens
     * on index 1.
     */
    @Override
    public void onFindViews() {
        initTopViews();
        selectedPosition = 1;
        srlRefresh.c(true);
        srlRefresh.b(false);
    }

    /**
     * 初始化顶部view
     */
    private void initTopViews() {
        // getView() is only non-null once the fragment's view exists, so these lookups depend on
        // onFindViews running after the layout is inflated.
        refreshText = getView().findViewById(R.id.tv_home_refresh);
        getView().findViewById(R.id.tv_test).setOnClickListener(v -> onPlaceholderClick(v));
        initBanner();
        initNotice();
        initRecommend();
    }


    /**
     * 初始化推荐view
     */
    private void initRecommend() {
        recommendRecycler = getView().findViewById(R.id.rv_home_recommend);
        // Starts with no data. showRecommendUsers fills the list later.
        recommendAdapter = new HomeRecommendAdapter(null);
        recommendRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recommendRecycler.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> onRecommendItemClick(adapter, view, position));
    }

    /**
     * The switch has only a default branch, so a click on any view of an item opens that user's
     * info page by uid. The catch absorbs any exception, such as a position outside the data list,
     * and only prints it.
     */
    private void onRecommendItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            HomeRecommendUser item = recommendAdapter.getData().get(position);
            if (item == null) return;
            switch (view.getId()) {
                default:
                    UserInfoMHActivity.Companion.start(getContext(), item.getUid());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPlaceholderClick(View v) {

    }

    @Override
    public void showRecommendUsers(List<HomeRecommendUser> data) {
        LogUtils.d(" getHomeRecommendUsersSuccess ");
        // Null data keeps the current list. Otherwise the list scrolls back to position 0 before
        // the new data replaces the old, so the new list starts at its first item.
        if (data == null) {
            return;
        }
        recommendRecycler.scrollToPosition(0);
        recommendAdapter.setNewData(data);
    }

    @Override
    public void showRecommendError(String errorMsg) {
        toast(errorMsg);
    }

    /**
     * 初始化banner
     */
    private void initBanner() {
        homeBanner = (Banner) getView().findViewById(R.id.banner_home);
        homeBanner.setPlayDelay(3000);
        homeBanner.setAnimationDurtion(500);
        homeBanner.setHintView(null);
    }

    /**
     * Set in initBanner. showBanners2 checks it for null before building an adapter.
     */
    private Banner homeBanner;

    /**
     * Each non-empty list gets a new BannerPagerAdapter bound to that list, and that adapter
     * replaces the previous one. A null or empty list hides the banner instead.
     */
    public void showBanners2(final List<BannerInfo> bannerInfoList) {
        if (!ListUtils.isEmpty(bannerInfoList) && homeBanner != null) {
            homeBanner.setVisibility(View.VISIBLE);
            BannerPagerAdapter bannerPagerAdapter =
                    new BannerPagerAdapter(homeBanner, getContext(), bannerInfoList);
            bannerPagerAdapter.setBannerClickListener((bannerInfo) -> onBannerClick(bannerInfo));
            homeBanner.setAdapter(bannerPagerAdapter);
        } else {
            homeBanner.setVisibility(View.GONE);
        }
    }

    private void onBannerClick(BannerInfo bannerInfo) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        handleSkip(bannerInfo.getSkipType(), bannerInfo.getSkipUri(), bannerInfo.getSkipUri(), null);
    }

    /**
     * 初始化Notice View
     */
    private void initNotice() {
        noticeFlipper = (ViewFlipper) getView().findViewById(R.id.vf_home_top_notice);
    }


    /**
     * Resets selectedPosition to 0, then refreshes everything only when MainActivity's
     * defaultTabPosition is 2. If the host is not a MainActivity, the cast throws, and the catch
     * just prints the exception.
     */
    @Override
    public void initiate() {
        selectedPosition = 0;
        try {
            LogUtils.d(" initiate");
            if (((MainActivity) getActivity()).defaultTabPosition == 2) {
                refreshData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSetListener() {
        // Forwards every pager event to the indicator so the tab strip follows swipes. Recording
        // the selected page lets setupTabs reselect it after the tabs are rebuilt.
        vpHome.addOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
                selectedPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });

        // The casts fix which listener interface each lambda implements: pull-to-refresh goes to
        // the outer layout and load-more to the inner one.
        srlRefresh.a((com.scwang.smartrefresh.layout.listener.OnRefreshListener) refreshLayout -> onPullRefresh(refreshLayout));
        srlRefreshIn.a((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) refreshLayout -> onLoadMore(refreshLayout));
    }

    /**
     * 刷新
     */
    private void onPullRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        getMvpPresenter().loadBannerList();
        getMvpPresenter().loadTabs();
        // onLabelSucceed and onLocalRegionSucceed filter on this same "home_page" tag, so label
        // results requested by other screens are ignored here.
        CoreManager.getCore(IMakeFriendCore.class).getLabel("home_page");
        CoreManager.notifyClients(IHomeCoreClient.class, "OnRefreshByHome");
        srlRefresh.b(3 * 1000);
    }

    /**
     * 加载更多
     */
    private void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        int currentItem = vpHome.getCurrentItem();
        if (pagerAdapter == null) {
            return;
        }
        try {
            FriendUserListFragment item = (FriendUserListFragment) pagerAdapter.getItem(currentItem);
            if (item == null) {
                return;
            }
            item.loadMore();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_home;
    }

    public void stopRefreshAnimation() {
        srlRefreshIn.d();
        LogUtils.d(" 暂停父Fragment 的 加载动画");
    }

    /**
     * Caches the user, because showLabelTabs falls back to its gender when no login user is
     * cached. Then it shows the user's region and runs a full refreshData.
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        currentUser = userInfo;
        tvLocation.setText(userInfo.getRegion());
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recommended users load only while the fragment is visible. The observer is registered on
        // every resume, and onPause removes it, so each registration is paired with one removal.
        if (!isHidden()) {
            loadLoginData();
        }
        observeMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * 刷新数据
     */
    private void refreshData() {
        CoreManager.getCore(IMakeFriendCore.class).getLabel("home_page");
        getMvpPresenter().loadBannerList();
        getMvpPresenter().loadBanners();
        loadLoginData();
        getMvpPresenter().loadTabs();
        getMvpPresenter().loadGiftRecord();
    }

    @CoreEvent(coreClientClass = IMakeFriendClient.class)
    public void onLabelSucceed(LabelBean labelBean, String label) {
        // Drops results for any other tag. A match stores the bean and continues the chain by
        // asking for the local region under the same tag.
        if (!"home_page".equals(label)) {
            return;
        }
        this.labelBean = labelBean;
        CoreManager.getCore(IMakeFriendCore.class).getLocalRegion("home_page");
    }

    @CoreEvent(coreClientClass = IMakeFriendClient.class)
    public void onLabelFail() {

    }

    @CoreEvent(coreClientClass = IMakeFriendClient.class)
    public void onLocalRegionSucceed(LocalRegionBean localRegionBean, String label) {
        if (!"home_page".equals(label)) {
            return;
        }
        // The region must be stored before showLabelTabs, which reads it. The tabs come from the
        // core's second-level labels, not from the bean stored earlier.
        this.localRegion = localRegionBean;
        List<LabelBean.TypeListBean> list = CoreManager.getCore(IMakeFriendCore.class).getSecondLabel();
        showLabelTabs(list);
    }

    @CoreEvent(coreClientClass = IMakeFriendClient.class)
    public void onLocalRegionFail() {

    }

    private void showLabelTabs(List<LabelBean.TypeListBean> list) {
        // An empty or null list returns early and leaves the existing tabs and pages in place.
        if (com.blankj.utilcode.util.CollectionUtils.isEmpty(list)) {
            return;
        }

        LabelNavigatorAdapter adapter = new LabelNavigatorAdapter(mContext, list);
        adapter.setOnItemSelectListener(new ScaleTitleNavigatorAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                selectedPosition = position;
                vpHome.setCurrentItem(position);
            }
        });
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(adapter);
        indicator.setNavigator(commonNavigator);
        indicator.setBackground(null);
        //性别
        UserInfo loginUser = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        int gender;
        if (loginUser != null) {
            gender = loginUser.getGender();
        } else {
            // Without a cached login user this reads currentUser, which is set only by
            // onCurrentUserInfoUpdate.
            gender = currentUser.getGender();
        }
        String sex;
        // Maps the gender to the string passed to each page: 1 becomes "2", 2 becomes "1", and any
        // other value becomes an empty string.
        if (gender == 1) {
            sex = "2";
        } else if (gender == 2) {
            sex = "1";
        } else {
            sex = "";
        }
        //获取一级标签
        CoreManager.getCore(IMakeFriendCore.class).getFirstLabel();
        List<Fragment> itemFragmentList = new ArrayList<>();
        // One FriendUserListFragment per label, so page i matches tab i. Each page gets the
        // region's city code converted to a String and the mapped gender string.
        for (int i = 0; i < list.size(); i++) {
            itemFragmentList.add(
                    FriendUserListFragment.newInstance(null, list.get(i), "" + localRegion.getCityCode(), sex));
        }
        // This adapter is the one stored in pagerAdapter, so onLoadMore and updateCity work on
        // these pages.
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), itemFragmentList);
        pagerAdapter.setViewPager(vpHome);
        vpHome.setAdapter(pagerAdapter);
    }

    /**
     * Recommended users load only for a logged-in account. Otherwise the list keeps whatever it
     * last showed.
     */
    private void loadLoginData() {
        if (CoreManager.getCore(IAuthCore.class).isLogin()) {
            getMvpPresenter().loadRecommendUsers();
        }
    }


    /**
     * Tap handler for tabs built by setupTabs, which registers this fragment as the listener. It
     * moves the pager and records the choice.
     */
    @Override
    public void onItemSelect(int position) {
        selectedPosition = position;
        vpHome.setCurrentItem(position);
    }

    @Override
    public void showBanners(List<BannerInfo> bannerInfoList) {
        showBanners2(bannerInfoList);
    }

    @Override
    public void hideRecommendBanner() {
        bRecommendBanner.setVisibility(View.GONE);
    }

    @Override
    public void showHeadlines(HeadlinesInfo headlinesInfo) {

    }

    @Override
    public void showBannerError(String errorMsg) {

    }

    @Override
    public void showTabs(List<TabInfo> tabInfos) {
        hideStatus();
        setupTabs(tabInfos);
    }

    /**
     * Ignores the message and builds only the built-in tabs. A failed tab load still leaves the
     * follow tab, plus the hot tab when the network is not limited.
     */
    @Override
    public void showToast(String msg) {
        hideStatus();
        setupTabs(null);
    }

    /**
     * Builds the page list and the tab titles in the same order, so tab i matches page i. The
     * follow tab (id -2) always comes first. The hot tab (id -1) comes next unless the network is
     * limited. Server categories follow, each a HomeCategoryFragment whose "tabId" argument is the
     * category id.
     */
    public void setupTabs(List<TabInfo> tabInfos) {
        List<Fragment> fragmentList = new ArrayList<>();
        HomeAttentionFragment attentionFragment = new HomeAttentionFragment();
        // Reuses a hot fragment that the child manager already holds under this tag, rather than
        // creating a second one.
        Fragment hotFragment = getChildFragmentManager().findFragmentByTag("HomeHotFragment");
        if (hotFragment == null) {
            hotFragment = new HomeHotFragment();
        }
        fragmentList.add(attentionFragment);
        List<TabInfo> tabChannel = new ArrayList<>();//分类
        tabChannel.add(new TabInfo(-2, "关注"));
        if (!NetworkUtils2.isLimited(getContext())) {
            fragmentList.add(hotFragment);
            tabChannel.add(new TabInfo(-1, "热门"));
        }

        if (!ListUtils.isEmpty(tabInfos)) {
            for (int i = 0; i < tabInfos.size(); i++) {
                TabInfo tab = tabInfos.get(i);
                // On a limited network only the categories named "音乐" or "新秀" are kept. Otherwise
                // every category is added in server order.
                if (NetworkUtils2.isLimited(getContext())) {
                    if ("音乐".equals(tab.getName()) || "新秀".equals(tab.getName())) {
                        HomeCategoryFragment tagFragment = new HomeCategoryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("tabId", tabInfos.get(i).getId());
                        tagFragment.setArguments(bundle);
                        fragmentList.add(tagFragment);
                        tabChannel.add(tabInfos.get(i));
                    }
                } else {
                    HomeCategoryFragment tagFragment = new HomeCategoryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("tabId", tabInfos.get(i).getId());
                    tagFragment.setArguments(bundle);
                    fragmentList.add(tagFragment);
                    tabChannel.add(tabInfos.get(i));
                }
            }
        }
        GradientColorNavigatorAdapter adapter = new GradientColorNavigatorAdapter(mContext, tabChannel);
        adapter.setOnItemSelectListener(this);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(adapter);
        indicator.setNavigator(commonNavigator);
        indicator.setBackground(null);
        // The off-screen limit equals the page count, so the pager keeps every page alive instead
        // of recreating pages on swipe.
        vpHome.setOffscreenPageLimit(fragmentList.size());
        // Clearing pagerAdapter, and not storing the new adapter, makes onLoadMore and updateCity
        // return early until showLabelTabs builds label tabs again.
        pagerAdapter = null;
        vpHome.setAdapter(new FragmentListAdapter(getChildFragmentManager(), fragmentList));
        // Restores the last selection on both the strip and the pager, falling back to index 1
        // when it is out of range. With 5 tabs, selectedPosition 4 is kept, while 7 becomes 1.
        int i2 = selectedPosition;
        if (tabChannel.size() <= i2) {
            i2 = 1;
        }
        commonNavigator.onPageSelected(i2);
        ViewPager viewPager = vpHome;
        int i1 = selectedPosition;
        if (tabChannel.size() <= i1) {
            i1 = 1;
        }
        viewPager.setCurrentItem(i1);
    }

    @Override
    public void showChatHistory(List<PublicChatRoomAttachment> messageList) {
    }

    @Override
    public void showRecommendBanners(List<BannerInfo> bannerInfoList) {
    }

    /**
     * Bound by HomeFragment_ViewBinding to the search, ranking and refresh views. The refresh view
     * reloads only the tabs.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_home_search:
                SearchActivity.start(mContext);
                break;
            case R.id.iv_ranking:
                CommonWebViewActivity.start(getActivity(), WebUrl.getRank_MH());
                break;
            case R.id.fl_home_refresh:
                getMvpPresenter().loadTabs();
                break;
            default:
        }
    }

    /**
     * 回调选择的地址
      */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK from request code 123, the city picker. Only the city code is
        // passed on to the pages.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 123) {
            String cityCode = data.getStringExtra(CitySelectActivity.Launcher.getCityCodeKey());//城市代码
            String cityName = data.getStringExtra(CitySelectActivity.Launcher.getCityNameKey());//城市名称

            updateCity(cityCode);
        }
    }

    /**
     * With no label adapter it returns early. The visible page gets changeRegionCode, while every
     * other page only gets setRegionCode.
     */
    private void updateCity(String cityCode) {
        int currentItem = vpHome.getCurrentItem();
        if (pagerAdapter == null) {
            return;
        }
        //通知切换地址
        ((FriendLabelFragment) pagerAdapter.getItem(currentItem)).changeRegionCode(cityCode);
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            if (i == currentItem) {
                continue;
            }
            ((FriendLabelFragment) pagerAdapter.getItem(i)).setRegionCode(cityCode);
        }
    }

    @CoreEvent(coreClientClass = IHomeCoreClient.class)
    public void onRefreshEnd() {
        //提示刷新动画停止
        if (srlRefresh != null) {
            srlRefresh.c();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the gift record reloads so the notice
        // flipper stays current.
        if (!hidden) {
            LogUtils.d("getGiftRecord");
            getMvpPresenter().loadGiftRecord();
        }
    }

    @Override
    public void showGiftRecord(HomeGiftRecord record) {
        // A null record keeps the old notices. Otherwise the flipper is emptied first, so each
        // call shows exactly the views for the new list.
        if (record == null) {
            return;
        }
        //添加通知数据
        noticeFlipper.removeAllViews();
        for (int i = 0; i < record.getRecordList().size(); i++) {
            HomeGiftRecord.RecordListDTO giftRecord = (HomeGiftRecord.RecordListDTO) record.getRecordList().get(i);

            View view = View.inflate(getContext(), R.layout.adapter_home_gift_top_notice_layout, null);
            //设置礼物数量、名称
            TextView tv_gift_num = view.findViewById(R.id.tv_home_notice_gift_num);
            // Shows the count followed by "个" and the gift name, e.g. 3 and a name N give "3个N".
            tv_gift_num.setText(giftRecord.getGiftNum() + "个" + giftRecord.getGiftName());
            //礼物图片
            ImageView iv_gift = view.findViewById(R.id.iv_home_notice_gift);
            ImageLoader2.loadImage(getContext(), giftRecord.getGiftPict(), iv_gift);
            //设置女神名称
            TextView tv_girl_name = view.findViewById(R.id.tv_home_notice_female);
            tv_girl_name.setText(giftRecord.getTargetNick());
            //设置送礼物的名称
            TextView tv_gift_man_name = view.findViewById(R.id.tv_home_notice_man);
            tv_gift_man_name.setText(giftRecord.getSrcNick());

            noticeFlipper.addView(view);
        }
    }

    @Override
    public void showGiftError(String errorMsg) {
        toast(errorMsg);
    }

    /**
     * 监听收到的消息
     */
    private void observeMessages() {
        // Registers with true to subscribe. onPause unregisters it.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
    }


}
