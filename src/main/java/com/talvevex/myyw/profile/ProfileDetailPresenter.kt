/*
 * Presenter for the profile detail screen. Each public method sends one asynchronous request
 * through UserModel, DressUpModel or IUserCore and passes the outcome to mvpView through
 * ProfileView callbacks. Every callback uses mvpView?., so a result that arrives while no view is
 * attached is dropped. The presenter keeps no state of its own between calls beyond the model
 * instances.
 */
package com.talvevex.myyw.profile

import com.blankj.utilcode.util.ToastUtils
import com.pelridor.erban.libcommon.utils.CollectionUtils
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.xchat_core.room.bean.RoomInfo
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.BestFriendDTO
import com.pelridor.xchat_core.user.bean.DressUpBean
import com.pelridor.xchat_core.user.bean.HobbyListInfo
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.util.LogUtil2
import com.talvevex.myyw.ui.friends.model.FriendsModel

class ProfileDetailPresenter : ProfilePresenter() {

    private var userApi = com.talvevex.myyw.model.user.UserModel()

    private var dressUpApi = com.talvevex.myyw.model.dressup.DressUpModel()

    private var friendApi = FriendsModel()

    /**请求roomid
     * @param ta 对方
     */
    fun requestRoomInfo(ta: UserInfo, roomType: String) {
        // Only a non-null, successful result reaches the view. A failed ServiceResult is ignored,
        // and a transport error is shown as a toast.
        userApi.getRoomInfo(ta, roomType, object : HttpClient.ResponseCallback<ServiceResult<RoomInfo>>() {
            override fun onResponse(result: ServiceResult<RoomInfo>?) {
                if (result != null && result.isSuccess) {
                    val data = result.data
                    mvpView?.onRoomInfo(data)
                }
            }

            override fun onError(e: Exception?) {
                ToastUtils.showShort(e?.toString())
            }
        })
    }


    /**
     * Builds a comma-separated list of the user's private photo ids, for example pids 11, 12 and
     * 13 give "11,12,13". A null user or an empty photo list gives "".
     */
    fun getPhotoIds(info: UserInfo?): String {
        if (info == null) {
            return ""
        }
        val builder = StringBuilder()
        val privatePhoto = info.privatePhoto
        if (!CollectionUtils.isEmpty(privatePhoto)) {
            var i = 0
            val size = privatePhoto.size
            while (i < size) {
                val userPhoto = privatePhoto.get(i)!!
                builder.append(userPhoto.pid)
                // The comma is skipped after the last element, so the string never ends with a
                // separator.
                if (i != privatePhoto.size - 1) {
                    builder.append(",")
                }
                i++
            }
            val str = builder.toString()
            LogUtil2.log("举报相册:$str")
            return str
        }
        return ""
    }

    /**礼物墙*/
    fun requestGiftWall(uid: Long) {
        // The gift wall result is not passed to mvpView from this method.
        CoreManager.getCore(IUserCore::class.java)
            .requestUserGiftWall(uid, 2)
    }

    fun loadAvatarDecor(uid: Long) {
        loadDressUps(0, uid)
    }

    fun loadCarDecor(uid: Long) {
        loadDressUps(1, uid)
    }

    /**
     * type selects the target: 0 means avatar decorations and any other value means car
     * decorations. The same choice picks both the success callback and the error callback.
     */
    private fun loadDressUps(type: Int, uid: Long) {
        dressUpApi.getDressUps(type, uid, object : HttpClient.ResponseCallback<ServiceResult<List<DressUpBean>>>() {
            override fun onResponse(result: ServiceResult<List<DressUpBean>>?) {
                if (result != null && result.isSuccess) {
                    if (type == 0) {
                        mvpView?.showAvatarDressUps(result.data)
                    } else {
                        mvpView?.showCarDressUps(result.data)
                    }
                } else {
                    if (type == 0) {
                        mvpView?.showAvatarError(result!!.message)
                    } else {
                        mvpView?.showCarError(result!!.message)
                    }
                }
            }

            override fun onError(e: Exception) {
                if (type == 0) {
                    mvpView?.showAvatarError(e.message)
                } else {
                    mvpView?.showCarError(e.message)
                }
            }

        })
    }

    fun loadHobbies() {
        userApi.getHobbyList(object : HttpClient.ResponseCallback<ServiceResult<List<HobbyListInfo>>>() {
            override fun onResponse(result: ServiceResult<List<HobbyListInfo>>?) {
                if (result != null && result.isSuccess) {
                    mvpView?.showHobbyList(result.data)
                } else {
                    // A null result reaches the view as showHobbyError(null).
                    mvpView?.showHobbyError(result?.message)
                }
            }

            override fun onError(e: Exception?) {
                mvpView?.showHobbyError(e?.message)
            }
        })
    }

    fun loadBestFriend(uid: Long) {
        // A successful lookup goes to onBestFriend. A non-success result produces no callback at
        // all.
        userApi.getBestFriend(uid, object : HttpClient.ResponseCallback<ServiceResult<BestFriendDTO>>() {
            override fun onResponse(result: ServiceResult<BestFriendDTO>?) {
                if (result != null && result.isSuccess) {
                    val data = result.data
                    mvpView?.onBestFriend(data)
                }
            }

            override fun onError(e: Exception?) {
                mvpView?.showError(e!!.message.toString())
            }

        })
    }

    fun removeBestFriend(uid: Long) {
        // A successful removal reports through the same onBestFriend callback as loadBestFriend,
        // using the returned DTO.
        userApi.removeBestFriend(uid, object : HttpClient.ResponseCallback<ServiceResult<BestFriendDTO>>() {
            override fun onResponse(result: ServiceResult<BestFriendDTO>?) {
                if (result != null && result.isSuccess) {
                    val data = result.data
                    mvpView?.onBestFriend(data)
                }
            }

            override fun onError(e: Exception?) {
                mvpView?.showError(e!!.message.toString())
            }

        })
    }

    /**
     * state is not sent to changeBestFriendState. It is only echoed back to the view on success,
     * and failures report -1 with the error text.
     */
    fun setFriendState(uid: Long, state: Int) {
        userApi.changeBestFriendState(uid, object : HttpClient.ResponseCallback<ServiceResult<BestFriendDTO>>() {
            override fun onResponse(result: ServiceResult<BestFriendDTO>?) {
                if (result != null && result.isSuccess) {
                    mvpView?.onBestFriendResult(true, "", state)
                } else {
                    mvpView?.onBestFriendResult(false, result!!.errorMessage, -1)
                }
            }

            override fun onError(e: Exception?) {
                mvpView?.onBestFriendResult(false, e!!.message.toString(), -1)
            }

        })
    }

    /**
     * On success the view receives the title and value passed in here, not values from the
     * response.
     */
    fun updateRoomTitle(uid: Long, title: String, value: Int) {
        userApi.updateTitle(uid, title, object : HttpClient.ResponseCallback<ServiceResult<BestFriendDTO>>() {
            override fun onResponse(result: ServiceResult<BestFriendDTO>?) {
                if (result != null && result.isSuccess) {
                    mvpView?.showTitle(title, value)
                } else {
                    mvpView?.showError(result!!.errorMessage)
                }
            }

            override fun onError(e: Exception?) {
                mvpView?.showError(e!!.message.toString())
            }

        })
    }

}
