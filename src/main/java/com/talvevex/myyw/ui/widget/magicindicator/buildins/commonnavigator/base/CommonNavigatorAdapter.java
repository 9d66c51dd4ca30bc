package com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.base;

import android.content.Context;

/**
 * The navigator adapter under the name some adapters use: the same as the abs one, with its
 * titles and indicator typed by this package's names.
 */
public abstract class CommonNavigatorAdapter extends com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter {

    @Override
    public abstract PagerTitleView getTitleView(Context context, int index);

    @Override
    public abstract PagerIndicator getIndicator(Context context);
}
