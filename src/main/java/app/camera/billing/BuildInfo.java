/*
 * Static build variant name, starting as "free".
 */
package app.camera.billing;

public class BuildInfo {
    public static String variant = "free";
}
