/*
 * Sets up the camera screen in order: the content view, the mode from the intent, then the
 * session, the layout helper and the video recorder, all stored on the activity. One
 * CaptureCallback serves both the recorder and the camera start. The camera start is posted rather
 * than run at once.
 */
package app.camera.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.camera.effects.VideoRecorder;
import app.camera.ui.CameraActivity;
import app.camera.ui.CameraStarter;
import app.camera.ui.CaptureCallback;
import app.camera.ui.RevealHost;

import com.zirodiv.CameraApp.VideoActivity;
import com.zirodiv.android.FireCamera.R;

/** Builds the camera screen when the base activity is created. */
public class ActivityInitializer {
    public final CameraActivity activity;
    public final CaptureCallback callback;

    public ActivityInitializer(CameraActivity activity, Bundle savedInstanceState) {
        this.activity = activity;
        this.callback = new CaptureCallback(activity);
    }

    public void run() {
        activity.setContentView(R.layout.camera);
        // Mode 0 comes only from an explicit "mode" extra. Without one, a VideoActivity starts in
        // video mode 2 and anything else in camera mode 1.
        activity.mode = activity.getIntent().getIntExtra("mode", activity instanceof VideoActivity ? 2 : 1);
        activity.session = new CameraSession(activity);
        activity.uiManager = new RevealHost(activity);
        activity.videoRecorder = new VideoRecorder(callback);
        postCameraStart();
    }

    /** In camera modes, starts the camera once the activity has resumed. */
    public void postCameraStart() {
        // Mode 0 edits a picked bitmap and opens no camera. In other modes, posting to the main
        // looper runs CameraStarter after the current callback returns.
        if (activity.mode != 0)
            new Handler(Looper.getMainLooper()).post(new CameraStarter(callback));
    }
}
