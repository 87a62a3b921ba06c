/*
 * Base of the camera screen's lifecycle. onCreate builds the screen through the initializer,
 * onRestart starts the camera again and onStop releases the device, so the camera is held only
 * while the screen is visible. The clicked* handlers act on the shared CameraSession and on the
 * VideoRecorder kept by the CameraActivity subclass. Pictures come from the camera or, in mode 0,
 * from AppState.resultBitmap, and savePicture writes them as JPEG into the app's pictures folder.
 * lastPicture remembers the latest for share and trash, and a picked gallery image fills AppState
 * and opens a new screen in mode 0.
 */
package app.camera.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.FileProvider;

import app.analytics.Analytics;
import app.camera.AppConfig;
import app.camera.AppState;
import app.camera.effects.VideoRecorder;
import app.camera.ui.CameraActivity;
import app.camera.ui.RevealHost;

import com.zirodiv.CameraApp.VideoActivity;
import com.zirodiv.android.FireCamera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The camera screen's device, capture and button handling; the layout's buttons call the
 * clicked* methods.
 */
public abstract class BaseCameraActivity extends Activity {
    /**
     * Request code that onActivityResult matches to recognise a gallery pick.
     */
    public static final int PICK_IMAGE = 1;

    /** 0 edits the picked image, 1 is the camera, 2 is video. */
    public int mode;
    public CameraSession session;
    public RevealHost uiManager;
    public ActivityInitializer initializer;
    public File lastPicture;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initializer must be assigned before this runs. run sets mode, session and uiManager,
        // which every other method here relies on.
        initializer.run();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The first camera start is posted by run; each return from a stop posts it again here.
        initializer.postCameraStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releasing the device frees it for other apps; cameraStarted is cleared to match.
        session.release();
        session.cameraStarted = false;
    }

    private VideoRecorder recorder() {
        // The cast holds only for CameraActivity instances, where the recorder lives.
        return ((CameraActivity) this).videoRecorder;
    }

    public void setFocusVisible(boolean visible) {
        findViewById(R.id.focus_marker).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isCapturing() {
        // True while a picture is being saved or a video recorded.
        return session.takingPhoto || recorder().isRecording();
    }

    public void refreshLayout(View anchor, boolean animate) {
        uiManager.layoutUI();
    }

    /** In video mode starts or stops a recording; else saves a picture. */
    public void clickedTakePhoto(View view) {
        VideoRecorder recorder = recorder();
        if (!session.isVideo()) {
            // Plain pictures follow the global watermark setting.
            takePicture(AppConfig.watermarkEnabled);
        } else if (recorder.isRecording()) {
            // Clears the pause flag before stopping, so it does not carry into the next recording.
            session.paused = false;
            recorder.stop();
        } else {
            // Named by the current time in milliseconds, in the app's movies folder.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "VID_" + System.currentTimeMillis() + ".mp4");
            try {
                recorder.start(session.device, file);
            } catch (Exception ex) {
                // A failed start is only logged. VideoRecorder assigns its recorder only after
                // start succeeds, so isRecording stays false.
                Analytics.recordException(ex);
            }
        }
    }

    public void clickedTakePhotoVideoSnapshot(View view) {
        // A snapshot is taken only during a recording, and its watermark follows the recorder's
        // showWatermark instead of the global setting.
        if (recorder().isRecording())
            takePicture(recorder().showWatermark);
    }

    /** The edited photo in mode 0, else the camera's picture. */
    private void takePicture(final boolean watermark) {
        // takingPhoto and the taking-photo view stay set until savePicture finishes; isCapturing
        // reports that state meanwhile.
        session.takingPhoto = true;
        ((CameraActivity) this).setTakingPhotoVisible(true);
        if (mode == 0) {
            // Mode 0 saves the filtered bitmap at once, without touching the camera.
            savePicture(AppState.resultBitmap, watermark);
            return;
        }
        // Only the JPEG callback is given; the shutter and raw callbacks are null.
        session.device.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                savePicture(BitmapFactory.decodeByteArray(data, 0, data.length), watermark);
            }
        });
    }

    private void savePicture(Bitmap picture, boolean watermark) {
        if (watermark) {
            // Draws on a mutable copy, so the bitmap passed in is left unchanged.
            picture = picture.copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            // Text height is a twentieth of the picture height, e.g. 54 px on a 1080 px tall
            // picture. The text is inset by the same amount from the left and bottom edges.
            paint.setTextSize(picture.getHeight() / 20f);
            new Canvas(picture).drawText(AppConfig.appName, paint.getTextSize(), picture.getHeight() - paint.getTextSize(), paint);
        }
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
            // lastPicture changes only when the write succeeded.
            lastPicture = file;
        } catch (IOException ex) {
            Analytics.recordException(ex);
        }
        // Cleared after both success and failure, so capturing always ends.
        session.takingPhoto = false;
        ((CameraActivity) this).setTakingPhotoVisible(false);
    }

    public void clickedPauseVideo(View view) {
        if (!recorder().isRecording())
            return;
        if (session.paused)
            recorder().resume();
        session.paused = !session.paused;
    }

    public void clickedSwitchCamera(View view) {
        int count = Camera.getNumberOfCameras();
        // With no cameras there is nothing to switch, and the modulo below never divides by zero.
        if (count == 0)
            return;
        // Cycles through the cameras, e.g. with 2 cameras id 1 goes to 0. startCamera releases the
        // old device first.
        session.cameraId = (session.cameraId + 1) % count;
        session.startCamera();
    }

    public void clickedSwitchVideo(View view) {
        // Video mode finishes and returns to the screen beneath it; other modes open a
        // VideoActivity on top.
        if (mode == 2)
            finish();
        else
            startActivity(new Intent(this, VideoActivity.class));
    }

    public void clickedExposure(View view) {
        View exposure = findViewById(R.id.exposure_container);
        exposure.setVisibility(exposure.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void clickedExposureLock(View view) {
        if (session.device == null)
            return;
        Camera.Parameters parameters = session.device.getParameters();
        // Toggles the auto-exposure lock and writes the parameters back, since a changed
        // Parameters object does nothing on its own.
        parameters.setAutoExposureLock(!parameters.getAutoExposureLock());
        session.device.setParameters(parameters);
    }

    public void clickedGallery(View view) {
        // Any image type; the result arrives in onActivityResult under PICK_IMAGE.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
    }

    /** A picked image becomes the photo to edit, shown by a new screen in mode 0. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, cancelled picks and empty results.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null)
            return;
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap source = BitmapFactory.decodeStream(in);
            DisplayMetrics screen = getResources().getDisplayMetrics();
            // Fits the image inside the screen but never enlarges it. For example, 4000x3000 on a
            // 1080x1920 screen gives min(0.27, 0.64) = 0.27, so the preview is 1080x810.
            float scale = Math.min(1f, Math.min((float) screen.widthPixels / source.getWidth(), (float) screen.heightPixels / source.getHeight()));
            AppState.sourceBitmap = source;
            // The max with 1 keeps each side at least one pixel after rounding.
            AppState.previewBitmap = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)), Math.max(1, Math.round(source.getHeight() * scale)), true);
            // The result starts as a mutable copy of the preview, so saving before any filtering
            // gives the preview.
            AppState.resultBitmap = AppState.previewBitmap.copy(Bitmap.Config.ARGB_8888, true);
            startActivity(new Intent(this, CameraActivity.class).putExtra("mode", 0));
        } catch (IOException ex) {
            Analytics.recordException(ex);
        }
    }

    public void clickedSettings(View view) {
        View popup = findViewById(R.id.popup_container);
        popup.setVisibility(popup.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void clickedShare(View view) {
        if (lastPicture == null)
            return;
        // The file is shared through the FileProvider whose authority is the package name plus
        // ".files", and the read grant lets the chosen app open it.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".files", lastPicture))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, null));
    }

    public void clickedTrash(View view) {
        // lastPicture is kept when the delete fails.
        if (lastPicture != null && lastPicture.delete())
            lastPicture = null;
    }
}
