// Stand-in for DoraemonKit (not served by any registry): the debug-tools panel is not installed.
package com.didichuxing.doraemonkit;

import android.app.Application;

public class DoraemonKit {
    public static void install(Application application) {
    }
}
