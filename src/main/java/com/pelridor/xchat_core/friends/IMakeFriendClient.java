package com.pelridor.xchat_core.friends;

import com.pelridor.xchat_core.friends.bean.LabelBean;

/**
 * The events IMakeFriendCore sends.
 */
public interface IMakeFriendClient {
    void onLabelSucceed(LabelBean labelBean, String pageType);

    void onLabelFail();
}
