/*
 * Makes popup_container visible and selects tab index 2. Tabs are counted from 0 in the order
 * FilterController.addTab added them.
 */
package app.camera;

import android.view.View;

import com.zirodiv.android.FireCamera.R;

/** Shows the tabs popup on its settings tab, the third. */
public class SettingsClickListener implements View.OnClickListener {
    public final FilterController controller;

    public SettingsClickListener(FilterController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.activity.findViewById(R.id.popup_container).setVisibility(View.VISIBLE);
        controller.tabHost.setCurrentTab(2);
    }
}
