package com.pelridor.xchat_core.file;

/** The events IFileCore sends; screens receive them in @CoreEvent methods of the same name. */
public interface IFileCoreClient {
    /** url: where the server keeps the uploaded file. */
    void onUpload(String url);

    void onUploadFail();
}
