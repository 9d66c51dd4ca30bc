// Stand-in for Google's FlexboxLayout (not served by Maven Central): lays its children out left to
// right in rows, starting a new row when the next child doesn't fit (flexWrap="wrap" only), which
// is what the FlowLayout stand-in does.
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.view.flowlayout.FlowLayout;

public class FlexboxLayout extends FlowLayout {
    public FlexboxLayout(Context context) {
        this(context, null);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
