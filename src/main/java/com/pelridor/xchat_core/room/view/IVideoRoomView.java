/*
 * Callbacks a video room screen implements to learn the result of loading room info and entering
 * the room, plus invite, blacklist, action dialog, mic, exit and finish events.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.room.bean.RoomInfo;

import java.util.List;

public interface IVideoRoomView extends BaseView {
    void requestRoomInfoSuccessView(RoomInfo roomInfo);

    void requestRoomInfoFailView(String msg);

    void setRoomTypeFlag();

    void enterRoomSuccess();

    /**
     * Entry failure carries a numeric code with its message, while room info failure passes only
     * text.
     */
    void enterRoomFail(int code, String msg);

    void userInvite();

    void showBlackEnterRoomView();

    void onGetActionDialog(List<ActionDialogInfo> actionDialogInfo);

    void existsUserBy0Mic();

    void exitRoom(RoomInfo roomInfo);

    void showFinishRoomView();
}
