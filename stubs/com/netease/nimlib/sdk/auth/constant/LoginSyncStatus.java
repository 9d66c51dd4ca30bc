// Stand-in for the NetEase IM SDK (not served by any registry): the data sync that follows an IM login.
package com.netease.nimlib.sdk.auth.constant;

public enum LoginSyncStatus {
    NO_BEGIN,
    SYNC_COMPLETED
}
