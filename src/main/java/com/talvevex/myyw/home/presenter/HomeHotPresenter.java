/*
 * Fetches one page of hot rooms through HomeModel and passes the unwrapped HomeInfo to the
 * attached view, unlike the category presenter, which passes the whole result. A detached view
 * drops the answer, and both a failed result and a transport error reach showError.
 */
package com.talvevex.myyw.home.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.home.HomeInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.talvevex.myyw.home.HomeModel;

/** Pages of the hot rooms for HomeHotFragment (and the party tab's hot page). */
public class HomeHotPresenter extends BasePresenter<HomeInfoView> {
    private final HomeModel homeModel = new HomeModel();

    public void requestHotRooms(int page) {
        homeModel.getMainHotData(page, new HttpClient.ResponseCallback<ServiceResult<HomeInfo>>() {
            @Override
            public void onResponse(ServiceResult<HomeInfo> response) {
                if (getMvpView() == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    getMvpView().showHomeInfo(response.getData());
                } else {
                    // A null response has no message of its own, so a fixed one is used.
                    getMvpView().showError(new Exception(response == null ? "数据异常" : response.getMessage()));
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showError(e);
                }
            }
        });
    }

    /**
     * Forwards to requestHotRooms unchanged.
     */
    public void requestHomeInfo(int page) {
        requestHotRooms(page);
    }
}
