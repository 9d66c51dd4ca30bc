/*
 * Builds one GET with the queried user's uid and the type, and hands the parsed list straight to
 * the caller's callback.
 */
package com.talvevex.myyw.model.dressup;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.user.bean.DressUpBean;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;

import java.util.List;
import java.util.Map;

/** The dress-ups a user holds: type 0 headwear, 1 cars. */
public class DressUpModel {
    public void getDressUps(int type, long uid, HttpClient.ResponseCallback<ServiceResult<List<DressUpBean>>> callback) {
        // Unlike the user page's requests, no signed-in uid or ticket is added.
        Map<String, String> params = DefaultParams.create();
        params.put("queryUid", String.valueOf(uid));
        params.put("type", String.valueOf(type));
        HttpClient.getInstance().get(UriProvider.getUserDressUps(), params, callback);
    }
}
