/*
 * Shows hot party rooms in a two-column grid, loaded page by page through HomeHotPresenter, with
 * results coming back to showHomeInfo or showError. The page field is the shared cursor: onResume
 * and pull-to-refresh set it to 1, loadMore increments it, and the result callbacks step it back
 * when a page is empty or fails. Page 1 replaces the adapter's data, while later pages append to
 * it. After each result, a parent HomeFragment or HomeTabPartyFragment is told to stop its refresh
 * or loading animation. Tapping a room opens AVRoomActivity with that room's uid.
 */
package com.talvevex.myyw.ui.home.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.fragment.BaseListFragment;
import com.talvevex.myyw.home.presenter.HomeHotPresenter;
import com.talvevex.myyw.home.presenter.HomeInfoView;
import com.talvevex.myyw.room.AVRoomActivity;
import com.talvevex.myyw.ui.home.adpater.HomeTabPartyHotAdapter;
import com.talvevex.myyw.ui.home.adpater.decoration.GridCellSpacingDecoration;
import com.talvevex.myyw.ui.home.view.HomeHotHeaderView;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.erban.libcommon.utils.CollectionUtils;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_core.home.HomeInfo;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.home.IHomeCoreClient;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

@PresenterBinding(value = HomeHotPresenter.class)
public class HomeTabPartyHotFragment extends BaseListFragment
        implements BaseQuickAdapter.OnItemClickListener, HomeInfoView {

    @Override
    protected BaseQuickAdapter createAdapter() {
        return newAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_tab_party_hot;
    }

    @Override
    protected void setupViews() {
        setLoadingEnabled(false);
        // In this class, requests start from onResume, pull-to-refresh, loadMore, reloadFirstPage
        // or a home refresh event.
        autoLoad = false;
        refreshLayout.c(false);
        refreshLayout.b(false);
        // The decoration is removed before it is added, so a repeated setupViews call on the same
        // RecyclerView does not apply item spacing twice.
        if (decoration == null) {
            decoration = new GridCellSpacingDecoration();
        }
        recyclerView.removeItemDecoration(decoration);
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * Created lazily in setupViews and then reused, so the same instance can be removed before it
     * is added again.
     */
    GridCellSpacingDecoration decoration;

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two spans put rooms two per row, and the spacing decoration is applied to this grid.
        return new GridLayoutManager(recyclerView.getContext(), 2);
    }

    /**
     * createAdapter delegates here, so a subclass can override this to supply a different
     * HomeTabPartyHotAdapter.
     */
    protected HomeTabPartyHotAdapter newAdapter() {
        return new HomeTabPartyHotAdapter();
    }

    private HomeHotHeaderView headerView;

    @Override
    protected void initHeaderView() {
        headerView = new HomeHotHeaderView(context);
        ((HomeTabPartyHotAdapter) listAdapter).setHeaderAndEmpty(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads. page is reset to 1 so showHomeInfo replaces the list instead of
        // appending.
        page = 1;
        refreshData();
    }

    /**
     * Requests only when both the presenter and its view are attached; otherwise the load-error
     * state with the empty message is shown instead of a blank list.
     */
    private void refreshData() {
        hideStatus();
        if (getMvpPresenter() != null && getMvpPresenter().getMvpView() != null)
            requestData();
        else {
            hideStatus();
            showLoadError(new Exception(), "暂时还没有热门房间哦");
        }
    }

    @Override
    protected void bindListeners() {
        ((HomeTabPartyHotAdapter) listAdapter).setOnItemClickListener(this);
    }

    @Override
    protected void onPullRefresh() {
        super.onPullRefresh();
        // Reset after super so the request asks for the first page and showHomeInfo replaces the
        // list instead of appending.
        page = 1;
        refreshData();
    }

    /**
     * If the new page comes back empty or fails, the callbacks step page back. For example, page 2
     * failing leaves page at 1, and the next loadMore asks for page 2 again.
     */
    public void loadMore() {
        page++;
        requestData();
    }

    public void reloadFirstPage() {
        // Uses the base class's startPage, whereas onResume and onPullRefresh set 1 directly;
        // showHomeInfo treats only page 1 as a replacement.
        page = startPage;
        requestData();
    }

    @Override
    public void requestData() {
        ((HomeHotPresenter) getMvpPresenter()).requestHomeInfo(page);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (listAdapter == null || CollectionUtils.isEmpty(((HomeTabPartyHotAdapter) listAdapter).getData())) {
            return;
        }
        // Position is checked against the data size so a click after the list shrank cannot index
        // past its end; a uid of 0 is ignored.
        if (((HomeTabPartyHotAdapter) listAdapter).getData().size() > position) {
            final HomeRoom item = (HomeRoom) ((HomeTabPartyHotAdapter) listAdapter).getData().get(position);
            if (item.getUid() == 0)
                return;
            AVRoomActivity.start(getActivity(), item.getUid());
        }
    }

    @CoreEvent(coreClientClass = IHomeCoreClient.class)
    public void onAutoJump(BannerInfo info) {
        // Invoked through CoreManager as an IHomeCoreClient event and hands the banner's skip type
        // and URI to jumpBySkipType.
        jumpBySkipType(info.getSkipType(), info.getSkipUri(), info.getSkipUri(), null);
    }

    @Override
    public void showHomeInfo(HomeInfo homeInfo) {
        hideStatus();
        if (homeInfo == null || CollectionUtils.isEmpty(homeInfo.listRoom)) {
            // A null or empty result steps page back. From page 1 it drops to 0 and is clamped to
            // 1, and the no-data view shows only if the adapter holds nothing, so rooms already
            // shown stay visible. From page 3 it drops to 2 and refreshLayout.e() is called.
            page--;
            if (page <= 1) {
                page = 1;
                if (((HomeTabPartyHotAdapter) listAdapter).getData().size() == 0) {
                    // onRefreshEnd is broadcast only when the first page settles: here when it is
                    // empty, below when it loads.
                    CoreManager.notifyClients(IHomeCoreClient.class, "onRefreshEnd");
                    showNoData("暂时还没有热门房间哦");
                }
            } else {
                refreshLayout.e();
            }
        } else {
            // Page 1 replaces the list with setNewData; any later page appends with addData.
            if (page == 1) {
                CoreManager.notifyClients(IHomeCoreClient.class, "onRefreshEnd");
                refreshLayout.b();
                ((HomeTabPartyHotAdapter) listAdapter).setNewData(homeInfo.listRoom);
            } else {
                if (CollectionUtils.isEmpty(homeInfo.listRoom)) {
                    refreshLayout.e();
                } else {
                    ((HomeTabPartyHotAdapter) listAdapter).addData(homeInfo.listRoom);
                    refreshLayout.d();
                }
            }
        }
        // The two instanceof checks are independent, and a fragment with no parent skips both.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            if (parentFragment instanceof HomeFragment) {
                ((HomeFragment) parentFragment).stopRefreshAnimation();
            }
            if (parentFragment instanceof HomeTabPartyFragment) {
                ((HomeTabPartyFragment) parentFragment).pauseLoadingAnimation();
            }
        }
    }

    /**
     * Left empty; status and animations are handled in showHomeInfo and showError.
     */
    @Override
    public void onRequestFinish() {

    }

    @Override
    public void showError(Exception e) {
        hideStatus();
        // On page 1 the error view replaces the list. On a later page the list is kept and page is
        // stepped back, so the next loadMore asks for the failed page again.
        if (page == 1) {
            CoreManager.notifyClients(IHomeCoreClient.class, "onRefreshEnd");
            showLoadError(e, "暂时还没有热门房间哦");
        } else {
            page--;
        }
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            if (parentFragment instanceof HomeFragment) {
                ((HomeFragment) parentFragment).stopRefreshAnimation();
            }
            if (parentFragment instanceof HomeTabPartyFragment) {
                ((HomeTabPartyFragment) parentFragment).pauseLoadingAnimation();
            }
        }
    }

    @CoreEvent(coreClientClass = IHomeCoreClient.class)
    public void OnRefreshByHome() {
        // Only a fragment whose user-visible hint is set reacts, so a home refresh event reloads
        // just the visible tab among listeners.
        if (getUserVisibleHint()) {
            onRefresh(null);
        }
    }
}
