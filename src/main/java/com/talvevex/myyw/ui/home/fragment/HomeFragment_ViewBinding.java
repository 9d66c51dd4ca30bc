/*
 * Butter Knife binding for HomeFragment. The constructor looks up six views by id, stores them in
 * the fragment's package-private fields, and attaches debounced click listeners to the search,
 * ranking and refresh views, each forwarding to onViewClicked. unbind reverses this: it nulls
 * those fields, detaches the listeners and drops the target.
 */
package com.talvevex.myyw.ui.home.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.widget.Banner;
import com.talvevex.myyw.ui.widget.magicindicator.MagicIndicator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * The three clicked views are kept only so unbind can remove their listeners.
   */
  private View searchView;

  private View rankingView;

  private View refreshView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from the layout or the view has another
    // type. The string names the field in that error.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.vpHome = Utils.findRequiredViewAsType(source, R.id.vp_home_content, "field 'vpHome'", ViewPager.class);
    target.bRecommendBanner = Utils.findRequiredViewAsType(source, R.id.b_recommend_banner, "field 'bRecommendBanner'", Banner.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srlRefresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.srlRefreshIn = Utils.findRequiredViewAsType(source, R.id.srl_in, "field 'srlRefreshIn'", SmartRefreshLayout.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    // One local variable is reused for all three click targets. The switch in onViewClicked tells
    // them apart by view id.
    view = Utils.findRequiredView(source, R.id.iv_home_search, "method 'onViewClicked'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ranking, "method 'onViewClicked'");
    rankingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_home_refresh, "method 'onViewClicked'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A null target means unbind already ran, so a second call throws. The target is cleared
    // before the fields are touched, so the check holds on every later call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.indicator = null;
    target.vpHome = null;
    target.bRecommendBanner = null;
    target.srlRefresh = null;
    target.srlRefreshIn = null;
    target.tvLocation = null;

    searchView.setOnClickListener(null);
    searchView = null;
    rankingView.setOnClickListener(null);
    rankingView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
