package com.pelridor.xchat_core.room.view;

import android.util.SparseArray;

import com.pelridor.erban.libcommon.base.BaseMvpView;
import com.pelridor.erban.libcommon.widget.ButtonItem;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.gift.PublicMicroInfo;
import com.pelridor.xchat_core.room.bean.RedPacketListBean;
import com.pelridor.xchat_core.room.bean.RoomBlindDateStatus;
import com.pelridor.xchat_core.room.bean.RoomInfo;

import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.Platform;

/**
 * The party / blind-date room content (HomePartyFragment) as HomePartyPresenter sees it.
 */
public interface IHomePartyView extends BaseMvpView {

    /**
     * The member menu entries by slot: 0 report, 1 close mic, 2 mute, 3 forbid text, 4 gift
     * record, 5 accusation, 6 open mic, 7 set manager, 8 remove manager, 9 kick out, 10 remove
     * charm, 11 diamond bills.
     */
    SparseArray<ButtonItem> getAvatarButtonItemList(int position, IMChatRoomMember chatRoomMember, RoomInfo roomInfo);

    void showMicAvatarClickDialog(List<ButtonItem> buttonItems);

    void showGiftDialog(IMChatRoomMember chatRoomMember);

    void showOwnerSelfInfo(IMChatRoomMember chatRoomMember);

    /**
     * Owner/admin tapped an empty seat: invite, forbid/allow, lock/unlock, take it.
     */
    void showOwnerClickDialog(RoomMicInfo roomMicInfo, int position, long micUid, boolean showInviteItem);

    void notifyRefresh();

    void getRoomctrbTopThreeSuccess(Map<String, String> map);

    void updateRoomOwnerOnlineStatus();

    void updateRoomPublicInfo(PublicMicroInfo publicMicroInfo);

    void h5Game(String url);

    void onGetRedPacketListFail(String error);

    void onGetRedPacketListSuccess(List<RedPacketListBean> data);

    void blindDateStart();

    void blindDateHeartChoose();

    void blindDateUserHeartChoose();

    void blindDateAnnounceResults();

    void blindDateConfession();

    void blindDateFinish();

    void blindDateGetStatus(RoomBlindDateStatus status);

    void showFingerGuessingGame(boolean isShow);

    void showVerifiedDialog(int code, String message);

    void onSharePlatformClick(Platform platform);

    /**
     * The waiting queue was cleared.
     */
    void delAllQue();
}
