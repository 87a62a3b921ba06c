/*
 * Owns the open Camera and the flags the capture handlers share. startCamera always releases
 * first, so at most one device is held. It then opens cameraId, records the camera's facing in
 * camera and shows the preview on the "preview" SurfaceView.
 */
package app.camera.base;

import android.hardware.Camera;
import android.view.SurfaceView;

import app.analytics.Analytics;
import app.camera.base.device.CameraOptions;

import com.zirodiv.android.FireCamera.R;

import java.io.IOException;

/** The camera device and the state of a capture on the camera screen. */
public class CameraSession {
    public final BaseCameraActivity activity;
    public CameraOptions camera;
    public Camera device;
    public int cameraId;
    public boolean paused;
    public boolean takingPhoto;
    public boolean cameraStarted;

    public CameraSession(BaseCameraActivity activity) {
        this.activity = activity;
    }

    public boolean isVideo() {
        return activity.mode == 2;
    }

    /** Opens the camera cameraId, closing the one open before, and starts its preview. */
    public void startCamera() {
        release();
        // With no cameras, device stays null after the release.
        if (Camera.getNumberOfCameras() == 0)
            return;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        device = Camera.open(cameraId);
        camera = new CameraOptions(info.facing);
        try {
            device.setPreviewDisplay(((SurfaceView) activity.findViewById(R.id.preview)).getHolder());
            device.startPreview();
        } catch (IOException ex) {
            Analytics.recordException(ex);
        }
    }

    public void release() {
        if (device != null)
            device.release();
        // Null afterwards, so a second release does nothing.
        device = null;
    }
}
