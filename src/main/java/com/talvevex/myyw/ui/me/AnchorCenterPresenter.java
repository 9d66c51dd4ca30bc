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
