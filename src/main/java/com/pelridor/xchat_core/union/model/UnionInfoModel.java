/*
 * Sends requests for family-based union info and join applications through HttpClient, passing the
 * ServiceResult to the caller's callback unchanged. Every request carries the current uid from
 * IAuthCore, but only the join POST adds the ticket. The two lookups are GETs that differ in
 * endpoint and in whether a familyId is sent.
 */
package com.pelridor.xchat_core.union.model;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.union.bean.UnionListBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class UnionInfoModel extends BaseMvpModel {
    /**
     * 获取我的公会信息
     */
    public void getUnionInfo(HttpClient.ResponseCallback<ServiceResult<UnionListBean.FamilyListBean>> responseCallback) {
        Map<String, String> params = DefaultParams.getParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        // The current user's union is found from the uid alone, using the top-level
        // UriProvider.getJoinFamilyInfo endpoint rather than one under UriProvider.Union.
        HttpClient.getInstance().get(UriProvider.getJoinFamilyInfo(), params, responseCallback);

    }


    /**
     * 根据家族id获取公会信息
     *
     * @param familyId 家族id
     */
    public void getUnionInfoById(String familyId, HttpClient.ResponseCallback<ServiceResult<UnionListBean.FamilyListBean>> responseCallback) {
        Map<String, String> params = DefaultParams.getParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        // familyId selects which union to fetch; uid is still sent so the request is tied to the
        // current user.
        params.put("familyId", familyId);
        HttpClient.getInstance().get(UriProvider.Union.getUnionInfoById(), params, responseCallback);
    }

    /**
     * 申请加入
     */
    public void joinUnion(String familyId, HttpClient.ResponseCallback<ServiceResult<Object>> responseCallback) {
        Map<String, String> params = DefaultParams.getParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        // familyId is forwarded as given; null or empty ids are not checked before posting.
        params.put("familyId", familyId);
        HttpClient.getInstance().post(UriProvider.Union.joinUnion(), params, responseCallback);
    }
}
