// Stand-in for SmartRefreshLayout (not served by any registry): the classic text-and-arrow footer (hidden,
// since the stand-in layout never loads more).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends View implements RefreshFooter {
    private int drawableSizeDp;

    public ClassicsFooter(Context context) {
        super(context);
    }

    /** Size of the arrow and progress drawables in dp (shortened name kept as called). */
    public ClassicsFooter a(int sizeDp) {
        drawableSizeDp = sizeDp;
        return this;
    }
}
