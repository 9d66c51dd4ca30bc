/*
 * Callbacks a view implements to receive a loaded list of UnionSubListBean entries, or the error
 * message when loading fails.
 */
package com.pelridor.xchat_core.union.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.union.bean.UnionSubListBean;

import java.util.List;

public interface IUnionSubView extends BaseView {

    void requestUnionSubSucceedView(List<UnionSubListBean> data);

    void requestUnionSubFailView(String errormsg);
}
