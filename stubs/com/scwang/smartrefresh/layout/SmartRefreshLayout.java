// Stand-in for SmartRefreshLayout (not served by any registry): a FrameLayout that shows its content and
// gets its header and footer from the default creators. Pull gestures are not handled.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private boolean headerTranslationContent = true;
    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private OnRefreshListener onRefreshListener;
    private com.scwang.smartrefresh.layout.listener.OnLoadMoreListener onLoadMoreListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (headerCreator != null) {
            refreshHeader = headerCreator.createRefreshHeader(context, this);
        }
        if (footerCreator != null) {
            refreshFooter = footerCreator.createRefreshFooter(context, this);
        }
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    public RefreshLayout d(boolean enabled) {
        headerTranslationContent = enabled;
        return this;
    }

    /** Whether pulling down refreshes (shortened name kept as called: setEnableRefresh). */
    public RefreshLayout c(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    /** Whether pulling up loads more (shortened name kept as called: setEnableLoadMore). */
    public RefreshLayout b(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Ends the running refresh after the delay in ms (shortened name kept as called: finishRefresh). */
    public RefreshLayout b(int delayed) {
        postDelayed(() -> refreshing = false, Math.max(0, delayed));
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        onRefreshListener = listener;
        return this;
    }

    /** Shortened name kept as called: setOnRefreshLoadMoreListener. */
    public RefreshLayout a(OnRefreshLoadMoreListener listener) {
        return setOnRefreshLoadMoreListener(listener);
    }

    /** Shortened name kept as called: setOnRefreshListener. */
    public RefreshLayout a(OnRefreshListener listener) {
        return setOnRefreshListener(listener);
    }

    /** Shortened name kept as called: setOnLoadMoreListener. */
    public RefreshLayout a(com.scwang.smartrefresh.layout.listener.OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        return this;
    }

    public com.scwang.smartrefresh.layout.constant.RefreshState getState() {
        return refreshing ? com.scwang.smartrefresh.layout.constant.RefreshState.Refreshing
                : com.scwang.smartrefresh.layout.constant.RefreshState.None;
    }

    /** Shortened name kept as called: setNoMoreData (no loads while set). */
    public RefreshLayout i(boolean noMoreData) {
        enableLoadMore = !noMoreData;
        return this;
    }

    /** Starts a refresh as a pull-down would: tells the listener. */
    public boolean autoRefresh() {
        refreshing = true;
        if (onRefreshListener != null) onRefreshListener.onRefresh(this);
        return onRefreshListener != null;
    }

    /** Starts loading more as a pull-up would: tells the listener, when it takes loads. */
    public boolean autoLoadMore() {
        if (enableLoadMore && onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore(this);
            return true;
        }
        if (!enableLoadMore || !(onRefreshListener instanceof OnRefreshLoadMoreListener)) return false;
        ((OnRefreshLoadMoreListener) onRefreshListener).onLoadMore(this);
        return true;
    }

    /** Shortened name kept as called: finishRefresh. */
    public RefreshLayout c() {
        refreshing = false;
        return this;
    }

    /** Shortened name kept as called: finishRefresh (the list's first page arrived). */
    public RefreshLayout b() {
        return c();
    }

    /** Shortened name kept as called: finishLoadMore. */
    public RefreshLayout d() {
        return this;
    }

    /** Shortened name kept as called: finishLoadMoreWithNoMoreData (no more loads until enabled again). */
    public RefreshLayout e() {
        enableLoadMore = false;
        return this;
    }

    /** Shortened name kept as called: autoRefresh. */
    public boolean f() {
        return autoRefresh();
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        return c(enabled);
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        return b(enabled);
    }

    public RefreshLayout finishRefresh() {
        return c();
    }

    public RefreshLayout finishLoadMore() {
        return d();
    }

    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return e();
    }
}
