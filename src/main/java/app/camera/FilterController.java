/*
 * Holds the camera screen's effect, zoom, tabs and seven filter sliders, and re-renders the mode 0
 * photo whenever a slider moves. notifyListener calls applyFilters, which runs
 * AppState.previewBitmap through the slider values pixel by pixel into AppState.resultBitmap and
 * then asks the effect to show it. Slider values are saved by Effect.saveState and read back by
 * restoreState under keys from stateKey, so both sides must build keys the same way. The sliders
 * and the effect are assigned from outside, and applyFilters does nothing until brightnessSeekbar
 * is set.
 */
package app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TabHost;

import app.camera.effects.Effect;
import app.camera.effects.ZoomController;
import app.camera.ui.CameraActivity;

import com.zirodiv.CameraApp.Preferences.Preference_Seekbar;

/** The photo filters of mode 0 and the effect, zoom and tabs of the camera screen. */
public class FilterController {
    public final CameraActivity activity;
    public Effect effect;
    public ZoomController zoomController;
    public TabHost tabHost;
    public Preference_Seekbar brightnessSeekbar;
    public Preference_Seekbar contrastSeekbar;
    public Preference_Seekbar redSeekbar;
    public Preference_Seekbar greenSeekbar;
    public Preference_Seekbar blueSeekbar;
    public Preference_Seekbar saturationSeekbar;
    public Preference_Seekbar vignetteSeekbar;

    /**
     * Every value change re-renders the whole preview through applyFilters.
     */
    public final Preference_Seekbar.NotifyApp notifyListener = new Preference_Seekbar.NotifyApp() {
        @Override
        public void onValueChanged(int value) {
            applyFilters();
        }
    };

    public FilterController(CameraActivity activity) {
        this.activity = activity;
    }

    /** The seven sliders; all null outside mode 0. */
    public Preference_Seekbar[] seekbars() {
        return new Preference_Seekbar[]{brightnessSeekbar, contrastSeekbar, redSeekbar, greenSeekbar, blueSeekbar, saturationSeekbar, vignetteSeekbar};
    }

    public static String stateKey(Preference_Seekbar seekbar) {
        // Keyed by view id, e.g. id 42 gives "filter_42". Two sliders with the same id would
        // overwrite each other's saved value.
        return "filter_" + seekbar.getId();
    }

    public void addTab(Context context, TabHost tabHost, int titleRes, int iconRes, int contentId) {
        String title = context.getString(titleRes);
        // The title serves as both the tab's tag and its label, so two tabs with the same title
        // share a tag.
        tabHost.addTab(tabHost.newTabSpec(title).setIndicator(title, context.getDrawable(iconRes)).setContent(contentId));
    }

    /**
     * Sets the sliders to the values that Effect.saveState kept; a null Bundle leaves all as is.
     */
    public void restoreState(Bundle state) {
        if (state == null)
            return;
        // Null sliders are skipped, and a key missing from the Bundle reads as 0 through getInt.
        for (Preference_Seekbar seekbar : seekbars())
            if (seekbar != null)
                seekbar.setValue(state.getInt(stateKey(seekbar)));
        // Re-renders so the picture matches the restored values.
        applyFilters();
    }

    public void refresh() {
        effect.show();
    }

    /**
     * Draws the preview through the sliders into the result: brightness, contrast, red, green,
     * blue and saturation run from -100 to 100 with 0 leaving the picture as is; the vignette
     * darkens towards the corners, fully black there at 100.
     */
    public void applyFilters() {
        Bitmap preview = AppState.previewBitmap;
        // Returns while the sliders are not set up or the preview is missing or recycled. Only
        // brightnessSeekbar is tested, so the other six must be set along with it.
        if (brightnessSeekbar == null || preview == null || preview.isRecycled())
            return;
        int width = preview.getWidth();
        int height = preview.getHeight();
        int[] pixels = new int[width * height];
        preview.getPixels(pixels, 0, width, 0, 0, width, height);
        // Maps -100..100 to about -255..255, added to each channel; e.g. 40 gives 102.
        float brightness = brightnessSeekbar.getValue() * 2.55f;
        // Contrast and saturation become factors from 0 to 2; e.g. -50 gives 0.5 and 0 gives 1.
        float contrast = (contrastSeekbar.getValue() + 100) / 100f;
        float saturation = (saturationSeekbar.getValue() + 100) / 100f;
        float[] shift = {redSeekbar.getValue() * 2.55f, greenSeekbar.getValue() * 2.55f, blueSeekbar.getValue() * 2.55f};
        // 100 gives 1 and 0 gives 0, which leaves every pixel's fade at 1.
        float vignette = vignetteSeekbar.getValue() / 100f;
        float centerX = width / 2f;
        float centerY = height / 2f;
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            float[] channels = {Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
            // Pixel centre relative to the image centre, scaled so the edges sit at -1 and 1. A
            // corner gives dx*dx+dy*dy near 2, so its fade is 1 - vignette (0 at vignette 100),
            // while the centre keeps fade 1.
            float dx = (i % width + 0.5f - centerX) / centerX;
            float dy = (i / width + 0.5f - centerY) / centerY;
            float fade = 1 - vignette * (dx * dx + dy * dy) / 2;
            // Weighted gray of the pixel. Saturation 0 sets every channel to it, and saturation 2
            // doubles each channel's distance from it.
            float gray = 0.299f * channels[0] + 0.587f * channels[1] + 0.114f * channels[2];
            for (int c = 0; c < 3; c++) {
                float value = gray + (channels[c] - gray) * saturation;
                // Contrast scales around 128, then brightness and the channel shift are added, and
                // the vignette multiplies last, so it also darkens shifted values. Example: value
                // 200, contrast 1.5, no shift, fade 1 gives 72*1.5+128 = 236.
                value = ((value - 128) * contrast + 128 + brightness + shift[c]) * fade;
                // Rounds and clamps to 0..255, e.g. 300 becomes 255.
                channels[c] = Math.max(0, Math.min(255, Math.round(value)));
            }
            // The original alpha is kept; only red, green and blue change.
            pixels[i] = Color.argb(Color.alpha(pixel), (int) channels[0], (int) channels[1], (int) channels[2]);
        }
        Bitmap result = AppState.resultBitmap;
        // The existing result is reused when it fits. Otherwise a new mutable ARGB_8888 bitmap of
        // the preview's size replaces it, because setPixels needs a mutable bitmap that large.
        if (result == null || result.isRecycled() || !result.isMutable() || result.getWidth() != width || result.getHeight() != height)
            result = AppState.resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        refresh();
    }
}
