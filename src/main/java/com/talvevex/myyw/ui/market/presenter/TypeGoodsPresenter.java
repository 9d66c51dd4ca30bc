/*
 * Loads goods for one type and page through TypeGoodsModel and reports the result to MarketView. A
 * successful response passes its list to onLoadGoodsSuccess, and that list may be null. Errors and
 * unsuccessful responses pass a message to onLoadGoodsFail. No state is kept between calls, and
 * results are dropped when no view is attached or the response is null.
 */
package com.talvevex.myyw.ui.market.presenter;

import com.talvevex.myyw.ui.market.model.TypeGoodsModel;
import com.talvevex.myyw.ui.market.view.MarketView;
import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.market.bean.CommodityItemBean;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class TypeGoodsPresenter extends BaseMvpPresenter<MarketView> {

    TypeGoodsModel typeModel = new TypeGoodsModel();

    /**
     * typeId and pageNum are passed on unchanged as strings, and the caller handles paging.
     */
    public void loadGoodsByType(String typeId, String pageNum) {
        typeModel.loadGoodsByType(typeId, pageNum, new HttpClient.ResponseCallback<ServiceResult<List<CommodityItemBean>>>() {
            @Override
            public void onResponse(ServiceResult<List<CommodityItemBean>> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onLoadGoodsFail(e.getMessage());
                }
            }

            private void handleResponse(ServiceResult<List<CommodityItemBean>> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onLoadGoodsSuccess(response.getData());
                    }
                } else {
                    if (getMvpView() != null && response != null) {
                        getMvpView().onLoadGoodsFail(response.getMessage());
                    }
                }
            }
        });
    }
}
