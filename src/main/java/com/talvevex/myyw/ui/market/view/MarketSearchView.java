/*
 * The contract for the search screen. Implementers supply four show methods, and the default
 * callbacks forward search results and hot words to them, sending each failure to its own error
 * method.
 */
package com.talvevex.myyw.ui.market.view;

import com.pelridor.xchat_core.market.bean.CommodityItemBean;

import java.util.List;

/** The search screen: search results and hot words reach the screen's own methods. */
public interface MarketSearchView {
    void showPopularTags(List<String> tags);

    void showSearchResults(List<CommodityItemBean> beans);

    void showSearchError(String errorMessage);

    void showLoadError(String errMsg);

    default void onSearchSuccess(List<CommodityItemBean> beans) {
        showSearchResults(beans);
    }

    default void onSearchFail(String message) {
        // String.valueOf turns a null message into the text "null" instead of passing null on to
        // the view.
        showSearchError(String.valueOf(message));
    }

    default void onHotWordsSuccess(List<String> words) {
        showPopularTags(words);
    }

    default void onHotWordsFail(String message) {
        showLoadError(String.valueOf(message));
    }
}
