// Stand-in for RollViewPager (com.jude, not served by Maven Central): the looping banner view that the
// app's own Banner extends; Banner holds the pager, its autoplay and hint view.
package com.jude.rollviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RollPagerView extends RelativeLayout {
    public RollPagerView(Context context) {
        super(context);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
