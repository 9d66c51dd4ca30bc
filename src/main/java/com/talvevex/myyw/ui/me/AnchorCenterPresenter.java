/*
 * A MeView presenter that issues four signed HTTP requests: the user's hall, a request to join a
 * hall, the user's union, and the anchor centre info. Each response goes through a ViewCallback
 * bound to this presenter, whose success and fail methods call the matching view method. Two
 * server codes are handled in refused: 9204 is treated as "not in a hall" and 1447 as "WeChat id
 * needed". Every other refusal is left to ViewCallback's default handling.
 */
package com.talvevex.myyw.ui.me;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.erban.libcommon.base.ViewCallback;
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

    /**
     * Each request starts from the default params plus the current uid and ticket. A fresh map is
     * built on every call, so applyJoinHall can add its own key without affecting other requests.
     */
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
                new ViewCallback<MeView, ServiceResult<com.pelridor.xchat_core.union.bean.HallInfoBean>>(this) {
                    @Override
                    protected void success(MeView view, ServiceResult<com.pelridor.xchat_core.union.bean.HallInfoBean> result) {
                        view.showHallInfo(result.getData());
                    }

                    @Override
                    protected void refused(MeView view, ServiceResult<com.pelridor.xchat_core.union.bean.HallInfoBean> result) {
                        // The null check comes before the code check. For example, code 9204 calls
                        // showData(null) instead of the default refusal handling.
                        if (result != null && result.getCode() == NOT_IN_HALL) {
                            view.showData(null);
                        } else {
                            super.refused(view, result);
                        }
                    }

                    @Override
                    protected void fail(MeView view, String msg) {
                        // Network or transport failures show the message through showErrorMessage.
                        view.showErrorMessage(msg);
                    }
                });
    }

    /** Applies to join the hall of the given ID: showError on success, showLoadError when a WeChat id is needed first. */
    public void applyJoinHall(String hallErbanNo) {
        Map<String, String> params = signedParams();
        // The hall is identified by the ID the user typed, sent as targetErbanNo.
        params.put("targetErbanNo", hallErbanNo);
        HttpClient.getInstance().post(UriProvider.Union.postJoinHallApply(), params,
                new ViewCallback<MeView, ServiceResult<Object>>(this) {
                    @Override
                    protected void success(MeView view, ServiceResult<Object> result) {
                        // Whatever data the server returns on success is passed unchanged to
                        // showError.
                        view.showError(result.getData());
                    }

                    @Override
                    protected void refused(MeView view, ServiceResult<Object> result) {
                        // Code 1447 shows the server's own message through showLoadError; any
                        // other refusal takes the default path.
                        if (result != null && result.getCode() == NEED_WECHAT_ID) {
                            view.showLoadError(result.getErrorMessage());
                        } else {
                            super.refused(view, result);
                        }
                    }

                    @Override
                    protected void fail(MeView view, String msg) {
                        view.showErrorMessage(msg);
                    }
                });
    }

    /** The user's union: showFamilyList, or showWarning when the user is in none. */
    public void checkMyFamily() {
        // No refused override here, so refusals take ViewCallback's default path, and only fail
        // reaches showWarning.
        HttpClient.getInstance().get(UriProvider.getJoinFamilyInfo(), signedParams(),
                new ViewCallback<MeView, ServiceResult<com.pelridor.xchat_core.union.bean.UnionListBean.FamilyListBean>>(this) {
                    @Override
                    protected void success(MeView view, ServiceResult<com.pelridor.xchat_core.union.bean.UnionListBean.FamilyListBean> result) {
                        view.showFamilyList(result.getData());
                    }

                    @Override
                    protected void fail(MeView view, String msg) {
                        view.showWarning(msg);
                    }
                });
    }

    /**
     * Fetches the anchor centre info and passes it to showAnchorCenterInfo; failures go to
     * showErrorMessage.
     */
    public void getAnchorCenterInfo() {
        HttpClient.getInstance().get(UriProvider.getAnchorCenterInfo(), signedParams(),
                new ViewCallback<MeView, ServiceResult<UserAnchorCenterInfo>>(this) {
                    @Override
                    protected void success(MeView view, ServiceResult<UserAnchorCenterInfo> result) {
                        view.showAnchorCenterInfo(result.getData());
                    }

                    @Override
                    protected void fail(MeView view, String msg) {
                        view.showErrorMessage(msg);
                    }
                });
    }
}
