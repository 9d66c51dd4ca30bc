package com.pelridor.xchat_core.user.bean;

/** A purpose label shown on the profile page, and whether it is chosen. */
public class HobbyLabelInfo {
    private final String name;
    private boolean selected;

    public HobbyLabelInfo(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
