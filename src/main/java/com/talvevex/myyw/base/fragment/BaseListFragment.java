package com.talvevex.myyw.base.fragment;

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
import com.talvevex.myyw.R;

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
    private int firstPage = 1;

    public int getFirstPage() {
        return firstPage;
    }

    public void setFirstPage(int firstPage) {
        this.firstPage = firstPage;
    }

    public int getStartPage() {
        return firstPage;
    }

    public void setStartPage(int startPage) {
        this.firstPage = startPage;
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
        page = firstPage;
        srlRefresh = view.findViewById(R.id.srl_refresh);
        rvList = view.findViewById(R.id.rv_list);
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

    /** Loads the current page. */
    @Override
    protected void loadData() {
        isFirst = false;
        loadNextPage();
    }

    protected void loadNextPage() {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = firstPage;
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        loadData();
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
