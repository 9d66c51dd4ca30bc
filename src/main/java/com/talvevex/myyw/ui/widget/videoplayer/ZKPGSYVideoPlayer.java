package com.talvevex.myyw.ui.widget.videoplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/** The app's video player view (the video page's player). */
public class ZKPGSYVideoPlayer extends StandardGSYVideoPlayer {
    public ZKPGSYVideoPlayer(Context context) {
        super(context);
    }

    public ZKPGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
