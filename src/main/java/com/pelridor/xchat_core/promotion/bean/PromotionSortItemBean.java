package com.pelridor.xchat_core.promotion.bean;

/** One sort tab: its name and whether it is the selected one. */
public class PromotionSortItemBean {
    private String itemName;
    private boolean isSelect;

    public String getItemName() {
        return itemName;
    }

    public boolean isSelect() {
        return isSelect;
    }
}
