// Stand-in for GSYVideoPlayer (not served by any registry): a player view that plays its url with
// the platform MediaPlayer onto a TextureView, with a title, a back button and a thumbnail that
// shows until the video plays. No gestures, full screen or cache.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.IOException;

/**
 * Each startPlayLogic() call builds a fresh MediaPlayer and registers with GSYVideoManager, so
 * only one of these players plays at a time. The thumbnail layer shows again on release or error.
 */
public class GSYBaseVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private final TextureView textureView;
    private final FrameLayout thumbContainer;
    private final TextView titleTextView;
    private final ImageView backButton;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String url;
    private boolean startAfterPrepared = true;
    private boolean isTouchWiget = true;
    private float seekRatio = 1f;
    private VideoAllCallBack videoAllCallBack;
    private int currentState = CURRENT_STATE_NORMAL;

    public GSYBaseVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        // The TextureView is stretched to fill the player and onSurfaceTextureSizeChanged does
        // nothing, so the picture takes the view's shape, whereas GSYVideoPlayer by default sizes
        // its render view to keep the video's aspect ratio.
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        backButton = new ImageView(context);
        // The back button is only a translucent square with no icon, unlike the back arrow in
        // GSYVideoPlayer's standard layout.
        backButton.setBackgroundColor(0x88FFFFFF);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        addView(backButton, new LayoutParams(size, size, Gravity.TOP | Gravity.START));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        addView(titleTextView, titleParams);
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        if (view.getParent() instanceof FrameLayout) {
            ((FrameLayout) view.getParent()).removeView(view);
        }
        thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setStartAfterPrepared(boolean startAfterPrepared) {
        this.startAfterPrepared = startAfterPrepared;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        this.isTouchWiget = isTouchWiget;
    }

    public void setSeekRatio(float seekRatio) {
        this.seekRatio = seekRatio;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        videoAllCallBack = callBack;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleTextView.setText(title);
        return url != null && !url.isEmpty();
    }

    public String getUrl() {
        return url;
    }

    public int getCurrentState() {
        return currentState;
    }

    /** Opens the url and plays it once it is prepared (or only prepares it, if so set). */
    public void startPlayLogic() {
        release();
        GSYVideoManager.play(this);
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        currentState = CURRENT_STATE_PREPAREING;
        player.setOnPreparedListener(mp -> {
            if (startAfterPrepared) {
                mp.start();
                currentState = CURRENT_STATE_PLAYING;
                thumbContainer.setVisibility(GONE);
            }
            if (videoAllCallBack != null) videoAllCallBack.onPrepared(url, titleTextView.getText());
        });
        player.setOnCompletionListener(mp -> {
            currentState = CURRENT_STATE_AUTO_COMPLETE;
            if (videoAllCallBack != null) videoAllCallBack.onAutoComplete(url, titleTextView.getText());
        });
        player.setOnErrorListener((mp, what, extra) -> {
            failed();
            return true;
        });
        try {
            player.setDataSource(url);
            if (surface != null) player.setSurface(surface);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            failed();
        }
    }

    private void failed() {
        currentState = CURRENT_STATE_ERROR;
        thumbContainer.setVisibility(VISIBLE);
        if (videoAllCallBack != null) videoAllCallBack.onPlayError(url, titleTextView.getText());
    }

    public void onVideoPause() {
        if (mediaPlayer != null && currentState == CURRENT_STATE_PLAYING) {
            mediaPlayer.pause();
            currentState = CURRENT_STATE_PAUSE;
        }
    }

    public void onVideoResume() {
        if (mediaPlayer != null && currentState == CURRENT_STATE_PAUSE) {
            mediaPlayer.start();
            currentState = CURRENT_STATE_PLAYING;
        }
    }

    /** Lets the media go; the player shows its thumbnail again. */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentState = CURRENT_STATE_NORMAL;
        thumbContainer.setVisibility(VISIBLE);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) mediaPlayer.setSurface(null);
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
