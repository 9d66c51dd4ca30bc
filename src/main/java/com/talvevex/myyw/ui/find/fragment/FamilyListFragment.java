/*
 * Shows a paged list of families in a swipe-to-refresh list, asking the presenter for page 0 on
 * start and for further pages as the adapter scrolls to its end. The single pageIndex field is
 * written on the request side (initiate, onRefresh, onLoadMoreRequested, onReloadData) and read on
 * the result side (showFamilyList, showFamilyListError), where 0 means the result replaces the
 * list and any other value means it is appended. Tapping a row stores the chosen family in the
 * family core before the detail screen opens. initiate and onSetListener use the views found in
 * onFindViews, so they rely on running after it.
 */
package com.talvevex.myyw.ui.find.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.fragment.BaseMvpFragment;
import com.talvevex.myyw.presenter.find.family.FamilyListPresenter;
import com.talvevex.myyw.presenter.find.family.FamilyListView;
import com.talvevex.myyw.ui.find.activity.family.FamilyInfoActivity;
import com.talvevex.myyw.ui.find.adapter.FindFamilyAdapter;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.erban.libcommon.utils.CollectionUtils;
import com.pelridor.erban.libcommon.utils.NetworkUtils;
import com.pelridor.xchat_core.find.family.FamilyInfo;
import com.pelridor.xchat_core.find.family.IFamilyCore;
import com.pelridor.xchat_core.find.family.IFamilyCoreClient;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.List;

@PresenterBinding(FamilyListPresenter.class)
public class FamilyListFragment extends BaseMvpFragment<FamilyListView, FamilyListPresenter>
        implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        FamilyListView {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FindFamilyAdapter familyAdapter;
    /**
     * Page number of the latest request. Load-more increments it before asking, and nothing here
     * rolls it back when a later page fails.
     */
    private int pageIndex = 0;

    public static Fragment newInstance() {
        return new FamilyListFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_family_list;
    }

    @Override
    public void onFindViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initiate() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        familyAdapter = new FindFamilyAdapter();
        recyclerView.setAdapter(familyAdapter);
        familyAdapter.setOnItemClickListener(this);
        // Passing recyclerView lets the adapter call onLoadMoreRequested when the list is scrolled
        // to its end.
        familyAdapter.setOnLoadMoreListener(this, recyclerView);
        showLoading();
        // pageIndex is still 0 here, so the result takes the replace branch in showFamilyList.
        getMvpPresenter().loadFamilyList(pageIndex);
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // Reset only with the first page on its way: offline the shown pages stay, and so
            // does the index a later load-more goes on from.
            pageIndex = 0;
            getMvpPresenter().refreshData();
            getMvpPresenter().loadFamilyList(pageIndex);
        } else {
            toast("网络异常");
            // No request was sent, so no result callback will arrive to stop the spinner; it is
            // stopped here instead.
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // Incremented before the request so the result is appended. For example, after page 0
            // the first load-more asks for page 1. The offline branch leaves the index unchanged.
            pageIndex++;
            getMvpPresenter().loadFamilyList(pageIndex);
        } else {
            toast("网络异常");
            familyAdapter.loadMoreEnd(true);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // position indexes into the adapter data, so a tap is ignored when there is no adapter or
        // the data is empty.
        if (familyAdapter != null && !CollectionUtils.isEmpty(familyAdapter.getData())) {
            FamilyInfo info = familyAdapter.getData().get(position);
            boolean isMyFamily = CoreManager.getCore(IFamilyCore.class).checkIsMyFamily(info);
            // The start call carries only the ownership flag, so the chosen family is put in the
            // core's cache just before the screen opens.
            CoreManager.getCore(IFamilyCore.class).setCacheInfo(info);
            FamilyInfoActivity.start(getActivity(), isMyFamily);
        }
    }

    @Override
    public void showFamilyList(List<FamilyInfo> data) {
        hideStatus();
        // Page 0 covers the first load, a refresh and a reload. The spinner is stopped, and an
        // empty result shows the empty state instead of clearing the list.
        if (pageIndex == 0) {
            hideStatus();
            refreshLayout.setRefreshing(false);
            if (CollectionUtils.isEmpty(data)) {
                showNoData("暂无任何家族信息");
            } else {
                familyAdapter.setNewData(data);
            }
        } else {
            // An empty later page ends load-more. A non-empty page resets the load-more footer and
            // is appended.
            if(CollectionUtils.isEmpty(data)) {
                familyAdapter.loadMoreEnd(true);
            }else{
                familyAdapter.loadMoreComplete();
                familyAdapter.addData(data);
            }
        }
        // When the rows do not fill the screen, load-more is switched off so a short list does not
        // trigger it straight away.
        familyAdapter.disableLoadMoreIfNotFullPage(recyclerView);
    }

    @Override
    public void showFamilyListError(String message) {
        hideStatus();
        if (pageIndex == 0) {
            hideStatus();
            refreshLayout.setRefreshing(false);
            // With a connection, a first-page failure shows the empty state. Without one, it shows
            // the network error view.
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                showNoData("暂无任何家族信息");
            } else {
                showNetworkErr();
            }
        } else {
            // The failed page number is kept, so a later request does not retry it.
            familyAdapter.loadMoreEnd(true);
        }
    }

    @Override
    public void onReloadData() {
        showLoading();
        // Retries with the current pageIndex, which is 0 unless a later page had been requested.
        getMvpPresenter().loadFamilyList(pageIndex);
    }

    @Override
    public void onFamilyInfoChanged(FamilyInfo info) {
        // Passes the change on by notifying every registered IFamilyCoreClient with onRefreshInfo.
        CoreManager.notifyClients(IFamilyCoreClient.class, "onRefreshInfo");
    }

}
