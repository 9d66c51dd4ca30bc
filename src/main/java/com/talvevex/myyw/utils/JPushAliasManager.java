package com.talvevex.myyw.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Binds the signed-in user's uid as the device's JPush alias, so the server can push to that
 * user. Each operation gets its own sequence number; the receiver reports every result back, and
 * an alias already bound is not sent again, while one that failed is sent on the next call.
 */
public class JPushAliasManager {
    /** MainActivity's action code for binding an alias. */
    public static final int ACTION_SET_ALIAS = 8;

    private static final JPushAliasManager instance = new JPushAliasManager();

    private int sequence;
    private String sent;
    private String bound;

    public static JPushAliasManager getInstance() {
        return instance;
    }

    private JPushAliasManager() {
    }

    public synchronized void setAlias(Context context, String alias, int action) {
        if (action == ACTION_SET_ALIAS && !alias.equals(bound)) {
            sent = alias;
            JPushInterface.setAlias(context, ++sequence, alias);
        }
    }

    /** A result came back for the last alias sent; only a success (error code 0) binds it. */
    public synchronized void onAliasResult(Context context, int errorCode) {
        if (errorCode == 0) {
            bound = sent;
        }
    }
}
