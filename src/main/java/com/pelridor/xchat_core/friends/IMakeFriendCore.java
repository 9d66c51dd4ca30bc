package com.pelridor.xchat_core.friends;

import com.pelridor.xchat_core.friends.bean.LabelBean;

import java.util.List;

/**
 * The friend-making labels: getLabel asks the server for them (answered by IMakeFriendClient
 * onLabelSucceed / onLabelFail with the caller's pageType), getFirstLabel gives the first-level
 * labels from the last answer.
 */
public interface IMakeFriendCore {
    void getLabel(String pageType);

    List<LabelBean.HobbyListBean> getFirstLabel();
}
