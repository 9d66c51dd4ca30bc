/*
 * Requests one page of PromotionDetailApplyBean data for an action. getBaoList puts actionId and
 * page on the default parameters and posts them to the Promotion getBaoList endpoint, and the
 * result comes back through the callback.
 */
package com.pelridor.xchat_core.promotion.model;

import com.pelridor.erban.libcommon.net.request.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailApplyBean;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class ActApplyNumberModel extends BaseMvpModel {


    /**
     * page is sent unchanged as a string. Unlike the other models here, this request adds no uid
     * or ticket.
     */
    public void getBaoList(String actionId, String page, HttpClient.ResponseCallback<ServiceResult<PromotionDetailApplyBean>> callback) {
        Map<String, String> params = DefaultParams.create();
        params.put("actionId", actionId);
        params.put("page", page);
        HttpClient.getInstance().post(UriProvider.Promotion.getBaoList(), params, callback);
    }


}
