package com.talvevex.myyw.base.activity;

import android.os.Bundle;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.erban.libcommon.base.factory.PresenterFactory;

/**
 * Screen with a presenter: the presenter named by the screen's presenter annotation is created
 * in onCreate with this screen as its view, and let go in onDestroy.
 */
public class BaseMvpActivity<V, P extends BaseMvpPresenter<V>> extends BaseActivity {
    private P presenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = PresenterFactory.create(getClass());
        if (presenter != null) {
            presenter.attachMvpView((V) this);
            presenter.onCreatePresenter(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachMvpView();
            presenter.onDestroyPresenter();
        }
        super.onDestroy();
    }

    public P getMvpPresenter() {
        return presenter;
    }

    public P getPresenter() {
        return presenter;
    }
}
