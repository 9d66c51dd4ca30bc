// Stand-in for the NetEase IM SDK (not served by any registry): the IM user directory lives on
// NetEase's server, which nothing here reaches, so no account's IM profile is known locally.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class UserService {
    public NimUserInfo getUserInfo(String account) {
        return null;
    }
}
