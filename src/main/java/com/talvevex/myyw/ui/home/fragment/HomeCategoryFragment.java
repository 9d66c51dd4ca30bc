/*
 * Shows the rooms of one home-page category in a two-column grid that pages by load-more, with
 * pull-down refresh turned off. The tab id from the arguments and the current page go to
 * HomeCategoryPresenter, which answers through showHomeRooms() or showRoomsError(). A first-page
 * load replaces the adapter data, later pages append to it, and an empty later page ends paging.
 * Both callbacks broadcast onRefreshEnd to IHomeCoreClient listeners. A home-wide refresh event
 * reloads the list when this fragment is visible, and tapping a room opens AVRoomActivity for its
 * uid.
 */
package com.talvevex.myyw.ui.home.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.fragment.BaseListFragment;
import com.talvevex.myyw.home.presenter.HomeCategoryPresenter;
import com.talvevex.myyw.home.presenter.HomeRoomView;
import com.talvevex.myyw.room.AVRoomActivity;
import com.talvevex.myyw.ui.home.adpater.HomeLabelAdapter;
import com.talvevex.myyw.ui.home.adpater.decoration.GridCellSpacingDecoration;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.libcommon.utils.CollectionUtils;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.home.IHomeCoreClient;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

/**
 * 主页分类fragmant
 */
@CreatePresenter(HomeCategoryPresenter.class)
public class HomeCategoryFragment extends BaseListFragment implements BaseQuickAdapter.OnItemClickListener, HomeRoomView {

    /**
     * Kept across setupRecycler() calls so the same instance can be removed before it is re-added,
     * which keeps spacing from stacking on one recycler view.
     */
    GridCellSpacingDecoration itemDecoration;
    private int tabId = -1;

    @Override
    protected BaseQuickAdapter createAdapter() {
        return createCategoryAdapter();
    }

    @Override
    protected void readArguments() {
        // A missing argument leaves tabId at -1, and that value is sent unchanged to
        // requestCategoryRooms(); getArguments() must not be null here.
        tabId = getArguments().getInt("tabId", -1);
    }

    @Override
    protected void setupRecycler() {
        // Pull-down refresh is disabled and only load-more is enabled, so this list is reloaded
        // through refreshFirstPage() or the home refresh event.
        autoLoad = false;
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        if (itemDecoration == null) {
            itemDecoration = new GridCellSpacingDecoration();
        }
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns; GridCellSpacingDecoration supplies the gaps between cells.
        return new GridLayoutManager(recyclerView.getContext(), 2);
    }

    /**
     * 注册或者重写该方法创建新的adapter
     */
    protected HomeLabelAdapter createCategoryAdapter() {
        return new HomeLabelAdapter();
    }

    @Override
    protected void initHeader() {
    }

    @Override
    protected void bindListeners() {
        ((HomeLabelAdapter) listAdapter).setOnItemClickListener(this);
    }

    @Override
    protected void refreshFirstPage() {
        super.refreshFirstPage();
        // page is reset after the base refresh, so the request below always asks for page 1, which
        // showHomeRooms() treats as a replace rather than an append.
        page = 1;
        loadPage();
    }

    @Override
    public void onLoadMore() {
        // prepareLoadMore() runs before the request, so loadPage() sends whatever page value it
        // leaves.
        prepareLoadMore();
        loadPage();
    }

    /**
     * tabId and page are read at call time, and the answer arrives later through showHomeRooms()
     * or showRoomsError().
     */
    @Override
    public void loadPage() {
        ((HomeCategoryPresenter) getMvpPresenter()).requestCategoryRooms(tabId, page);
    }

    @Override
    public void showHomeRooms(ServiceResult<List<HomeRoom>> data) {
        hideStatus();
        // Every IHomeCoreClient listener is told the refresh has ended on each result, whether it
        // is empty, full or failed.
        CoreManager.notifyClients(IHomeCoreClient.class, "onRefreshEnd");
        // A null result and an empty list are handled alike. On page 1 the empty view is shown. On
        // a later page, for example page 3 returning nothing, page drops back to 2 and load-more
        // is closed with no more data.
        if (data == null || CollectionUtils.isEmpty(data.getData())) {
            if (page == 1) {
                showEmptyView("该分类下面还没有房间哦！");
            } else {
                page--;
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            return;
        }

        // Page 1 replaces the adapter's data; later pages are appended.
        if (page == 1) {
            refreshLayout.finishRefresh();
            ((HomeLabelAdapter) listAdapter).setNewData(data.getData());
        } else {
            if (CollectionUtils.isEmpty(data.getData())) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                ((HomeLabelAdapter) listAdapter).addData(data.getData());
                refreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void showRoomsError(Exception e) {
        hideStatus();
        CoreManager.notifyClients(IHomeCoreClient.class, "onRefreshEnd");
        showErrorView(e, "该分类下面还没有房间哦！");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores clicks that arrive while the adapter holds no data.
        if (listAdapter == null || CollectionUtils.isEmpty(((HomeLabelAdapter) listAdapter).getData())) {
            return;
        }
        HomeRoom item = (HomeRoom) ((HomeLabelAdapter) listAdapter).getData().get(position);
        if (item == null) {
            return;
        }
        // Opens the room by its uid, using the context field from the base class.
        AVRoomActivity.start(context, item.getUid());
    }

    @Override
    public int getLayoutId() {
        // Same list layout as the hot-rooms fragment.
        return R.layout.layout_base_list_home;
    }

    @CoreEvent(coreClientClass = IHomeCoreClient.class)
    public void OnRefreshByHome() {
        if (getUserVisibleHint())
            onRefresh(null);
    }
}
