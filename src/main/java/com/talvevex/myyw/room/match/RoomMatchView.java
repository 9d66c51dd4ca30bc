package com.talvevex.myyw.room.match;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.talvevex.myyw.R;

/**
 * The blind-date room's matching hint for listeners: shown while the owner is off the seats,
 * hidden when he takes one.
 */
public class RoomMatchView extends TextView {

    public RoomMatchView(Context context) {
        this(context, null);
    }

    public RoomMatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(R.string.room_match_hint);
        setVisibility(GONE);
    }

    public void setShowState(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }
}
