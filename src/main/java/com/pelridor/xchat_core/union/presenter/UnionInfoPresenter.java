/*
 * Passes union requests from a screen to UnionInfoModel and routes each answer back through
 * ViewCallback to the attached IUnionInfoView. The two info requests share one callback built by
 * infoCallback. The callbacks differ only in whether a 4201 refusal counts as the own-union case.
 * Joining uses its own callback with a success view and a failure view.
 */
package com.pelridor.xchat_core.union.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.base.ViewCallback;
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
    /**
     * One model per presenter, created along with it.
     */
    private final UnionInfoModel model = new UnionInfoModel();

    public void getUnionInfo() {
        // true: a refusal with code 4201 means the user belongs to no union.
        model.getUnionInfo(infoCallback(true));
    }

    public void getUnionInfoById(String familyId) {
        // false: when a union is looked up by id, a 4201 refusal gets the default refused
        // handling.
        model.getUnionInfoById(familyId, infoCallback(false));
    }

    public void joinUnion(String familyId) {
        model.joinUnion(familyId, new ViewCallback<IUnionInfoView, ServiceResult<Object>>(this) {
            @Override
            protected void success(IUnionInfoView view, ServiceResult<Object> result) {
                view.requestPostJoinUnionSucceedView();
            }

            @Override
            protected void fail(IUnionInfoView view, String msg) {
                view.requestPostJoinUnionFailView(msg);
            }
        });
    }

    /**
     * own selects the special 4201 handling in refused.
     */
    private ViewCallback<IUnionInfoView, ServiceResult<UnionListBean.FamilyListBean>> infoCallback(boolean own) {
        return new ViewCallback<IUnionInfoView, ServiceResult<UnionListBean.FamilyListBean>>(this) {
            @Override
            protected void success(IUnionInfoView view, ServiceResult<UnionListBean.FamilyListBean> result) {
                // The data is passed to the view without a null check.
                view.requestGetUnionInfoSucceedView(result.getData());
            }

            @Override
            protected void refused(IUnionInfoView view, ServiceResult<UnionListBean.FamilyListBean> result) {
                // Example: with own true and code 4201, the no-union view is shown. With own
                // false, any other code or a null result, the refusal falls to ViewCallback's
                // default handling.
                if (own && result != null && result.getCode() == 4201) {
                    view.requestGetUnionInfo4201View();
                } else {
                    super.refused(view, result);
                }
            }

            @Override
            protected void fail(IUnionInfoView view, String msg) {
                view.requestGetUnionInfoFailView(msg);
            }
        };
    }
}
