package com.pelridor.xchat_core.home;

import java.io.Serializable;

/** A tab of a pager: its id (a server category id, or the app's own negative ids) and its title. */
public class TabInfo implements Serializable {
    private int id;
    private String name;

    public TabInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
