// Stand-in for the NetEase IM SDK's friend service (not served by any registry). The friend list
// lives on NetEase's IM server, which nothing here reaches, so nobody is an IM friend.
package com.netease.nimlib.sdk.friend;

public class FriendService {
    public boolean isMyFriend(String account) {
        return false;
    }
}
