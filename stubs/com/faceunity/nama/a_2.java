// Stand-in for the FaceUnity beauty SDK (not served by any registry): its renderer, which holds
// the beauty parameters (d()), the camera and device orientation it is told, and runs the tasks
// queued for its render thread (shortened names kept as called). Frames are not filtered.
package com.faceunity.nama;

public class a_2 {
    private final com.faceunity.nama.b.c beauty = new com.faceunity.nama.b.c();
    private int cameraFacing = 1;
    private int cameraOrientation = 270;
    private int deviceOrientation;
    private boolean prepared;

    public com.faceunity.nama.b.c d() {
        return beauty;
    }

    /** The camera switched: its facing and sensor orientation. */
    public void a(int cameraFacing, int cameraOrientation) {
        this.cameraFacing = cameraFacing;
        this.cameraOrientation = cameraOrientation;
    }

    /** The device's orientation in degrees. */
    public void a(int deviceOrientation) {
        this.deviceOrientation = deviceOrientation;
    }

    /** Queues a task for the render thread; with no render thread here it runs at once. */
    public void a(Runnable task) {
        task.run();
    }

    /** Prepares the renderer (on its thread). */
    public void b() {
        prepared = true;
    }

    /** Releases the renderer. */
    public void c() {
        prepared = false;
    }
}
