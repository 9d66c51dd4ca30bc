package com.pelridor.erban.libcommon.base;

/**
 * Marker for a screen that a presenter reports to.
 */
public interface BaseMvpView extends BaseView {
}
