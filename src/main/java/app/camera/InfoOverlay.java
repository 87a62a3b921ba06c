/*
 * An Effect made of one ImageView: attach adds the view to the layout and the effect's name to the
 * menu. show, which FilterController.refresh calls after each render, puts the current filtered
 * bitmap in it.
 */
package app.camera;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.camera.effects.Effect;
import app.camera.ui.CameraActivity;

import com.zirodiv.android.FireCamera.R;

/**
 * The effect the screen starts with: it shows the edited photo in mode 0 over the camera preview.
 */
public class InfoOverlay extends Effect {
    public final ImageView view;

    public InfoOverlay(CameraActivity activity) {
        super(activity, "Info");
        view = new ImageView(activity);
    }

    @Override
    public void attach(FilterController controller) {
        ((ViewGroup) activity.findViewById(R.id.effect_layout_id)).addView(view);
        // Registers "Info" as a menu entry; MenuController.update draws the entries.
        controller.activity.menuController.entries.add(name);
        show();
    }

    @Override
    public void show() {
        Bitmap picture = activity.mode == 0 ? AppState.resultBitmap : null;
        // A recycled bitmap can't be drawn, so it clears the view the same way as any mode other
        // than 0.
        view.setImageBitmap(picture == null || picture.isRecycled() ? null : picture);
    }
}
