package com.pelridor.xchat_core.union.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.union.bean.UnionListBean;
import com.pelridor.xchat_core.union.model.UnionInfoModel;
import com.pelridor.xchat_core.union.view.IUnionInfoView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * Connects UnionInfoModel to IUnionInfoView: the caller's own union (code 4201: has none), a union
 * by id, and joining one. Results reach only an attached view.
 */
public class UnionInfoPresenter extends BasePresenter<IUnionInfoView> {
    private final UnionInfoModel model = new UnionInfoModel();

    public void getUnionInfo() {
        model.getUnionInfo(infoCallback(true));
    }

    public void getUnionInfoById(String familyId) {
        model.getUnionInfoById(familyId, infoCallback(false));
    }

    public void joinUnion(String familyId) {
        model.joinUnion(familyId, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().requestPostJoinUnionFailView(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (getMvpView() == null || response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    getMvpView().requestPostJoinUnionSucceedView();
                } else {
                    getMvpView().requestPostJoinUnionFailView(response.getErrorMessage());
                }
            }
        });
    }

    private HttpClient.ResponseCallback<ServiceResult<UnionListBean.FamilyListBean>> infoCallback(boolean own) {
        return new HttpClient.ResponseCallback<ServiceResult<UnionListBean.FamilyListBean>>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().requestGetUnionInfoFailView(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<UnionListBean.FamilyListBean> response) {
                if (getMvpView() == null || response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    getMvpView().requestGetUnionInfoSucceedView(response.getData());
                } else if (own && response.getCode() == 4201) {
                    getMvpView().requestGetUnionInfo4201View();
                } else {
                    getMvpView().requestGetUnionInfoFailView(response.getErrorMessage());
                }
            }
        };
    }
}
