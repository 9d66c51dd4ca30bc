// Stand-in for the FaceUnity beauty SDK (not served by any registry): its one-time setup (a(Context),
// shortened name kept as called). The native beauty engine is not loaded.
package com.faceunity.nama;

import android.content.Context;

public class a {
    public static void a(Context context) {
    }
}
