/*
 * Callback contract from MainPresenter to the main screen, for leaving the room and for the
 * results of the recommendation and transfer-list lookups; the new-user recommendation has
 * separate success and failure calls.
 */
package com.pelridor.xchat_core.home.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.redpacket.bean.RedPacketInfoV2;
import com.pelridor.xchat_core.user.RecommendRoomBean;
import com.pelridor.xchat_core.user.bean.NewRecommendBean;
import com.pelridor.xchat_core.user.bean.UserInfo;

import java.util.List;

/** What MainPresenter reports to the main screen. */
public interface IMainView extends BaseView {

    void exitRoom();

    void onRecommendAnchorSuccessView(List<UserInfo> userInfos);

    void onGetIsOnTransferListResult(boolean isOnTransferList, String msg);

    void onRecommendRoomSuccessView(RecommendRoomBean bean);

    void onNewUserRecommendSuccessView(NewRecommendBean newUserRecommendBean);

    /**
     * The failure call carries a red packet info, not an error.
     */
    void onNewUserRecommendFailView(RedPacketInfoV2 redPacketInfoV2);
}
