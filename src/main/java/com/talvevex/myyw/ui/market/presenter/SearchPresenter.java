/*
 * Connects the search screen to SearchModel. searchGoods fetches one page of results for a
 * keyword, and loadHotWords fetches the suggested words. Each reports through its own pair of
 * success and fail callbacks on MarketSearchView. Both handlers work the same way: a successful
 * response passes its data on, which may be null, and a failed one passes the server message. A
 * null response or a missing view produces no call at all.
 */
package com.talvevex.myyw.ui.market.presenter;

import com.talvevex.myyw.ui.market.model.SearchModel;
import com.talvevex.myyw.ui.market.view.MarketSearchView;
import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.market.bean.CommodityItemBean;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class SearchPresenter extends BaseMvpPresenter<MarketSearchView> {

    SearchModel searchModel = new SearchModel();

    /**
     * Each call stands alone, and nothing here tracks pages, so the caller chooses pageNum and
     * combines the pages.
     */
    public void searchGoods(String keyword, String pageNum) {
        searchModel.searchGoods(keyword, pageNum, new HttpClient.ResponseCallback<ServiceResult<List<CommodityItemBean>>>() {
            @Override
            public void onResponse(ServiceResult<List<CommodityItemBean>> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    // The message comes from the exception and may be null.
                    getMvpView().onSearchFail(e.getMessage());
                }
            }

            private void handleResponse(ServiceResult<List<CommodityItemBean>> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onSearchSuccess(response.getData());
                    }
                } else {
                    // An unsuccessful response reports its server message, while a null response
                    // is dropped without any callback.
                    if (getMvpView() != null && response != null) {
                        getMvpView().onSearchFail(response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * This request uses its own callbacks, separate from the search callbacks, so the two calls
     * report independently.
     */
    public void loadHotWords() {
        searchModel.loadHotWords(new HttpClient.ResponseCallback<ServiceResult<List<String>>>() {
            @Override
            public void onResponse(ServiceResult<List<String>> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onHotWordsFail(e.getMessage());
                }
            }

            private void handleResponse(ServiceResult<List<String>> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onHotWordsSuccess(response.getData());
                    }
                } else {
                    if (getMvpView() != null && response != null) {
                        getMvpView().onHotWordsFail(response.getMessage());
                    }
                }
            }
        });
    }
}
