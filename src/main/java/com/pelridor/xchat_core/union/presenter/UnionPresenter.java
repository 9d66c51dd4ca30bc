package com.pelridor.xchat_core.union.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.union.bean.UnionListBean;
import com.pelridor.xchat_core.union.view.IUnionView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;

import java.util.List;
import java.util.Map;

/**
 * The union ranking, a page at a time (current counts from 0), for IUnionView.
 */
public class UnionPresenter extends BasePresenter<IUnionView> {

    public void getUnionList(String current, String pageSize) {
        Map<String, String> params = DefaultParams.getParams();
        params.put("current", current);
        params.put("pageSize", pageSize);
        HttpClient.getInstance().get(UriProvider.Union.getUnionList(), params,
                new HttpClient.ResponseCallback<ServiceResult<List<UnionListBean.FamilyListBean>>>() {
                    @Override
                    public void onError(Exception error) {
                        if (getMvpView() != null) {
                            getMvpView().requestGetUnionListFailView(error.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(ServiceResult<List<UnionListBean.FamilyListBean>> response) {
                        if (getMvpView() == null || response == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            getMvpView().requestGetUnionListSucceedView(response.getData());
                        } else {
                            getMvpView().requestGetUnionListFailView(response.getErrorMessage());
                        }
                    }
                });
    }
}
