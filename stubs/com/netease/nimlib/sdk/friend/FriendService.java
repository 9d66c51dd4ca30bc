// Stand-in for the NetEase IM SDK's friend service (not served by any registry). The friend list
// lives on NetEase's IM server; here the app server's stand-in tells this service when two users
// become or stop being friends (following each other), as the real app server tells the IM server,
// and the account logged in asks about its own friends.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FriendService {
    /** Each pair of friends' accounts, as "a/b" with a < b. */
    private static final Set<String> friends = ConcurrentHashMap.newKeySet();

    /** The IM server's side: accounts a and b are friends now, or no longer. */
    public static void setFriends(String a, String b, boolean areFriends) {
        if (areFriends) {
            friends.add(pair(a, b));
        } else {
            friends.remove(pair(a, b));
        }
    }

    public boolean isMyFriend(String account) {
        return friends.contains(pair(NIMClient.getService(AuthService.class).getAccount(), account));
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "/" + b : b + "/" + a;
    }
}
