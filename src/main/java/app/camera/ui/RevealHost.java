/*
 * Layout helper for the camera screen. layoutUI places shutter_buttons by the
 * "preference_ui_placement" preference, closePopup hides the sliders, and reveal hands the menu
 * icons to a MenuRevealListener once the container is laid out.
 */
package app.camera.ui;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zirodiv.android.FireCamera.R;

/** Places the camera screen's controls and reveals its menu icons. */
public class RevealHost {
    public final Activity activity;

    public RevealHost(Activity activity) {
        this.activity = activity;
    }

    /** Puts the shutter buttons at the side that preference_ui_placement gives. */
    public void layoutUI() {
        View shutter = activity.findViewById(R.id.shutter_buttons);
        // The cast requires shutter_buttons to sit inside a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shutter.getLayoutParams();
        String placement = PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_ui_placement", "ui_right");
        // Any value other than "ui_right" puts the buttons on the left; they stay vertically
        // centred either way.
        params.gravity = (placement.equals("ui_right") ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL;
        shutter.setLayoutParams(params);
    }

    public void closePopup() {
        activity.findViewById(R.id.sliders_container).setVisibility(View.GONE);
    }

    /** The icons grow in on the container's next layout. */
    public void reveal(ViewGroup icons) {
        // A global layout listener fires after the icons have been measured and placed.
        icons.getViewTreeObserver().addOnGlobalLayoutListener(new MenuRevealListener(this, 100, icons));
    }
}
