/*
 * View contract with two required callbacks, one for home info and one for an exception.
 */
package com.talvevex.myyw.home.presenter;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.home.HomeInfo;

public interface HomeInfoView extends BaseView {

    void showHomeInfo(HomeInfo homeInfo);

    void showError(Exception e);
}
