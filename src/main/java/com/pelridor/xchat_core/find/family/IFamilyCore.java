package com.pelridor.xchat_core.find.family;

/**
 * The families (the app's unions): which one the logged-in user is in, and the one last picked
 * from a list (the info page shows it).
 */
public interface IFamilyCore {
    /** Whether the family is the logged-in user's own (known once setMyFamily was told it). */
    boolean checkIsMyFamily(FamilyInfo info);

    void setCacheInfo(FamilyInfo info);

    FamilyInfo getCacheInfo();

    /** The logged-in user's own family, or null when he is in none. */
    void setMyFamily(FamilyInfo info);
}
