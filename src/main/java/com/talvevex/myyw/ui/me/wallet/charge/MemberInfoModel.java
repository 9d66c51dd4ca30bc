/*
 * Fetches the current user's membership details with a GET request. The uid and ticket are read
 * from the auth core on each call, so a change of login applies to the next request. The result
 * and any error go straight to the caller's callback without being handled here.
 */
package com.talvevex.myyw.ui.me.wallet.charge;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.user.bean.MemberInfoBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class MemberInfoModel extends BaseMvpModel {
    public void requestMemberInfo(HttpClient.ResponseCallback<ServiceResult<MemberInfoBean>> callback){
        Map<String, String> params = DefaultParams.create();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());

        HttpClient.getInstance().get(UriProvider.getMemberInfo(), params, callback);
    }
}
