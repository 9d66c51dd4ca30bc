package com.pelridor.erban.libcommon.base;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * One server answer for a presenter's view: dropped once the view is gone, else success, or fail
 * with the server's or the error's message. R is the whole reply type, so that HttpClient reads
 * the data's type from the subclass.
 */
public abstract class ViewCallback<V, R extends ServiceResult<?>> extends HttpClient.ResponseCallback<R> {
    private final BaseMvpPresenter<V> presenter;

    protected ViewCallback(BaseMvpPresenter<V> presenter) {
        this.presenter = presenter;
    }

    protected abstract void success(V view, R result);

    protected abstract void fail(V view, String msg);

    /** A reply the server refused; by default its message goes to fail. */
    protected void refused(V view, R result) {
        fail(view, result == null ? null : result.getErrorMessage());
    }

    @Override
    public void onResponse(R response) {
        V view = presenter.getMvpView();
        if (view == null) {
            return;
        }
        if (response != null && response.isSuccess()) {
            success(view, response);
        } else {
            refused(view, response);
        }
    }

    @Override
    public void onError(Exception e) {
        V view = presenter.getMvpView();
        if (view != null) {
            fail(view, e.getMessage());
        }
    }
}
