/*
 * Runs a smoke test under Robolectric that finds every activity the app's package lists for the
 * launcher, builds each one through its full start-up and dumps the view tree of its window. The
 * camera registered first lets camera screens open. print walks the tree depth first, skips hidden
 * branches and prints only views with a resource name or text, indenting two more spaces per
 * level.
 */
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/** The host: starts each launcher activity with a back camera and prints its visible views. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Id 0 with a default CameraInfo, whose facing field is 0, the back-facing constant.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(main, 0)) {
            // Copy of the launcher intent aimed at this one activity class, so each launch keeps
            // the same action and category.
            Intent intent = new Intent(main).setClassName(app, info.activityInfo.name);
            // setup() drives create, start, post-create, resume and visible before the tree is
            // read.
            Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
            System.out.println(activity.getClass().getName());
            print(activity.getWindow().getDecorView(), "  ");
        }
    }

    static void print(View view, String indent) {
        // An INVISIBLE or GONE view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Ids of 0 or below, such as View.NO_ID, get no lookup and an empty name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
        if (!id.isEmpty() || text.length() > 0)
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + " " + text);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
