/*
 * Shows the hall's hot rooms in a two-column grid, reloading page 1 from HomeHotPresenter on every
 * onResume and paging further with load-more. Requests go through loadHotRooms(), which first
 * checks the presenter and its attached view. Results come back to showHomeInfo() or showError().
 * Page 1 replaces the adapter data and broadcasts onRefreshEnd to IHomeCoreClient listeners. Later
 * pages either append or end paging, and step page back when nothing arrives. Banner clicks and
 * home-wide refresh events reach this fragment as IHomeCoreClient core events, and tapping a room
 * opens AVRoomActivity for its uid.
 */
package com.talvevex.myyw.ui.home.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.fragment.BaseListFragment;
import com.talvevex.myyw.home.presenter.HomeHotPresenter;
import com.talvevex.myyw.home.presenter.HomeInfoView;
import com.talvevex.myyw.room.AVRoomActivity;
import com.talvevex.myyw.ui.home.adpater.HomeLabelAdapter;
import com.talvevex.myyw.ui.home.adpater.decoration.GridCellSpacingDecoration;
import com.talvevex.myyw.ui.home.view.HomeHotHeaderView;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.libcommon.utils.CollectionUtils;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_core.home.HomeInfo;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.home.IHomeCoreClient;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

/**
 * 主页大厅fragment
 */
@CreatePresenter(HomeHotPresenter.class)
public class HomeHotFragment extends BaseListFragment implements BaseQuickAdapter.OnItemClickListener, HomeInfoView {

    /**
     * Created once per fragment instance and attached to each recycler view setupRecycler() sees.
     */
    GridCellSpacingDecoration itemDecoration;
    /**
     * Created in initHeader(); the code here only stores it.
     */
    private HomeHotHeaderView headerView;

    @Override
    protected BaseQuickAdapter createAdapter() {
        return createHomeAdapter();
    }

    @Override
    protected void setupRecycler() {
        // Unlike the category list, the base loading view is switched off here, and pull-down
        // refresh is disabled while load-more stays on.
        setLoadingViewEnabled(false);
        autoLoad = false;
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        // The decoration is removed before it is added, so a second setupRecycler() call on the same
        // recycler view does not apply item spacing twice.
        if (itemDecoration == null) {
            itemDecoration = new GridCellSpacingDecoration();
        }
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns, spaced by itemDecoration.
        return new GridLayoutManager(recyclerView.getContext(), 2);
    }

    /**
     * 注册或者重写该方法创建新的adapter
     */
    protected HomeLabelAdapter createHomeAdapter() {
        return new HomeLabelAdapter();
    }

    @Override
    protected void initHeader() {
        // setHeaderAndEmpty(true) lets the adapter show its header together with its empty view.
        headerView = new HomeHotHeaderView(context);
        ((HomeLabelAdapter) listAdapter).setHeaderAndEmpty(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page on every resume.
        page = 1;
        // Because page is reset first, each resume replaces the list rather than appending to it.
        loadHotRooms();
    }

    /**
     * ================================================================================
     * ==================================================界面初始化处理===================
     * ================================================================================
     */

    /**
     * 请求热门房间
     */
    private void loadHotRooms() {
        hideStatus();
        // loadPage() is called only when a presenter exists and still has its view attached.
        // Otherwise no request is made, and the error view is shown with a new empty Exception.
        if (getMvpPresenter() != null && ((HomeHotPresenter) getMvpPresenter()).getMvpView() != null) {
            loadPage();
        } else {
            hideStatus();
            showErrorView(new Exception(), "暂时还没有热门房间哦");
        }
    }

    @Override
    protected void bindListeners() {
        ((HomeLabelAdapter) listAdapter).setOnItemClickListener(this);
    }

    @Override
    protected void refreshFirstPage() {
        super.refreshFirstPage();
        page = 1;
        // Goes through loadHotRooms() rather than loadPage(), so the presenter and view check also
        // guards a manual refresh.
        loadHotRooms();
    }

    /**
     * Only page is sent; the answer arrives through showHomeInfo() or showError().
     */
    @Override
    public void loadPage() {
        ((HomeHotPresenter) getMvpPresenter()).requestHotRooms(page);
    }

    /**
     * Overridden with an empty body, so nothing runs here when a load finishes.
     */
    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (listAdapter == null || CollectionUtils.isEmpty(((HomeLabelAdapter) listAdapter).getData())) {
            return;
        }
        // Rejects positions past the end of the data. For example, with a size of 4, position 4 is
        // ignored.
        if (((HomeLabelAdapter) listAdapter).getData().size() <= position) {
            return;
        }
        long uid = ((HomeRoom) ((HomeLabelAdapter) listAdapter).getData().get(position)).getUid();
        // A uid of 0 is treated as no room, and nothing is opened.
        if (uid == 0)
            return;
        AVRoomActivity.start(getActivity(), uid);
    }

    /**
     * banner点击自动处理事件
     */
    @CoreEvent(coreClientClass = IHomeCoreClient.class)
    public void onAutoJump(BannerInfo info) {
        // Called for banner clicks through IHomeCoreClient; jumpBySkipType() receives the banner's
        // skip type and skip URI.
        jumpBySkipType(info.getSkipType(), info.getSkipUri(), info.getSkipUri(), null);
    }

    /**
     * ================================================================================
     * ==================================================返回数据的view处理===================
     * ================================================================================
     */
    @Override
    public void showHomeInfo(HomeInfo homeInfo) {
        // onRefreshEnd is broadcast only for page-1 results; later pages only settle the load-more
        // footer.
        hideStatus();
        if (homeInfo != null) {
            if (page == 1) {
                CoreManager.notifyClients(IHomeCoreClient.class, "onRefreshEnd");
                refreshLayout.finishRefresh();
                ((HomeLabelAdapter) listAdapter).setNewData(homeInfo.listRoom);
            } else {
                // An empty room list on a later page ends paging; a non-empty one is appended and
                // the footer is released.
                if (CollectionUtils.isEmpty(homeInfo.listRoom)) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    ((HomeLabelAdapter) listAdapter).addData(homeInfo.listRoom);
                    refreshLayout.finishLoadMore();
                }
            }
        } else {
            // A null HomeInfo on page 1 shows the empty view. On page 2 or later, page goes back
            // by one, for example from 2 to 1, and load-more is closed with no more data.
            if (page == 1) {
                CoreManager.notifyClients(IHomeCoreClient.class, "onRefreshEnd");
                showEmptyView("暂时还没有热门房间哦");
            } else {
                page--;
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void showError(Exception e) {
        hideStatus();
        // Errors on later pages step page back by one and end load-more; the error view is shown
        // for page 1 alone.
        if (page == 1) {
            CoreManager.notifyClients(IHomeCoreClient.class, "onRefreshEnd");
            showErrorView(e, "暂时还没有热门房间哦");
        } else {
            page--;
            refreshLayout.finishLoadMore();
        }
    }

    @CoreEvent(coreClientClass = IHomeCoreClient.class)
    public void OnRefreshByHome() {
        // Only a visible fragment reloads on the home-wide refresh event.
        if (getUserVisibleHint())
            onRefresh(null);
    }

    /**
     * ================================================================================
     * ==================================================子类必须注册或者重写的方法======================
     * ================================================================================
     */

    @Override
    public int getLayoutId() {
        // Shares its layout with the category fragment.
        return R.layout.layout_base_list_home;
    }
}
