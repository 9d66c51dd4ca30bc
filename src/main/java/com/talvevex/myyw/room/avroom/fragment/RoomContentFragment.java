package com.talvevex.myyw.room.avroom.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;

import java.util.List;

/**
 * The content of a game room (ChatRoomGameFragment): the same seats, chat and games as the
 * party room's content, with the game room's names for handing on intents and activity dialogs.
 */
public class RoomContentFragment extends HomePartyFragment {

    /**
     * The game room's top bar, which plays gift effects over the content.
     */
    public interface RoomContentListener {
        void showGiftSvga(String giftVggUrl);
    }

    private RoomContentListener roomContentListener;

    public static RoomContentFragment newInstance(int actionType, String actionData) {
        RoomContentFragment fragment = new RoomContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ROOM_IS_ACTION", actionType);
        bundle.putString("ROOM_IS_ACTION_DATA", actionData);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setRoomContentListener(RoomContentListener roomContentListener) {
        this.roomContentListener = roomContentListener;
    }

    public void handleNewIntent(Intent intent) {
        onNewIntent(intent);
    }

    public void setActionDialogInfos(List<ActionDialogInfo> infos) {
        setActionDialog(infos);
    }
}
