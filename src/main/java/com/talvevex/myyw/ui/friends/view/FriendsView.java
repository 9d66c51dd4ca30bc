/*
 * Callbacks the friends presenter drives. Both have empty defaults, so a view implements only the
 * ones it needs.
 */
package com.talvevex.myyw.ui.friends.view;

import com.pelridor.erban.libcommon.base.BaseMvpView;
import com.pelridor.xchat_core.user.bean.HomeTagUser;

import java.util.List;

public interface FriendsView extends BaseMvpView {

    default void showTagUsers(List<HomeTagUser> results){

    }

    default void showError(String error){

    }
}
