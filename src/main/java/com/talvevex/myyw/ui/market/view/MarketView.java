package com.talvevex.myyw.ui.market.view;

import com.pelridor.xchat_core.market.bean.CommodityItemBean;

import java.util.List;

/** One category's goods grid: the presenter's results reach the screen's own methods. */
public interface MarketView {
    void showCommodityList(List<CommodityItemBean> list);

    void showError(String error);

    default void onLoadGoodsSuccess(List<CommodityItemBean> list) {
        showCommodityList(list);
    }

    default void onLoadGoodsFail(String message) {
        showError(message);
    }
}
