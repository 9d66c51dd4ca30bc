/*
 * Callbacks reporting union member list loads, removals and additions. Each is a success and
 * failure pair, and the failures receive the error message text.
 */
package com.pelridor.xchat_core.union.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.union.bean.MemberListBean;

import java.util.List;

public interface IUnionMemberView extends BaseView {

    void requestUnionMemberSucceedView(List<MemberListBean> data);

    void requestUnionMemberFailView(String errormsg);

    /**
     * Removal and addition successes carry no data.
     */
    void requestRemoveUnionMemberSucceedView();

    void requestRemoveUnionMemberFailView(String errormsg);

    void requestAddUnionMemberSucceedView();

    void requestAddUnionMemberFailView(String errormsg);
}
