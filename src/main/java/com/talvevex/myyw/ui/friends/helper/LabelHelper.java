package com.talvevex.myyw.ui.friends.helper;

import com.pelridor.xchat_core.friends.bean.LabelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks labels out of the label list by id.
 */
public class LabelHelper {

    /**
     * The labels of all whose id is among selectedIds, in the order of all, each marked selected.
     */
    public static List<LabelBean.HobbyListBean> filterSelectedHobbies(List<LabelBean.HobbyListBean> all, List<Long> selectedIds) {
        List<LabelBean.HobbyListBean> selected = new ArrayList<>();
        if (all == null || selectedIds == null) {
            return selected;
        }
        for (LabelBean.HobbyListBean bean : all) {
            if (selectedIds.contains(bean.getId())) {
                bean.setSelected(true);
                selected.add(bean);
            }
        }
        return selected;
    }
}
