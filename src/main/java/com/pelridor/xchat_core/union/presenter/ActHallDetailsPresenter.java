/*
 * Connects a hall details screen to ActHallDetailsModel: each public method starts one request and
 * turns its outcome into a success or failure call on the attached IActHallDetailsView. Callbacks
 * check getMvpView() before use, so a result arriving after the view is detached is dropped.
 * Network errors pass the exception message. Server responses pass the data on success or an error
 * text otherwise. Two methods send one specific result code to a dedicated view callback instead
 * of the usual failure.
 */
package com.pelridor.xchat_core.union.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.union.bean.HallInfoBean;
import com.pelridor.xchat_core.union.bean.MemberListBean;
import com.pelridor.xchat_core.union.model.ActHallDetailsModel;
import com.pelridor.xchat_core.union.view.IActHallDetailsView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class ActHallDetailsPresenter extends BasePresenter<IActHallDetailsView> {
    /**
     * Created in the constructor and reused by every request method, so each call goes through the
     * same model instance.
     */
    ActHallDetailsModel model;

    public ActHallDetailsPresenter() {
        model = new ActHallDetailsModel();
    }

    /**
     * 据userID获取大厅信息
     *
     * @param erbanNo 用户ID
     */
    public void getHallInfoById(String erbanNo) {
        model.getHallInfoById(erbanNo, new HttpClient.ResponseCallback<ServiceResult<HallInfoBean>>() {
            @Override
            public void onError(Exception error) {
                // The view is looked up again inside each callback because it may have been
                // detached by the time the result arrives.
                if (getMvpView() != null) {
                    getMvpView().getHallInfoByIdFail(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<HallInfoBean> response) {
                // Success needs both a non-null response and isSuccess(); an unsuccessful response
                // reports getErrorMessage(), and a null response reaches no view method at all.
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().getHallInfoByIdSucceed(response.getData());
                    }
                } else {
                    if (getMvpView() != null && response != null) {
                        getMvpView().getHallInfoByIdFail(response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * 申请加入大厅
     *
     * @param targetErbanNo 用户ID
     */
    public void postJoinHallApply(String targetErbanNo) {
        model.postJoinHallApply(targetErbanNo, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().postJoinHallApplyFail(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<Object> response) {
                // The null check on the response comes first, and one early return then covers all
                // three outcomes below when no view is attached.
                if (response != null) {
                    if (getMvpView() == null) {
                        return;
                    }
                    if (response.isSuccess()) {
                        getMvpView().postJoinHallApplySucceed(response.getData());
                    } else if (response.getCode() == 1447) {
                        getMvpView().postJoinHallApplySucceed1447(response.getErrorMessage());
                    } else {
                        // Other failures pass getMessage() rather than getErrorMessage(), which
                        // the remaining methods of this presenter use.
                        getMvpView().postJoinHallApplyFail(response.getMessage());
                    }
                } else {
                    if (getMvpView() != null && response != null) {
                        getMvpView().postJoinHallApplyFail(response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 踢人
     */
    public void postJoinHallKick(String targetUid) {
        model.postJoinHallKick(targetUid, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().postJoinHallKickFail(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<Object> response) {
                //踢人
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().postJoinHallKickSucceed(response.getData());
                    }
                } else {
                    if (getMvpView() != null && response != null) {
                        getMvpView().postJoinHallKickFail(response.getErrorMessage());

                    }
                }
            }
        });
    }

    /**
     * 修改公告
     */
    public void postHallInfoUpdate(String notice) {
        model.postHallInfoUpdate(notice, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().postHallInfoUpdateFail(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<Object> response) {
                // The update result follows the same three-way mapping: success data, server error
                // message, or nothing for a null response.
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().postHallInfoUpdateSucceed(response.getData());
                    }
                } else {
                    if (getMvpView() != null && response != null) {
                        getMvpView().postHallInfoUpdateFail(response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取大厅成员
     */
    public void getHallMember(String erbanNo, String pageNum) {
        model.getHallMember(erbanNo, pageNum, new HttpClient.ResponseCallback<ServiceResult<List<MemberListBean>>>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().getHallMemberFail(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<List<MemberListBean>> response) {
                // The member list from getData() is forwarded as returned, without null or empty
                // checks, so the view must handle an empty or missing page; pageNum is not tracked
                // here and must come from the caller each time.
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().getHallMemberSucceed(response.getData());
                    }
                } else {
                    if (getMvpView() != null && response != null) {
                        getMvpView().getHallMemberFail(response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取我的大厅信息
     */
    public void getMyHallInfo() {
        model.getMyHallInfo(new HttpClient.ResponseCallback<ServiceResult<HallInfoBean>>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().getMyHallInfoFail(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<HallInfoBean> response) {
                // Structured like the join application: response null check first, then a single
                // early return when no view is attached.
                if (response != null) {
                    if (getMvpView() == null) {
                        return;
                    }
                    if (response.isSuccess()) {
                        getMvpView().getMyHallInfoSucceed(response.getData());
                    } else if (response.getCode() == 9204) {
                        getMvpView().getMyHallInfoSuccess9204(response.getData());
                    } else {
                        // Any other unsuccessful code falls through here and reports getMessage().
                        getMvpView().getMyHallInfoFail(response.getMessage());
                    }
                } else {
                    if (getMvpView() != null && response != null) {

                        getMvpView().getMyHallInfoFail(response.getMessage());

                    }
                }

            }
        });
    }

}
