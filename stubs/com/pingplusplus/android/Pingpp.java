// Stand-in for the Ping++ payment SDK (billing, not served by any registry): no payment app is
// opened; each payment answers unpaid ("cancel") to the fragment's onActivityResult, unless a
// test's own call set another answer.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

public class Pingpp {
    public static boolean DEBUG;
    public static final int REQUEST_CODE_PAYMENT = 240;

    private static String answer = "cancel";
    private static String lastCharge;

    /** Tests only: the pay_result the next payments answer ("success" pays). */
    public static void setTestAnswer(String payResult) {
        answer = payResult;
    }

    /** The charge (the server's order) the last payment was asked for. */
    public static String lastCharge() {
        return lastCharge;
    }

    public static void createPayment(Fragment fragment, String charge) {
        lastCharge = charge;
        Intent data = new Intent().putExtra("pay_result", answer)
                .putExtra("error_msg", "").putExtra("extra_msg", "");
        new Handler(Looper.getMainLooper()).post(() ->
                fragment.onActivityResult(REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data));
    }
}
