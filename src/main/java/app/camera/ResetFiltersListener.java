/*
 * Sets all seven filter sliders to 0, the neutral value for each, then re-renders once through
 * applyFilters, so the picture returns to the unfiltered preview.
 */
package app.camera;

import android.view.View;

import com.zirodiv.CameraApp.Preferences.Preference_Seekbar;

/** Brings every filter slider back to 0 and the picture with them. */
public class ResetFiltersListener implements View.OnClickListener {
    public final FilterController controller;

    public ResetFiltersListener(FilterController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        for (Preference_Seekbar seekbar : controller.seekbars())
            seekbar.setValue(0);
        controller.applyFilters();
    }
}
