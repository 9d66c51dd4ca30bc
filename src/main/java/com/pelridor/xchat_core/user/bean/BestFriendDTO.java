package com.pelridor.xchat_core.user.bean;

import java.util.ArrayList;
import java.util.List;

/** A user's best-friend cards as the server gives them. */
public class BestFriendDTO {
    private List<BestFriendBean> friends = new ArrayList<>();

    public List<BestFriendBean> getFriends() {
        return friends;
    }
}
