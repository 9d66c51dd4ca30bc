package com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.abs;

import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The mark under the selected title of a CommonNavigator. It is given each title's position after
 * layout and follows the pager's scrolling.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
