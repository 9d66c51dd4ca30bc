package com.pelridor.xchat_core.user;

import com.pelridor.xchat_core.user.bean.UserInfo;

/** The events IUserCore sends; screens receive them in @CoreEvent methods of the same name. */
public interface IUserClient {
    void onRequestUserInfo(UserInfo userInfo);

    /** The signed-in user has no profile yet. */
    void onNeedCompleteInfo();

    void onCurrentUserInfoComplete(UserInfo userInfo);

    void onCurrentUserInfoCompleteFaith(String error);

    /** Sign-up is finished: the new user's profile is complete. */
    void onRegister(UserInfo userInfo);

    void onCurrentUserInfoUpdate(UserInfo userInfo);

    void onCurrentUserInfoUpdateFail(String error);

    void onRequestGiftWall(java.util.List<com.pelridor.xchat_core.user.bean.GiftWallInfo> giftWallInfoList);

    void onRequestGiftWallFail(String error);
}
