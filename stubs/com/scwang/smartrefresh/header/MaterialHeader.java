// Stand-in for SmartRefreshLayout (not served by any registry): the Material spinner header (hidden, since
// the stand-in layout never pulls).
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends View implements RefreshHeader {
    private boolean showBezierWave;

    public MaterialHeader(Context context) {
        super(context);
    }

    /** Whether a wave is drawn behind the spinner (shortened name kept as called). */
    public MaterialHeader b_(boolean show) {
        showBezierWave = show;
        return this;
    }
}
