package com.talvevex.myyw.base.fragment;

import android.view.View;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;

/**
 * A page without a presenter: BaseMvpFragment's life cycle (layout from getRootLayoutId, the
 * find-views and init hooks, core events), plus the listener hooks (initListeners, addListeners,
 * after the views are found), initData (last), and clicks of the views it listens to (onClick).
 */
public class BaseFragment extends BaseMvpFragment<Object, BaseMvpPresenter<Object>> implements View.OnClickListener {

    @Override
    protected void onSetListener() {
        initListeners();
        addListeners();
    }

    @Override
    protected void loadInitialData() {
        initData();
    }

    protected void initListeners() {
    }

    protected void addListeners() {
    }

    protected void initData() {
    }

    @Override
    public void onClick(View v) {
    }
}
