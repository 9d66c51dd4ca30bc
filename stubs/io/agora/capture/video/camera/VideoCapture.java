// Stand-in for Agora's camera capture kit (not served by any registry): the camera's state
// callbacks. No camera is opened, so none is called.
package io.agora.capture.video.camera;

public class VideoCapture {
    public interface VideoCaptureStateListener {
        void onFirstCapturedFrame(int width, int height);

        void onCameraCaptureError(int error, String message);

        void onCameraClosed();
    }
}
