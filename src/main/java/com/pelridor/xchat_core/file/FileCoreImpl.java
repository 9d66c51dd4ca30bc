/*
 * Uploads a file for the signed-in user and turns the HTTP result into IFileCoreClient events. It
 * reads the uid and ticket from IAuthCore, and posts them with the file name and file to the
 * upload URL from UriProvider. The callback then notifies every registered client, with the
 * server's data on success.
 */
package com.pelridor.xchat_core.file;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;

import java.io.File;
import java.util.Map;

/** IFileCore: sends the signed-in user's file to the app's server, which answers with its URL. */
public class FileCoreImpl implements IFileCore {

    @Override
    public void upload(File file) {
        // The uid and ticket are read at call time, so an upload started after logout sends
        // whatever IAuthCore returns then.
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = DefaultParams.create();
        params.put("uid", String.valueOf(auth.getCurrentUid()));
        params.put("ticket", auth.getTicket());
        params.put("fileName", file.getName());
        HttpClient.getInstance().upload(UriProvider.getUploadFile(), params, file,
                new HttpClient.ResponseCallback<ServiceResult<String>>() {
                    @Override
                    public void onResponse(ServiceResult<String> result) {
                        // Any answer the server marks unsuccessful ends as onUploadFail, which
                        // carries no reason.
                        if (result.isSuccess()) {
                            // getData is the URL string the server returned; it is passed on
                            // without a null check.
                            CoreManager.notifyClients(IFileCoreClient.class, "onUpload", result.getData());
                        } else {
                            CoreManager.notifyClients(IFileCoreClient.class, "onUploadFail");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // A network or parse exception gives the same onUploadFail as a server
                        // refusal, so clients cannot tell the two apart.
                        CoreManager.notifyClients(IFileCoreClient.class, "onUploadFail");
                    }
                });
    }
}
