/*
 * Presenter bound to a MarketHomeView; it adds nothing to BaseMvpPresenter.
 */
package com.talvevex.myyw.ui.market.presenter;

import com.talvevex.myyw.ui.market.view.MarketHomeView;
import com.pelridor.erban.libcommon.base.BaseMvpPresenter;

public class MarketMainPresenter extends BaseMvpPresenter<MarketHomeView> {
}
