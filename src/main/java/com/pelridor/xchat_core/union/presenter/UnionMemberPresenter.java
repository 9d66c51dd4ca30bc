/*
 * Drives a union member screen from UnionMemberModel: listing, removing and adding members each
 * start one model call and report back through IUnionMemberView. Each callback does nothing if no
 * view is attached. Otherwise network errors pass the exception message, successful responses call
 * the matching succeed method, and unsuccessful responses pass getErrorMessage(). A null response
 * reaches no view method. Removal and addition report success without a payload, while listing
 * passes the member list.
 */
package com.pelridor.xchat_core.union.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.union.bean.MemberListBean;
import com.pelridor.xchat_core.union.model.UnionMemberModel;
import com.pelridor.xchat_core.union.view.IUnionMemberView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class UnionMemberPresenter extends BasePresenter<IUnionMemberView> {
    /**
     * Final and set once in the constructor, so all three request methods share one model
     * instance.
     */
    private final UnionMemberModel model;

    public UnionMemberPresenter() {
        model = new UnionMemberModel();
    }

    /**
     * 获取公会成员
     */
    public void getUnionMemberList(String familyId, String current, String pageSize) {
        model.getUnionMemberList(familyId, current, pageSize, new HttpClient.ResponseCallback<ServiceResult<List<MemberListBean>>>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().requestUnionMemberFailView(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<List<MemberListBean>> response) {
                // The list is passed on unchanged; this presenter keeps no paging state, so the
                // caller must keep the page position and send it again on the next request.
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().requestUnionMemberSucceedView(response.getData());
                    }
                } else {
                    if (getMvpView() != null && response != null) {
                        getMvpView().requestUnionMemberFailView(response.getErrorMessage());
                    }
                }
            }
        });
    }
    /**
     * 踢出公会
     */
    public void postRemoveUnionMember(String familyId,String userId) {
        model.postRemoveUnionMember(familyId,userId,new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().requestRemoveUnionMemberFailView(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<Object> response) {
                // On success the view is only told that the removal happened; any refresh of the
                // shown member list is left to the view, since no copy is kept here.
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().requestRemoveUnionMemberSucceedView();
                    }
                } else {
                    if (getMvpView() != null && response != null) {
                        getMvpView().requestRemoveUnionMemberFailView(response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * 增加公会成员
     */
    public void postAddUnionMember(String familyId,String userId) {
        model.postAddUnionMember(familyId,userId,new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().requestAddUnionMemberFailView(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<Object> response) {
                // Adding uses the same outcome mapping as removal, calling the add-specific
                // succeed and fail methods on the view.
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().requestAddUnionMemberSucceedView();
                    }
                } else {
                    if (getMvpView() != null && response != null) {
                        getMvpView().requestAddUnionMemberFailView(response.getErrorMessage());
                    }
                }
            }
        });
    }
}
