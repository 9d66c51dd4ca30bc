package com.talvevex.myyw.ui.me.setting.view;

/** The unbinding screens (QQ, WeChat): the code was sent, the account was unbound, or an error. */
public interface UnbindingView {

    void onVerificationCodeSent();

    void onUnbindingSuccess();

    void showToast(String message);
}
