package com.pelridor.xchat_core.file;

import java.io.File;

/** Uploads files to the app's server; the result comes as IFileCoreClient.onUpload(url) or onUploadFail(). */
public interface IFileCore {
    void upload(File file);
}
