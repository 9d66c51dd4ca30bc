/*
 * Base presenter that binds ProfileView to BaseMvpPresenter.
 */
package com.talvevex.myyw.profile

open class ProfilePresenter : com.pelridor.erban.libcommon.base.BaseMvpPresenter<ProfileView>() {
    private val model = com.talvevex.myyw.model.user.UserInfoModel()
}
