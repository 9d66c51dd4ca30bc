/*
 * Holds two in-memory references and compares families by id. Nothing is loaded or saved here, and
 * the fields are neither synchronized nor volatile.
 */
package com.pelridor.xchat_core.find.family;

/** Keeps the user's own family and the family last picked, in memory. */
public class FamilyCoreImpl implements IFamilyCore {
    private FamilyInfo cacheInfo;
    private FamilyInfo myFamily;

    @Override
    public boolean checkIsMyFamily(FamilyInfo info) {
        // False when either side is null. Two distinct FamilyInfo objects with the same familyId
        // count as the same family.
        return info != null && myFamily != null && info.getFamilyId() == myFamily.getFamilyId();
    }

    @Override
    public void setCacheInfo(FamilyInfo info) {
        // Stores the reference itself, so later changes to the object show through getCacheInfo.
        cacheInfo = info;
    }

    @Override
    public FamilyInfo getCacheInfo() {
        return cacheInfo;
    }

    @Override
    public void setMyFamily(FamilyInfo info) {
        myFamily = info;
    }
}
