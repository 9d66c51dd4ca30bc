/*
 * Plays a ringtone from the app's assets through one static MediaPlayer held by a lazily created
 * singleton. prepare must run before any play or pause call, and it releases any earlier player.
 * playLoop and playOnce set looping, rewind to the start and play. The pause methods leave the
 * player prepared for the next play.
 */
package com.talvevex.myyw.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 呼叫铃声播放器
 */

public class CallingRingtonePlayer {
    private static MediaPlayer player;

    public static CallingRingtonePlayer getInstance() {
        return InstanceHolder.instance;
    }

    private CallingRingtonePlayer() {
    }

    /**
     * 单例持有者
     */
    public static class InstanceHolder {
        private static final CallingRingtonePlayer instance = new CallingRingtonePlayer();
    }

    public void prepare(Context context) {
        AssetManager am = context.getAssets();
        try (AssetFileDescriptor afd = am.openFd("calling.mp3")) {
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // Looping is not set here because each play method sets it on every call.
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void playLoop() {
        player.setLooping(true);
        player.seekTo(0);
        player.start();
    }

    public void playOnce() {
        player.setLooping(false);
        player.seekTo(0);
        player.start();
    }

    public void pause() {
        player.pause();
    }

    /**
     * Pausing happens only while the track is running.
     */
    public void pauseIfPlaying() {
        if (player.isPlaying()) {
            pause();
        }
    }
}
