package com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * One title of a CommonNavigator. Selection comes as onSelected/onDeselected; while the pager is
 * swiped, the title being left gets onLeave and the one being entered gets onEnter with the
 * fraction done (0..1).
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
