package com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.base;

/** The same indicator type as IPagerIndicator, under the name the base adapters use. */
public interface PagerIndicator extends com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.abs.PagerIndicator {
}
