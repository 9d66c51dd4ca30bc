/*
 * Loads paged promotion lists for the logged-in user. Both methods build the same parameters: the
 * current uid and ticket from the auth core, plus the caller's page. They differ only in the
 * Promotion endpoint they post to, and each reply arrives as a PromotionListBean through the
 * callback.
 */
package com.pelridor.xchat_core.promotion.model;

import com.pelridor.erban.libcommon.net.request.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.promotion.bean.PromotionListBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class FragJoinPromotionModel extends BaseMvpModel {


    /**
     * Posts to the join-mission list endpoint. uid and ticket are read at call time, so they match
     * the current login.
     */
    public void getJoinMissionList(String page, HttpClient.ResponseCallback<ServiceResult<PromotionListBean>> callback) {
        Map<String, String> params = DefaultParams.create();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        params.put("page", page);
        HttpClient.getInstance().post(UriProvider.Promotion.getJoinMissionList(), params, callback);
    }

    /**
     * Uses the same parameters as getJoinMissionList but sends them to the my-action list
     * endpoint.
     */
    public void getMyActionList(String page, HttpClient.ResponseCallback<ServiceResult<PromotionListBean>> callback) {
        Map<String, String> params = DefaultParams.create();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        params.put("page", page);
        HttpClient.getInstance().post(UriProvider.Promotion.getMyActionList(), params, callback);
    }


}
