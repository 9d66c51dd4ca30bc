/*
 * Connects HomeTabPartyFragment's view fields to the views of an inflated layout and routes eight
 * clickable views to the fragment's onViewClicked(). The constructor must run against the
 * fragment's root view before those fields are used. Every lookup is required, so a missing id or
 * a view of the wrong class fails with an exception naming the field. The click views are also
 * kept in this object's own fields so unbind() can remove their listeners. unbind() clears the
 * fragment's fields and the listeners, and it may be called only once per binding.
 */
package com.talvevex.myyw.ui.home.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.home.view.HomeTabPartyHeaderView;
import com.talvevex.myyw.ui.widget.Banner;
import com.talvevex.myyw.ui.widget.magicindicator.MagicIndicator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the fragment and each clickable view from construction until unbind().
 */
public class HomeTabPartyFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind(); null marks the binding as released.
     */
    private HomeTabPartyFragment target;

    /**
     * Each of these eight fields keeps a view that received a click listener, so unbind() can
     * detach it. The view in rankingView has no matching field on the fragment.
     */
    private View sexSelectView;
    private View sexAllView;
    private View sexGirlView;
    private View sexBoyView;
    private View locationView;
    private View searchView;
    private View createRoomView;
    private View rankingView;

    public HomeTabPartyFragment_ViewBinding(final HomeTabPartyFragment target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call looks up the id in source and casts the view. The
        // quoted text names the field in the error raised when the view is missing or has the
        // wrong type.
        target.homeHeaderView = Utils.findRequiredViewAsType(source, R.id.homeHeaderView, "field 'homeHeaderView'", HomeTabPartyHeaderView.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
        target.vpHome = Utils.findRequiredViewAsType(source, R.id.vp_home_content, "field 'vpHome'", ViewPager.class);
        target.bRecommendBanner = Utils.findRequiredViewAsType(source, R.id.b_recommend_banner, "field 'bRecommendBanner'", Banner.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srlRefresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        target.srlRefreshIn = Utils.findRequiredViewAsType(source, R.id.srl_in, "field 'srlRefreshIn'", SmartRefreshLayout.class);
        target.lltSexSelectContent = Utils.findRequiredViewAsType(source, R.id.llt_sex_select_content, "field 'lltSexSelectContent'", LinearLayout.class);
        target.homeRecommendLayout = Utils.findRequiredViewAsType(source, R.id.homeRecommend_layout, "field 'homeRecommendLayout'", LinearLayout.class);

        View view;
        // The lookup and the cast are done separately, so the same untyped view can both fill the
        // field and take the click listener.
        view = Utils.findRequiredView(source, R.id.tv_sex_select, "field 'tvSexSelect' and method 'onViewClicked'");
        target.tvSexSelect = Utils.castView(view, R.id.tv_sex_select, "field 'tvSexSelect'", TextView.class);
        sexSelectView = view;
        // All eight listeners call the same target.onViewClicked(v), passing the clicked view. The
        // debouncing listener drops repeated taps that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_sex_all, "field 'tvSexAll' and method 'onViewClicked'");
        target.tvSexAll = Utils.castView(view, R.id.tv_sex_all, "field 'tvSexAll'", TextView.class);
        sexAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_sex_girl, "field 'tvSexAllGirl' and method 'onViewClicked'");
        target.tvSexAllGirl = Utils.castView(view, R.id.tv_sex_girl, "field 'tvSexAllGirl'", TextView.class);
        sexGirlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_sex_boy, "field 'tvSexAllBoy' and method 'onViewClicked'");
        target.tvSexAllBoy = Utils.castView(view, R.id.tv_sex_boy, "field 'tvSexAllBoy'", TextView.class);
        sexBoyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // tvLocation is bound without a listener; clicks on the location row are taken by its
        // container, llt_location, below.
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);

        view = Utils.findRequiredView(source, R.id.llt_location, "field 'lltLocation' and method 'onViewClicked'");
        target.lltLocation = Utils.castView(view, R.id.llt_location, "field 'lltLocation'", LinearLayout.class);
        locationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_home_search, "field 'frHomeSearch' and method 'onViewClicked'");
        target.frHomeSearch = Utils.castView(view, R.id.iv_home_search, "field 'frHomeSearch'", ImageView.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_create_room, "field 'ivCreateRoom' and method 'onViewClicked'");
        target.ivCreateRoom = Utils.castView(view, R.id.iv_create_room, "field 'ivCreateRoom'", ImageView.class);
        createRoomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The RecyclerView at R.id.homeRecommend is stored in mRecRecommend_3.
        target.mRecRecommend_3= Utils.findRequiredViewAsType(source,R.id.homeRecommend, "field 'mRecRecommend_3'", RecyclerView.class);

        // Bound as a plain View, so no cast is made.
        target.viewHomeBg = Utils.findRequiredView(source, R.id.bg_home_top, "field 'viewHomeBg'");

        target.barHomeTop = Utils.findRequiredViewAsType(source, R.id.bar_home_top_layout, "field 'barHomeTop'", AppBarLayout.class);

        // iv_ranking is bound only for its click; no fragment field receives it.
        view = Utils.findRequiredView(source, R.id.iv_ranking, "method 'onViewClicked'");
        rankingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target into a local before clearing the field lets the rest of the method still
        // null the fragment's fields.
        HomeTabPartyFragment target = this.target;
        // A second unbind() throws IllegalStateException, because the first call set target to
        // null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The fragment's view fields are nulled so the fragment no longer references the old view
        // tree.
        target.homeHeaderView = null;
        target.indicator = null;
        target.vpHome = null;
        target.bRecommendBanner = null;
        target.srlRefresh = null;
        target.srlRefreshIn = null;
        target.lltSexSelectContent = null;
        target.homeRecommendLayout = null;
        target.tvSexSelect = null;
        target.tvSexAll = null;
        target.tvSexAllGirl = null;
        target.tvSexAllBoy = null;
        target.tvLocation = null;
        target.lltLocation = null;
        target.frHomeSearch = null;
        target.ivCreateRoom = null;
        target.mRecRecommend_3=null;
        target.viewHomeBg = null;
        target.barHomeTop = null;
        // Listeners are removed before the references are dropped. Each anonymous listener
        // captures target, so a listener left in place would keep the fragment reachable from its
        // view.
        sexSelectView.setOnClickListener(null);
        sexSelectView = null;
        sexAllView.setOnClickListener(null);
        sexAllView = null;
        sexGirlView.setOnClickListener(null);
        sexGirlView = null;
        sexBoyView.setOnClickListener(null);
        sexBoyView = null;
        locationView.setOnClickListener(null);
        locationView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        createRoomView.setOnClickListener(null);
        createRoomView = null;
        rankingView.setOnClickListener(null);
        rankingView = null;
    }
}
