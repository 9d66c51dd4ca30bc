package com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.base;

/** The same title type as IPagerTitleView, under the name the base adapters use. */
public interface PagerTitleView extends com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.abs.PagerTitleView {
}
