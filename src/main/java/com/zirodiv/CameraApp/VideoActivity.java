package com.zirodiv.CameraApp;

import app.camera.ui.CameraActivity;

/** The camera screen in video mode (mode 2). */
public class VideoActivity extends CameraActivity {
}
