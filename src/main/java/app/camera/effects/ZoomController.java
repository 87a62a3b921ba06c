/*
 * Tracks the zoom mode in one static field shared by all instances; dismiss sets it back to 0.
 */
package app.camera.effects;

import app.camera.ui.CameraActivity;

public class ZoomController {
    /** 0 when no zoom mode is active. */
    public static int activeMode = 0;
    public ZoomController(CameraActivity activity) {
    }

    public void dismiss() {
        activeMode = 0;
    }
}
