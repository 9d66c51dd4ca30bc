// Stand-in for the FaceUnity beauty SDK (not served by any registry): its camera-frame
// preprocessor for Agora's capture kit (shortened name kept as called); frames pass unchanged.
package com.faceunity.nama;

import android.content.Context;

public class c extends c_2 {
    public c(Context context) {
    }

    /** Camera helpers (shortened names kept as called). */
    public static class b {
        /** The sensor orientation of the camera facing that way: 270 front, 90 back. */
        public static int a(int cameraFacing) {
            return cameraFacing == 1 ? 270 : 90;
        }
    }
}
