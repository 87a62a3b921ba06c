/*
 * Each click flips the MAX_BRIGHTNESS boolean in the default preferences and reapplies it to the
 * window through ActivityUtils.applySettings.
 */
package app.camera;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

/** Toggles the window between full and normal brightness and keeps the choice. */
public class MaxBrightnessListener implements View.OnClickListener {
    public final FilterController controller;

    public MaxBrightnessListener(FilterController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(controller.activity);
        // A missing key reads false, so the first click turns full brightness on.
        boolean max = !preferences.getBoolean(ActivityUtils.MAX_BRIGHTNESS, false);
        preferences.edit().putBoolean(ActivityUtils.MAX_BRIGHTNESS, max).apply();
        // apply has already updated the in-memory preferences, so applySettings reads the new
        // value.
        ActivityUtils.applySettings(controller.activity);
    }
}
