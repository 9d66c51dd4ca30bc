// Stand-in for GSYVideoPlayer (not served by any registry): keeps the player that plays now, so
// that starting another or leaving the page lets its media go.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {
    private static GSYBaseVideoPlayer current;

    /** The player that plays now, or null. */
    public static GSYBaseVideoPlayer current() {
        return current;
    }

    /** player starts: the one that played before stops. */
    public static void play(GSYBaseVideoPlayer player) {
        if (current != null && current != player) {
            current.release();
        }
        current = player;
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
            current = null;
        }
    }
}
