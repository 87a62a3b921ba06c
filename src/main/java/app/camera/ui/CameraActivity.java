/*
 * Hosts the camera and photo-editing screen on top of BaseCameraActivity. During onCreate it wires
 * the filter sliders, tabs, VR mode and settings popup. It logs capture taps to analytics before
 * handing them to the base class, and it tracks paused time while video records. The int mode
 * drives most branches: mode 0 edits bitmaps held statically in AppState and finishes the activity
 * when they are missing or recycled, while other modes hide the photo filters. Menu entries are
 * saved and cleared in onStop and rebuilt through menuController.restore.
 */
package app.camera.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TabHost;

import app.analytics.Analytics;
import app.camera.ActivityUtils;
import app.camera.AppConfig;
import app.camera.AppState;
import app.camera.FilterController;
import app.camera.InfoOverlay;
import app.camera.LockOptionsListener;
import app.camera.MaxBrightnessListener;
import app.camera.MenuController;
import app.camera.ResetFiltersListener;
import app.camera.SettingsClickListener;
import app.camera.base.ActivityInitializer;
import app.camera.base.BaseCameraActivity;
import app.camera.base.device.CameraOptions;
import app.camera.billing.BuildInfo;
import app.camera.billing.FeatureFlags;
import app.camera.effects.Effect;
import app.camera.effects.VideoRecorder;
import app.camera.effects.ZoomController;

import com.zirodiv.CameraApp.Preferences.CheckBoxPreference;
import com.zirodiv.CameraApp.Preferences.Preference_Seekbar;
import com.zirodiv.CameraApp.VideoActivity;
import com.zirodiv.android.FireCamera.R;

public class CameraActivity extends BaseCameraActivity {
    public VideoRecorder videoRecorder;
    public FilterController filterController;
    public MenuController menuController;

    public int pendingState = 0;

    /**
     * The change is posted with runOnUiThread, so callers on other threads can use this. GONE
     * removes the progress view from layout instead of only hiding it.
     */
    public void setTakingPhotoVisible(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View takingPhoto_progress = findViewById(R.id.takingPhotoProgress);
                takingPhoto_progress.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Showing brings back only the shutter buttons. Hiding also closes the sliders popup and info
     * text, then asks uiManager to lay the screen out again. Entering VR mode passes false, and
     * leaving it on back press passes true.
     */
    public void setControlsVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.shutter_buttons).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.sliders_container).setVisibility(View.GONE);
            findViewById(R.id.shutter_buttons).setVisibility(View.GONE);
            findViewById(R.id.info_Text).setVisibility(View.GONE);
            uiManager.layoutUI();
        }
    }

    @Override
    public void clickedExposure(View view) {
        super.clickedExposure(view);
    }

    @Override
    public void clickedExposureLock(View view) {
        super.clickedExposureLock(view);
    }

    public void clickedGalleryHd(View view) {
        clickedGallery(view);
    }

    @Override
    public void clickedPauseVideo(View view) {
        // Only video sessions touch the recorder timing, but the base class still handles the tap
        // in every case.
        if (session.isVideo()) {
            if (session.paused) {
                // resuming: add the time spent paused to the total
                long previous = videoRecorder.pausedDuration;
                // The pause that just ended is added to the running total. For example, paused at
                // 10000 ms and resumed at 13000 ms with 2000 ms already stored gives 3000 + 2000 =
                // 5000 ms.
                videoRecorder.pausedDuration = System.currentTimeMillis() - videoRecorder.pauseStartTime + previous;
                videoRecorder.resumed = true;
            } else {
                // The start time is stored before pause() so the resume branch can measure from
                // it.
                videoRecorder.pauseStartTime = System.currentTimeMillis();
                videoRecorder.pause();
            }
        }
        super.clickedPauseVideo(view);
    }

    @Override
    public void clickedSettings(View view) {
        super.clickedSettings(view);
    }

    @Override
    public void clickedShare(View view) {
        super.clickedShare(view);
    }

    @Override
    public void clickedSwitchCamera(View view) {
        super.clickedSwitchCamera(view);
    }

    @Override
    public void clickedSwitchVideo(View view) {
        super.clickedSwitchVideo(view);
    }


    @Override
    public void clickedTakePhoto(View view) {
        // The effect name is read before the early return, so filterController.effect must already
        // be non-null; onCreate sets it to an InfoOverlay.
        String effectName = filterController.effect.name;
        setFocusVisible(false);
        // Only a still photo in progress blocks the tap. During a video session, taps still reach
        // the base class.
        boolean photoInProgress = session.takingPhoto && !session.isVideo();
        if (photoInProgress)
            return;
        boolean isVideo = session.isVideo();
        // Mode wins over the session type: mode 1 gives "Camera", mode 0 "Image" and mode 2
        // "Video". Only other mode values fall back to the session, so mode 3 in a video session
        // logs "Video".
        String capture_mode = (mode == 1 ? "Camera" : mode == 0 ? "Image" : mode == 2 ? "Video" : isVideo ? "Video" : "Photo");
        String isFrontCamera = "";
        // Front is reported only in mode 1 and only when the session has a camera object.
        // Otherwise the string stays empty and the key is left out of the event.
        if (mode == 1) {
            CameraOptions camera = session.camera;
            if (camera != null) {
                if (camera.isFrontFacing())
                    isFrontCamera = "Yes";
                else
                    isFrontCamera = "No";
            }
        }

        // State carries the mode number itself, while Usage is always "1".
        int imgQuality = mode;
        try {
            Bundle params = new Bundle();
            params.putString("Event", capture_mode);
            params.putString("Usage", Integer.toString(1));
            params.putString("State", Integer.toString(imgQuality));

            if (isFrontCamera.length() != 0)
                params.putString("Front", isFrontCamera);

            if (effectName.length() != 0)
                params.putString("Filter", effectName);

            Analytics.tracker.logEvent("Capture", params);
        } catch (Exception ex2) {
            // analytics failures are ignored
        }
        // The try covers only the logging, so the base capture runs even when analytics throws.
        super.clickedTakePhoto(view);
    }

    @Override
    public void clickedTakePhotoVideoSnapshot(View view) {
        super.clickedTakePhotoVideoSnapshot(view);
    }

    @Override
    public void clickedTrash(View view) {
        super.clickedTrash(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open sliders popup, then dismisses an active zoom mode or leaves VR
        // mode. Each of these consumes the press without reaching the base class.
        if (uiManager.activity.findViewById(R.id.sliders_container).getVisibility() == View.VISIBLE) {
            uiManager.closePopup();
            return;
        }
        boolean handled = false;
        ZoomController zoomController = filterController.zoomController;
        if (zoomController != null && ZoomController.activeMode != 0) {
            zoomController.dismiss();
            handled = true;
        } else if (AppState.vrMode) {
            // leave VR mode and bring the normal controls back
            AppState.vrMode = false;
            filterController.activity.setControlsVisible(true);
            filterController.activity.refreshLayout(null, false);
            handled = true;
        }
        if (handled)
            return;
        // While capturing, the watermark choice is reloaded from preferences before the base class
        // handles back, defaulting to shown when unset. Otherwise the menu is refreshed.
        if (isCapturing()) {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            videoRecorder.showWatermark = defaultSharedPreferences.getBoolean(getString(R.string.pref_show_watermark_key), true);
        } else {
            menuController.update();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppConfig.appName = getResources().getString(R.string.app_name);

        // Android requires window features to be requested before content is added. The no-title
        // and fullscreen flags are therefore set ahead of super.onCreate and every findViewById
        // below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActivityUtils.initialize(this);

        ActivityUtils.applySettings(this);
        // menuController and initializer are assigned before super.onCreate, so both are already
        // set while the base class runs.
        menuController = new MenuController(this);

        initializer = new ActivityInitializer(this, savedInstanceState);
        super.onCreate(savedInstanceState);

        // The VR toggle stays hidden during setup and is made visible again after the menu is
        // restored.
        findViewById(R.id.id_vr_mode).setVisibility(View.GONE);

        filterController = new FilterController(this);

        // Photo filter sliders are wired only in mode 0; other modes hide the whole panel.
        if (mode != 0) {
            findViewById(R.id.photo_filters_id).setVisibility(View.GONE);
        } else {
            // Both shared bitmaps are required in mode 0. When either is null the problem is
            // reported and finish() is requested, but finish only schedules closing, so the setup
            // below still runs.
            if (AppState.previewBitmap == null || AppState.sourceBitmap == null) {
                Analytics.recordException(new NullPointerException("bitmap is null at initPhotoFilters"));
                filterController.activity.finish();
            }
            filterController.brightnessSeekbar = (Preference_Seekbar) findViewById(R.id.brightnessSB);
            filterController.contrastSeekbar = (Preference_Seekbar) findViewById(R.id.ContrastSB);
            filterController.redSeekbar = (Preference_Seekbar) findViewById(R.id.RedSB);
            filterController.greenSeekbar = (Preference_Seekbar) findViewById(R.id.GreenSB);
            filterController.blueSeekbar = (Preference_Seekbar) findViewById(R.id.BlueSB);
            filterController.saturationSeekbar = (Preference_Seekbar) findViewById(R.id.SaturationSB);
            filterController.vignetteSeekbar = (Preference_Seekbar) findViewById(R.id.VignetteSB);
            // Six sliders get the range -100 to 100; the vignette slider is not given a range
            // here.
            filterController.brightnessSeekbar.setRange(-100, 100);
            filterController.contrastSeekbar.setRange(-100, 100);
            filterController.redSeekbar.setRange(-100, 100);
            filterController.greenSeekbar.setRange(-100, 100);
            filterController.blueSeekbar.setRange(-100, 100);
            filterController.saturationSeekbar.setRange(-100, 100);
            // All seven sliders report changes to the same filterController.notifyListener.
            filterController.brightnessSeekbar.setNotifyApp(filterController.notifyListener);
            filterController.contrastSeekbar.setNotifyApp(filterController.notifyListener);
            filterController.redSeekbar.setNotifyApp(filterController.notifyListener);
            filterController.greenSeekbar.setNotifyApp(filterController.notifyListener);
            filterController.blueSeekbar.setNotifyApp(filterController.notifyListener);
            filterController.saturationSeekbar.setNotifyApp(filterController.notifyListener);
            filterController.vignetteSeekbar.setNotifyApp(filterController.notifyListener);
            findViewById(R.id.resetPhotoFilters).setOnClickListener(new ResetFiltersListener(filterController));
            // vignette is only available with the advanced options
            boolean locked = !FeatureFlags.getInstance().isEnabled("advanced.camera.options");
            // When the advanced options flag is off, the slider is locked and taps on its lock
            // button go to LockOptionsListener.
            filterController.vignetteSeekbar.setLocked(locked);
            if (locked) {
                filterController.vignetteSeekbar.getLockBtn().setOnClickListener(new LockOptionsListener(filterController));
            }
        }
        // vrMode is a static field in AppState and can outlive this activity, so each creation
        // resets it to off.
        AppState.vrMode = false;
        findViewById(R.id.manual_white_balance_container).setVisibility(View.GONE);
        findViewById(R.id.CompassView).setVisibility(View.GONE);
        findViewById(R.id.hidden_widgets).setVisibility(View.GONE);
        findViewById(R.id.masking_layout).setVisibility(View.GONE);
        findViewById(R.id.popup_container).setVisibility(View.GONE);
        findViewById(R.id.id_max_brightness).setOnClickListener(new MaxBrightnessListener(filterController));

        // The debug and settings buttons may be absent from the layout, hence the null checks.
        Button debugBtn = (Button) findViewById(R.id.id_debug_settings);
        if (debugBtn != null)
            debugBtn.setVisibility(View.GONE);

        Button mainBtn = (Button) findViewById(R.id.id_settings_btn);
        if (mainBtn != null)
            mainBtn.setOnClickListener(new SettingsClickListener(filterController));

        filterController.tabHost = (TabHost) findViewById(R.id.tabs_container);
        // A TabHost found with findViewById must have setup() called before any tab is added.
        filterController.tabHost.setup();
        filterController.addTab(this, filterController.tabHost, R.string.Effect_Settings_String, R.drawable.settings, R.id.tab1);
        filterController.addTab(this, filterController.tabHost, R.string.Tab_mask, R.drawable.ic_mask, R.id.mask_tab);
        findViewById(R.id.exposure_container).setVisibility(View.GONE);
        // The zoom controller and the initial InfoOverlay effect are created before restoreState
        // reads the saved bundle.
        filterController.zoomController = new ZoomController(filterController.activity);
        filterController.effect = new InfoOverlay(filterController.activity);
        filterController.restoreState(savedInstanceState);
        // The third tab uses the same content id in both cases. Only the label and icon differ:
        // image in mode 0, camera settings otherwise.
        if (mode == 0) {
            filterController.addTab(this, filterController.tabHost, R.string.image, R.drawable.ic_image, R.id.settings_tab);
        } else {
            filterController.addTab(this, filterController.tabHost, R.string.Camera_Settings_tab, R.drawable.take_photo, R.id.settings_tab);
        }
        menuController.restore();
        final CheckBoxPreference vrMode = (CheckBoxPreference) findViewById(R.id.id_vr_mode);
        vrMode.setVisibility(View.VISIBLE);
        vrMode.setChecked(false);
        // The checkbox acts as a one-shot button: each click unchecks it again, turns VR mode on,
        // hides the controls and refreshes the layout. Back press undoes this.
        vrMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vrMode.setChecked(false);
                Analytics.setCustomKey("LastClick", "id_vr_mode");
                AppState.vrMode = true;
                setControlsVisible(false);
                refreshLayout(null, false);
            }
        });

        findViewById(R.id.userInfo).setVisibility(View.GONE);
        findViewById(R.id.userInfo).bringToFront();

        // The watermark stays on only when neither the advanced options nor the full version is
        // enabled. With either flag on, the preference is turned off, but
        // AppConfig.watermarkEnabled is left as it was.
        if (!FeatureFlags.getInstance().isEnabled("advanced.camera.options") && !FeatureFlags.getInstance().isEnabled("full.version")) {
            ActivityUtils.setBooleanPreference(this, R.string.pref_show_watermark_key, true);
            AppConfig.watermarkEnabled = true;
        } else {
            ActivityUtils.setBooleanPreference(this, R.string.pref_show_watermark_key, false);
        }

        // VideoActivity always turns the watermark flag on, whatever the feature flags say.
        if ( this instanceof VideoActivity)
        {
            AppConfig.watermarkEnabled = true;
        }
    }

    @Override
    public void onDestroy() {
        // The bitmaps are static in AppState, so they are recycled here. In mode 0,
        // onRestoreInstanceState later checks isRecycled and onRestart checks for null.
        if (AppState.sourceBitmap != null)
            AppState.sourceBitmap.recycle();

        if (AppState.previewBitmap != null)
            AppState.previewBitmap.recycle();

        if (AppState.resultBitmap != null)
            AppState.resultBitmap.recycle();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        String buildVariant = BuildInfo.variant;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // In mode 0 a missing source bitmap is reported, with logging failures ignored, and the
        // activity finishes.
        if (mode == 0) {
            if (AppState.sourceBitmap == null) {
                NullPointerException ex = new NullPointerException("onRestart with null bitmap");
                try {
                    Analytics.log("onRestart with null bitmap");
                    Analytics.recordException(ex);
                } catch (Exception ex2) {
                }
                finish();
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // In mode 0 a recycled source bitmap, as onDestroy leaves it, ends the activity; the
        // restore steps below still run.
        if (mode == 0)
            if (AppState.sourceBitmap != null && AppState.sourceBitmap.isRecycled())
                finish();
        super.onRestoreInstanceState(savedInstanceState);
        if (filterController != null)
            filterController.restoreState(savedInstanceState);
        menuController.restore();
    }

    @Override
    public void onResume() {
        super.onResume();
        String buildVariant = BuildInfo.variant;
        try {
            // The ad view is hidden in every build. A missing view throws inside the try and is
            // reported instead of propagating.
            findViewById(R.id.cameraAdView).setVisibility(View.GONE);
        } catch (Exception ex) {
            try {
                Analytics.log("");
                Analytics.recordException(ex);
            } catch (Exception ex2) {
            }
        }
        // In mode 0 a missing preview bitmap is reported and the activity finishes.
        if (mode == 0) {
            if (AppState.previewBitmap == null) {
                NullPointerException ex = new NullPointerException("On resume with null bitmap");
                try {
                    Analytics.log("On resume with null bitmap");
                    Analytics.recordException(ex);
                } catch (Exception ex2) {
                }
                finish();
            }
        }

        // Effect views are rebuilt only while the camera is not started; CameraStarter sets
        // cameraStarted just before starting the camera.
        if (!session.cameraStarted) {
            if (filterController != null) {
                // rebuild the effect views and reattach the current effect
                Effect effect = filterController.effect;
                ViewGroup group = (ViewGroup) filterController.activity.findViewById(R.id.effect_layout_id);
                if (group != null) {
                    // Old effect views and menu entries are cleared first, so attach() and
                    // restore() start from empty containers.
                    group.removeAllViews();
                }
                filterController.activity.menuController.entries.clear();
                // The effect is reassigned and attached while holding VideoRecorder.LOCK, so code
                // synchronized on that lock never sees it half attached.
                synchronized (VideoRecorder.LOCK) {
                    filterController.effect = effect;
                    effect.attach(filterController);
                }
                filterController.activity.menuController.restore();
                filterController.refresh();
            }
        }
        menuController.update();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Errors while saving effect state are swallowed so that the menu state below is still
        // saved.
        if (filterController != null) {
            try {
                Effect effect = filterController.effect;
                if (effect != null) {
                    effect.saveState(outState);
                }
            } catch (Exception ex) {
            }
        }

        menuController.save();
    }

    @Override
    public void onStop() {
        FilterController controller = filterController;
        // Menu state is saved before its entries are cleared; restore() fills them back later.
        menuController.save();
        menuController.entries.clear();
        super.onStop();
    }

    /**
     * Flips the sliders popup between visible and gone. onBackPressed closes it through uiManager
     * when it is open.
     */
    public void togglePopup(View view) {
        View settingsView = findViewById(R.id.sliders_container);
        settingsView.setVisibility(settingsView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
