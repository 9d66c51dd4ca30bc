/*
 * Gives MarqueeView a View item type so it accepts SquareRollFactory, with both the code and the
 * XML-inflation constructors.
 */
package com.talvevex.myyw.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.gongwen.marqueen.MarqueeView;

public class HomeHotSquareRollMarqueeView<E> extends MarqueeView<View, E> {
    public HomeHotSquareRollMarqueeView(Context context) {
        super(context);
    }

    public HomeHotSquareRollMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
