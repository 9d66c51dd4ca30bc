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

    /** The presenter under the name Kotlin screens read (mPresenter). */
    public P getMPresenter() {
        return presenter;
    }

    private com.talvevex.myyw.ui.common.widget.StatusLayout statusLayout() {
        return com.talvevex.myyw.ui.common.widget.StatusLayout.find(getWindow().getDecorView());
    }

    /** Lays "no data" over the screen's StatusLayout, if it has one. */
    public void showEmpty() {
        com.talvevex.myyw.ui.common.widget.StatusLayout status = statusLayout();
        if (status != null) {
            status.hideStatus();
            status.showNoData(null);
        }
    }

    public void showEmptyView() {
        showEmpty();
    }

    /** Takes away the status laid over the screen's StatusLayout. */
    public void showContent() {
        com.talvevex.myyw.ui.common.widget.StatusLayout status = statusLayout();
        if (status != null) {
            status.hideStatus();
        }
    }

    public void hideStatusView() {
        showContent();
    }

    public void hideEmptyView() {
        showContent();
    }

    /** A wait dialog over the screen until hideLoading. */
    public void showLoading() {
        getDialogManager().showProgressDialog(this, "请稍候...");
    }

    public void hideLoading() {
        getDialogManager().dismissDialog();
    }

    public void showToast(String message) {
        toast(message);
    }

    public com.talvevex.myyw.ui.common.widget.dialog.DialogManager getDialogHelper() {
        return getDialogManager();
    }

    public void showMessage(String message) {
        toast(message);
    }

    private ConfirmDialog confirmDialog;

    /** The screen's confirm dialog (a confirmation, then its wait), made once. */
    public ConfirmDialog confirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
        }
        return confirmDialog;
    }

    /** The menu of choices (ButtonItems with a cancel row) that screens pop up over themselves. */
    public ConfirmDialog getChatMenu() {
        return new ConfirmDialog(this);
    }
}
