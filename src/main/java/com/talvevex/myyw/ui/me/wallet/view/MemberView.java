/*
 * Extends ChargeView with four abstract member callbacks that implementers must define, while they
 * keep the charge defaults.
 */
package com.talvevex.myyw.ui.me.wallet.view;

import com.pelridor.xchat_core.user.bean.MemberBean;
import com.pelridor.xchat_core.user.bean.MemberInfoBean;

import java.util.List;

public interface MemberView extends ChargeView {

    void showMemberInfo(MemberInfoBean info);

    void showMemberError(String message);

    void showMemberFailure(String message);

    void showMemberList(List<MemberBean> chargeInit);
}
