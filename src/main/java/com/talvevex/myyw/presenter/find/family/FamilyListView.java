package com.talvevex.myyw.presenter.find.family;

import com.pelridor.xchat_core.find.family.FamilyInfo;

import java.util.List;

/** What FamilyListPresenter answers: a page of families, or why none came; the user's own family. */
public interface FamilyListView {
    void showFamilyList(List<FamilyInfo> data);

    void showFamilyListError(String message);

    void onFamilyInfoChanged(FamilyInfo info);
}
