/*
 * Holds a label tree as plain data in two independent lists, one of HobbyListBean and one of
 * TypeListBean, where each entry has a numeric id and a name. Nothing here links a type entry to a
 * hobby entry. Both lists are filled and read only through setters and getters, and any field left
 * unset stays null, 0 or false.
 */
package com.pelridor.xchat_core.friends.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The server's label tree: first-level hobby (purpose) labels and the second-level labels (typeList).
 */
public class LabelBean implements Serializable {
    /**
     * Null until setHobbyList is called; the getter hands out this same list, so changes made
     * through it show here.
     */
    private List<HobbyListBean> hobbyList;
    private List<TypeListBean> typeList;

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<TypeListBean> typeList) {
        this.typeList = typeList;
    }

    /**
     * Both nested types implement Serializable, as the outer bean does, so a LabelBean whose lists
     * are serializable can be written out whole. isSelect starts false and changes only through
     * setSelect.
     */
    public static class TypeListBean implements Serializable {
        private long id;
        private String name;
        private boolean isSelect;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

    public List<HobbyListBean> getHobbyList() {
        return hobbyList;
    }

    public void setHobbyList(List<HobbyListBean> hobbyList) {
        this.hobbyList = hobbyList;
    }

    /**
     * Besides id and name, this entry carries an icon string; selected starts false and changes
     * only through setSelected.
     */
    public static class HobbyListBean implements Serializable {
        private long id;
        private String name;
        private String icon;
        private boolean selected;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
