/*
 * Reuses ChargePresenter with a MemberView. Membership products come from the inherited
 * ChargeModel list request, and membership details come from its own MemberInfoModel. Each result
 * goes to the view only while it is attached.
 */
package com.talvevex.myyw.ui.me.wallet.presenter;

import com.talvevex.myyw.ui.me.wallet.charge.MemberInfoModel;
import com.talvevex.myyw.ui.me.wallet.view.MemberView;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.user.bean.MemberBean;
import com.pelridor.xchat_core.user.bean.MemberInfoBean;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class MemberPresenter extends ChargePresenter<MemberView> {

    /**
     * Created in the constructor next to the inherited ChargeModel.
     */
    MemberInfoModel memberInfoModel;


    public MemberPresenter() {
        memberInfoModel = new MemberInfoModel();
    }

    public void loadMembers() {
        // Makes the same requestChargeList("") call as loadCharges, but the callback is typed for
        // List<MemberBean>, so the data is parsed as member items.
        model.requestChargeList("", new HttpClient.ResponseCallback<ServiceResult<List<MemberBean>>>() {
            @Override
            public void onResponse(ServiceResult<List<MemberBean>> listServiceResult) {
                handleResponse(listServiceResult);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    MemberPresenter.this.getMvpView().showMemberError(e.getMessage());
                }
            }

            public void handleResponse(ServiceResult<List<MemberBean>> response) {
                if (response != null && response.isSuccess()) {
                    if (MemberPresenter.this.getMvpView() != null) {
                        getMvpView().showMemberList(response.getData());
                    }

                } else {
                    if (MemberPresenter.this.getMvpView() != null) {
                        // A null response reaches showMemberError with a null message.
                        getMvpView().showMemberError(response != null ? response.getMessage() : null);
                    }
                }
            }
        });
    }

    /**
     * 加载会员详情
     */
    public void loadMemberInfo() {
        memberInfoModel.requestMemberInfo(new HttpClient.ResponseCallback<ServiceResult<MemberInfoBean>>() {
            @Override
            public void onResponse(ServiceResult<MemberInfoBean> listServiceResult) {
                handleResponse(listServiceResult);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    // A transport failure is reported through showMemberFailure, which is separate
                    // from the list's showMemberError.
                    MemberPresenter.this.getMvpView().showMemberFailure(e.getMessage());
                }
            }

            public void handleResponse(ServiceResult<MemberInfoBean> response) {
                if (response != null && response.isSuccess()) {
                    if (MemberPresenter.this.getMvpView() != null) {
                        getMvpView().showMemberInfo(response.getData());
                    }

                } else {
                    // A null response shows nothing. Only a non-null response that is unsuccessful
                    // reaches showMemberFailure.
                    if (MemberPresenter.this.getMvpView() != null && response != null) {
                        getMvpView().showMemberFailure(response.getMessage());
                    }
                }
            }
        });
    }


}
