/*
 * Walks the app end to end in one test. Screens opens each activity from the intent the previous
 * one started, so the walk follows the app's own navigation. It answers the splash permission
 * request and prints the home grid, then goes through the menu into the update list and the first
 * app's info screen. Last it backs out of home to the exit screen. Apps.startServer runs first so
 * the screens that fetch data have a server to reach.
 */
package sparking.update.application.softsystem.lions.llc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * The README's start: runs the app under Robolectric as a user would, against the stand-in server
 * in stubs/. It opens the manifest's launcher activity, grants the permissions it asks for, walks
 * through the screens and prints what each one shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /**
     * Prints a header naming the screen, then returns it so the call can wrap Screens.open or
     * Screens.next inline.
     */
    private static Activity show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits for the grid to fill and prints the names of its apps. */
    private static void printApps(String title, Activity screen, int gridId) throws InterruptedException {
        // The grid and its adapter may be set only after background loading. waitFor idles the
        // main looper between checks and fails after about 10 seconds.
        Screens.waitFor(() -> screen.findViewById(gridId) != null && ((AdapterView<?>) screen.findViewById(gridId)).getAdapter() != null);
        AdapterView<?> grid = (AdapterView<?>) screen.findViewById(gridId);
        StringBuilder names = new StringBuilder(title + ":");
        for (int i = 0; i < grid.getCount(); i++) {
            // Items are cast to AppData.AppInfo, so the grid's adapter must hand out those
            // objects. Each package name is followed by a semicolon.
            names.append(" ").append(((AppData.AppInfo) grid.getItemAtPosition(i)).getPackageName()).append(";");
        }
        System.out.println(names);
    }

    @Test
    public void start() throws Exception {
        Apps.startServer();
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = show(Screens.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        // The splash screen must have requested permissions during setup; a null request would
        // throw on the next line.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        System.out.println("asks for " + String.join(", ", request.requestedPermissions) + ": granted");
        // Discards an intent the splash may have started before the grant, so that Screens.next
        // below reads one started after it.
        shadowOf(splash).getNextStartedActivity();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // new int[n] is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every permission
        // is reported as granted, in line with the shadow grant above.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        // Advances the main looper by 10 seconds of its clock, running delayed tasks posted in
        // that span, before the next started screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        Activity home = show(Screens.next(splash));
        printApps("promoted apps", home, R.id.bottom_gridview);
        home.findViewById(R.id.ivStart).performClick();
        Activity menu = show(Screens.next(home));
        menu.findViewById(R.id.update_application).performClick();
        Activity list = show(Screens.next(menu));
        ListView apps = (ListView) list.findViewById(R.id.applist);
        System.out.println(apps.getCount() + " user apps");
        // Taps position 0, so the list must hold at least one user app.
        apps.performItemClick(null, 0, 0);
        final Activity info = show(Screens.next(list));
        // Waits until update_tv shows neither "App unpublished" nor "Error". matches tests the
        // whole text, so a longer message that contains either word also ends the wait.
        Screens.waitFor(() -> !text(info, R.id.update_tv).matches("App unpublished|Error"));
        System.out.println(text(info, R.id.appname_tv) + " " + text(info, R.id.version_tv) + ": " + text(info, R.id.update_tv));

        // The back press goes to the home screen kept from earlier, not to the last one opened;
        // that press is what starts the exit screen.
        home.onBackPressed();
        Activity exit = show(Screens.next(home));
        printApps("other apps", exit, R.id.nice_gridlist);
        // superb_appname is filled apart from the grid, so it gets its own wait before it is
        // printed.
        Screens.waitFor(() -> !text(exit, R.id.superb_appname).isEmpty());
        System.out.println("featured: " + text(exit, R.id.superb_appname));
    }
}
