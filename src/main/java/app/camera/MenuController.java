/*
 * Keeps the camera screen's menu entries as a list of names, stored in the default preferences
 * joined by newlines under KEY. Effects add their names when they attach. restore merges saved
 * names back without duplicates and save writes the list. update rebuilds one TextView per entry
 * in menu_icons and has RevealHost animate them in.
 */
package app.camera;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import app.camera.ui.CameraActivity;

import com.zirodiv.android.FireCamera.R;

import java.util.ArrayList;
import java.util.List;

/** The menu of the camera screen: one icon per entry, kept in the default preferences. */
public class MenuController {
    public static final String KEY = "menu_entries";
    public final CameraActivity activity;
    public final List<String> entries = new ArrayList<>();

    public MenuController(CameraActivity activity) {
        this.activity = activity;
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    public void save() {
        // An entry that contains a newline would come back as several entries on restore.
        preferences().edit().putString(KEY, TextUtils.join("\n", entries)).apply();
    }

    /** Adds back each saved entry that is not there. */
    public void restore() {
        // A missing preference splits into one empty string, which the isEmpty check drops. Saved
        // names keep their order and go after the entries already present.
        for (String entry : preferences().getString(KEY, "").split("\n"))
            if (!entry.isEmpty() && !entries.contains(entry))
                entries.add(entry);
    }

    public void update() {
        ViewGroup icons = (ViewGroup) activity.findViewById(R.id.menu_icons);
        // Old icons are cleared first, so repeated updates don't stack copies.
        icons.removeAllViews();
        for (String entry : entries) {
            TextView icon = new TextView(activity);
            icon.setText(entry);
            icon.setPadding(16, 16, 16, 16);
            icons.addView(icon);
        }
        activity.uiManager.reveal(icons);
    }
}
