// Stand-in for SmartRefreshLayout (not served by any registry): the states of the refresh layout.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, Refreshing, Loading
}
