package com.pelridor.erban.libcommon.base;

/**
 * The same presenter base under the name some presenters extend.
 */
public class BasePresenter<V> extends BaseMvpPresenter<V> {
}
