/*
 * Callbacks for union info lookups and contractId-based joins. The join and
 * requestGetUnionInfo4201View callbacks have empty defaults, so implementers override only the
 * ones they use.
 */
package com.pelridor.xchat_core.union.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.union.bean.UnionListBean;

public interface IUnionInfoView extends BaseView {

    /**
     * 搜索contractId,加入联盟失败
     */
    default void requestPostJoinUnionFailView(String error) {

    }

    /**
     * 搜索contractId,加入联盟成功
     */
    default void requestPostJoinUnionSucceedView() {

    }

    /**
     * Only this pair must be implemented; success delivers a single FamilyListBean.
     */
    void requestGetUnionInfoSucceedView(UnionListBean.FamilyListBean unionInfoBean);

    void requestGetUnionInfoFailView(String error);

    /**
     * 区分4201请求
     */
    default void requestGetUnionInfo4201View() {

    }
}
