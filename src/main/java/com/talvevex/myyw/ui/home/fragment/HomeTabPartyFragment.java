/*
 * Runs a home tab screen made of a tab indicator over a ViewPager of child list fragments, a
 * rotating banner, a three-column recommended-room grid and a header view that shows headlines and
 * chat danmu. The fragment asks HomePresenter for banners, tabs, home info and headlines, and the
 * results come back through the HomeView callbacks below. CoreEvent methods receive user, label,
 * region and refresh-end notifications dispatched through CoreManager. Pull-to-refresh and
 * load-more go to whichever child fragment sits at the pager's current index. currentTab is shared
 * state: the pager listener, tab clicks and the two load entry points write it, and setupTabs
 * reads it to pick the starting page.
 */
package com.talvevex.myyw.ui.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.adapter.FragmentListAdapter;
import com.talvevex.myyw.base.fragment.BaseMvpFragment;
import com.talvevex.myyw.home.presenter.HomePresenter;
import com.talvevex.myyw.home.presenter.HomeView;
import com.talvevex.myyw.room.AVRoomActivity;
import com.talvevex.myyw.ui.friends.CitySelectActivity;
import com.talvevex.myyw.ui.friends.FriendLabelFragment;
import com.talvevex.myyw.ui.home.adpater.BannerPagerAdapter;
import com.talvevex.myyw.ui.home.adpater.HomeTabPartyRecommendAdapter;
import com.talvevex.myyw.ui.home.view.HomeTabPartyHeaderView;
import com.talvevex.myyw.ui.search.SearchActivity;
import com.talvevex.myyw.ui.web.CommonWebViewActivity;
import com.talvevex.myyw.ui.widget.Banner;
import com.talvevex.myyw.ui.widget.PageChangeListener;
import com.talvevex.myyw.ui.widget.magicindicator.MagicIndicator;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.talvevex.myyw.ui.widget.tab.ScaleTitleNavigatorAdapter;
import com.talvevex.myyw.ui.widget.tab.SignNavigatorAdapter;
import com.talvevex.myyw.utils.ClickUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.libcommon.utils.ListUtils;
import com.pelridor.erban.libcommon.utils.LogUtils;
import com.pelridor.erban.libcommon.utils.ToastUtil;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.friends.IMakeFriendClient;
import com.pelridor.xchat_core.friends.IMakeFriendCore;
import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.friends.bean.LocalRegionBean;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_core.home.HeadlinesInfo;
import com.pelridor.xchat_core.home.HomeInfo;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.home.IHomeCoreClient;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.im.custom.bean.HeadlinesAttachment;
import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.NetworkUtils2;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * The generic arguments make getMvpPresenter() return a HomePresenter, and this class receives
 * that presenter's results as its HomeView. It also listens for clicks on the tab navigator, which
 * setupTabs wires up.
 */
@CreatePresenter(HomePresenter.class)
public class HomeTabPartyFragment extends BaseMvpFragment<HomeView, HomePresenter>
        implements HomeView, ScaleTitleNavigatorAdapter.OnItemSelectListener {
    @BindView(R.id.mag_indicator)
    MagicIndicator indicator;
    @BindView(R.id.vp_home)
    ViewPager vpHome;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;
    @BindView(R.id.iv_create_room)
    ImageView ivCreateRoom;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_sex_select)
    TextView tvSexSelect;
    @BindView(R.id.tv_sex_boy)
    TextView tvSexAllBoy;
    @BindView(R.id.tv_sex_girl)
    TextView tvSexAllGirl;
    @BindView(R.id.tv_sex_all)
    TextView tvSexAll;
    @BindView(R.id.ll_sex_select_content)
    LinearLayout lltSexSelectContent;
    @BindView(R.id.homeHeaderView)
    HomeTabPartyHeaderView homeHeaderView;
    @BindView(R.id.ll_location)
    LinearLayout lltLocation;
    @BindView(R.id.brecommend_banner)
    Banner bRecommendBanner;
    @BindView(R.id.iv_home_search)
    ImageView frHomeSearch;
    @BindView(R.id.import_layout)
    View viewHomeBg;
    @BindView(R.id.srl_refresh_import)
    SmartRefreshLayout srlRefreshIn;
    private FragmentListAdapter pagerAdapter;
    /**
     * Index of the selected pager page. setupTabs reads it when it rebuilds the pager, so its
     * value at that moment decides which tab opens first.
     */
    private int currentTab = 1;
    private UserInfo loginUser;
    public static int pageLimit = 2;

    /**
     * Set only by the IMakeFriendClient callbacks, and only for results tagged "home_page".
     */
    private LocalRegionBean localRegion;
    private LabelBean label;

    private HomeTabPartyRecommendAdapter recommendAdapter;
    @BindView(R.id.rv_recommend)
    RecyclerView mRecRecommend_3;
    @BindView(R.id.app_bar_home)
    AppBarLayout barHomeTop;
    @BindView(R.id.layout_recommend)
    LinearLayout homeRecommendLayout;
    /**
     * Found in initBanner through getView() rather than through a BindView field, so it stays null
     * until initBanner has run.
     */
    private Banner homeBanner;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_tab_party;
    }

    @Override
    public void initViews() {
        // initViews sets this to 1 and loadInitialData sets it to 0. Whichever of the two
        // assignments comes last before tabs arrive decides the page that setupTabs selects.
        currentTab = 1;
        srlRefresh.c(true);
        srlRefresh.b(false);
        srlRefreshIn.b(true);
        recommendAdapter = new HomeTabPartyRecommendAdapter();
        // Three columns, so the recommended rooms fill the grid in rows of three.
        mRecRecommend_3.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecRecommend_3.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(this::onRecommendItemClick);
        // Reads the cached login user, so the location text is filled only if a user is already
        // cached. onCurrentUserInfoUpdate overwrites it when fresh user data arrives.
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (userInfo != null) {
            tvLocation.setText(userInfo.getRegion());
        }
        // initBanner calls getView(), so this step depends on the fragment's view already existing
        // when initViews runs.
        initBanner();
    }

    /**
     * Guard against an empty or missing adapter, so a click that lands before data is loaded does
     * nothing. The position is used directly as an index into the adapter's current data list.
     */
    private void onRecommendItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (recommendAdapter == null || ListUtils.isListEmpty(recommendAdapter.getData())) {
            return;
        }
        HomeRoom homeRoom = (HomeRoom) recommendAdapter.getData().get(position);
        if (homeRoom == null) return;
        // Opens the room screen for the clicked item, keyed by that room's uid.
        AVRoomActivity.start(mContext, homeRoom.getUid());
    }

    @Override
    public void loadInitialData() {
        // Resetting to 0 makes the first setupTabs call open the first page. For example, with
        // three tabs, 3 <= 0 is false, so index 0 is used. Any exception from the reload is
        // printed and swallowed, so a failed first load does not crash the fragment.
        currentTab = 0;
        try {
            LogUtils.d(" initiate");
            reloadHomeData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindListeners() {
        // Forwards every pager event to the indicator so the tab strip follows swipes. It also
        // records the selected page in currentTab for later rebuilds and filters.
        vpHome.addOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
                currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
        // The casts fix which listener interface each lambda implements, because the same lambda
        // shape would fit both the refresh and the load-more listener.
        srlRefresh.a((com.scwang.smartrefresh.layout.listener.OnRefreshListener) refreshLayout -> {
            onRefreshHome(refreshLayout);
        });
        srlRefreshIn.a((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) refreshLayout -> onLoadMoreHome(refreshLayout));
    }

    /**
     * Refresh reloads headlines, hot banners and the first page of home info, then notifies
     * IHomeCoreClient subscribers through "OnRefreshByHome". Last, it asks the visible child page
     * to reload its first page. Only HomeTabPartyHotFragment and HomeTabPartyMeetYouFragment are
     * handled; any other page type is left alone, and any exception from the lookup is printed and
     * ignored.
     */
    private void onRefreshHome(RefreshLayout refreshLayout) {
        getMvpPresenter().loadHeadlines();
        getMvpPresenter().loadHotBanners();
        getMvpPresenter().loadHomeInfo(1);
        CoreManager.notifyClients(IHomeCoreClient.class, "OnRefreshByHome");
        int currentItem = vpHome.getCurrentItem();
        FragmentListAdapter fragmentListAdapter = (FragmentListAdapter) vpHome.getAdapter();
        if (fragmentListAdapter != null) {
            try {
                Fragment item = fragmentListAdapter.getItem(currentItem);
                if (item instanceof HomeTabPartyHotFragment) {
                    HomeTabPartyHotFragment hotFragment = (HomeTabPartyHotFragment) item;
                    hotFragment.reloadFirstPage();
                } else if (item instanceof HomeTabPartyMeetYouFragment) {
                    HomeTabPartyMeetYouFragment meetYouFragment = ((HomeTabPartyMeetYouFragment) item);
                    meetYouFragment.reloadFirstPage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        srlRefresh.b(3000);
    }

    /**
     * Load-more is not handled here. It is passed to the child page at the pager's current index,
     * using the same type checks and exception handling as refresh.
     */
    private void onLoadMoreHome(RefreshLayout refreshLayout) {
        int currentItem = vpHome.getCurrentItem();
        FragmentListAdapter fragmentListAdapter = (FragmentListAdapter) vpHome.getAdapter();
        if (fragmentListAdapter != null) {
            try {
                Fragment item = fragmentListAdapter.getItem(currentItem);
                if (item instanceof HomeTabPartyHotFragment) {
                    HomeTabPartyHotFragment hotFragment = (HomeTabPartyHotFragment) item;
                    hotFragment.loadMore();
                } else if (item instanceof HomeTabPartyMeetYouFragment) {
                    HomeTabPartyMeetYouFragment meetYouFragment = ((HomeTabPartyMeetYouFragment) item);
                    meetYouFragment.loadMore();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void pauseLoadingAnimation() {
        srlRefreshIn.d();
        LogUtils.d(" 暂停父Fragment 的 加载动画");
    }


    /**
     * Called through CoreManager when the current user's info changes. It stores the user, shows
     * the new region and then reloads all home data.
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        loginUser = userInfo;
        tvLocation.setText(userInfo.getRegion());
        reloadHomeData();
    }

    /**
     * checkLogin runs only while the fragment is not hidden. The headlines observer is registered
     * on every resume, and each registration is matched by the removal in onPause, so resume and
     * pause stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            checkLogin();
        }
        observeImMessages();
        if (homeHeaderView != null) {
            homeHeaderView.toggleDanmu();
        }
    }

    /**
     * Removal passes the same headlinesObserver instance that was registered, which is why that
     * observer is kept in a field rather than rebuilt on each call.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (homeHeaderView != null) {
            homeHeaderView.resumeDanmu();
        }
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(headlinesObserver, false);
    }

    /**
     * The danmu in the header is released before super.onDestroyView(), while the bound header
     * view is still available.
     */
    @Override
    public void onDestroyView() {
        if (homeHeaderView != null) {
            homeHeaderView.releaseDanmu();
        }
        super.onDestroyView();
    }

    /**
     * Tabs are requested only when the pager has no child views yet. Once the pages exist, later
     * reloads refresh banners, region and home info without rebuilding the tabs.
     */
    private void reloadHomeData() {
        getMvpPresenter().loadHotBanners();
        // The "home_page" tag comes back with the result, and onLocalRegionSucceed uses it to
        // ignore region results meant for other screens.
        CoreManager.getCore(IMakeFriendCore.class)
                .getLocalRegion("home_page");
        if (vpHome.getChildCount() == 0)
            getMvpPresenter().loadTabs();
        getMvpPresenter().loadHomeInfo(1);
        checkLogin();
    }

    @CoreEvent(coreClientClass = IMakeFriendClient.class)
    public void onLabelSucceed(LabelBean response, String tag) {
        // Results for other tags come from other callers of the same core and are skipped.
        if (!"home_page".equals(tag)) {
            return;
        }
        label = response;
        // A successful label load triggers another local-region request under the same tag.
        CoreManager.getCore(IMakeFriendCore.class).getLocalRegion("home_page");
    }

    @CoreEvent(coreClientClass = IMakeFriendClient.class)
    public void onLabelFail() {
    }

    @CoreEvent(coreClientClass = IMakeFriendClient.class)
    public void onLocalRegionSucceed(LocalRegionBean response, String tag) {
        if (!"home_page".equals(tag)) {
            return;
        }
        localRegion = response;
    }

    @CoreEvent(coreClientClass = IMakeFriendClient.class)
    public void onLocalRegionFail() {
    }

    private void checkLogin() {
        CoreManager.getCore(IAuthCore.class).isLogin();
    }

    /**
     * A tab click moves the pager. The pager's page listener then reports the same position to the
     * indicator and to currentTab.
     */
    @Override
    public void onItemSelect(int position) {
        currentTab = position;
        vpHome.setCurrentItem(position);
    }

    @Override
    public void showRecommendBanners(List<BannerInfo> bannerInfos) {

    }

    @Override
    public void showTabs(List<TabInfo> tabInfos) {
        hideStatus();
        setupTabs(tabInfos);
    }

    /**
     * The message text is not shown here. Tabs are built from a null list, so only the fixed first
     * tab can appear, and only when limited mode is off.
     */
    @Override
    public void showToast(String message) {
        hideStatus();
        setupTabs(null);
    }

    /**
     * Rebuilds both the tab titles and the pager pages from scratch. The first page reuses a
     * HomeTabPartyHotFragment found by tag in the child fragment manager, or creates a new one,
     * and it is left out entirely in limited mode. Each server tab that passes the limited-mode
     * filter gets its own HomeTabPartyMeetYouFragment, which carries the tab id under the "tabId"
     * argument. The tabs and fragments lists are always appended together, so an index in one
     * matches the same index in the other.
     */
    public void setupTabs(List<TabInfo> tabInfos) {
        List<Fragment> fragments = new ArrayList<>();
        List<TabInfo> tabs = new ArrayList<>();

        Fragment fragment = getChildFragmentManager().findFragmentByTag("HomeTabPartyHotFragment");
        if (null == fragment) {
            fragment = new HomeTabPartyHotFragment();
        }
        if (!NetworkUtils2.isLimitedMode(getContext())) {
            fragments.add(fragment);
            tabs.add(new TabInfo(-1, "热门"));
        }

        if (!ListUtils.isListEmpty(tabInfos)) {
            for (int i = 0; i < tabInfos.size(); i++) {
                TabInfo tabInfo = tabInfos.get(i);
                // in limited mode only these two tabs are shown
                if (NetworkUtils2.isLimitedMode(getContext())) {
                    if (!"音乐".equals(tabInfo.getName()) &&
                            !"新秀".equals(tabInfo.getName())) {
                        continue;
                    }
                }
                fragment = new HomeTabPartyMeetYouFragment();
                Bundle args = new Bundle();
                args.putInt("tabId", tabInfos.get(i).getId());
                fragment.setArguments(args);
                fragments.add(fragment);
                tabs.add(tabInfos.get(i));
            }
        }

        // The navigator adapter receives the same tabs list as the pager's fragments, and this
        // fragment is set as its click listener so onItemSelect can move the pager.
        SignNavigatorAdapter homeTabAdapter = new SignNavigatorAdapter(mContext, tabs);
        homeTabAdapter.setOnItemSelectListener(this);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(false);

        commonNavigator.setAdapter(homeTabAdapter);

        indicator.setNavigator(commonNavigator);
        indicator.setBackground(null);

        // The offscreen limit equals the page count, so every page stays alive when the user
        // swipes between tabs.
        vpHome.setOffscreenPageLimit(fragments.size());
        vpHome.setAdapter(new FragmentListAdapter(getChildFragmentManager(), fragments));

        // If currentTab is past the last tab, index 1 is used instead. For example, with two tabs
        // and currentTab 2, 2 <= 2 holds and page 1 is selected; with currentTab 0 it stays 0.
        commonNavigator.onPageSelected(tabs.size() <= currentTab ? 1 : currentTab);
        vpHome.setCurrentItem(tabs.size() <= currentTab ? 1 : currentTab);
    }


    /**
     * Top banners go to the header view, while hot banners go to the separate homeBanner through
     * showBanners3.
     */
    @Override
    public void showBanners(List<BannerInfo> bannerInfos) {
        homeHeaderView.setTopBannerData(bannerInfos);
    }

    @Override
    public void showHotBanners(List<BannerInfo> bannerList) {
        showBanners3(bannerList);
    }

    @Override
    public void showBannerError(String error) {
        ToastUtil.show(error);
    }

    @Override
    public void showHeadlinesError(String error) {
        ToastUtil.show(error);
    }

    /**
     * Hides the recommend banner view when the presenter reports no data.
     */
    @Override
    public void onNoData() {
        bRecommendBanner.setVisibility(View.GONE);
    }

    /**
     * On API 23 and above the chat history is shown as danmu; on older versions it uses the square
     * roll instead.
     */
    @Override
    public void showChatHistory(List<PublicChatRoomAttachment> attachments) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            homeHeaderView.setDanMu(attachments);
        } else {
            homeHeaderView.setSquareRoll(attachments);
        }
    }

    @Override
    public void showHeadlines(HeadlinesInfo headlinesInfo) {
        homeHeaderView.setHeadlinesInfo(headlinesInfo);
    }

    /**
     * One handler serves all seven views. The sex options pass "1", "2" or an empty string to
     * applySexFilter, after updating the label and icon on the selector.
     */
    @OnClick({R.id.iv_create_room, R.id.iv_ranking, R.id.iv_home_search, R.id.tv_sex_select,
            R.id.tv_sex_all, R.id.tv_sex_boy, R.id.tv_sex_girl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_create_room:
                openCreateRoom();
                break;
            case R.id.iv_ranking:
                CommonWebViewActivity.start(getActivity(), WebUrl.getRank());
                break;
            case R.id.iv_home_search:
                SearchActivity.start(mContext);
                break;
            // Toggles the sex dropdown: it opens if not visible, and closes otherwise.
            case R.id.tv_sex_select:
                if (lltSexSelectContent.getVisibility() != View.VISIBLE) {
                    lltSexSelectContent.setVisibility(View.VISIBLE);
                } else {
                    lltSexSelectContent.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_sex_boy:
                setSexFilterLabel("男生", R.drawable.sy_ic_common_sex_select_boy);
                applySexFilter("1");
                break;
            case R.id.tv_sex_girl:
                setSexFilterLabel("女生", R.drawable.sy_ic_common_sex_select_girl);
                applySexFilter("2");
                break;
            case R.id.tv_sex_all:
                setSexFilterLabel("全部", R.drawable.sy_ic_common_sex_select);
                applySexFilter("");
                break;
        }
    }

    /**
     * The sex icon is 13dp square on the left and the arrow is 14 by 8dp on the right.
     * setCompoundDrawables draws with the bounds already set on each drawable, so setBounds must
     * come first. The dropdown is closed after each choice.
     */
    private void setSexFilterLabel(String name, int sexPic) {
        Drawable sexsPic = ResourceUtils.getDrawable(sexPic);
        int b = AutoSizeUtils.dp2px(tvSexSelect.getContext(), 13);
        sexsPic.setBounds(0, 0, b, b);
        Drawable sexSelectArrow = ResourceUtils.getDrawable(R.drawable.sy_ic_common_sex_select_arrow);
        sexSelectArrow.setBounds(0, 0, AutoSizeUtils.dp2px(tvSexSelect.getContext(), 14), AutoSizeUtils.dp2px(tvSexSelect.getContext(), 8));
        tvSexSelect.setText(name);
        tvSexSelect.setCompoundDrawables(sexsPic, null, sexSelectArrow, null);

        lltSexSelectContent.setVisibility(View.GONE);
    }

    /**
     * Only an OK result for request code 123 is handled. The city code and name are read using the
     * key names that CitySelectActivity.Launcher provides. The name becomes the location text, and
     * the code goes to the header and to every pager page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 123) {
            String code = data.getStringExtra(CitySelectActivity.Launcher.getCityCodeKey());
            String description = data.getStringExtra(CitySelectActivity.Launcher.getCityNameKey());
            tvLocation.setText(description);
            homeHeaderView.setCityCode(code);
            applyCityFilter(code);
        }

    }

    /**
     * Does nothing unless pagerAdapter is set. The page at the pager's current item gets
     * changeRegionCode, and every index other than currentTab gets setRegionCode. Every page is
     * cast to FriendLabelFragment.
     */
    private void applyCityFilter(String cityCode) {
        int currentItem = vpHome.getCurrentItem();
        if (pagerAdapter != null) {
            FriendLabelFragment fragment = (FriendLabelFragment) pagerAdapter.getItem(currentItem);
            fragment.changeRegionCode(cityCode);
            int count = pagerAdapter.getCount();
            for (int index = 0; index < count; index++) {
                if (index != currentTab) {
                    FriendLabelFragment friendLabelFragment = (FriendLabelFragment) pagerAdapter.getItem(index);
                    friendLabelFragment.setRegionCode(cityCode);
                }
            }
        }
    }

    /**
     * Works the same way as applyCityFilter, except that the current page and all other pages both
     * receive changeSex.
     */
    private void applySexFilter(String sex) {
        int currentItem = vpHome.getCurrentItem();
        if (pagerAdapter != null) {
            FriendLabelFragment fragment = (FriendLabelFragment) pagerAdapter.getItem(currentItem);
            fragment.changeSex(sex);
            int count = pagerAdapter.getCount();
            for (int index = 0; index < count; index++) {
                if (index != currentTab) {
                    FriendLabelFragment friendLabelFragment = (FriendLabelFragment) pagerAdapter.getItem(index);
                    friendLabelFragment.changeSex(sex);
                }
            }
        }
    }


    /**
     * The null check covers the case where this event arrives when no bound refresh layout is
     * present.
     */
    @CoreEvent(coreClientClass = IHomeCoreClient.class)
    public void onRefreshEnd() {
        if (srlRefresh != null)
            srlRefresh.c();
    }

    /**
     * Each message is checked before parsing: it must have an attachment whose JSON is non-empty
     * and contains both "first" and "remainingTime". Only then is it passed to
     * HeadlinesAttachment.transform. If the header view is gone, the rest of the batch is dropped.
     * Messages are handled in order, so a later headline in the same batch replaces an earlier
     * one.
     */
    private Observer<List<IMMessage>> headlinesObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages == null || messages.size() <= 0) {
                return;
            }
            for (IMMessage message : messages) {
                if (message.getAttachment() == null) {
                    continue;
                }
                String attachStr = message.getAttachment().toJson(false);
                if (TextUtils.isEmpty(attachStr)) {
                    continue;
                }
                if (!attachStr.contains("first") || !attachStr.contains("remainingTime")) {
                    continue;
                }
                HeadlinesAttachment attachment = HeadlinesAttachment.transform(attachStr);
                if (homeHeaderView == null) return;

                if (attachment != null) {
                    // 201 marks a headlines message
                    if (attachment.getFirst() == HeadlinesAttachment.CUSTOM_MSG_HEADLINES) {
                        // An incomplete or expired headline clears the header instead of showing
                        // stale data. For example, remainingTime 0 leads to
                        // setHeadlinesInfo(null).
                        if (TextUtils.isEmpty(attachment.getNick())
                                || TextUtils.isEmpty(attachment.getContent())
                                || attachment.getRemainingTime() <= 0) {
                            homeHeaderView.setHeadlinesInfo(null);
                            continue;
                        }
                        // Copies the attachment's display fields into a HeadlinesInfo, the same
                        // type that showHeadlines receives from the presenter, so both sources
                        // update the header the same way.
                        HeadlinesInfo headlinesInfo = new HeadlinesInfo();
                        headlinesInfo.setAvatar(attachment.getAvatar());
                        headlinesInfo.setNick(attachment.getNick());
                        headlinesInfo.setContent(attachment.getContent());
                        headlinesInfo.setGoldNum(attachment.getGoldNum());
                        headlinesInfo.setRemainingTime(attachment.getRemainingTime());
                        headlinesInfo.setCharm(attachment.getCharm());
                        headlinesInfo.setLevel(attachment.getLevel());
                        if (homeHeaderView != null) {
                            homeHeaderView.setHeadlinesInfo(headlinesInfo);
                        }
                    }
                }
            }
        }
    };

    private void observeImMessages() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(headlinesObserver, true);
    }

    /**
     * An empty hotRooms list leaves both the grid and the recommend layout unchanged, so the
     * layout is made visible only when rooms arrive. The room tag list goes to the header only
     * when it is non-empty.
     */
    @Override
    public void showHomeInfo(HomeInfo homeInfo) {
        if (homeInfo == null) return;
        if (CollectionUtils.isNotEmpty(homeInfo.hotRooms)) {
            recommendAdapter.setNewData(homeInfo.hotRooms);
            homeRecommendLayout.setVisibility(View.VISIBLE);
        }
        if (CollectionUtils.isNotEmpty(homeInfo.roomRecommTagList)) {
            homeHeaderView.setDataToRoomPurposeRcv(homeInfo.roomRecommTagList);
        }
    }

    /**
     * After an exception the recommend section is hidden, and it stays hidden until showHomeInfo
     * receives rooms again.
     */
    @Override
    public void showException(Exception e) {
        toast(e.getMessage());
        homeRecommendLayout.setVisibility(View.GONE);
    }

    /**
     * Looked up through getView(), so this must run after the view exists. The banner is set to a
     * 3000 ms play delay and a 500 ms animation duration, with no hint view.
     */
    private void initBanner() {
        homeBanner = (Banner) getView().findViewById(R.id.banner_home);
        homeBanner.setPlayDelay(3000);
        homeBanner.setAnimationDurtion(500);
        homeBanner.setHintView(null);
    }

    /**
     * A null or empty list hides the banner. Otherwise a new BannerPagerAdapter is built for every
     * call and replaces the previous one.
     */
    public void showBanners3(final List<BannerInfo> banners) {
        if (ListUtils.isListEmpty(banners) || homeBanner == null) {
            homeBanner.setVisibility(View.GONE);
            return;
        }


        homeBanner.setVisibility(View.VISIBLE);
        BannerPagerAdapter bannerPagerAdapter;
        bannerPagerAdapter = new BannerPagerAdapter(homeBanner, getContext(), banners);
        bannerPagerAdapter.setBannerClickListener(this::onBannerClick);
        homeBanner.setAdapter(bannerPagerAdapter);
    }

    /**
     * Rapid repeat taps, as judged by ClickUtils, are ignored. The banner's skip type and skip URI
     * go to skipByType, with the URI passed as both the second and third argument.
     */
    private void onBannerClick(BannerInfo bannerInfo) {
        //实现轮播图的跳转
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        skipByType(bannerInfo.getSkipType(), bannerInfo.getSkipUri(),
                bannerInfo.getSkipUri(), null);
    }

}
