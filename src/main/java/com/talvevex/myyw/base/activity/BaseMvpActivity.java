package com.talvevex.myyw.base.activity;

import android.os.Bundle;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.erban.libcommon.base.factory.PresenterFactory;
import com.talvevex.myyw.ui.common.widget.dialog.ConfirmDialog;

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

    /** The menu of choices (ButtonItems with a cancel row) that screens pop up over themselves. */
    public ConfirmDialog getChatMenu() {
        return new ConfirmDialog(this);
    }
}
