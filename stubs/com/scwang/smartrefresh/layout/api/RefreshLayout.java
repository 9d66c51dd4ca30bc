// Stand-in for SmartRefreshLayout (not served by any registry): the refresh layout's interface.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Whether the content moves down with the header while pulling (shortened name kept as called). */
    RefreshLayout d(boolean enabled);
}
