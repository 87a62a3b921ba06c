/*
 * Holds the facing value from Camera.CameraInfo for the open camera, which CameraSession sets on
 * each start, and tests whether it is front facing.
 */
package app.camera.base.device;

import android.hardware.Camera;

/** What is known of the open camera. */
public class CameraOptions {
    public final int facing;

    public CameraOptions(int facing) {
        this.facing = facing;
    }

    public boolean isFrontFacing() {
        return facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }
}
