/*
 * Callbacks for loading the union list: success delivers FamilyListBean entries, and failure
 * delivers the error message.
 */
package com.pelridor.xchat_core.union.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.union.bean.UnionListBean;

import java.util.List;

public interface IUnionView extends BaseView {

    void requestGetUnionListSucceedView(List<UnionListBean.FamilyListBean> familyList);

    void requestGetUnionListFailView(String errormsg);
}
