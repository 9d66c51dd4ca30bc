/*
 * Fetches one page of goods for a type id with a POST to the market by-type endpoint. It adds
 * typeId and pageNum to the default parameters and delivers the list only through the callback.
 */
package com.talvevex.myyw.ui.market.model;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.market.bean.CommodityItemBean;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

public class TypeGoodsModel extends BaseMvpModel {

    public void loadGoodsByType(String typeId, String pageNum, HttpClient.ResponseCallback<ServiceResult<List<CommodityItemBean>>> callback) {
        Map<String, String> params = DefaultParams.getDefaultParams();
        params.put("typeId", typeId);
        params.put("pageNum", pageNum);
        HttpClient.getInstance().doPostRequest(UriProvider.Market.getByTypeId(), params, callback);
    }
}
