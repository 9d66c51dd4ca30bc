/*
 * Wraps the union ranking: the outer bean holds only the list, and the nested FamilyListBean holds
 * one union's fields. Both are plain getter and setter holders with no logic.
 */
package com.pelridor.xchat_core.union.bean;

import java.util.List;

/** The union ranking; each FamilyListBean is one union, uid being its owner. */
public class UnionListBean {
    /**
     * Null until set, so readers should check for null before iterating.
     */
    private List<FamilyListBean> familyList;

    public List<FamilyListBean> getFamilyList() { return familyList; }
    public void setFamilyList(List<FamilyListBean> familyList) { this.familyList = familyList; }

    /**
     * Also used on its own: UnionInfoPresenter receives one FamilyListBean as a single union's
     * data, and UnionPresenter receives a list of them as a ranking page.
     */
    public static class FamilyListBean {
        private long uid;
        private long familyId;
        private String familyName;
        private String familyNotice;
        private String familyLogo;
        private long createTime;
        private int member;

        public long getUid() { return uid; }
        public void setUid(long uid) { this.uid = uid; }
        public long getFamilyId() { return familyId; }
        public void setFamilyId(long familyId) { this.familyId = familyId; }
        public String getFamilyName() { return familyName; }
        public void setFamilyName(String familyName) { this.familyName = familyName; }
        public String getFamilyNotice() { return familyNotice; }
        public void setFamilyNotice(String familyNotice) { this.familyNotice = familyNotice; }
        public String getFamilyLogo() { return familyLogo; }
        public void setFamilyLogo(String familyLogo) { this.familyLogo = familyLogo; }
        public long getCreateTime() { return createTime; }
        public void setCreateTime(long createTime) { this.createTime = createTime; }
        public int getMember() { return member; }
        public void setMember(int member) { this.member = member; }
    }
}
