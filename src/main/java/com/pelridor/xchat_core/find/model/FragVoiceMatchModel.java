/*
 * Sends the voice speed-dating request. It starts from the default parameter map, adds the current
 * user's uid and the caller's type, and posts the map through the shared HttpClient, passing the
 * caller's callback on to receive the reply.
 */
package com.pelridor.xchat_core.find.model;

import com.pelridor.erban.libcommon.net.request.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class FragVoiceMatchModel extends BaseMvpModel {

    public void userSpeedDating(String type, HttpClient.ResponseCallback<ServiceResult<Object>> callback) {
        Map<String, String> params = DefaultParams.create();
        // uid is read from the auth core at call time, so it matches whoever is logged in when the
        // request is sent.
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("type", type);
        HttpClient.getInstance().post(UriProvider.MH.userSpeedDating(), params, callback);
    }
}
