/*
 * Starts a call between the logged-in user and another user, gated by the identity values of both
 * users. A call request goes from callUser or callHomeTagUser through callUserWithMode to
 * dispatchCallRequest, which fetches an AnchorPriceBean for the side whose identity is 1. The
 * result goes either to the price dialog, whose selection feeds the order dialog, or straight to
 * the order dialog. The chosen call type then opens VideoRoomActivity directly for an identity-1
 * caller, or after a balance check for anyone else. Both dialogs are shown on the top activity's
 * support fragment manager, so that activity must be a FragmentActivity.
 */
@file:JvmName("AnchorCallHelper")

package com.talvevex.myyw.room.call

import android.content.Context
import android.support.v4.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.talvevex.myyw.room.VideoRoomActivity
import com.talvevex.myyw.ui.common.widget.dialog.AnchorPriceDialog
import com.talvevex.myyw.ui.common.widget.dialog.CallOrderDialog
import com.talvevex.myyw.ui.common.widget.dialog.ConfirmDialog
import com.talvevex.myyw.ui.me.wallet.activity.ChargeActivity
import com.pelridor.xchat_core.room.bean.AnchorPriceBean
import com.pelridor.xchat_core.room.bean.BalanceBean
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.HomeTagUser
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.result.ServiceResult

/**
 * Thin public entry to the price dialog; anchorPriceBean must be non-null, because
 * showHomeAnchorDialog unwraps it with !!.
 */
fun openAnchorDialog(context: Context?, isAnchor: Boolean, roomUid: Long, touristId: Long, anchorPriceBean: AnchorPriceBean?) {
    showHomeAnchorDialog(context, isAnchor, roomUid, touristId, anchorPriceBean)
}

/**
 * Thin public entry to the order dialog; type becomes the order dialog's preset type, and
 * anchorPriceBean must be non-null for the same !! reason.
 */
fun openCallOrderDialog(context: Context?, isAnchor: Boolean, roomUid: Long, touristId: Long, anchorPriceBean: AnchorPriceBean?, type: Int) {
    showCallOrderDialog(context, isAnchor, roomUid, touristId, anchorPriceBean, type)
}

/**
 * Mode -1 sends the flow through the price dialog before the order dialog.
 */
fun callUser(context: Context, userInfo: UserInfo?) {
    callUserWithMode(context, userInfo, -1)
}

fun callHomeTagUser(context: Context, user: HomeTagUser?) {
    callHomeTagUserWithMode(context, user, -1)
}

/**
 * Mode 1 or 2 only picks the toast wording when both users have identity 0. Any negative mode
 * leads to the price dialog, and any mode of zero or more is passed on as the order dialog's type.
 * If no login user is cached, nothing happens.
 */
fun callUserWithMode(context: Context, userInfo: UserInfo?, mode: Int) {
    if (userInfo == null) return
    val loginUser = CoreManager.getCore(IUserCore::class.java).cacheLoginUserInfo
    if (loginUser != null) {
        // Two regular users cannot call each other
        if (userInfo.identity == 0 && loginUser.identity == 0) {
            if (mode == 1) {
                ToastUtils.showShort("对方还未开放视频权限")
            } else if (mode == 2) {
                ToastUtils.showShort("对方还未开放语音权限")
            } else {
                ToastUtils.showShort("对方还未开放视频/语音权限")
            }
        } else if (userInfo.identity == loginUser.identity) {
            return
        } else {
            // The caller counts as the anchor only for identity 1; any other login identity takes
            // the non-anchor path.
            val isAnchor = 1 == loginUser.identity
            dispatchCallRequest(context, isAnchor, loginUser.uid, userInfo.uid, mode)
        }
    }
}

/**
 * Applies the same identity rules as callUserWithMode to a HomeTagUser, so the two must be changed
 * together.
 */
fun callHomeTagUserWithMode(context: Context, user: HomeTagUser?, mode: Int) {
    if (user == null) return
    val loginUser = CoreManager.getCore(IUserCore::class.java).cacheLoginUserInfo
    if (loginUser != null) {
        if (user.identity == 0 && loginUser.identity == 0) {
            if (mode == 1) {
                ToastUtils.showShort("对方还未开放视频权限")
            } else if (mode == 2) {
                ToastUtils.showShort("对方还未开放语音权限")
            } else {
                ToastUtils.showShort("对方还未开放视频/语音权限")
            }
        } else if (user.identity == loginUser.identity) {
            return
        } else {
            val isAnchor = 1 == loginUser.identity
            dispatchCallRequest(context, isAnchor, loginUser.uid, user.uid, mode)
        }
    }
}

// A negative mode shows the price dialog first; otherwise the order dialog opens directly
private fun dispatchCallRequest(context: Context, isAnchor: Boolean, myUid: Long, calleeUid: Long, mode: Int) {
    // The anchor side fetches its own price data, and it passes its own uid as roomUid and the
    // callee as touristId.
    if (isAnchor) {
        RoomRequests.getSelfAnchorInfo(object : ToastErrorCallback<Any?>() {
            override fun onResponse(response: Any?) {
                @Suppress("UNCHECKED_CAST")
                handleResult(response as ServiceResult<AnchorPriceBean>?)
            }

            private fun handleResult(response: ServiceResult<AnchorPriceBean>?) {
                // A null, failed or empty response ends the flow with no dialog.
                if (response != null && response.isSuccess && response.data != null) {
                    // Mode 0 counts as an order type here, so it also skips the price dialog.
                    if (mode >= 0) {
                        openCallOrderDialog(context, isAnchor, myUid, calleeUid, response.data, mode)
                    } else {
                        openAnchorDialog(context, isAnchor, myUid, calleeUid, response.data)
                    }
                }
            }
        })
    } else {
        // The non-anchor side fetches the callee's price data instead.
        RoomRequests.getChatMemberInfo(calleeUid, object : ToastErrorCallback<Any?>() {
            override fun onResponse(response: Any?) {
                @Suppress("UNCHECKED_CAST")
                handleResult(response as ServiceResult<AnchorPriceBean>?)
            }

            private fun handleResult(response: ServiceResult<AnchorPriceBean>?) {
                if (response != null && response.isSuccess && response.data != null) {
                    if (mode >= 0) {
                        // The uids are swapped relative to the anchor branch, so roomUid is always
                        // the identity-1 user and touristId is always the other party.
                        openCallOrderDialog(context, isAnchor, calleeUid, myUid, response.data, mode)
                    } else {
                        openAnchorDialog(context, isAnchor, calleeUid, myUid, response.data)
                    }
                }
            }
        })
    }
}

private fun showHomeAnchorDialog(context: Context?, isAnchor: Boolean, roomUid: Long, touristId: Long, bean: AnchorPriceBean?) {
    val dialog = AnchorPriceDialog.FACTORY.create()
    // A null bean throws at this !! before any dialog is created.
    dialog.setPriceData(bean!!, isAnchor)
    dialog.setOrderSelectListener(object : AnchorPriceDialog.OrderSelectListener {
        override fun onSelect(type: Int) {
            // The type picked in the price dialog is forwarded with the same uid order and price
            // data.
            openCallOrderDialog(context, isAnchor, roomUid, touristId, bean, type)
        }
    })
    // Any failure here, such as a top activity that is not a FragmentActivity or no top activity
    // at all, is caught and only printed, so the dialog simply does not appear.
    try {
        dialog.show((ActivityUtils.getTopActivity() as FragmentActivity).supportFragmentManager, "HomeAnchorDialog")
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

private fun showCallOrderDialog(context: Context?, isAnchor: Boolean, roomUid: Long, touristId: Long, bean: AnchorPriceBean?, type: Int) {
    val dialog = CallOrderDialog.FACTORY.create()
    dialog.setOrderSelectListener(object : CallOrderDialog.OrderSelectListener {
        override fun onSelect(callType: Int) {
            // Call type 1 starts the room with mode 1 for an anchor. A non-anchor first has its
            // balance checked with query type 2 and then starts with mode 2. Types other than 1
            // and 2 do nothing.
            if (callType == 1) {
                if (isAnchor) {
                    VideoRoomActivity.start(context, roomUid, touristId, 1)
                } else {
                    // The uid order here is touristId then roomUid, the reverse of the order used
                    // by VideoRoomActivity.start.
                    RoomRequests.queryBalanceCall(touristId, roomUid, 2, object : ToastErrorCallback<Any?>() {
                        override fun onResponse(response: Any?) {
                            @Suppress("UNCHECKED_CAST")
                            handleResult(response as ServiceResult<BalanceBean>?)
                        }

                        private fun handleResult(response: ServiceResult<BalanceBean>?) {
                            if (response != null) {
                                if (response.isSuccess) {
                                    // A successful response without data ends the flow silently.
                                    val balanceBean = response.data ?: return
                                    if (balanceBean.isEnoughPlay) {
                                        VideoRoomActivity.start(context, roomUid, touristId, 2)
                                    } else {
                                        // The dialog cannot be cancelled by back or outside touch,
                                        // so the user must choose one of its buttons; only confirm
                                        // reacts, by opening ChargeActivity.
                                        val confirmDialog = ConfirmDialog(context)
                                        confirmDialog.setCancelable(false)
                                        confirmDialog.show(balanceBean.message, "确定", "取消", ConfirmDialog.ConfirmCallback {
                                            ActivityUtils.startActivity(ChargeActivity::class.java)
                                        })
                                    }
                                } else {
                                    // The server's message is shown when the check fails, while a
                                    // null response shows nothing.
                                    ToastUtils.showShort(response.message)
                                }
                            }
                        }
                    })
                }
            } else if (callType == 2) {
                // Call type 2 mirrors type 1: an anchor starts with mode 21, and a non-anchor is
                // checked with query type 1 and then starts with mode 22.
                if (isAnchor) {
                    VideoRoomActivity.start(context, roomUid, touristId, 21)
                } else {
                    RoomRequests.queryBalanceCall(touristId, roomUid, 1, object : ToastErrorCallback<Any?>() {
                        override fun onResponse(response: Any?) {
                            @Suppress("UNCHECKED_CAST")
                            handleResult(response as ServiceResult<BalanceBean>?)
                        }

                        private fun handleResult(response: ServiceResult<BalanceBean>?) {
                            if (response != null) {
                                if (response.isSuccess) {
                                    val balanceBean = response.data ?: return
                                    if (balanceBean.isEnoughPlay) {
                                        VideoRoomActivity.start(context, roomUid, touristId, 22)
                                    } else {
                                        val confirmDialog = ConfirmDialog(context)
                                        confirmDialog.setCancelable(false)
                                        confirmDialog.show(balanceBean.message, "确定", "取消", ConfirmDialog.ConfirmCallback {
                                            ActivityUtils.startActivity(ChargeActivity::class.java)
                                        })
                                    }
                                } else {
                                    ToastUtils.showShort(response.message)
                                }
                            }
                        }
                    })
                }
            }
        }
    })
    // Price data is applied after the listener is attached and before show, and a null bean throws
    // here.
    dialog.setPriceData(bean!!, type, isAnchor)
    try {
        dialog.show((ActivityUtils.getTopActivity() as FragmentActivity).supportFragmentManager, "CallOrderDialog")
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
