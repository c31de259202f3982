/*
 * Robolectric tests for the app-list screens. The test class installs one user package and one
 * system package, opens a screen, reads its ListView items back as package names, taps a row and
 * inspects the intent the screen started. The tests cover the update and system lists, both info
 * screens, and the share and uninstall lists built on UserAppsActivity.
 */
package sparking.update.application.softsystem.lions.llc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import sparking.update.application.softsystem.lions.llc.activity.Splash_Screen;

@RunWith(RobolectricTestRunner.class)
public class AppListsTest {

    /**
     * Field initializers run for each test instance, so both packages are installed before every
     * test. Apps.install gives them versionName 2.1, target SDK 30 and a sourceDir of
     * /data/app/<package>/base.apk.
     */
    private final PackageInfo user = Apps.install("com.example.user", "User App", false);
    private final PackageInfo system = Apps.install("com.example.system", "System App", true);

    /**
     * Walks every adapter item through getCount, not only the rows laid out on screen, so the
     * result covers the whole list. Every item must be a PackageInfo.
     */
    private static List<String> listed(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.applist);
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            packages.add(((PackageInfo) list.getItemAtPosition(i)).packageName);
        }
        return packages;
    }

    /** Taps the package's row and returns what the screen started. */
    private static Intent tap(Activity screen, String packageName) {
        ((ListView) screen.findViewById(R.id.applist)).performItemClick(null, listed(screen).indexOf(packageName), 0);
        // Callers tap only packages they have just asserted are listed, since indexOf gives -1 for
        // a missing one. Returns null when the tap started nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void listsSplitInstalledAppsBySystemFlagAndOpenTheirInfo() {
        Activity users = Robolectric.buildActivity(Activity_Application_Update.class).setup().get();
        // The toolbar setup must clear both display bits, so the options masked with them come to
        // 0.
        int hidden = ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP;
        assertEquals(0, ((AppCompatActivity) users).getSupportActionBar().getDisplayOptions() & hidden);
        assertTrue(listed(users).contains(user.packageName));
        assertFalse(listed(users).contains(system.packageName));
        ListView list = (ListView) users.findViewById(R.id.applist);
        // getChildCount counts rows that were laid out, so this also checks that setup() measured
        // and laid out the list.
        assertTrue(list.getChildCount() > 0);
        // Calls getView directly with no convertView to inspect one row. version_tv shows
        // "Version:" joined to versionName, here "Version:2.1", and install_tv begins with
        // "Installed:".
        View row = list.getAdapter().getView(listed(users).indexOf(user.packageName), null, list);
        assertEquals(user.packageName, ((TextView) row.findViewById(R.id.package_tv)).getText().toString());
        assertEquals("Version:2.1", ((TextView) row.findViewById(R.id.version_tv)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.install_tv)).getText().toString().startsWith("Installed:"));
        // The tap must start Activity_Application_Update_Info with the tapped PackageInfo under
        // "info".
        Intent info = tap(users, user.packageName);
        assertEquals(Activity_Application_Update_Info.class.getName(), info.getComponent().getClassName());
        assertEquals(user.packageName, ((PackageInfo) info.getParcelableExtra("info")).packageName);

        Activity systems = Robolectric.buildActivity(SystemAppUpdate.class).setup().get();
        // Whole-list equality, so the system screen must show the system package and nothing else
        // from the test device.
        assertEquals(List.of(system.packageName), listed(systems));
        info = tap(systems, system.packageName);
        assertEquals(SystemAppUpdateInfo.class.getName(), info.getComponent().getClassName());
        assertEquals(system.packageName, ((PackageInfo) info.getParcelableExtra("info")).packageName);
    }

    @Test
    public void infoScreensShowDetailsAndOpenLaunchesOnlyAppsWithALauncher() throws Exception {
        // The app's own package, which Apps notes has Splash_Screen as its launcher.
        PackageInfo own = Apps.ownPackage();
        // Both info screens must behave the same, so one loop runs the same checks on each.
        for (Class<? extends Activity> screenClass : List.of(Activity_Application_Update_Info.class, SystemAppUpdateInfo.class)) {
            Activity info = Robolectric.buildActivity(screenClass, new Intent().putExtra("info", user)).setup().get();
            assertEquals("User App", text(info, R.id.appname_tv));
            assertEquals("Version:2.1", text(info, R.id.version_tv));
            // targetsdk_tv holds the bare targetSdkVersion, 30, with no prefix, unlike version_tv.
            assertEquals("30", text(info, R.id.targetsdk_tv));
            assertEquals(user.applicationInfo.sourceDir, text(info, R.id.path_tv));
            info.findViewById(R.id.open_tv).performClick();
            // com.example.user was installed without a launcher activity, so open_tv must start
            // nothing and the next started activity is null.
            assertNull(shadowOf(info).getNextStartedActivity());

            info = Robolectric.buildActivity(screenClass, new Intent().putExtra("info", own)).setup().get();
            info.findViewById(R.id.open_tv).performClick();
            // With the app's own package, open_tv must start its launcher, Splash_Screen.
            assertEquals(Splash_Screen.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void shareListOpensTheSharingScreenAndUninstallListAsksToUninstall() {
        Activity share = Robolectric.buildActivity(Activity_Application_Share.class).setup().get();
        // The share and uninstall lists go through UserAppsActivity's filter, so the system
        // package must be missing from both.
        assertFalse(listed(share).contains(system.packageName));
        Intent details = tap(share, user.packageName);
        assertEquals(Share_activtiy.class.getName(), details.getComponent().getClassName());
        assertEquals(user.packageName, ((PackageInfo) details.getParcelableExtra("info")).packageName);

        Activity uninstall = Robolectric.buildActivity(Activity_Application_Uninstall.class).setup().get();
        assertFalse(listed(uninstall).contains(system.packageName));
        Intent delete = tap(uninstall, user.packageName);
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // The data string is "package:" plus packageName, the form Activity_Application_Uninstall
        // builds.
        assertEquals("package:com.example.user", delete.getDataString());
    }
}
