/*
 * Plays a looping background track from the app's assets and saves screenshots of the top activity
 * into the shared pictures folder. There is one instance, created lazily through the holder class,
 * but the MediaPlayer sits in a static field, so every caller drives the same player. prepare must
 * run before playBgm or stopBgm, because the player stays null until then. Calling prepare again
 * releases the old player before building a new one. saveScreenshot captures the screen, writes
 * the file and asks the media scanner to index it, and the scan result is only logged.
 */
package com.talvevex.myyw.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.pelridor.erban.libcommon.utils.LogUtils;

import java.io.IOException;

/**
 * 相亲bgm播放器
 */

public class BlindDateMusicPlayer {
    private static MediaPlayer player;

    /**
     * Returns the holder's instance. The holder class is initialised on first access, so the
     * instance is built once without locking.
     */
    public static BlindDateMusicPlayer getInstance() {
        return InstanceHolder.instance;
    }

    private BlindDateMusicPlayer() {
    }

    /**
     * 单例持有者
     */
    public static class InstanceHolder {
        private static final BlindDateMusicPlayer instance = new BlindDateMusicPlayer();
    }

    public void prepare(Context context) {
        AssetManager am = context.getAssets();
        // The asset descriptor is closed when this block ends, after the player has been set up
        // from it.
        try (AssetFileDescriptor afd = am.openFd("blind_date_bgm.mp3")) {
            // Releases the previous player's native resources before the field is overwritten.
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            // The offset and length select this asset's slice of the packaged file that the
            // descriptor points into.
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.setLooping(true);
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void playBgm() {
        LogUtils.log("婚礼bgm play");
        // Rewinding first makes each call start the track from the beginning, even after stopBgm.
        player.seekTo(0);
        player.start();
    }

    public void stopBgm() {
        LogUtils.log("婚礼bgm stop");
        // Pauses rather than stops, so the player stays prepared and playBgm can start it again
        // without another prepare.
        player.pause();
    }

    public void saveScreenshot(Context context) {
        LogUtils.log("saveBitmap 开始");
        // Captures the current top activity's screen as a bitmap and encodes it to bytes in one
        // step.
        byte[] bitmapData = ImageUtils.bitmap2Bytes(ScreenUtils.screenShot(ActivityUtils.getTopActivity()));
        // 图片名称,格式xxx.jpg
        String fileName = "blindDate_" + System.currentTimeMillis() + ".jpg";
        // The millisecond timestamp gives each screenshot its own name. The shared pictures folder
        // is one that gallery apps read.
        String screenshotPath = PathUtils.getExternalPicturesPath() + "/" + fileName;

        // 创建图片文件
        FileUtils.createOrExistsFile(screenshotPath);

        // 保存图片
        FileIOUtils.writeFileFromBytesByStream(screenshotPath, bitmapData);
        LogUtils.log("saveBitmap 结束");
        LogUtils.log("saveBitmap screenshotPath = " + screenshotPath);
        // Indexing the file lets gallery apps list it without waiting for a full media scan.
        scanFile(context, screenshotPath);
    }

    public void scanFile(Context context, String path) {
        try {
            // The scan runs asynchronously. A null MIME type lets the scanner infer the type from
            // the .jpg extension.
            MediaScannerConnection.scanFile(context, new String[]{path}, null, (path1, uri) -> onScanCompleted(path1, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onScanCompleted(String path, Uri uri) {
        LogUtils.log("Scanned " + path + ":");
        LogUtils.log("-> uri=" + uri);
    }
}
