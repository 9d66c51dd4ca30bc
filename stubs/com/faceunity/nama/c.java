// Stand-in for the FaceUnity beauty SDK (not served by any registry): its camera-frame
// preprocessor for Agora's capture kit (shortened name kept as called); frames pass unchanged.
package com.faceunity.nama;

import android.content.Context;

import io.agora.capture.framework.modules.processors.IPreprocessor;

public class c implements IPreprocessor {
    public c(Context context) {
    }
}
