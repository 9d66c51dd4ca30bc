/*
 * Shows a two-column grid of tag users for one second label, location and sex, loaded through the
 * bound FriendsPresenter. The presenter answers with showTagUsers or showError. The page counter
 * moves forward only after a full page of 20 arrives; a shorter page sets noMoreData and tells the
 * refresh layout there is no more to load. Tapping an item opens the user's profile, and tapping
 * its call view starts a call through AnchorCallHelper. finishLoading is the common end of each
 * response: it updates the empty/status view and the parent HomeFragment's animation.
 */
package com.talvevex.myyw.ui.friends.friendusers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.fragment.BaseMvpFragment;
import com.talvevex.myyw.room.call.AnchorCallHelper;
import com.talvevex.myyw.ui.friends.presenter.FriendsPresenter;
import com.talvevex.myyw.ui.friends.view.FriendsView;
import com.talvevex.myyw.ui.home.adpater.HomeUserLabelAdapter;
import com.talvevex.myyw.ui.home.fragment.HomeFragment;
import com.talvevex.myyw.ui.me.user.activity.UserInfoMHActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.pelridor.erban.libcommon.base.factory.PresenterBinding;
import com.pelridor.erban.libcommon.utils.LogUtils;
import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.user.bean.HomeTagUser;

import java.util.List;

@PresenterBinding(value = FriendsPresenter.class)
public class FriendUsersFragment extends BaseMvpFragment<FriendsView, FriendsPresenter> implements FriendsView {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private HomeUserLabelAdapter adapter;

    /**
     * 一级标签
     */
    private LabelBean.HobbyListBean firstLabel;
    /**
     * 二级标签
     */
    private LabelBean.TypeListBean secondLabel;
    private String location;
    private String sex;

    /**
     * Stays null when no second label was passed, and is then sent as null to the presenter.
     */
    private String secondLabelId;
    private boolean noMoreData = false;
    /**
     * Next page to request. It is advanced on a full response, not before the request, so a failed
     * load-more asks for the same page again.
     */
    private int page = 1;
    private HomeTagUser mClickUser;

    public static FriendUsersFragment newInstance(LabelBean.HobbyListBean firstLabel,
                                                  LabelBean.TypeListBean secondLabel, String location, String sex) {
        FriendUsersFragment fragment = new FriendUsersFragment();
        Bundle args = new Bundle();
        args.putSerializable("first_label_key", firstLabel);
        args.putSerializable("second_label_key", secondLabel);
        args.putString("location", location);
        args.putString("sex_key", sex);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            secondLabel = (LabelBean.TypeListBean) getArguments().getSerializable("second_label_key");
            firstLabel = (LabelBean.HobbyListBean) getArguments().getSerializable("first_label_key");
            if (secondLabel != null) {
                secondLabelId = String.valueOf(secondLabel.getId());
            }
            location = getArguments().getString("location");
            sex = getArguments().getString("sex_key");
        }
    }

    @Override
    public void initiate() {
        initGrid();
        // The first load uses page 1, because page starts at 1 and nothing has advanced it yet.
        loadUsers();
    }


    private void initGrid() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.rcv_label_content);
        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.sfl);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        adapter = new HomeUserLabelAdapter(null);
        recyclerView.setAdapter(adapter);
        refreshLayout.a(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more reuses the current page, which already points past the last full page
                // received.
                loadUsers();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts from page 1 and clears noMoreData, so loading past an
                // earlier short page is allowed again.
                FriendUsersFragment.this.refreshLayout.b(true);
                page = 1;
                noMoreData = false;
                loadUsers();

            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> onUserClick(adapter, view, position));
        adapter.setOnItemChildClickListener((adapter, view, position) -> onCallClick(adapter, view, position));
    }

    private void onUserClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            // mClickUser remembers the last tapped user. A position outside the data throws inside
            // get and is caught, so nothing opens.
            mClickUser = this.adapter.getData().get(position);
            UserInfoMHActivity.Companion.start(getContext(),mClickUser.getUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCallClick(BaseQuickAdapter adapter, View view, int position) {
        // Child clicks on any other view are ignored.
        if (R.id.iv_call == view.getId()) {
            try {
                mClickUser = this.adapter.getData().get(position);
                AnchorCallHelper.callHomeTagUser(mContext, mClickUser);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求数据
     */
    private void loadUsers() {
        getMvpPresenter().loadTagUsers(secondLabelId, "0", location, sex, String.valueOf(page));
    }

    @Override
    public void showTagUsers(List<HomeTagUser> tagUserList) {
        LogUtils.d(" gatherListSuccess ");
        // A null list counts as a finished load: page and data stay unchanged.
        if (tagUserList == null) {
            finishLoading();
            return;


        }
        // Page 1 replaces the items and later pages append.
        if (page == 1) {
            adapter.setNewData(tagUserList);
        } else {
            adapter.addData(tagUserList);
        }
        // For example, page 1 returning 20 users moves page to 2. If page 2 then returns 7, they
        // are appended, page stays 2 and noMoreData becomes true.
        if (tagUserList.size() == 20) {
            page++;
            noMoreData = false;
        } else {
            refreshLayout.b(false);
            noMoreData = true;
        }
        finishLoading();
    }

    /**
     * Requests the current page only while more data may exist. Otherwise it just ends the loading
     * state, without resetting page.
     */
    public void refreshOrLoad() {
        if (noMoreData) {
            finishLoading();
        } else {
            loadUsers();
        }
    }

    @Override
    public void showError(String error) {
        LogUtils.d(" gatherListFail " + error);
        finishLoading();
    }

    /**
     * The status view follows the adapter's total item count, not the last response, so a failed
     * load-more over existing items keeps them visible.
     */
    private void finishLoading() {
        refreshLayout.d();
        refreshLayout.c();

        if (adapter.getData().size() == 0) {
            showNoData();
        } else {
            hideStatusView();
        }
        // When this grid sits inside HomeFragment, the parent's refresh animation is stopped too.
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).stopRefreshAnimation();
        }
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_home_user_list;
    }

}
