/*
 * Static bitmaps for mode 0: the picked original, a screen-sized preview and the filtered result
 * that gets saved.
 */
package app.camera;

import android.graphics.Bitmap;

/** The photo being edited in mode 0, shared by the activities that show it. */
public class AppState {
    public static Bitmap sourceBitmap;
    public static Bitmap previewBitmap;
    public static Bitmap resultBitmap;
    public static boolean vrMode;
}
