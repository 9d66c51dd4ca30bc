/*
 * Abstract data binding of a screen with a toolbar above a swipe-to-refresh list; it exposes those
 * three views, which a concrete binding supplies.
 */
package com.pelridor.erban.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hncxco.library_ui.widget.AppToolBar;

/**
 * Base binding for a page with a toolbar over a refreshable list (activity_show_activities).
 */
public abstract class ActivityShowActivitiesBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout swipeRefresh;

  public final AppToolBar toolbar;

  protected ActivityShowActivitiesBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh,
      AppToolBar toolbar) {
    // _localFieldCount, the number of observable fields the binding watches, is passed on to
    // ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }
}
