/*
 * On click asks BillingStore to buy the advanced options and locks the vignette slider unless the
 * purchase reports success, with a toast saying why.
 */
package app.camera;

import android.view.View;
import android.widget.Toast;

import billing.BillingStore;

/** The options flow of the locked vignette: it asks the store to buy the advanced options. */
public class LockOptionsListener implements View.OnClickListener {
    public final FilterController controller;

    public LockOptionsListener(FilterController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        boolean bought = BillingStore.purchase("advanced.camera.options");
        // Also unlocks the slider when the purchase succeeds, so a later success undoes an earlier
        // lock.
        controller.vignetteSeekbar.setLocked(!bought);
        if (!bought)
            Toast.makeText(controller.activity, "The vignette needs the advanced camera options", Toast.LENGTH_SHORT).show();
    }
}
