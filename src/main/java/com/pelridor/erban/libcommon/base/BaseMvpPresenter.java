package com.pelridor.erban.libcommon.base;

import android.os.Bundle;

/**
 * Presenter base: the screen that created it attaches itself as the view while it lives, and
 * detaches when it is destroyed, so getMvpView() is null for late results.
 */
public class BaseMvpPresenter<V> {
    private V mvpView;

    public void onCreatePresenter(Bundle savedState) {
    }

    public void attachMvpView(V view) {
        this.mvpView = view;
    }

    public void detachMvpView() {
        this.mvpView = null;
    }

    public void onDestroyPresenter() {
    }

    public V getMvpView() {
        return mvpView;
    }
}
