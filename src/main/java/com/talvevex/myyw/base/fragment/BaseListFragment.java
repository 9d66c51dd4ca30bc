package com.talvevex.myyw.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.pelridor.xchat_framework.util.util.ExtraParams;
import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.common.widget.StatusLayout;

/**
 * A paged list screen: a RecyclerView (rvList) in a pull-to-refresh layout (srlRefresh) inside a
 * StatusLayout. Refreshing goes back to the first page (firstPage, also named startPage), loading
 * more steps page on; each load runs loadData(), which calls loadNextPage(). Taps on rows and on
 * their child views reach onItemClick / onItemChildClick. The presenter is mPresenter.
 */
public abstract class BaseListFragment<V, P extends BaseMvpPresenter<V>> extends BaseMvpFragment<V, P>
        implements OnRefreshLoadMoreListener {
    protected SmartRefreshLayout srlRefresh;
    protected RecyclerView rvList;
    protected BaseQuickAdapter mAdapter;
    protected P mPresenter;
    protected int page = 1;
    protected int pageSize = 20;
    /** True until the first load (which runs when the list is first shown). */
    protected boolean isFirst = true;
    /** Whether the default list background is applied after adjustRefreshLayout. */
    protected boolean useDefaultStyle = true;
    private boolean loadingViewEnabled = true;
    /** The first page's number (firstPage and startPage are the same value). */
    protected int startPage = 1;
    /** The same views and adapter under the names the home lists use. */
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected BaseQuickAdapter listAdapter;
    protected Context context;
    /**
     * Whether the list loads by itself: its first page when first shown, and on pull or load more
     * through loadData. The home lists turn it off and load their pages themselves.
     */
    protected boolean autoLoad = true;

    public int getFirstPage() {
        return startPage;
    }

    public void setFirstPage(int firstPage) {
        this.startPage = firstPage;
    }

    public int getStartPage() {
        return startPage;
    }

    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mPresenter = getMvpPresenter();
        readArguments();
        initArguments();
        page = startPage;
        srlRefresh = view.findViewById(R.id.srl_refresh);
        rvList = view.findViewById(R.id.rv_list);
        refreshLayout = srlRefresh;
        recyclerView = rvList;
        context = getContext();
        adjustRefreshLayout();
        if (useDefaultStyle) {
            rvList.setBackgroundColor(0xFFFFFFFF);
        }
        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        rvList.setLayoutManager(layoutManager != null ? layoutManager : new LinearLayoutManager(getContext()));
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null) {
            rvList.addItemDecoration(decoration);
        }
        mAdapter = getAdapter();
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(this::onItemClick);
            mAdapter.setOnItemChildClickListener(this::onItemChildClick);
            rvList.setAdapter(mAdapter);
        }
        listAdapter = mAdapter;
        setupRecycler();
        setupViews();
        if (listAdapter != null) {
            initHeader();
            initHeaderView();
        }
        srlRefresh.setOnRefreshLoadMoreListener(this);
        super.onViewCreated(view, savedInstanceState);
        initListener();
        setupPlaceholder();
    }

    protected void readArguments() {
    }

    protected void initArguments() {
    }

    protected void adjustRefreshLayout() {
    }

    protected void initListener() {
    }

    protected void setupPlaceholder() {
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    protected BaseQuickAdapter createAdapter() {
        return null;
    }

    public BaseQuickAdapter getAdapter() {
        return createAdapter();
    }

    /** Loads the current page (only while autoLoad is on). */
    @Override
    protected void loadData() {
        isFirst = false;
        if (autoLoad) {
            loadNextPage();
        }
    }

    protected void loadNextPage() {
        loadPage();
    }

    /** Requests the current page (requestData is its other name). */
    public void loadPage() {
        requestData();
    }

    public void requestData() {
    }

    /** Called when a page's request has finished (onRequestFinish is its other name). */
    public void onLoadFinished() {
        onRequestFinish();
    }

    public void onRequestFinish() {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = startPage;
        refreshFirstPage();
    }

    /** Back to the first page and loaded again (onPullRefresh is its other name). */
    protected void refreshFirstPage() {
        onPullRefresh();
    }

    protected void onPullRefresh() {
        page = startPage;
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        onLoadMore();
    }

    /** The next page: loadData while autoLoad is on, else the list's own loadPage. */
    public void onLoadMore() {
        prepareLoadMore();
        if (autoLoad) {
            loadData();
        } else {
            loadPage();
        }
    }

    protected void prepareLoadMore() {
        page++;
    }

    /** Sets up the list's recycler and refresh layout once they are found (setupViews is its other name). */
    protected void setupRecycler() {
    }

    protected void setupViews() {
    }

    /** Adds the list's header once the adapter is made (initHeaderView is its other name). */
    protected void initHeader() {
    }

    protected void initHeaderView() {
    }

    /** Whether the status layout shows its loading state (setLoadingEnabled is its other name). */
    protected void setLoadingViewEnabled(boolean enabled) {
        loadingViewEnabled = enabled;
    }

    protected void setLoadingEnabled(boolean enabled) {
        setLoadingViewEnabled(enabled);
    }

    /** Shows the loading state unless the list turned it off. */
    public void showLoadingView() {
        if (loadingViewEnabled) {
            showLoading();
        }
    }

    /** The error state with the list's message (or the error's own); a tap on it calls onRetry. */
    public void showErrorView(Exception e, String message) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        hideStatus();
        StatusLayout status = StatusLayout.find(getView());
        if (status != null) {
            status.showNetworkErr(message != null ? message : e != null ? e.getMessage() : null, v -> onRetry());
        }
    }

    /** The error view's retry: the first page again. */
    public void onRetry() {
        page = startPage;
        refreshFirstPage();
    }

    public void showLoadError(Exception e, String message) {
        showErrorView(e, message);
    }

    /** The empty state with the given message. */
    public void showEmptyView(String message) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        showNoData(message);
    }

    /** Follows a banner's skip type (BaseMvpFragment.handleSkip). */
    public void jumpBySkipType(int skipType, String skipUri, String className, ExtraParams params) {
        handleSkip(skipType, skipUri, className, params);
    }

    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /** Shows the error placeholder of the list. */
    public void showError() {
        showNetworkErr();
    }
}
