// Stand-in for gcssloop's pager-layoutmanager (no registry serves it): lays the items out in a grid of
// the given number of columns, one page of rows after another down the list (no page snapping).
package com.gcssloop.widget;

import android.support.v7.widget.GridLayoutManager;

public class PagerGridLayoutManager extends GridLayoutManager {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    /** rows and columns of one page; orientation VERTICAL or HORIZONTAL (pages follow each other downwards here). */
    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        super(null, columns);
    }
}
