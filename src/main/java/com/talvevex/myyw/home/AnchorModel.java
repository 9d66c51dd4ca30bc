/*
 * Builds request parameters for three anchor-related endpoints and hands each one, with the
 * caller's callback, to the request helpers inherited from BaseMvpModel. Two calls use the
 * logged-in user's uid read from IAuthCore at call time. The transfer-list check takes its uid
 * from the caller instead, so it can ask about any user.
 */
package com.talvevex.myyw.home;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;

import java.util.Map;

public class AnchorModel extends BaseMvpModel {

    /**
     * 自动打招呼
     */
    public void getAutoHi(HttpClient.ResponseCallback callback) {
        Map<String, String> params = DefaultParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getManager(IAuthCore.class).getCurrentUid()));
        // This is sent as POST, while the recommend-anchor lookup uses GET. The method returns
        // nothing, so the server's answer reaches the caller only through the callback.
        postRequest(UriProvider.MH.getAutoHi(), params, callback);
    }

    /**
     * 获取推荐主播
     */
    public void getRecommendAnchors(HttpClient.ResponseCallback callback) {
        Map<String, String> params = DefaultParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getManager(IAuthCore.class).getCurrentUid()));
        getRequest(UriProvider.MH.getRecommendAnchor(), params, callback);
    }


    /**
     * 查询用户是否在转移名单中
     */
    public void checkIsOnTransferList(long uid, HttpClient.ResponseCallback callback) {
        Map<String, String> params = DefaultParams.getDefaultParams();
        params.put("uid", String.valueOf(uid));
        postRequest(UriProvider.XYY.isOnTransferList(), params, callback);
    }


}
