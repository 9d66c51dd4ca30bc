/*
 * Builds request parameters for two user listings and hands them to the shared HttpClient, which
 * reports the result through the caller's callback. Every request starts from DefaultParams and
 * adds the current user's uid. The tag query adds only the filters that are non-null and always
 * asks for 20 results per page.
 */
package com.talvevex.myyw.ui.friends.model;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.user.bean.HomeRecommendUser;
import com.pelridor.xchat_core.user.bean.HomeTagUser;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.params.DefaultParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

public class FriendsModel extends BaseMvpModel {

    public void requestRecommendUsers(HttpClient.ResponseCallback<ServiceResult<List<HomeRecommendUser>>> callback){
        Map<String, String> params = DefaultParams.getParams();
        params.put("uid",String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        HttpClient.getInstance().request(UriProvider.MH.getHomeRecommendUser(), params, callback);
    }

    /**
     * Each filter is optional: a null argument leaves the key out entirely instead of sending an
     * empty value, so the server receives only the filters the caller set. pageNum is passed
     * through as text with no default, so when it is null no pageNum key is sent at all.
     */
    public void requestTagUsers(String typeId, String hobbyId, String regionCode, String gender, String pageNum, HttpClient.ResponseCallback<ServiceResult<List<HomeTagUser>>> callback){
        Map<String, String> params = DefaultParams.getParams();
        params.put("uid",String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        if(typeId != null){
            params.put("typeId",typeId);
        }
        if(hobbyId != null){
            params.put("hobbyId",hobbyId);
        }
        if(regionCode != null){
            params.put("regionCode",regionCode);
        }
        if(gender != null){
            params.put("gender",gender);
        }
        if(pageNum !=null){
            params.put("pageNum",pageNum);
        }
        // Page size is fixed at 20 for every call, so paging callers can treat a page of fewer
        // than 20 rows as the last full request made.
        params.put("pageSize",String.valueOf(20));
        HttpClient.getInstance().request(UriProvider.MH.gatherList(), params, callback);
    }
}
