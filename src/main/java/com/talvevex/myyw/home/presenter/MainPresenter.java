/*
 * Presenter for a main screen that forwards results from an AnchorModel and an AvRoomModel to an
 * attached IMainView. Each method fires one asynchronous request, and success reaches the view
 * only when one is attached. Failures in the room and anchor loads are only logged or ignored.
 * checkTransferStatus differs: its failures are also reported to the view, as false with a
 * message.
 */
package com.talvevex.myyw.home.presenter;

import android.util.Log;

import com.talvevex.myyw.home.AnchorModel;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.callback.ResultCallback;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.erban.libcommon.utils.LogUtils;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.home.view.IMainView;
import com.pelridor.xchat_core.room.model.AvRoomModel;
import com.pelridor.xchat_core.user.RecommendRoomBean;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.user.bean.UserIsOnTransferList;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class MainPresenter extends BasePresenter<IMainView> {
    private final AnchorModel transferModel;
    private AvRoomModel roomModel;

    public MainPresenter() {
        transferModel = new AnchorModel();
        roomModel = new AvRoomModel();
    }

    /**
     * Calls getAutoHi and only logs whether it responded or failed. Nothing reaches the view.
     */
    public void sendHeartbeat() {
        transferModel.getAutoHi(new HttpClient.ResponseCallback<Object>() {
            @Override
            public void onResponse(Object response) {
                Log.i("autoHi", "onResponse: ");
            }

            @Override
            public void onError(Exception e) {
                Log.i("autoHi", "onError: ");
            }
        });
    }
    /**
     * 离开房间
     */
    public void leaveRoom() {
        // On success the view's exitRoom is called, and handleExit does not use the message it is
        // given. Failures are ignored.
        roomModel.exitRoom(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handleExit((String) data);
            }

            public void handleExit(String msg) {
                if (getMvpView() != null) {
                    getMvpView().exitRoom();
                }
            }
            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    /**
     * 获取房间推荐数据
     */
    public void loadRecommendRoom() {
        // Only a successful result reaches onRecommendRoomSuccessView. Failed results and network
        // errors are written to the debug log, and a null response is ignored.
        roomModel.getRecommendRoom(new HttpClient.ResponseCallback<ServiceResult<RecommendRoomBean>>() {
            @Override
            public void onResponse(ServiceResult<RecommendRoomBean> response) {
                handleResult(response);
            }

            @Override
            public void onError(Exception e) {
                LogUtils.d("渠道进房 onError: " + e.getMessage());
            }

            public void handleResult(ServiceResult<RecommendRoomBean> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        if (getMvpView() != null) {
                            getMvpView().onRecommendRoomSuccessView(response.getData());
                        }
                    } else {
                        LogUtils.d("渠道进房 onError: " + response.getErrorMessage());
                    }
                }
            }
        });


    }

    /**
     * 获取推荐主播数据
     */
    public void loadRecommendAnchors() {
        // Success delivers the anchor list to onRecommendAnchorSuccessView. A failed result is
        // logged, and network errors are dropped without a trace.
        transferModel.getRecommendAnchors(new HttpClient.ResponseCallback<ServiceResult<List<UserInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<UserInfo>> response) {
                handleResult(response);
            }

            @Override
            public void onError(Exception e) {

            }

            public void handleResult(ServiceResult<List<UserInfo>> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        if (getMvpView() != null) {
                            getMvpView().onRecommendAnchorSuccessView(response.getData());
                        }
                    } else {
                        Log.i("getRecommendRoom", "onError: " + response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * 查询用户是否在转移列表中
     */
    public void checkTransferStatus(final long uid) {
        // The uid argument is sent with the request, but the reply is compared against the
        // signed-in uid from IAuthCore, not against this argument.
        transferModel.checkIsOnTransferList(uid, new HttpClient.ResponseCallback<ServiceResult<UserIsOnTransferList>>() {
            @Override
            public void onResponse(ServiceResult<UserIsOnTransferList> response) {
                handleResult(response);
            }

            @Override
            public void onError(Exception e) {
                // Network errors report false with the exception message. Nothing is reported if
                // the view is gone or the exception is null.
                if (getMvpView() != null && e != null) {
                    getMvpView().onGetIsOnTransferListResult(false, e.getMessage());
                }
            }

            public void handleResult(ServiceResult<UserIsOnTransferList> response) {
                // A null response or a detached view ends the check without any callback.
                if (response == null || getMvpView() == null) {
                    return;
                }
                if (response.isSuccess()) {
                    // For example, if the current uid is 1001 and the reply carries 1001 with isOn
                    // true, the view gets (true, ""). A reply for uid 2002 instead gets (false,
                    // error message).
                    if (response.getData().getUid() == (CoreManager.getCore(IAuthCore.class).getCurrentUid())) {
                        if (response.getData().getIsOn()) {
                            getMvpView().onGetIsOnTransferListResult(true, "");
                        } else {
                            getMvpView().onGetIsOnTransferListResult(false, "");
                        }
                    } else {
                        getMvpView().onGetIsOnTransferListResult(false, response.getErrorMessage());
                    }
                } else {
                    getMvpView().onGetIsOnTransferListResult(false, response.getErrorMessage());
                }
            }
        });
    }
}
