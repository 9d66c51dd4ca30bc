package com.talvevex.myyw.ui.me;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.bean.UserAnchorCenterInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.talvevex.myyw.ui.me.mvp.view.MeView;

import java.util.Map;

/** The signed-in anchor's earnings for the anchor centre. */
public class AnchorCenterPresenter extends BaseMvpPresenter<MeView> {

    private static Map<String, String> signedParams() {
        Map<String, String> params = DefaultParams.create();
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        params.put("uid", String.valueOf(auth.getCurrentUid()));
        params.put("ticket", auth.getTicket());
        return params;
    }

    /** Code of "in no hall" (GET my hall). */
    private static final int NOT_IN_HALL = 9204;
    /** Code of "fill in your WeChat id first" (hall application). */
    private static final int NEED_WECHAT_ID = 1447;

    /** The user's hall: showHallInfo, or showData when the user is in none. */
    public void checkMyHall() {
        HttpClient.getInstance().get(UriProvider.Union.getMyHallInfo(), signedParams(),
                new HttpClient.ResponseCallback<ServiceResult<com.pelridor.xchat_core.union.bean.HallInfoBean>>() {
                    @Override
                    public void onResponse(ServiceResult<com.pelridor.xchat_core.union.bean.HallInfoBean> result) {
                        if (getMvpView() == null || result == null) return;
                        if (result.isSuccess()) {
                            getMvpView().showHallInfo(result.getData());
                        } else if (result.getCode() == NOT_IN_HALL) {
                            getMvpView().showData(null);
                        } else {
                            getMvpView().showErrorMessage(result.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) getMvpView().showErrorMessage(e.getMessage());
                    }
                });
    }

    /** Applies to join the hall of the given ID: showError on success, showLoadError when a WeChat id is needed first. */
    public void applyJoinHall(String hallErbanNo) {
        Map<String, String> params = signedParams();
        params.put("targetErbanNo", hallErbanNo);
        HttpClient.getInstance().post(UriProvider.Union.postJoinHallApply(), params,
                new HttpClient.ResponseCallback<ServiceResult<Object>>() {
                    @Override
                    public void onResponse(ServiceResult<Object> result) {
                        if (getMvpView() == null || result == null) return;
                        if (result.isSuccess()) {
                            getMvpView().showError(result.getData());
                        } else if (result.getCode() == NEED_WECHAT_ID) {
                            getMvpView().showLoadError(result.getErrorMessage());
                        } else {
                            getMvpView().showErrorMessage(result.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) getMvpView().showErrorMessage(e.getMessage());
                    }
                });
    }

    /** The user's union: showFamilyList, or showWarning when the user is in none. */
    public void checkMyFamily() {
        HttpClient.getInstance().get(UriProvider.getJoinFamilyInfo(), signedParams(),
                new HttpClient.ResponseCallback<ServiceResult<com.pelridor.xchat_core.union.bean.UnionListBean.FamilyListBean>>() {
                    @Override
                    public void onResponse(ServiceResult<com.pelridor.xchat_core.union.bean.UnionListBean.FamilyListBean> result) {
                        if (getMvpView() == null || result == null) return;
                        if (result.isSuccess()) {
                            getMvpView().showFamilyList(result.getData());
                        } else {
                            getMvpView().showWarning(result.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) getMvpView().showWarning(e.getMessage());
                    }
                });
    }

    public void getAnchorCenterInfo() {
        HttpClient.getInstance().get(UriProvider.getAnchorCenterInfo(), signedParams(),
                new HttpClient.ResponseCallback<ServiceResult<UserAnchorCenterInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<UserAnchorCenterInfo> result) {
                        if (getMvpView() == null) return;
                        if (result != null && result.isSuccess()) {
                            getMvpView().showAnchorCenterInfo(result.getData());
                        } else {
                            getMvpView().showErrorMessage(result == null ? null : result.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) getMvpView().showErrorMessage(e.getMessage());
                    }
                });
    }
}
