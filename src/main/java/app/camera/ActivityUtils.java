/*
 * Window helpers for the camera screen: one keeps the screen on, the other turns the boolean kept
 * under MAX_BRIGHTNESS in the default preferences into the window's brightness override.
 * MaxBrightnessListener flips that boolean and then calls applySettings so the window follows it.
 */
package app.camera;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.WindowManager;

public class ActivityUtils {
    public static final String MAX_BRIGHTNESS = "max_brightness";

    /** Keeps the screen on while the activity shows. */
    public static void initialize(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Applies the kept full-brightness choice to the window. */
    public static void applySettings(Activity activity) {
        boolean max = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(MAX_BRIGHTNESS, false);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // A missing key reads false, so brightness starts normal. BRIGHTNESS_OVERRIDE_NONE hands
        // brightness back to the system setting rather than to a fixed level.
        params.screenBrightness = max ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(params);
    }

    public static void setBooleanPreference(Context context, int keyRes, boolean value) {
        // The key is the string resource keyRes resolved through context. apply updates the
        // in-memory preferences at once and writes to disk later.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(context.getString(keyRes), value).apply();
    }
}
