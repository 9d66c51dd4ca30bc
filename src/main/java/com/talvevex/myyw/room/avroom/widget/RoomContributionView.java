/*
 * Builds its children in code: a white ranking label, then three hidden 24 dp avatar slots.
 * setData sorts the rank-to-avatar map by key and fills the slots in that order, showing one per
 * entry and hiding the rest.
 */
package com.talvevex.myyw.room.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;

import java.util.Map;
import java.util.TreeMap;

/**
 * The room's top three contributors (their avatars, first to third) beside the ranking label;
 * tapping it opens the room's ranking.
 */
public class RoomContributionView extends LinearLayout {
    private static final int MAX = 3;
    private final ImageView[] avatars = new ImageView[MAX];

    public RoomContributionView(Context context) {
        this(context, null);
    }

    public RoomContributionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 24 dp in pixels for the current density; on a 3x screen that is 72 px, and the gap
        // before each avatar is size / 6 = 12 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        TextView label = new TextView(context);
        label.setText(R.string.room_contribution_rank);
        label.setTextColor(0xFFFFFFFF);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(label);
        for (int i = 0; i < MAX; i++) {
            ImageView avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Slots start hidden, so an empty ranking shows only the label.
            avatar.setVisibility(GONE);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 6;
            addView(avatar, params);
            avatars[i] = avatar;
        }
    }

    /**
     * @param data rank ("1" to "3") to the contributor's avatar
     */
    public void setData(Map<String, String> data) {
        // TreeMap orders the keys as strings, so "1" < "2" < "3" sets the display order. Keys of
        // more than one digit would sort as text, for example "10" before "2".
        Map<String, String> sorted = new TreeMap<>(data);
        int i = 0;
        for (String avatar : sorted.values()) {
            // At most three avatars show; further entries are skipped.
            if (i >= MAX) {
                break;
            }
            avatars[i].setVisibility(VISIBLE);
            ImageLoader2.loadImage(getContext(), avatar, avatars[i], R.drawable.sy_ic_logo_default_img_circle);
            i++;
        }
        // Slots past the last entry are hidden, so a shorter ranking after a longer one leaves no
        // stale avatars.
        for (; i < MAX; i++) {
            avatars[i].setVisibility(GONE);
        }
    }
}
