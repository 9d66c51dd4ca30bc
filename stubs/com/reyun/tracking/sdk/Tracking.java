// Stand-in for the Reyun tracking SDK (not served by any registry): installs and events are
// reported nowhere.
package com.reyun.tracking.sdk;

import android.content.Context;

public class Tracking {
    public static void setDebugMode(boolean debug) {
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
    }
}
