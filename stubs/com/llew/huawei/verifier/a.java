// Stand-in for the HuaWeiVerifier library (not served by any registry): a(Application) (shortened
// name kept as called) works around the receiver limit of some Huawei ROMs; there is nothing to
// work around off those devices.
package com.llew.huawei.verifier;

import android.app.Application;

public class a {
    public static void a(Application application) {
    }
}
