package com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.abs;

/** The same title type as IPagerTitleView, under the name some adapters use. */
public interface PagerTitleView extends IPagerTitleView {
}
