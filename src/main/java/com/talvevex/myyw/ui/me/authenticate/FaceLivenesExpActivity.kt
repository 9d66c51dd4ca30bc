/*
 * Runs the base face liveness check, then uploads the captured face image with the name and ID
 * number passed to launch, and routes the server's answer to RealNameResultActivity. launch puts
 * both values into the Intent as extras. onCreate initialises the face SDK and reads the extras
 * back into fields. onLivenessCompletion builds the image and posts it. RealNameCallback turns the
 * HTTP outcome into a result page.
 */
package com.talvevex.myyw.ui.me.authenticate

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.baidu.idl.face.platform.FaceStatusNewEnum
import com.baidu.idl.face.platform.model.ImageInfo
import com.baidu.idl.face.platform.ui.FaceLivenessActivity
import com.blankj.utilcode.util.ActivityUtils
import com.talvevex.myyw.ui.me.authenticate.util.ExampleApplication
import com.talvevex.myyw.utils.FaceSdkHelper
import com.pelridor.erban.libcommon.utils.LogUtils
import com.pelridor.erban.libcommon.utils.ToastUtil
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.DefaultParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult

/**
 * 人脸识别
 */
class FaceLivenesExpActivity : FaceLivenessActivity() {
    /**
     * 人脸采集
     */
    companion object Launcher {
        /**
         * The extra keys "faceName" and "faceIdNum" must match the ones read in onCreate, or the
         * fields stay null.
         */
        fun launch(name: String, idNum: String) {
            val context = ActivityUtils.getTopActivity()
            val intent = Intent(context, FaceLivenesExpActivity::class.java)
            intent.putExtra("faceName", name)
            intent.putExtra("faceIdNum", idNum)
            ActivityUtils.startActivity(intent)
        }
    }
    /**
     * Both fields are null until onCreate reads the extras, and they are sent as they are, null
     * included, as realName and idcardNo.
     */
    private var faceName: String? = null //姓名传入值
    private var faceIdNum: String? = null //身份证号传入值

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sdk初始化
        FaceSdkHelper.init()
        ExampleApplication.setPageName(this@FaceLivenesExpActivity,"FaceLivenessExpActivity")
        val intent = intent
        if(intent!=null){
            faceName = intent.getStringExtra("faceName")
            faceIdNum = intent.getStringExtra("faceIdNum")
        }
    }

    override fun onLivenessCompletion(
        status: FaceStatusNewEnum,
        message: String?,
        base64ImageCropMap: HashMap<String, ImageInfo>?,
        base64ImageSrcMap: HashMap<String, ImageInfo>?,
        currentLivessNum: Int
    ) {
        // The base handling runs first. The upload below happens only when status is OK and the
        // inherited mIsCompletion flag is set.
        super.onLivenessCompletion(status, message, base64ImageCropMap, base64ImageSrcMap, currentLivessNum)
        when (status) {
            FaceStatusNewEnum.OK -> {
                // 活体检测成功
                if (mIsCompletion) {
                    LogUtils.log(" 姓名  = "+faceName+"  , " +" 身份证 = "+faceIdNum+"     ")
                    // buildImage combines the crop and source maps. A null result means nothing is
                    // posted and no result page opens.
                    val image = FaceSdkHelper.buildImage(base64ImageCropMap,base64ImageSrcMap)
                    if (image != null) {
                        val params = DefaultParams.getParams()
                        // uid and ticket come from the auth core and are added on top of the
                        // common DefaultParams.
                        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString() + ""
                        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket.toString()
                        params["image"] = image
                        params["realName"] = faceName
                        params["idcardNo"] = faceIdNum
                        //上传认证信息
                        HttpClient.getInstance().post(
                            UriProvider.postUserRealName(),
                            params,
                            RealNameCallback()
                        )
                    }
                }
            }
            // On a detection timeout only the background view is shown. Other non-OK statuses are
            // ignored here.
            FaceStatusNewEnum.DetectRemindCodeTimeout -> {
                if (mViewBg != null) {
                    mViewBg.visibility = View.VISIBLE
                }
            }
            else -> {
            }
        }
    }

    /**
     * 认证回调
     */
    class RealNameCallback : HttpClient.ResponseCallback<Any>() {
        override fun onResponse(o: Any?) {
            // The raw response is cast to ServiceResult so handleResult can read isSuccess and
            // errorMessage.
            handleResult(o as ServiceResult<Any?>?)
        }

        override fun onError(e: Exception) {
            ToastUtil.show(e.message)
            // A transport failure shows the exception message and opens the result page with
            // status 2, the same code used for a rejected result.
            RealNameResultActivity.start(2, e.message)
        }

        /**
         * Only isSuccess == true opens the PASSED page, with an empty message. A null result or a
         * failure shows errorMessage, which is null when result is null, and opens status 2.
         */
        fun handleResult(result: ServiceResult<Any?>?) {
            if (result?.isSuccess == true) {
                RealNameResultActivity.start(RealNameResultActivity.PASSED, "")
                return
            }
            val errorMessage = result?.errorMessage
            ToastUtil.show(errorMessage)
            RealNameResultActivity.start(2, errorMessage)
        }
    }
}
