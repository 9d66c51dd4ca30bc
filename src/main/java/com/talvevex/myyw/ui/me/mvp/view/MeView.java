package com.talvevex.myyw.ui.me.mvp.view;

import com.pelridor.xchat_core.user.bean.UserAnchorCenterInfo;

/**
 * What AnchorCenterPresenter reports to the Me tab and the anchor centre. A screen overrides the
 * reports it shows; the others are ignored.
 */
public interface MeView {
    default void showAnchorCenterInfo(UserAnchorCenterInfo userAnchorCenterInfo) {
    }

    default void showData(Object data) {
    }

    default void showErrorMessage(String message) {
    }

    default void showLoadError(String message) {
    }

    default void showError(Object message) {
    }

    default void showLoadingMessage(String message) {
    }

    default void showWarning(String message) {
    }

    /** The hall the user is in (AnchorCenterPresenter.checkMyHall). */
    default void showHallInfo(com.pelridor.xchat_core.union.bean.HallInfoBean hallInfoBean) {
    }

    /** The union (family) the user is in (AnchorCenterPresenter.checkMyFamily). */
    default void showFamilyList(com.pelridor.xchat_core.union.bean.UnionListBean.FamilyListBean familyListInfo) {
    }
}
