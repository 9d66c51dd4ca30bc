// Stand-in for Agora's camera capture kit (not served by any registry): holds the camera's
// preprocessor and the capture settings it is given (size, frame rate, facing, mirror, preview
// view) and whether capture runs; no camera is opened.
package io.agora.capture.video.camera;

import android.content.Context;
import android.view.TextureView;

import io.agora.capture.framework.modules.processors.IPreprocessor;

public class CameraVideoManager {
    private final Context context;
    private final IPreprocessor preprocessor;
    private VideoCapture.VideoCaptureStateListener listener;
    private int width;
    private int height;
    private int frameRate;
    private int facing;
    private int mirror;
    private TextureView preview;
    private boolean capturing;

    public CameraVideoManager(Context context, IPreprocessor preprocessor) {
        this.context = context;
        this.preprocessor = preprocessor;
    }

    public IPreprocessor getPreprocessor() {
        return preprocessor;
    }

    public void setCameraStateListener(VideoCapture.VideoCaptureStateListener listener) {
        this.listener = listener;
    }

    public void setPictureSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    /** 0 front, 1 back. */
    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void setLocalPreviewMirror(int mirror) {
        this.mirror = mirror;
    }

    public void setLocalPreview(TextureView preview) {
        this.preview = preview;
    }

    public void startCapture() {
        capturing = true;
    }

    public void stopCapture() {
        capturing = false;
    }

    public void switchCamera() {
        facing = 1 - facing;
    }
}
