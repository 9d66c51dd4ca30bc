// Stand-in for the FaceUnity beauty SDK (not served by any registry): the camera-frame
// preprocessor as the call screen names it (shortened name kept as called), which hands out its
// renderer (a()); frames pass unchanged.
package com.faceunity.nama;

import io.agora.capture.framework.modules.processors.IPreprocessor;

public class c_2 implements IPreprocessor {
    private final a_2 renderer = new a_2();

    public a_2 a() {
        return renderer;
    }
}
