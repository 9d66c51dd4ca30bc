/*
 * Keeps a single shared receiver whose connected flag follows the device's connectivity. register
 * seeds the flag from the current state and subscribes to CONNECTIVITY_ACTION. Each later
 * broadcast re-reads the state and logs it.
 */
package com.talvevex.myyw.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.pelridor.erban.libcommon.utils.LogUtils;
import com.pelridor.xchat_framework.util.util.NetworkUtils;

/**
 * Follows the device's connectivity: remembers whether it is online after each change.
 */
public class ConnectiveChangedReceiver extends BroadcastReceiver {
    /**
     * There is one instance per process, so every caller of getInstance shares the same flag.
     */
    private static final ConnectiveChangedReceiver INSTANCE = new ConnectiveChangedReceiver();
    private boolean connected;

    public static ConnectiveChangedReceiver getInstance() {
        return INSTANCE;
    }

    public void register(Context context) {
        // The flag is seeded before registering so it is correct even before the first broadcast
        // arrives.
        connected = NetworkUtils.isConnected(context);
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The state is re-queried rather than read from the intent's extras.
        connected = NetworkUtils.isConnected(context);
        LogUtils.d("ConnectiveChangedReceiver connected = " + connected);
    }
}
