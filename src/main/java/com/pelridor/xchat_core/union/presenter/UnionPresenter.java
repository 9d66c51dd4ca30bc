/*
 * Requests one page of the union ranking by GET, adding current and pageSize to the default
 * parameters. The list or the failure message goes to the attached IUnionView through
 * ViewCallback.
 */
package com.pelridor.xchat_core.union.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.base.ViewCallback;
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
        // current and pageSize are sent as the caller's strings without any check.
        Map<String, String> params = DefaultParams.getParams();
        params.put("current", current);
        params.put("pageSize", pageSize);
        HttpClient.getInstance().get(UriProvider.Union.getUnionList(), params,
                new ViewCallback<IUnionView, ServiceResult<List<UnionListBean.FamilyListBean>>>(this) {
                    @Override
                    protected void success(IUnionView view, ServiceResult<List<UnionListBean.FamilyListBean>> result) {
                        // The data is passed on unchecked, so the view must cope with a null or
                        // empty list.
                        view.requestGetUnionListSucceedView(result.getData());
                    }

                    @Override
                    protected void fail(IUnionView view, String msg) {
                        view.requestGetUnionListFailView(msg);
                    }
                });
    }
}
