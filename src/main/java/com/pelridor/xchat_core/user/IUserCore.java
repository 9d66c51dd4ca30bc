package com.pelridor.xchat_core.user;

import com.pelridor.xchat_core.user.bean.UserInfo;

/** Users' profiles from the app's server, cached by uid. Results reach screens as IUserClient events. */
public interface IUserCore {
    void requestUserInfo(long uid);

    UserInfo getCacheLoginUserInfo();

    UserInfo getCacheUserInfoByUid(long uid);

    /** refresh: also asks the server, whose answer comes as onRequestUserInfo. */
    UserInfo getCacheUserInfoByUid(long uid, boolean refresh);

    void requestCompleteUserInfo(UserInfo userInfo, String spreader, String spreaderName, String spreaderRoomId);

    /** Skips the profile page: the server gives the user a default nick and avatar. */
    void requestJumpCompleteUserInfo(UserInfo userInfo, String spreader, String spreaderName, String spreaderRoomId);

    void requestUpdateUserInfo(UserInfo userInfo);

    /** The gifts uid has received (orderType: the order the server sorts them in); IUserClient.onRequestGiftWall answers. */
    void requestUserGiftWall(long uid, int orderType);
}
