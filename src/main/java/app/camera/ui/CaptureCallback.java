package app.camera.ui;

import app.camera.effects.VideoRecorder;

/**
 * Recording listener holding the activity, which CameraStarter reaches through it.
 */
public class CaptureCallback implements VideoRecorder.RecordingListener {
    public final CameraActivity activity;

    public CaptureCallback(CameraActivity activity) {
        this.activity = activity;
    }

    /**
     * The recorder leaves the camera unusable, so it is started again.
     */
    @Override
    public void onRecordingStopped() {
        activity.runOnUiThread(new CameraStarter(this));
    }
}
