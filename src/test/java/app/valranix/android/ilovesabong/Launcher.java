/*
 * Starts the app's screens inside a Robolectric test as a home screen would, and turns a screen
 * into plain text. launch resolves the launcher entries through the PackageManager and builds each
 * through Robolectric's lifecycle, so callers get activities already created, started and resumed;
 * shows then walks the view tree. The other tests reach every screen through launch, so their
 * labels must match the entries' labels exactly.
 */
package app.valranix.android.ilovesabong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does a launcher's part under Robolectric. It asks the PackageManager for the
 * manifest's launcher entries, starts each (or the one whose label -Dscreen names) and prints
 * what its screen shows. Run: mvn test -Dtest=Launcher [-Dscreen="TV Shows"]
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /** Starts the launcher entries labelled label, or all of them when label is null. */
    public static List<Activity> launch(String label) throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        // setPackage limits the query to this app's own launcher entries.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<Activity> started = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            // The label is compared exactly, for example "TV Shows"; no match gives an empty list,
            // and a caller's get(0) then throws IndexOutOfBoundsException.
            if (label == null || label.equals(info.loadLabel(pm).toString())) {
                // Copying main keeps the action and category, so the activity receives the intent
                // a launcher would send.
                Intent intent = new Intent(main).setClassName(info.activityInfo.packageName, info.activityInfo.name)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // asSubclass throws ClassCastException if the entry's class is not an Activity.
                Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
                started.add(Robolectric.buildActivity(type, intent).setup().get());
            }
        }
        return started;
    }

    /** The text of each view of the activity's screen that shows some, a line each. */
    public static String shows(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // A TextView with text is taken whole; an EditText is a TextView, so typed text is
        // included. Empty TextViews are skipped, and groups are walked depth-first, in child
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void start() throws Exception {
        // Without -Dscreen the property is null, so every screen is started and printed.
        for (Activity activity : launch(System.getProperty("screen"))) {
            System.out.println("== " + activity.getTitle());
            System.out.println(shows(activity));
        }
    }
}
