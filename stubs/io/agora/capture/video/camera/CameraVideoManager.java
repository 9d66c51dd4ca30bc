// Stand-in for Agora's camera capture kit (not served by any registry): holds the camera's
// preprocessor; no camera is opened.
package io.agora.capture.video.camera;

import android.content.Context;

import io.agora.capture.framework.modules.processors.IPreprocessor;

public class CameraVideoManager {
    private final Context context;
    private final IPreprocessor preprocessor;

    public CameraVideoManager(Context context, IPreprocessor preprocessor) {
        this.context = context;
        this.preprocessor = preprocessor;
    }
}
