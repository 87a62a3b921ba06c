/*
 * Robolectric tests of the photo editor's filter sliders, paid locks, capture logging, back-button
 * handling, lifecycle and screen options. Pictures come from CameraScreenTest.modeZero, so every
 * pixel starts at grey 128. Sliders are moved through key events, so each change counts as a
 * user's. BillingStore and AppConfig are static, and tearDown undoes the purchases and watermark
 * flag a test may set.
 */
package app.camera;

import static app.camera.CameraScreenTest.modeZero;
import static app.camera.CameraScreenTest.start;
import static org.junit.Assert.*;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import app.camera.effects.ZoomController;
import app.camera.ui.CameraActivity;

import billing.BillingStore;

import com.zirodiv.CameraApp.Preferences.Preference_Seekbar;
import com.zirodiv.android.FireCamera.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PhotoFiltersTest {
    @After
    public void tearDown() {
        BillingStore.setPurchased("advanced.camera.options", false);
        BillingStore.setPurchased("full.version", false);
        AppConfig.watermarkEnabled = false;
    }

    /** Moves the slider as a user does, a key step at a time. */
    static void move(Preference_Seekbar slider, int steps) {
        // Each DPAD_RIGHT press moves the bar by its key increment; the asserts below show 10 per
        // press on the brightness and red sliders and 5 on the vignette.
        for (int i = 0; i < steps; i++)
            slider.seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    @Test
    public void slidersEditThePictureAndResetRestoresIt() {
        CameraActivity activity = start(CameraActivity.class, modeZero());
        move(activity.filterController.brightnessSeekbar, 2);
        assertEquals(20, activity.filterController.brightnessSeekbar.getValue());
        // From grey 128 each channel reaches 179, a rise of 51. A further 20 on red lifts that
        // channel alone by another 51, to 230.
        assertEquals(Color.rgb(179, 179, 179), AppState.resultBitmap.getPixel(1, 1));
        move(activity.filterController.redSeekbar, 2);
        assertEquals(Color.rgb(230, 179, 179), AppState.resultBitmap.getPixel(1, 1));
        // Reset sets the sliders back to 0 and the result back to the source's grey.
        activity.findViewById(R.id.resetPhotoFilters).performClick();
        assertEquals(0, activity.filterController.redSeekbar.getValue());
        assertEquals(0xFF808080, AppState.resultBitmap.getPixel(0, 0));
    }

    @Test
    public void vignetteStaysLockedUntilBought() {
        CameraActivity activity = start(CameraActivity.class, modeZero());
        Preference_Seekbar vignette = activity.filterController.vignetteSeekbar;
        // Clicking the lock button only explains the lock in a toast.
        vignette.getLockBtn().performClick();
        assertEquals("The vignette needs the advanced camera options", ShadowToast.getTextOfLatestToast());
        // The locked bar is disabled, so twenty key presses leave the value at 0.
        move(vignette, 20);
        assertEquals(0, vignette.getValue());

        BillingStore.setPurchased("advanced.camera.options", true);
        // The purchase is read when the activity starts, so a fresh activity is built to see the
        // slider unlocked.
        activity = start(CameraActivity.class, modeZero());
        move(activity.filterController.vignetteSeekbar, 20);
        assertEquals(100, activity.filterController.vignetteSeekbar.getValue());
        // At full vignette the corner pixel is darker than the inner one.
        assertTrue(Color.red(AppState.resultBitmap.getPixel(0, 0)) < Color.red(AppState.resultBitmap.getPixel(1, 1)));
    }

    @Test
    public void shutterLogsTheCaptureEvent() {
        CameraActivity activity = start(CameraActivity.class, modeZero());
        ShadowLog.clear();
        activity.clickedTakePhoto(null);
        // The first capture in mode 0 logs exactly this Analytics line.
        assertEquals("Capture Event=Image Filter=Info State=0 Usage=1", ShadowLog.getLogsForTag("Analytics").get(0).msg);
        // While takingPhoto is true, a second shutter press is ignored and logs nothing.
        activity.session.takingPhoto = true;
        ShadowLog.clear();
        activity.clickedTakePhoto(null);
        assertTrue(ShadowLog.getLogsForTag("Analytics").isEmpty());
    }

    @Test
    public void vrModeAndBack() {
        CameraActivity activity = start(CameraActivity.class, new Intent());
        // VR mode hides the shutter buttons; back leaves VR mode first rather than closing the
        // screen.
        activity.findViewById(R.id.id_vr_mode).performClick();
        assertTrue(AppState.vrMode);
        assertEquals(View.GONE, activity.findViewById(R.id.shutter_buttons).getVisibility());
        activity.onBackPressed();
        assertFalse(AppState.vrMode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shutter_buttons).getVisibility());

        // Each later back press undoes one layer: first the open popup's sliders, then an active
        // zoom mode. The activity is still not finishing after both.
        activity.togglePopup(null);
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.sliders_container).getVisibility());
        ZoomController.activeMode = 1;
        activity.onBackPressed();
        assertEquals(0, ZoomController.activeMode);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rotationKeepsSlidersAndMenu() {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, modeZero()).setup();
        move(controller.get().filterController.redSeekbar, 3);
        // recreate() rebuilds the activity as on rotation; the red value 30 and the menu entry
        // Info must survive it.
        controller.recreate();
        assertEquals(30, controller.get().filterController.redSeekbar.getValue());
        assertEquals(List.of("Info"), controller.get().menuController.entries);
        // Stopping clears the menu entries, and coming back through restart, start and resume
        // fills them again.
        controller.pause().stop();
        assertTrue(controller.get().menuController.entries.isEmpty());
        controller.restart().start().resume();
        assertEquals(List.of("Info"), controller.get().menuController.entries);
    }

    @Test
    public void maxBrightnessAndWatermark() {
        CameraActivity activity = start(CameraActivity.class, new Intent());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // With nothing bought, a start turns on both the watermark preference and the AppConfig
        // flag.
        assertTrue(preferences.getBoolean("pref_show_watermark", false));
        assertTrue(AppConfig.watermarkEnabled);
        activity.findViewById(R.id.id_max_brightness).performClick();
        // The button toggles between full window brightness 1 and BRIGHTNESS_OVERRIDE_NONE, which
        // hands brightness back to the system.
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0);
        activity.findViewById(R.id.id_max_brightness).performClick();
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, activity.getWindow().getAttributes().screenBrightness, 0);

        BillingStore.setPurchased("full.version", true);
        // A start after buying the full version writes the preference back to false in the same
        // default preferences.
        start(CameraActivity.class, new Intent());
        assertFalse(preferences.getBoolean("pref_show_watermark", true));
    }
}
