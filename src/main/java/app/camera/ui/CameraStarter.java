/*
 * A Runnable that CaptureCallback posts to the UI thread after recording stops; it marks the
 * session started, then starts the camera.
 */
package app.camera.ui;

public class CameraStarter implements Runnable {
    public final CaptureCallback holder;

    public CameraStarter(CaptureCallback activityHolder) {
        this.holder = activityHolder;
    }

    @Override
    public void run() {
        CameraActivity activity = this.holder.activity;
        activity.session.cameraStarted = true;
        activity.session.startCamera();
    }
}
