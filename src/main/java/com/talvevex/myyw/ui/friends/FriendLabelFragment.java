/*
 * Shows a two-column grid of users for one label filter (first label, second label, region, sex)
 * and pages through results from IMakeFriendCore. Requests go out through requestFriendList, and
 * results come back as IMakeFriendClient events to onFriendListSucceed or onFriendListFail; the
 * success handler keeps a response only when its echoed first and second ids match this instance's
 * labels. Filter changes come in two kinds: set* methods store the value and defer the reload to
 * the next lazy load or re-show, while change* methods reload at once. The page counter and the
 * shared userList are the state that the request, success and failure paths coordinate on.
 */
package com.talvevex.myyw.ui.friends;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.fragment.BaseLazyFragment;
import com.talvevex.myyw.ui.friends.adapter.LabelContentAdapter;
import com.talvevex.myyw.ui.home.fragment.HomeFragment;
import com.talvevex.myyw.ui.me.user.activity.UserInfoMHActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelridor.xchat_core.friends.IMakeFriendClient;
import com.pelridor.xchat_core.friends.IMakeFriendCore;
import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;

/**
 * In home mode (isHome) the list reloads by calling the core directly; otherwise reloads go
 * through the refresh layout.
 */
public class FriendLabelFragment extends BaseLazyFragment {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LabelContentAdapter adapter;
    /**
     * 一级标签
     */
    private LabelBean.HobbyListBean firstLabel;
    /**
     * 二级标签
     */
    private LabelBean.TypeListBean secondLabel;
    private String regionCode;
    private String sex = "";

    private List<UserInfo> userList;
    /**
     * One-based page number sent with each request, with pageSize 20; both are sent as strings, so
     * page 1 goes out as "1" and "20".
     */
    private int page = 1;
    private int pageSize = 20;

    /**
     * Read from the "isHome" argument; newInstance does not write that key, so it stays false
     * unless the arguments are built elsewhere.
     */
    private boolean isHome = false;

    /**
     * 筛选条件已修改，等页面显示时再刷新
     */
    private boolean pendingRefresh;

    public static FriendLabelFragment newInstance(LabelBean.HobbyListBean firstLabel,
                                                  LabelBean.TypeListBean secondLabel, String location, String sex) {
        FriendLabelFragment fragment = new FriendLabelFragment();
        Bundle args = new Bundle();
        args.putSerializable("first_label_key", firstLabel);
        args.putSerializable("second_label_key", secondLabel);
        args.putString("location", location);
        args.putString("sex_key", sex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 筛选条件是否改过，改过则不再用参数覆盖
     */
    private boolean secondLabelChanged;
    /**
     * These flags work like secondLabelChanged: once a setter has run, a later onInitArguments
     * keeps the set value instead of the argument value.
     */
    private boolean sexChanged;
    private boolean regionChanged;

    /**
     * The list is created here so that the adapter and the response handlers work on the same
     * instance from the start.
     */
    public FriendLabelFragment() {
        userList = new ArrayList<>();
    }

    @Override
    protected void onInitArguments(Bundle arguments) {
        // This method can run after a setter has already changed a filter, so the *Changed flags
        // decide which fields may still be taken from the arguments.
        if (arguments != null) {
            firstLabel = (LabelBean.HobbyListBean) arguments.getSerializable("first_label_key");
            isHome = arguments.getBoolean("isHome", false);

            if (!secondLabelChanged) {
                secondLabel = (LabelBean.TypeListBean) arguments.getSerializable("second_label_key");
            }
            if (!regionChanged) {
                regionCode = arguments.getString("location");
            }
            if (!sexChanged) {
                sex = arguments.getString("sex_key");
            }
            Log.i("测试多少fg出现", "fistLabelKey ：" + firstLabel);
        }
    }


    @Override
    public void initiate() {
        recyclerView = (RecyclerView) mView.findViewById(R.id.rcv_label_content);
        refreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.sfl);

        initRecyclerView();
        initRefreshLayout();
    }

    public void initRecyclerView() {
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
        adapter = new LabelContentAdapter(userList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An out-of-range position throws inside get and is caught, so a stale click is
                // ignored instead of opening a profile.
                UserInfo userInfo;
                try {
                    userInfo = userList.get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                    userInfo = null;
                }
                if (userInfo == null) {
                    return;
                }
                UserInfoMHActivity.Companion.start(view.getContext(),userInfo.getUid());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void initRefreshLayout() {
        refreshLayout.c(!isHome);
        refreshLayout.b(!isHome);

        // The casts pick which listener overload each lambda is registered under.
        refreshLayout.a((OnRefreshListener) layout -> onRefreshData(layout));
        refreshLayout.a((OnLoadMoreListener) layout -> onLoadMoreData(layout));


    }

    private void onRefreshData(RefreshLayout refreshLayout) {
        page = 1;
        requestFriendList();
    }

    protected void onLoadMoreData(RefreshLayout refreshLayout) {
        // page is advanced before the request is sent; a failed load-more moves it back.
        page++;
        requestFriendList();
    }

    /**
     * Same reset as onRefreshData, but callable without a RefreshLayout; refreshList uses it in
     * home mode.
     */
    public void resetAndLoad() {
        page = 1;
        requestFriendList();
    }

    private void requestFriendList() {
        // With no first label the request sends "" as the first id. onFriendListSucceed treats an
        // echoed "" as a home-page response.
        String first = firstLabel == null ? "" : String.valueOf(firstLabel.getId());
        String second = String.valueOf(secondLabel.getId());
        CoreManager.getCore(IMakeFriendCore.class).getFriendList(first, second, regionCode, sex, page + "", pageSize + "");
    }

    /**
     * 修改地域
     */
    public void setRegionCode(String regionCode) {
        // Deferred change: the new region is used by the request made in onLazyLoadData or
        // onAgainShow, not by one sent now.
        regionChanged = true;
        this.regionCode = regionCode;
        pendingRefresh = true;
    }

    /**
     * Immediate change: unlike setRegionCode it neither marks the region as changed nor sets
     * pendingRefresh, so a later onInitArguments can overwrite it.
     */
    public void changeRegionCode(String regionCode) {
        this.regionCode = regionCode;
        refreshList();
    }

    /**
     * 修改性别
     */
    public void setSex(String sex) {
        sexChanged = true;
        this.sex = sex;
        pendingRefresh = true;
    }

    /**
     * Like changeRegionCode: the value is applied and reloaded now, with no change flag set.
     */
    public void changeSex(String sex) {
        this.sex = sex;
        refreshList();
    }

    /**
     * 修改二级标签
     */
    public void setSecondLabel(LabelBean.TypeListBean secondLabel) {
        secondLabelChanged = true;
        this.secondLabel = secondLabel;
        pendingRefresh = true;
    }

    public void changeSecondLabel(LabelBean.TypeListBean secondLabel) {
        this.secondLabel = secondLabel;
        refreshList();
    }

    private void refreshList() {
        // Before initiate has built the views there is nothing to refresh. The stored value is
        // then used by the first request from onLazyLoadData.
        if (refreshLayout == null) {
            return;
        }
        if (isHome) {
            resetAndLoad();
            return;
        }
        // Outside home mode the method only resets the page and hands over to the refresh layout;
        // it does not call requestFriendList itself.
        page = 1;
        refreshLayout.f();

        String name = firstLabel == null ? "首页的firstKey是字符串" : firstLabel.getName();
        Log.i("呵呵呵呵呵呵", "refresh: ,name: " + name + ",name1:" + secondLabel.getName());
    }


    @CoreEvent(coreClientClass = IMakeFriendClient.class)
    public void onFriendListSucceed(List<UserInfo> infoList, String first, String second) {
        //首页的逻辑
        if (StringUtils.equals("", first)) {
            Log.i("onFriendListSucceed", "首页的逻辑");
            if (StringUtils.equals(second, secondLabel.getId() + "")) {
                showFriendList(infoList);
            }
        } else {
            //二级页面的逻辑
            if (firstLabel != null && StringUtils.equals(first, firstLabel.getId() + "")
                    && StringUtils.equals(second, secondLabel.getId() + "")) {
                Log.i("onFriendListSucceed", "二级页的逻辑");
                showFriendList(infoList);
            }
        }
    }

    private void showFriendList(List<UserInfo> infoList) {
        // Old items are cleared only for a reload. resetAndLoad sets page to 1 without going
        // through the refresh layout, so isHome with page 1 covers that case alongside the
        // Refreshing state.
        if (refreshLayout.getState() == RefreshState.Refreshing || (isHome && page == 1)) {
            try {
                userList.clear();
                adapter.notifyDataSetChanged();
                Log.i("重新刷新", "清除数据");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty page 1 shows the no-data status. An empty later page leaves the existing items
        // in place.
        if (CollectionUtils.isEmpty(infoList)) {
            if (page > 1) {
                refreshLayout.i(true);
            } else {
                showNoData();
                adapter.notifyDataSetChanged();
            }
        } else {
            hideStatus();
            adapter.addData(infoList);
        }
        refreshLayout.c();
        refreshLayout.d();
        // When this grid sits inside HomeFragment, the parent's refresh animation is stopped as
        // well.
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).stopRefreshAnimation();
        }
    }

    @CoreEvent(coreClientClass = IMakeFriendClient.class)
    public void onFriendListFail() {
        // Every reload sets page back to 1 first, so a page above 1 is a failed load-more.
        if (page > 1) {
            page--;
        }
        showNoData();
        refreshLayout.c();
        refreshLayout.d();
        adapter.notifyDataSetChanged();
    }

    /**
     * On the first visible load, a pending filter change goes through refreshList; otherwise the
     * stored filters are requested directly.
     */
    @Override
    protected void onLazyLoadData() {
        if (pendingRefresh) {
            refreshList();
        } else {
            requestFriendList();
        }
        // Cleared after either branch, so onAgainShow will not reload the same change a second
        // time.
        pendingRefresh = false;
        String first = firstLabel == null ? "首页的firstKey是空字符串" : firstLabel.getName();
        Log.i("请求数据", "onLazyLoadData__first: " + first + ", second: " + secondLabel.getName() + ", sex: " + sex + ", regionCode: " + regionCode);
    }

    @Override
    public void onAgainShow() {

        // The flag is cleared before reloading, so only the next set* call can schedule another
        // reload.
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshList();
            String first = firstLabel == null ? "首页的firstKey是空字符串" : firstLabel.getName();
            String second = secondLabel == null ? "xxxxx" : secondLabel.getName();
            Log.i("请求数据", "againShow__first: " + first + ", second: " + second + ", sex: " + sex + ", regionCode: " + regionCode);
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_first_label;
    }
}
