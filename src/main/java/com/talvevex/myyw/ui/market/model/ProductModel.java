/*
 * Sends two market POST requests for one goods id, one for the product detail and one to take a
 * ticket. Each starts from the default parameter map and adds the current user's uid, read from
 * the auth core at call time. Results come back only through the caller's callback, and nothing is
 * stored here.
 */
package com.talvevex.myyw.ui.market.model;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.market.bean.CommodityItemBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class ProductModel extends BaseMvpModel {

    public void loadProductDetail(String goodsId, HttpClient.ResponseCallback<ServiceResult<CommodityItemBean>> callback) {
        Map<String, String> params = DefaultParams.getDefaultParams();
        params.put("goodsId", goodsId);
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        HttpClient.getInstance().doPostRequest(UriProvider.Market.getProductDetail(), params, callback);
    }

    public void requestTakeTicket(String goodsId, HttpClient.ResponseCallback<ServiceResult<String>> callback) {
        Map<String, String> params = DefaultParams.getDefaultParams();
        params.put("goodsId", goodsId);
        // Unlike the detail request, this one also sends the user's auth ticket from the auth core
        // along with the uid.
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        HttpClient.getInstance().doPostRequest(UriProvider.Market.getTakeTicket(), params, callback);
    }
}
