package com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.abs;

/** The same indicator type as IPagerIndicator, under the name some adapters use. */
public interface PagerIndicator extends IPagerIndicator {
}
