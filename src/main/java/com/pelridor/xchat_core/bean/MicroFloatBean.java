/*
 * Pairs a seated user's uid with a nested detail holding the decoration's picture link, SVGA link
 * and SVGA flag. Both classes are plain Serializable holders with no logic.
 */
package com.pelridor.xchat_core.bean;

import java.io.Serializable;

/**
 * The seat decoration (picture and SVGA) a user on a seat wears.
 */
public class MicroFloatBean implements Serializable {
    private long uid;
    /**
     * Null until set; nothing here creates a default detail.
     */
    private MicroFloatDetailBean microFloatDetailBean;

    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public MicroFloatDetailBean getMicroFloatDetailBean() { return microFloatDetailBean; }
    public void setMicroFloatDetailBean(MicroFloatDetailBean microFloatDetailBean) { this.microFloatDetailBean = microFloatDetailBean; }

    public static class MicroFloatDetailBean implements Serializable {
        private String picUrl;
        private String vggUrl;
        private int hasVgg;

        public String getPicUrl() { return picUrl; }
        public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
        public String getVggUrl() { return vggUrl; }
        public void setVggUrl(String vggUrl) { this.vggUrl = vggUrl; }
        /**
         * Despite the is prefix, this returns the stored int, not a boolean, so a caller has to
         * compare it with a number.
         */
        public int isHasVgg() { return hasVgg; }
        public void setHasVgg(int hasVgg) { this.hasVgg = hasVgg; }
    }
}
