/*
 * Lists the rooms of one category tab in a two-column grid, requesting them page by page from
 * HomeCategoryPresenter with the tabId read from the fragment arguments. Results arrive in
 * showHomeRooms, which replaces the list for page 1 and appends for later pages, or in
 * showRoomsError. The page field is moved by pull-to-refresh, loadMore and reloadFirstPage, and it
 * is stepped back when a page returns no rooms. Every result, success or failure, sends
 * onRefreshEnd to IHomeCoreClient listeners and stops a parent fragment's refresh or loading
 * animation.
 */
package com.talvevex.myyw.ui.home.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.fragment.BaseListFragment;
import com.talvevex.myyw.home.presenter.HomeCategoryPresenter;
import com.talvevex.myyw.home.presenter.HomeRoomView;
import com.talvevex.myyw.room.AVRoomActivity;
import com.talvevex.myyw.ui.home.adpater.HomeTabPartyHotAdapter;
import com.talvevex.myyw.ui.home.adpater.decoration.GridCellSpacingDecoration;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.erban.libcommon.utils.CollectionUtils;
import com.pelridor.erban.libcommon.utils.LogUtils;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.home.IHomeCoreClient;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

@PresenterBinding(value = HomeCategoryPresenter.class)
public class HomeTabPartyMeetYouFragment extends BaseListFragment
        implements BaseQuickAdapter.OnItemClickListener, HomeRoomView {

    /**
     * Stays -1 until readArguments runs; it is also the value when the arguments lack a tabId key,
     * and it is sent to requestRooms unchanged.
     */
    private int tabId = -1;

    @Override
    protected BaseQuickAdapter createAdapter() {
        return newAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_tab_party_meet_you;
    }

    @Override
    protected void initHeaderView() {

    }

    @Override
    protected void readArguments() {
        // getArguments() must be non-null here, or this call throws.
        tabId = getArguments().getInt("tabId", -1);
    }

    @Override
    protected void setupViews() {
        // In this class, requests start from pull-to-refresh, onRetry, loadMore, reloadFirstPage
        // or a home refresh event; nothing reloads on resume.
        autoLoad = false;
        refreshLayout.c(false);
        refreshLayout.b(false);
        // Removing the kept instance before adding it leaves a single spacing decoration if
        // setupViews runs again.
        if (decoration == null) {
            decoration = new GridCellSpacingDecoration();
        }
        recyclerView.removeItemDecoration(decoration);
        recyclerView.addItemDecoration(decoration);
    }

    GridCellSpacingDecoration decoration;

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two spans lay the rooms out two per row.
        return new GridLayoutManager(recyclerView.getContext(), 2);
    }

    /**
     * Reuses the hot-tab adapter, so category rooms are bound as HomeRoom items in the same way.
     */
    protected HomeTabPartyHotAdapter newAdapter() {
        return new HomeTabPartyHotAdapter();
    }

    @Override
    protected void bindListeners() {
        ((HomeTabPartyHotAdapter) listAdapter).setOnItemClickListener(this);
    }

    @Override
    protected void onPullRefresh() {
        super.onPullRefresh();
        // Reset so the response is treated as page 1 and replaces the list.
        page = 1;
        requestData();
    }

    @Override
    public void onRetry() {
        // Shows the loading state before requesting again, so it replaces the error view while the
        // request is pending.
        showLoading();
        requestData();
    }

    /**
     * An empty response steps page back in showHomeRooms; showRoomsError leaves page as it is.
     */
    public void loadMore() {
        page++;
        requestData();
    }

    public void reloadFirstPage() {
        // Uses the base class's startPage; only a page value of 1 makes showHomeRooms replace the
        // list.
        page = startPage;
        requestData();
    }

    @Override
    public void requestData() {
        LogUtils.d("HomeTabPartyMeetYouFragment  tabId = " + tabId);
        ((HomeCategoryPresenter) getMvpPresenter()).requestRooms(tabId, page);
    }

    @Override
    public void showHomeRooms(ServiceResult<List<HomeRoom>> result) {
        hideStatus();
        // Sent for every result, whether empty or not, before the list is touched.
        CoreManager.notifyClients(IHomeCoreClient.class, "onRefreshEnd");
        if (result == null || CollectionUtils.isEmpty(result.getData())) {
            // An empty result from page 4 leaves page at 3 and calls refreshLayout.e(). From page
            // 1, page drops to 0 and is clamped to 1, and the empty-category message shows only
            // when the adapter has no rooms.
            page--;
            if (page <= 1) {
                page = 1;
                if (((HomeTabPartyHotAdapter) listAdapter).getData().size() == 0) {
                    showNoData("该分类下面还没有房间哦！");
                }
            } else {
                refreshLayout.e();
            }
        } else {
            // Page 1 replaces the data; later pages append it.
            if (page == 1) {
                refreshLayout.b();
                ((HomeTabPartyHotAdapter) listAdapter).setNewData(result.getData());
            } else {
                if (CollectionUtils.isEmpty(result.getData())) {
                    refreshLayout.e();
                } else {
                    ((HomeTabPartyHotAdapter) listAdapter).addData(result.getData());
                    refreshLayout.d();
                }
            }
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

    @Override
    public void showRoomsError(Exception error) {
        hideStatus();
        CoreManager.notifyClients(IHomeCoreClient.class, "onRefreshEnd");
        // The error view is shown whatever the page, and page is not changed.
        showLoadError(error,"该分类下面还没有房间哦！");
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

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (listAdapter == null || CollectionUtils.isEmpty(((HomeTabPartyHotAdapter) listAdapter).getData())) {
            return;
        }
        final HomeRoom item = (HomeRoom) ((HomeTabPartyHotAdapter) listAdapter).getData().get(position);
        if (item == null)
            return;
        // Opens the tapped room by its uid, using the fragment's context.
        AVRoomActivity.start(context, item.getUid());
    }

    @CoreEvent(coreClientClass = IHomeCoreClient.class)
    public void OnRefreshByHome() {
        // Only the fragment with a set user-visible hint reloads on a home refresh event.
        if (getUserVisibleHint()) {
            onRefresh(null);
        }
    }
}
