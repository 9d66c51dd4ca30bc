package com.pelridor.xchat_core.friends;

import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.friends.bean.RegionListBean;

import java.util.List;

/**
 * The friend-making labels: getLabel asks the server for them (answered by IMakeFriendClient
 * onLabelSucceed / onLabelFail with the caller's pageType), getFirstLabel gives the first-level
 * labels from the last answer, getSecondLabel the second-level ones. Regions: getRegionList loads
 * and caches the region tree (onRegionListSucceed), getLocalRegion asks for the user's own city
 * (onLocalRegionSucceed with the pageType). getFriendList asks for the people matching the filters
 * (onFriendListSucceed with the first and second label ids asked for).
 */
public interface IMakeFriendCore {
    void getLabel(String pageType);

    List<LabelBean.HobbyListBean> getFirstLabel();

    List<LabelBean.TypeListBean> getSecondLabel();

    void getLocalRegion(String pageType);

    void getRegionList();

    List<RegionListBean.AllBean> getCacheAllRegionList();

    List<RegionListBean.CommonBean> getCacheHotRegionList();

    void getFriendList(String first, String second, String regionCode, String sex, String page, String pageSize);
}
