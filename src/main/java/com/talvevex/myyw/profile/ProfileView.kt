/*
 * Callbacks the profile presenters use to deliver results. Every method has an empty default body,
 * so a view overrides only the ones it needs.
 */
package com.talvevex.myyw.profile

import com.pelridor.xchat_core.room.bean.RoomInfo
import com.pelridor.xchat_core.user.bean.BestFriendDTO
import com.pelridor.xchat_core.user.bean.DressUpBean
import com.pelridor.xchat_core.user.bean.HobbyListInfo

interface ProfileView : MvpView {
    /**房间信息*/
    fun onRoomInfo(info: RoomInfo?) {}
    fun onBestFriend(bestFriendDTO: BestFriendDTO) {}
    fun showError(msg: String) {}
    fun showTitle(title: String, value: Int) {}
    fun showAvatarDressUps(result: List<DressUpBean>) {}

    /**
     * On success errorMsg is "" and state is the requested state. On failure state is -1.
     */
    fun onBestFriendResult(success: Boolean, errorMsg: String, state: Int) {}
    fun showAvatarError(s: String?) {}
    fun showCarDressUps(result: List<DressUpBean>) {}
    fun showCarError(s: String?) {}

    fun showHobbyList(result: List<HobbyListInfo>) {}
    fun showHobbyError(s: String?) {}
}
