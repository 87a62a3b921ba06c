/*
 * Static settings read when a picture is saved: whether to watermark it and what text to draw.
 */
package app.camera;

public class AppConfig {
    /** Drawn on saved pictures while watermarkEnabled holds. */
    public static String appName;
    public static boolean watermarkEnabled;
}
