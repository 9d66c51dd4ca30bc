/*
 * Callbacks that MakeFriendCoreImpl fires through CoreManager.notifyClients. Each request has one
 * success and one failure method, and the failure methods carry no reason.
 */
package com.pelridor.xchat_core.friends;

import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.friends.bean.LocalRegionBean;
import com.pelridor.xchat_core.friends.bean.RegionListBean;
import com.pelridor.xchat_core.user.bean.UserInfo;

import java.util.List;

/**
 * The events IMakeFriendCore sends.
 */
public interface IMakeFriendClient {
    /**
     * pageType is echoed from getLabel so a page can tell its own answer from one another page
     * asked for.
     */
    void onLabelSucceed(LabelBean labelBean, String pageType);

    void onLabelFail();

    void onLocalRegionSucceed(LocalRegionBean bean, String pageType);

    void onLocalRegionFail();

    void onRegionListSucceed(RegionListBean regionListBean);

    void onRegionListFail();

    /**
     * first and second are echoed exactly as passed to getFriendList, null included, so a page can
     * match a reply to the filters it asked for.
     */
    void onFriendListSucceed(List<UserInfo> infoList, String first, String second);

    void onFriendListFail();
}
