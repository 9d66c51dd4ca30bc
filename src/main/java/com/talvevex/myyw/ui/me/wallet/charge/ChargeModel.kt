/*
 * Builds and sends the wallet charge HTTP requests: fetching the charge product list and creating
 * payment orders through several payment routes. requestChargeList needs the user number; it takes
 * it from the cached login user when that number is positive, otherwise it fetches the user info
 * first and then sends the list request itself. The order methods each send the current uid, login
 * ticket, product id and channel, and most add the client IP. Failures on the user-info path reach
 * the caller's onError through notifyError, and any exception thrown by that callback is
 * swallowed.
 */
package com.talvevex.myyw.ui.me.wallet.charge

import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.BaseMvpModel
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.DefaultParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.util.NetworkUtil

class ChargeModel : BaseMvpModel() {
    /**
     * 根据产品类型获取充值列表
     *
     * @param productType 产品类型
     */
    fun requestChargeList(
        productType: String,
        callBack: HttpClient.ResponseCallback<*>
    ) {
        // A missing cached user, or a cached number of 0 or less, falls through to the server
        // lookup below.
        if (CoreManager.getCore(IUserCore::class.java).cacheLoginUserInfo != null && CoreManager.getCore(
                IUserCore::class.java
            ).cacheLoginUserInfo!!.erbanNo > 0
        ) {
            requestChargeListByErbanNo(productType, CoreManager.getCore(
                IUserCore::class.java).cacheLoginUserInfo!!.erbanNo.toString(), callBack)
        } else {
            // 请求一次拿到用户号就停止
            requestErbanNoAndChargeList(productType, callBack)
        }
    }

    /** 获取用户号, 获取后立即请求productType相关的充值列表信息  */
    private fun requestErbanNoAndChargeList(
        productType: String,
        callBack: HttpClient.ResponseCallback<*>
    ) {
        // A uid of 0 or less means no logged-in user, so the caller gets onError and no request is
        // sent.
        val userId: Long = CoreManager.getCore(IAuthCore::class.java).getCurrentUid()
        if (userId <= 0) {
            notifyError(callBack, "userId <= 0")
            return
        }
        val param: MutableMap<String, String> = DefaultParams.create()
        // queryUid and uid are both the current uid, so the request asks for the caller's own user
        // info.
        param["queryUid"] = userId.toString()
        param["uid"] = "" + CoreManager.getCore(IAuthCore::class.java).getCurrentUid()
        param["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        HttpClient.getInstance().getRequest(
            UriProvider.getUserInfo(), param,
            object : HttpClient.ResponseCallback<Any>() {
                override fun onResponse(response: Any?) {
                    // A null response reaches handleResult as null and is reported to the caller
                    // as an error.
                    handleResult(response as ServiceResult<UserInfo>?)
                }

                override fun onError(e: Exception) {
                    // Exceptions thrown by the caller's onError are caught here so they do not
                    // escape the HTTP callback.
                    try {
                        callBack?.onError(e)
                    } catch (ignored: Exception) {
                    }
                }

                fun handleResult(serviceResult: ServiceResult<UserInfo>?) {
                    if (serviceResult == null) {
                        notifyError(callBack, "serviceResult is null")
                        return
                    }
                    if (serviceResult.isSuccess) {
                        // A successful result with no data is reported as an error, not passed on.
                        val userInfo: UserInfo = serviceResult.getData() ?: return notifyError(callBack, "userInfo is null")
                        val erbanNo: Long = userInfo.getErbanNo()
                        // Only a positive number leads to the list request; a number of 0 or less
                        // shows a toast asking the user to log in again and sends the same text to
                        // onError.
                        if (erbanNo > 0) {
                            requestChargeListByErbanNo(productType, erbanNo.toString(), callBack)
                        } else {
                            ToastUtils.showShort("获取失败，请重新登录!!!")
                            notifyError(callBack, "获取失败，请重新登录!!!")
                        }
                    } else {
                        // The server's failure message is passed on as the error text; it may be
                        // null.
                        notifyError(callBack, serviceResult.getMessage())
                    }
                }
            })
    }

    /**
     * 根据产品类型获取充值列表
     *
     * @param productType 产品类型
     * @param erbanNo     用户号
     */
    fun requestChargeListByErbanNo(
        productType: String,
        erbanNo: String,
        callBack: HttpClient.ResponseCallback<*>
    ) {
        val param: MutableMap<String, String> = DefaultParams.create()
        param["productType"] = productType
        // channelType is always sent as "1" for list requests.
        param["channelType"] = "1"
        /**
         * 用户号
         */
        param["erbanNo"] = erbanNo
        // The list response goes straight to the caller's callback; this method adds no checks of
        // its own.
        HttpClient.getInstance().getRequest(UriProvider.getChargeList(), param, callBack)
    }

    /**
     * @param chargeProdId 充值产品id
     * @param payChannel   支付渠道
     */
    fun requestJoinPay(
        chargeProdId: String, payChannel: String,
        callBack: HttpClient.ResponseCallback<*>
    ) {
        val param: MutableMap<String, String> = DefaultParams.create()
        // Unlike the other order methods, this one sends neither the client IP nor the user
        // number.
        param["uid"] = CoreManager.getCore(IAuthCore::class.java).getCurrentUid().toString()
        param["chargeProdId"] = chargeProdId
        param["payChannel"] = payChannel
        param["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        HttpClient.getInstance().postRequest(UriProvider.getJoinPay(), param, callBack)
    }

    /**
     * 阿里支付
     *
     * @param chargeProdId 充值产品id
     * @param payChannel   支付渠道
     */
    fun requestAliSuyingCharge(
        context: Context, chargeProdId: String, payChannel: String,
        callBack: HttpClient.ResponseCallback<*>
    ) {
        val param: MutableMap<String, String> = DefaultParams.create()
        param["uid"] = CoreManager.getCore(IAuthCore::class.java).getCurrentUid().toString()
        // Requires a cached login user: the !! throws before any request is sent when none is
        // cached.
        param["userNo"] = ""+CoreManager.getCore(IUserCore::class.java).getCacheLoginUserInfo()!!.erbanNo
        param["chargeProdId"] = chargeProdId
        param["payChannel"] = payChannel
        // The client IP comes from NetworkUtil for the given context and is sent with the order.
        val ip: String = NetworkUtil.getIpAddress(context)
        param["clientIp"] = ip
        param["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        HttpClient.getInstance().postRequest(UriProvider.requestAliSuyingCharge(), param, callBack)
    }
    /**
     * 自定义充值地址
     *
     * @param chargeProdId 充值产品id
     * @param payChannel   支付渠道
     */
    fun requestCustomUrlCharge(context: Context, url:String,chargeProdId: String, payChannel: String,
        callBack: HttpClient.ResponseCallback<*>
    ) {
        // Sends the same parameters as requestAliSuyingCharge, including the cached user number,
        // but posts them to the URL the caller passes in.
        val param: MutableMap<String, String> = DefaultParams.create()
        param["uid"] = CoreManager.getCore(IAuthCore::class.java).getCurrentUid().toString()
        param["userNo"] = ""+CoreManager.getCore(IUserCore::class.java).getCacheLoginUserInfo()!!.erbanNo
        param["chargeProdId"] = chargeProdId
        param["payChannel"] = payChannel
        val ip: String = NetworkUtil.getIpAddress(context)
        param["clientIp"] = ip
        param["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        HttpClient.getInstance().postRequest(url, param, callBack)
    }

    /**
     * @param chargeProdId 充值产品id
     * @param payChannel   支付渠道
     */
    fun requestCharge(
        context: Context, chargeProdId: String, payChannel: String,
        callBack: HttpClient.ResponseCallback<*>
    ) {
        // Same as requestAliSuyingCharge but without the user number, and posted to the
        // requestCharge endpoint.
        val param: MutableMap<String, String> = DefaultParams.create()
        param["uid"] = CoreManager.getCore(IAuthCore::class.java).getCurrentUid().toString()
        param["chargeProdId"] = chargeProdId
        param["payChannel"] = payChannel
        val ip: String = NetworkUtil.getIpAddress(context)
        param["clientIp"] = ip
        param["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        HttpClient.getInstance().postRequest(UriProvider.requestCharge(), param, callBack)
    }

    fun requestAliHuiChaoCharge(context: Context, chargeProdId: String, callBack: HttpClient.ResponseCallback<*>) {
        val param: MutableMap<String, String> = DefaultParams.create()
        param["uid"] = CoreManager.getCore(IAuthCore::class.java).getCurrentUid().toString()
        param["chargeProdId"] = chargeProdId
        // The pay channel is always "ecpss_alipay"; the caller cannot choose it.
        param["payChannel"] = "ecpss_alipay"
        param["clientIp"] = NetworkUtil.getIpAddress(context)
        param["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        HttpClient.getInstance().postRequest(UriProvider.requestAliHuiChaoCharge(), param, callBack)

    }

    /**
     * Wraps the message in an IllegalArgumentException for the callback; a null message gives an
     * exception with no message, and anything the callback throws is ignored.
     */
    private fun notifyError(callBack: HttpClient.ResponseCallback<*>, message: String?) {
        try {
            callBack.onError(IllegalArgumentException(message))
        } catch (ignored: Exception) {
        }
    }
}
