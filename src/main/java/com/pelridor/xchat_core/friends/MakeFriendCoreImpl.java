/*
 * Makes four GET requests through HttpClient and reports each result to IMakeFriendClient
 * listeners via CoreManager.notifyClients. getLabel and getRegionList also replace the cached
 * lists on success. The cached lists start as empty ArrayLists and are swapped wholesale, never
 * edited in place. The getters return these live references with no copying or synchronization.
 * getLocalRegion and getFriendList cache nothing and only forward the server's answer.
 */
package com.pelridor.xchat_core.friends;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.friends.bean.LocalRegionBean;
import com.pelridor.xchat_core.friends.bean.RegionListBean;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.params.DefaultParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the label list and the region tree from the app's server and keeps the last ones; asks it
 * for the user's city and for the people matching the friend filters.
 */
public class MakeFriendCoreImpl implements IMakeFriendCore {
    /**
     * Starts empty, so getFirstLabel before any successful getLabel returns an empty list rather
     * than null.
     */
    private List<LabelBean.HobbyListBean> firstLabel = new ArrayList<>();
    private List<LabelBean.TypeListBean> secondLabel = new ArrayList<>();
    /**
     * The region caches start empty too and are replaced only by a successful getRegionList.
     */
    private List<RegionListBean.AllBean> allRegions = new ArrayList<>();
    private List<RegionListBean.CommonBean> hotRegions = new ArrayList<>();

    @Override
    public void getLabel(final String pageType) {
        // The label list is requested with an empty parameter map, without the uid and ticket that
        // getLocalRegion sends.
        HttpClient.getInstance().get(UriProvider.getLabelList(), new HashMap<String, String>(),
                new HttpClient.ResponseCallback<ServiceResult<LabelBean>>() {
                    @Override
                    public void onResponse(ServiceResult<LabelBean> response) {
                        // Success needs a non-null hobby list; a missing type list does not fail
                        // the call.
                        if (response != null && response.isSuccess() && response.getData() != null
                                && response.getData().getHobbyList() != null) {
                            firstLabel = response.getData().getHobbyList();
                            // A null type list keeps the previous secondLabel. Example: an answer
                            // with 5 hobbies and no types leaves getFirstLabel at 5 new entries
                            // while getSecondLabel still holds the older ones.
                            if (response.getData().getTypeList() != null) {
                                secondLabel = response.getData().getTypeList();
                            }
                            // The whole LabelBean goes out with the caller's pageType, and every
                            // registered listener receives it, not only the page that asked.
                            CoreManager.notifyClients(IMakeFriendClient.class, "onLabelSucceed", response.getData(), pageType);
                        } else {
                            // Covers a null response, a server failure or missing data; the cached
                            // labels stay as they were.
                            CoreManager.notifyClients(IMakeFriendClient.class, "onLabelFail");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // The exception is dropped, so the listener learns only that it failed.
                        CoreManager.notifyClients(IMakeFriendClient.class, "onLabelFail");
                    }
                });
    }

    @Override
    public List<LabelBean.HobbyListBean> getFirstLabel() {
        // Returns the cached list itself, so a caller that edits it edits the cache.
        return firstLabel;
    }

    @Override
    public List<LabelBean.TypeListBean> getSecondLabel() {
        return secondLabel;
    }

    @Override
    public void getLocalRegion(final String pageType) {
        Map<String, String> params = DefaultParams.getParams();
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        // The city lookup is tied to the signed-in user through the uid and ticket read here at
        // call time.
        params.put("uid", String.valueOf(auth.getCurrentUid()));
        params.put("ticket", auth.getTicket());
        HttpClient.getInstance().get(UriProvider.getLocalRegion(), params,
                new HttpClient.ResponseCallback<ServiceResult<LocalRegionBean>>() {
                    @Override
                    public void onResponse(ServiceResult<LocalRegionBean> response) {
                        // The region is only forwarded with pageType; nothing about it is cached.
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            CoreManager.notifyClients(IMakeFriendClient.class, "onLocalRegionSucceed", response.getData(), pageType);
                        } else {
                            CoreManager.notifyClients(IMakeFriendClient.class, "onLocalRegionFail");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        CoreManager.notifyClients(IMakeFriendClient.class, "onLocalRegionFail");
                    }
                });
    }

    @Override
    public void getRegionList() {
        // The region tree is requested with the default parameters only.
        HttpClient.getInstance().get(UriProvider.getRegionList(), DefaultParams.getParams(),
                new HttpClient.ResponseCallback<ServiceResult<RegionListBean>>() {
                    @Override
                    public void onResponse(ServiceResult<RegionListBean> response) {
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            RegionListBean data = response.getData();
                            // A null part becomes a new empty list, so the cache getters do not
                            // return null after a successful answer either.
                            allRegions = data.getAll() != null ? data.getAll() : new ArrayList<>();
                            hotRegions = data.getHot() != null ? data.getHot() : new ArrayList<>();
                            // Listeners get the raw data, whose getAll or getHot may still be null
                            // even though the cache holds empty lists.
                            CoreManager.notifyClients(IMakeFriendClient.class, "onRegionListSucceed", data);
                        } else {
                            // On failure the previously cached tree stays in place.
                            CoreManager.notifyClients(IMakeFriendClient.class, "onRegionListFail");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        CoreManager.notifyClients(IMakeFriendClient.class, "onRegionListFail");
                    }
                });
    }

    @Override
    public List<RegionListBean.AllBean> getCacheAllRegionList() {
        return allRegions;
    }

    @Override
    public List<RegionListBean.CommonBean> getCacheHotRegionList() {
        return hotRegions;
    }

    @Override
    public void getFriendList(final String first, final String second, String regionCode, String sex, String page, String pageSize) {
        Map<String, String> params = DefaultParams.getParams();
        // Null filters are sent as empty strings, while page and pageSize go in unchanged, null
        // included.
        params.put("first", first == null ? "" : first);
        params.put("second", second == null ? "" : second);
        params.put("regionCode", regionCode == null ? "" : regionCode);
        params.put("sex", sex == null ? "" : sex);
        params.put("pageNum", page);
        params.put("pageSize", pageSize);
        HttpClient.getInstance().get(UriProvider.getFriendList(), params,
                new HttpClient.ResponseCallback<ServiceResult<List<UserInfo>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<UserInfo>> response) {
                        // A successful answer counts even with no data: a null list is replaced by
                        // an empty one, so the success handler always gets a non-null list.
                        if (response != null && response.isSuccess()) {
                            // The echoed first and second are the original arguments, not the
                            // empty-string substitutes, so a null filter comes back as null.
                            CoreManager.notifyClients(IMakeFriendClient.class, "onFriendListSucceed",
                                    response.getData() != null ? response.getData() : new ArrayList<UserInfo>(), first, second);
                        } else {
                            CoreManager.notifyClients(IMakeFriendClient.class, "onFriendListFail");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // A network error ends the same way as a server refusal: onFriendListFail
                        // with no reason.
                        CoreManager.notifyClients(IMakeFriendClient.class, "onFriendListFail");
                    }
                });
    }
}
