/*
 * A plain holder with getters and setters and no logic. FamilyCoreImpl tells families apart only
 * by familyId.
 */
package com.pelridor.xchat_core.find.family;

/** A family: name, logo, background, notice and member count. */
public class FamilyInfo {
    /**
     * An int that defaults to 0. Two FamilyInfo objects that were never given an id therefore
     * compare as the same family in checkIsMyFamily.
     */
    private int familyId;
    private String familyName;
    private String familyLogo;
    private String familyBg;
    private String familyNotice;
    /**
     * The member count as an int, stored as given.
     */
    private int member;

    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFamilyLogo() {
        return familyLogo;
    }

    public void setFamilyLogo(String familyLogo) {
        this.familyLogo = familyLogo;
    }

    public String getFamilyBg() {
        return familyBg;
    }

    public void setFamilyBg(String familyBg) {
        this.familyBg = familyBg;
    }

    public String getFamilyNotice() {
        return familyNotice;
    }

    public void setFamilyNotice(String familyNotice) {
        this.familyNotice = familyNotice;
    }

    public int getMember() {
        return member;
    }

    public void setMember(int member) {
        this.member = member;
    }
}
