/*
 * A view contract with optional toast and success callbacks whose defaults do nothing.
 */
package com.talvevex.myyw.ui.me.wallet.view;

import com.pelridor.erban.libcommon.base.BaseView;

public interface ToastView extends BaseView {

    default void showToast(String msg) {

    }

    default void onSuccess(){

    }
}
