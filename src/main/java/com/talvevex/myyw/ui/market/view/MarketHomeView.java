package com.talvevex.myyw.ui.market.view;

/** The shop's home screen (tabs and search box); its presenter reports nothing. */
public interface MarketHomeView {
}
