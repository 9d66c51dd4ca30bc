package com.pelridor.xchat_core.audio;

import android.media.MediaPlayer;

/** Plays a voice clip; the speed-match pages stop it when their top card changes. */
public class AudioPlayAndRecordManager {
    private MediaPlayer player;

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stopPlay() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
