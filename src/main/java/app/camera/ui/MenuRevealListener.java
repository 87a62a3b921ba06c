/*
 * One-shot layout listener: on the first global layout it lets the parent lay out the UI,
 * unregisters itself, then scales the icon container in from zero over 100 ms.
 */
package app.camera.ui;

import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.ScaleAnimation;

public class MenuRevealListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RevealHost parent;
    public final ViewGroup container;

    public MenuRevealListener(RevealHost parent, long duration, ViewGroup icons) {
        this.parent = parent;
        this.container = icons;

    }

    @Override
    public void onGlobalLayout() {
        this.parent.layoutUI();
        this.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        String pref_placement = PreferenceManager.getDefaultSharedPreferences(this.parent.activity).getString(
                "preference_ui_placement",
                "ui_right");
        // Both pivots are relative to the container itself (type 1). X sits at its right edge, and
        // y sits at the top for ui_right, the default, and at the bottom for any other placement.
        float toYPivot = pref_placement.equals("ui_right") ? 0 : 1;
        ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 1.0f, 1, toYPivot);
        scale.setDuration(100);
        this.container.setAnimation(scale);
    }
}
