/*
 * Assembles authenticated parameter maps for union member operations: listing a page of members,
 * removing a member and adding one. Each method fills DefaultParams with the current uid and
 * ticket from IAuthCore plus the familyId it was given. Listing is sent as a GET and removal as a
 * POST through HttpClient, with the caller's callback receiving the ServiceResult directly.
 */
package com.pelridor.xchat_core.union.model;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.union.bean.MemberListBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

public class UnionMemberModel extends BaseMvpModel {
    /**
     * 公会成员
     */
    public void getUnionMemberList(String familyId, String current, String pageSize, HttpClient.ResponseCallback<ServiceResult<List<MemberListBean>>> responseCallback) {
        Map<String, String> params = DefaultParams.getParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        params.put("familyId", familyId);
        // Paging uses current and pageSize, both supplied by the caller as text, unlike the hall
        // member listing, which fixes its page size.
        params.put("current", current);
        params.put("pageSize", pageSize);
        HttpClient.getInstance().get(UriProvider.Union.getUnionMemberList(), params, responseCallback);

    }

    /**
     * 踢出公会
     */
    public void postRemoveUnionMember(String familyId, String userId, HttpClient.ResponseCallback<ServiceResult<Object>> responseCallback) {
        Map<String, String> params = DefaultParams.getParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        params.put("familyId", familyId);
        // userId names the member being removed from familyId, while the requester is identified
        // separately by uid and ticket.
        params.put("userId", userId);
        HttpClient.getInstance().post(UriProvider.Union.removeUnionMember(), params, responseCallback);

    }

    /**
     * 增加公会成员（只组装参数，不发起请求）
     */
    public void postAddUnionMember(String familyId, String userId, HttpClient.ResponseCallback<ServiceResult<Object>> responseCallback) {
        Map<String, String> params = DefaultParams.getParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        params.put("familyId", familyId);
        params.put("userId", userId);
    }
}
