/*
 * Holds a two-level region list as plain data: all has one AllBean per top-level entry, each with
 * its own CommonBean children, and hot is a separate flat list of CommonBean. Codes are kept as
 * strings here, unlike LocalRegionBean's numeric cityCode.
 */
package com.pelridor.xchat_core.friends.bean;

import java.util.List;

/**
 * The server's region tree: every province (or city ranked as one, its name ending in "市") with
 * its cities, and the hot cities.
 */
public class RegionListBean {
    /**
     * Both lists are null until set, and the getters return the stored lists themselves, not
     * copies.
     */
    private List<AllBean> all;
    private List<CommonBean> hot;

    public List<AllBean> getAll() {
        return all;
    }

    public void setAll(List<AllBean> all) {
        this.all = all;
    }

    public List<CommonBean> getHot() {
        return hot;
    }

    public void setHot(List<CommonBean> hot) {
        this.hot = hot;
    }

    /**
     * Has the same name, code and pinyin fields as CommonBean plus its children, but does not
     * extend it, so code handling both must treat them as separate types.
     */
    public static class AllBean {
        private String name;
        private String code;
        private String pinyin;
        private List<CommonBean> children;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public List<CommonBean> getChildren() {
            return children;
        }

        public void setChildren(List<CommonBean> children) {
            this.children = children;
        }
    }

    public static class CommonBean {
        private String code;
        private String name;
        private String pinyin;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }
    }
}
