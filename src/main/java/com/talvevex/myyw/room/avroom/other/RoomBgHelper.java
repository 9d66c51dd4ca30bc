package com.talvevex.myyw.room.avroom.other;

import com.talvevex.myyw.R;

/**
 * The room backgrounds that a room's backPic names. This program ships one background, so every
 * room shows it.
 */
public class RoomBgHelper {
    public static int getBackground(String backPic) {
        return R.drawable.sy_ic_room_act_back;
    }

    public static int getPlaceholder() {
        return R.drawable.sy_ic_room_act_back;
    }
}
