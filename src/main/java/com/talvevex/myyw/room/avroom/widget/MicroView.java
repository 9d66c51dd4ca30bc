package com.talvevex.myyw.room.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holder of the party room's seats in the party room layout (fragment_home_party_room), which its
 * binding (RoomMessageBinding) maps by the id micro_view.
 */
public class MicroView extends FrameLayout {

    public MicroView(Context context) {
        super(context);
    }

    public MicroView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
