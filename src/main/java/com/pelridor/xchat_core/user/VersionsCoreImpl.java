/*
 * Loads the app configuration and the sensitive-word pattern from the server and keeps the latest
 * of each in volatile fields that the getters read without waiting. The constructor starts both
 * loads, so the getters return the empty defaults until the answers arrive. Failed or empty
 * answers keep the previous values. checkVersion stores nothing and forwards a successful answer
 * to VersionsCoreClient.
 */
package com.pelridor.xchat_core.user;

import com.google.gson.JsonObject;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;

/** VersionsCore against the app's server. */
public class VersionsCoreImpl implements VersionsCore {
    /**
     * Starts as a ConfigData over an empty object, so every lookup gives 0 or an empty string
     * before loading. volatile so that a value set in a callback is seen by the threads that read
     * it.
     */
    private volatile ConfigData configData = new ConfigData(null);
    /**
     * Set only after a successful load and never reset, so it stays true even if a later load
     * fails.
     */
    private volatile boolean gotConfig;
    private volatile String sensitiveWords = "";

    public VersionsCoreImpl() {
        // Both requests are only started here; construction does not wait for them.
        getConfig();
        requestSensitiveWord();
    }

    @Override
    public void getConfig() {
        HttpClient.getInstance().get(UriProvider.getConfigure(), DefaultParams.create(),
                new HttpClient.ResponseCallback<ServiceResult<JsonObject>>() {
                    @Override
                    public void onResponse(ServiceResult<JsonObject> result) {
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            // The whole configuration is swapped as one reference, so a reader
                            // gets either the old object or the new one.
                            configData = new ConfigData(result.getData());
                            gotConfig = true;
                        }
                    }

                    // Errors are ignored: the last configuration stays, and gotConfig is
                    // unchanged.
                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    @Override
    public void checkVersion() {
        java.util.Map<String, String> params = DefaultParams.create();
        // The installed version name is the only parameter added to the defaults.
        params.put("version", com.pelridor.xchat_framework.util.config.BasicConfig.getLocalVersionName(
                com.pelridor.xchat_framework.util.config.BasicConfig.INSTANCE.getAppContext()));
        HttpClient.getInstance().get(UriProvider.getCheckVersion(), params,
                new HttpClient.ResponseCallback<ServiceResult<com.pelridor.xchat_core.user.bean.CheckUpdataBean>>() {
                    @Override
                    public void onResponse(ServiceResult<com.pelridor.xchat_core.user.bean.CheckUpdataBean> result) {
                        // Only a successful answer reaches clients, and its data may be null.
                        // Failures and errors send no event.
                        if (result != null && result.isSuccess()) {
                            com.pelridor.xchat_framework.coremanager.CoreManager.notifyClients(
                                    VersionsCoreClient.class, "onVersionUpdataDialog", result.getData());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    @Override
    public boolean isGetNewConfigData() {
        return gotConfig;
    }

    @Override
    public ConfigData getConfigData() {
        return configData;
    }

    @Override
    public void requestSensitiveWord() {
        HttpClient.getInstance().get(UriProvider.getSensitiveWord(), DefaultParams.create(),
                new HttpClient.ResponseCallback<ServiceResult<String>>() {
                    @Override
                    public void onResponse(ServiceResult<String> result) {
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            // A failed or null answer keeps the previous pattern, which is empty
                            // until the first load succeeds.
                            sensitiveWords = result.getData();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    @Override
    public String getSensitiveWordData() {
        return sensitiveWords;
    }
}
