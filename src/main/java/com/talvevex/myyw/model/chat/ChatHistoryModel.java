/*
 * Two GET requests on the default params: the audit time, delivered raw as Json, and the history,
 * whose JsonObject answer is repacked into an IMReportBean named chatHistory so the caller can
 * handle it like a socket report.
 */
package com.talvevex.myyw.model.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.pelridor.xchat_framework.im.IMProCallBack;
import com.pelridor.xchat_framework.im.IMReportBean;
import com.pelridor.xchat_framework.util.util.Json;

import java.util.Map;

/**
 * The public chat's history for the home page's square marquee: the audit time (messages before
 * it have been checked), then the history up to it, reported as the room socket reports it.
 */
public class ChatHistoryModel extends BaseMvpModel {

    public void requestAudit(HttpClient.ResponseCallback<Json> callback) {
        getRequest(UriProvider.getPublicChatAudit(), DefaultParams.getDefaultParams(), callback);
    }

    public void requestChatHistory(String auditTime, final IMProCallBack callBack) {
        Map<String, String> params = DefaultParams.getDefaultParams();
        // The audit time from requestAudit is sent as given.
        params.put("audit", auditTime);
        getRequest(UriProvider.getPublicChatHistory(), params, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // A null response or one without errno gets -1; a missing errmsg becomes null, and
                // data may be null too.
                int errno = response != null && response.has("errno") ? response.get("errno").getAsInt() : -1;
                JsonElement data = response == null ? null : response.get("data");
                // Every answer, whatever its errno, reaches onSuccessPro, so the callback has to
                // check the code itself.
                callBack.onSuccessPro(new IMReportBean("chatHistory", new IMReportBean.ReportData(errno,
                        response != null && response.has("errmsg") ? response.get("errmsg").getAsString() : null, data)));
            }

            @Override
            public void onError(Exception e) {
                // Transport failures are reported with code -1 and the exception's message.
                callBack.onError(-1, e.getMessage());
            }
        });
    }
}
