/*
 * Fetches one page of a category tab's rooms through HomeModel and hands the whole ServiceResult
 * to the attached view, or an error. The view may have detached before the answer arrives, so each
 * callback checks getMvpView first and drops the result if it is gone.
 */
package com.talvevex.myyw.home.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.talvevex.myyw.home.HomeModel;

import java.util.List;

/** Pages of one category's rooms for HomeCategoryFragment (and the party tab's meet-you page). */
public class HomeCategoryPresenter extends BasePresenter<HomeRoomView> {
    private final HomeModel homeModel = new HomeModel();

    public void requestCategoryRooms(int tabId, int page) {
        homeModel.getMainDataByTab(tabId, page, new HttpClient.ResponseCallback<ServiceResult<List<HomeRoom>>>() {
            @Override
            public void onResponse(ServiceResult<List<HomeRoom>> response) {
                if (getMvpView() == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    getMvpView().showHomeRooms(response);
                } else {
                    // A null response gets a fixed message, and a failed one carries the server's
                    // message.
                    getMvpView().showRoomsError(new Exception(response == null ? "数据异常" : response.getMessage()));
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showRoomsError(e);
                }
            }
        });
    }

    /**
     * Same request under the name other callers use.
     */
    public void requestRooms(int tabId, int page) {
        requestCategoryRooms(tabId, page);
    }
}
