// Stand-in for SmartRefreshLayout (not served by any registry): a pull-down header.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
