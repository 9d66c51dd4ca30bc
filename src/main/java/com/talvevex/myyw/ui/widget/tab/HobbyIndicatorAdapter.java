/*
 * Turns hobby labels into the tabs that the scaling title adapter shows.
 */
package com.talvevex.myyw.ui.widget.tab;

import android.content.Context;

import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.ArrayList;
import java.util.List;

/** Scaling titles with a line indicator, one per hobby (its name). */
public class HobbyIndicatorAdapter extends ScaleTitleNavigatorAdapter {

    public HobbyIndicatorAdapter(Context context, List<LabelBean.HobbyListBean> hobbies) {
        super(context, toTabs(hobbies));
    }

    private static List<TabInfo> toTabs(List<LabelBean.HobbyListBean> hobbies) {
        List<TabInfo> tabs = new ArrayList<>();
        // A null list gives no tabs instead of failing.
        if (hobbies != null) {
            for (LabelBean.HobbyListBean hobby : hobbies) {
                // The long id is cast to int for TabInfo; tab order follows the list.
                tabs.add(new TabInfo((int) hobby.getId(), hobby.getName()));
            }
        }
        return tabs;
    }
}
