/*
 * Robolectric tests that drive the camera activity through its click handlers and check views,
 * logs, files and the static AppState. Two cameras, back and front, are registered before each
 * test, and shared static state is cleared so tests don't leak into one another. modeZero fills
 * AppState with a photo for the editor mode, start runs a full activity start-up, and tab reads
 * tab tags. The TextCanvas shadow collects every string drawn on a Canvas, so a test can check the
 * text stamped on a saved picture.
 */
package app.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;

import app.camera.ui.CameraActivity;

import com.zirodiv.CameraApp.VideoActivity;
import com.zirodiv.android.FireCamera.R;

import java.io.*;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/**
 * Installing the shadow for the whole class makes every Canvas in these tests record its text
 * through TextCanvas.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraScreenTest.TextCanvas.class)
public class CameraScreenTest {
    /** Records drawn text, which the default graphics mode leaves out of pixels. */
    @Implements(Canvas.class)
    public static class TextCanvas extends ShadowLegacyCanvas {
        /**
         * The list is static, so it gathers text from every canvas in the process; setUp empties
         * it before each test.
         */
        static final List<String> drawn = new ArrayList<>();

        @Implementation
        @Override
        protected void drawText(String text, float x, float y, Paint paint) {
            // Only the string is kept. Position and paint are dropped, and nothing is passed on to
            // the parent shadow.
            drawn.add(text);
        }
    }

    @Before
    public void setUp() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera 0 keeps the default back facing and camera 1 faces front, which the switch-camera
        // checks rely on.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        // AppState and AppConfig hold statics that outlive an activity, so they are reset here;
        // otherwise one test's bitmaps and watermark flag would carry into the next.
        AppState.sourceBitmap = AppState.previewBitmap = AppState.resultBitmap = null;
        AppConfig.watermarkEnabled = false;
        TextCanvas.drawn.clear();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A 4x4 grey photo picked for editing, as the gallery result leaves it. */
    static Intent modeZero() {
        // previewBitmap and resultBitmap are separate mutable copies, so filters can write the
        // result while the source stays the plain grey reference.
        AppState.sourceBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        AppState.sourceBitmap.eraseColor(0xFF808080);
        AppState.previewBitmap = AppState.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        AppState.resultBitmap = AppState.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // The intent carries only mode 0; the picture itself travels through AppState.
        return new Intent().putExtra("mode", 0);
    }

    static String tab(CameraActivity activity, int index) {
        // Selects the tab as a side effect, so the tab left showing is the last one asked for.
        activity.filterController.tabHost.setCurrentTab(index);
        return activity.filterController.tabHost.getCurrentTabTag();
    }

    @Test
    public void launcherStartsCameraMode() {
        CameraActivity activity = start(CameraActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(1, activity.mode);
        assertEquals(View.GONE, activity.findViewById(R.id.photo_filters_id).getVisibility());
        assertEquals("Effect settings|Mask|Camera settings", tab(activity, 0) + "|" + tab(activity, 1) + "|" + tab(activity, 2));
        assertTrue(activity.session.cameraStarted);
        assertFalse(activity.session.camera.isFrontFacing());
    }

    @Test
    public void galleryPickOpensModeZero() throws Exception {
        CameraActivity camera = start(CameraActivity.class, new Intent());
        // The handler is called directly with no view; it starts a get-content pick for a result.
        camera.clickedGalleryHd(null);
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri uri = Uri.parse("content://gallery/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // modeZero is used here only to make a 4x4 picture to encode as PNG. sourceBitmap is then
        // cleared, so the width check below passes only if the returned uri was decoded; preview
        // and result bitmaps stay set for the editor start.
        modeZero();
        AppState.sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(camera.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        AppState.sourceBitmap = null;
        // Delivering the result for the recorded pick makes the activity read the registered
        // stream and start the editor.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Intent edit = shadowOf(camera).getNextStartedActivity();
        assertEquals(4, AppState.sourceBitmap.getWidth());
        CameraActivity editor = start(CameraActivity.class, edit);
        assertEquals(0, editor.mode);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.photo_filters_id).getVisibility());
        assertEquals("Image", tab(editor, 2));

        // Without a preview bitmap, the editor start hits a NullPointerException, which is logged
        // under the Analytics tag. The activity then finishes rather than throwing out of start.
        AppState.previewBitmap = null;
        ShadowLog.clear();
        assertTrue(start(CameraActivity.class, edit).isFinishing());
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.throwable instanceof NullPointerException));
    }

    @Test
    public void shutterSavesTheEditedPhoto() {
        CameraActivity editor = start(CameraActivity.class, modeZero());
        // In mode 0 the shutter writes a non-empty .jpg and, with the watermark off, draws exactly
        // the one string Camera. It leaves takingPhoto false when done.
        editor.clickedTakePhoto(null);
        assertTrue(editor.lastPicture.getName().endsWith(".jpg") && editor.lastPicture.length() > 0);
        assertEquals(List.of("Camera"), TextCanvas.drawn);
        assertFalse(editor.session.takingPhoto);
    }

    @Test
    public void cameraButtons() {
        CameraActivity activity = start(CameraActivity.class, new Intent());
        // The first switch moves to camera 1, the front one from setUp; a capture then logs
        // Front=Yes as its first Analytics entry.
        activity.clickedSwitchCamera(null);
        assertTrue(activity.session.camera.isFrontFacing());
        ShadowLog.clear();
        activity.clickedTakePhoto(null);
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("Front=Yes"));
        activity.clickedSwitchCamera(null);
        assertFalse(activity.session.camera.isFrontFacing());

        activity.clickedExposure(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exposure_container).getVisibility());
        activity.clickedExposureLock(null);
        // The exposure lock reaches the camera parameters, not only the UI.
        assertTrue(activity.session.device.getParameters().getAutoExposureLock());
        activity.clickedSettings(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.popup_container).getVisibility());

        activity.clickedShare(null);
        // Share starts a wrapping intent whose EXTRA_INTENT is the send intent holding the picture
        // stream.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The file is kept before trashing, because the test then checks that this file is gone
        // from disk.
        File picture = activity.lastPicture;
        activity.clickedTrash(null);
        assertFalse(picture.exists());
    }

    @Test
    public void videoRecordsPausesAndSwitches() {
        CameraActivity camera = start(CameraActivity.class, new Intent());
        // From the camera screen, the video switch starts VideoActivity rather than changing mode
        // in place.
        camera.clickedSwitchVideo(null);
        Intent open = shadowOf(camera).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), open.getComponent().getClassName());
        VideoActivity video = start(VideoActivity.class, open);
        assertTrue(video.session.isVideo());
        video.clickedTakePhoto(null);
        assertTrue(video.videoRecorder.isRecording());
        video.clickedPauseVideo(null);
        assertTrue(video.session.paused);
        // Moving the pause start 3000 ms back makes the pause look three seconds long without
        // waiting; resuming then adds at least that to pausedDuration.
        video.videoRecorder.pauseStartTime -= 3000;
        video.clickedPauseVideo(null);
        assertFalse(video.session.paused);
        assertTrue(video.videoRecorder.pausedDuration >= 3000);

        // A snapshot taken while recording still writes a picture file.
        video.clickedTakePhotoVideoSnapshot(null);
        assertTrue(video.lastPicture.exists());
        // With cameraStarted cleared, the shutter stops the recording and the camera is started
        // again.
        video.session.cameraStarted = false;
        video.clickedTakePhoto(null);
        assertFalse(video.videoRecorder.isRecording());
        assertTrue(video.session.cameraStarted);
        // From video, the same switch finishes the activity.
        video.clickedSwitchVideo(null);
        assertTrue(video.isFinishing());
    }

    @Test
    public void menuIconsGrowInOnceFromThePlacementCorner() {
        CameraActivity activity = start(CameraActivity.class, new Intent());
        // The placement is written before update() so that the menu uses it.
        android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("preference_ui_placement", "ui_left").commit();
        activity.menuController.update();
        View icons = activity.findViewById(R.id.menu_icons);
        // The grow animation starts on a global layout pass, which the test dispatches by hand.
        icons.getViewTreeObserver().dispatchOnGlobalLayout();
        Animation grow = icons.getAnimation();
        // A pivot Y value of 1 is expected for the ui_left placement; it is read by reflection
        // because the animation does not expose it.
        assertEquals(1f, (float) ReflectionHelpers.getField(grow, "mPivotYValue"), 0);
        // With the animation cleared, a second layout pass that starts none shows the grow runs
        // only once.
        icons.setAnimation(null);
        icons.getViewTreeObserver().dispatchOnGlobalLayout();
        assertNull(icons.getAnimation());
    }
}
