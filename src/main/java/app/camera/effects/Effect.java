/*
 * Base of the screen's effects, each holding the activity and a name that attach lists in the
 * menu. saveState stores every non-null filter slider's value under FilterController.stateKey, the
 * same key that restoreState reads. Outside mode 0 all sliders are null and nothing is stored.
 */
package app.camera.effects;

import android.os.Bundle;

import app.camera.FilterController;
import app.camera.ui.CameraActivity;

import com.zirodiv.CameraApp.Preferences.Preference_Seekbar;

/** What the camera screen shows its picture through. */
public abstract class Effect {
    public final CameraActivity activity;
    public final String name;

    public Effect(CameraActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    /** Puts the effect's views into the screen and its entry into the menu. */
    public abstract void attach(FilterController controller);

    /** Shows the current picture again. */
    public abstract void show();

    /** Keeps the filter slider values, which FilterController.restoreState reads back. */
    public void saveState(Bundle outState) {
        for (Preference_Seekbar seekbar : activity.filterController.seekbars())
            if (seekbar != null)
                outState.putInt(FilterController.stateKey(seekbar), seekbar.getValue());
    }
}
