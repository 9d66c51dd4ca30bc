// Stand-in for the NetEase IM SDK (not served by any registry): who an IM account is.
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
    String getAccount();

    String getName();

    String getAvatar();
}
