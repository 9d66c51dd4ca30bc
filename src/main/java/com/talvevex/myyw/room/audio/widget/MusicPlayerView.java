/*
 * Builds a horizontal row in code: a 28dp cover image next to a white status text. refreshState
 * sets the text from the playing flag, and release resets the flag to false and updates the text.
 */
package com.talvevex.myyw.room.audio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;

/**
 * The seated user's background-music panel in a room: the owner's avatar and what plays.
 * Nothing plays until the user picks music, so it shows that no music plays.
 */
public class MusicPlayerView extends LinearLayout {
    private ImageView cover;
    private TextView state;
    private boolean playing;

    public MusicPlayerView(Context context) {
        this(context, null);
    }

    public MusicPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.d1_panel);
        // 28dp is converted to pixels. At density 3.0 that is 84px, so the text padding is 21px
        // and the row padding is 42px at the sides and 14px at the top and bottom.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(size, size));
        state = new TextView(context);
        state.setTextColor(0xFFFFFFFF);
        state.setPadding(size / 4, 0, 0, 0);
        addView(state);
        setPadding(size / 2, size / 6, size / 2, size / 6);
        // The text is set during construction, so it shows before anything else is called.
        refreshState();
    }

    public void setImageBg(String url) {
        // A default drawable is passed along with the url for the cover.
        ImageLoader2.loadImage(getContext(), url, cover, R.drawable.sy_ic_logo_default_img_circle);
    }

    public void refreshState() {
        state.setText(playing ? R.string.music_playing : R.string.music_not_playing);
    }

    public void release() {
        playing = false;
        refreshState();
    }
}
