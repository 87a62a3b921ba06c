/*
 * Wraps one MediaRecorder at a time. start unlocks the camera and records H.264 video with AAC
 * audio into an MPEG-4 file, and stop releases the recorder and tells the listener. isRecording is
 * only whether a recorder exists, so each start needs a matching stop.
 */
package app.camera.effects;

import android.hardware.Camera;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/** Records video from the open camera. */
public class VideoRecorder {
    public static final Object LOCK = new Object();

    public interface RecordingListener {
        void onRecordingStopped();
    }

    public final RecordingListener listener;
    public MediaRecorder recorder;
    public long pausedDuration;
    public long pauseStartTime;
    public boolean resumed;
    public boolean showWatermark;

    public VideoRecorder(RecordingListener listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public void start(Camera camera, File file) throws IOException {
        // The camera must be unlocked before MediaRecorder.setCamera can use it.
        camera.unlock();
        MediaRecorder media = new MediaRecorder();
        media.setCamera(camera);
        // Sources come before the output format, which comes before the encoders, as MediaRecorder
        // requires. prepare comes after setOutputFile and before start.
        media.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        media.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        media.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        media.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        media.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        media.setOutputFile(file.getPath());
        media.prepare();
        media.start();
        // Assigned only after start succeeds, so a failure leaves isRecording false.
        recorder = media;
        pausedDuration = 0;
        resumed = false;
    }

    public void pause() {
        if (recorder != null)
            recorder.pause();
    }

    public void resume() {
        recorder.resume();
    }

    /** Ends the recording and tells the listener. */
    public void stop() {
        recorder.stop();
        recorder.release();
        recorder = null;
        // Called after the recorder is cleared, so the listener already sees isRecording false.
        listener.onRecordingStopped();
    }
}
