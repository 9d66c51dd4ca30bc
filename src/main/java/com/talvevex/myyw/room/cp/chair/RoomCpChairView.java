package com.talvevex.myyw.room.cp.chair;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holder of the CP room's chairs in the CP room layout (fragment_home_cp_room), which its binding
 * (RoomCpMessageBinding) maps by the id micro_view.
 */
public class RoomCpChairView extends FrameLayout {

    public RoomCpChairView(Context context) {
        super(context);
    }

    public RoomCpChairView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
