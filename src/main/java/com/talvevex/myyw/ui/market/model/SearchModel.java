/*
 * Issues two market POST requests: a keyword search for one page of goods, and a fetch of the hot
 * word list. Each callback is handed straight to HttpClient, and no state is kept.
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

public class SearchModel extends BaseMvpModel {

    public void searchGoods(String keyword, String pageNum, HttpClient.ResponseCallback<ServiceResult<List<CommodityItemBean>>> callback) {
        Map<String, String> params = DefaultParams.getDefaultParams();
        // The request key is spelled keyWords, and pageNum is sent unchanged as a string.
        params.put("keyWords", keyword);
        params.put("pageNum", pageNum);
        HttpClient.getInstance().doPostRequest(UriProvider.Market.getTbkSearch(), params, callback);
    }

    public void loadHotWords(HttpClient.ResponseCallback<ServiceResult<List<String>>> callback) {
        Map<String, String> params = DefaultParams.getDefaultParams();
        // Only the default parameters are sent, with no uid or ticket.
        HttpClient.getInstance().doPostRequest(UriProvider.Market.getHotWords(), params, callback);
    }

}
