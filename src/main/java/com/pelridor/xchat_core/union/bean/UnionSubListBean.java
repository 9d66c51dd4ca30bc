/*
 * A plain holder of a union's id, name and logo, with getters and setters and no logic.
 */
package com.pelridor.xchat_core.union.bean;

/** A union shown in a sub list: logo, name and id. */
public class UnionSubListBean {
    private long familyId;
    private String familyName;
    private String familyLogo;

    public long getFamilyId() { return familyId; }
    public void setFamilyId(long familyId) { this.familyId = familyId; }
    public String getFamilyName() { return familyName; }
    public void setFamilyName(String familyName) { this.familyName = familyName; }
    public String getFamilyLogo() { return familyLogo; }
    public void setFamilyLogo(String familyLogo) { this.familyLogo = familyLogo; }
}
