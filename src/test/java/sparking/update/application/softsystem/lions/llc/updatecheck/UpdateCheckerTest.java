/*
 * Tests the update checker's version comparison, its gating by launch count, and the two ways it
 * sends the user to the store. The listener is a dynamic proxy that only records the names of the
 * callbacks invoked, so the tests assert on the order of those names. setLaunchInterval and
 * UpdateChecker.action are static, and this class does not reset them between tests.
 * onVersionChecked and onShowUpdateDialog are called directly, as if a check had already run.
 */
package sparking.update.application.softsystem.lions.llc.updatecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import sparking.update.application.softsystem.lions.llc.updatecheck.action.UpdateAction;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();
    private final UpdateChecker checker = new UpdateChecker(activity, (UpdateResultListener) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {UpdateResultListener.class}, (proxy, method, args) -> {
                calls.add(method.getName());
                return null;
            }));

    @Test
    public void aVersionIsNewerOnlyWhenANumberedPartIsGreater() {
        // Parts compare as numbers: 10 beats 9 in the third part, where a text comparison would
        // rank "10" below "9".
        assertTrue(VersionComparer.isNewerVersion(activity, "1.2.10", "1.2.9"));
        // The extra trailing part makes 1.2.0 count as newer than 1.2.
        assertTrue(VersionComparer.isNewerVersion(activity, "1.2.0", "1.2"));
        assertFalse(VersionComparer.isNewerVersion(activity, "1.2.9", "1.2.10"));
        assertFalse(VersionComparer.isNewerVersion(activity, "1.2", "1.2"));
        // A version with no numbered parts is not newer.
        assertFalse(VersionComparer.isNewerVersion(activity, "Varies with device", "1.0"));
    }

    @Test
    public void aNewerVersionIsOfferedOnEveryIntervalthLaunchUnlessDontShowIsSet() {
        // With interval 2, three newer results give offer, skip, offer, so the first and third
        // calls are offered. Equal versions then report up to date.
        UpdateChecker.setLaunchInterval(2);
        for (int i = 0; i < 3; i++) {
            checker.onVersionChecked("2.0", "1.0");
        }
        checker.onVersionChecked("1.0", "1.0");
        assertEquals(List.of("onShowUpdateDialog", "onUpdateSkipped", "onShowUpdateDialog", "onUpToDate"), calls);

        calls.clear();
        // The key is "dontShow" followed by the offered version, so it silences 3.0 only. It is
        // written to the "updateChecker" preferences file.
        activity.getSharedPreferences("updateChecker", Context.MODE_PRIVATE).edit().putBoolean("dontShow3.0", true).commit();
        checker.onVersionChecked("3.0", "1.0");
        assertEquals(List.of("onUpdateSkipped"), calls);
    }

    @Test
    public void theLinkAndTheDialogOpenThisAppsStorePage() {
        // With the action as this test finds it, the offer opens the store link directly and shows
        // no dialog.
        checker.onShowUpdateDialog("2.0", "1.0");
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        // Setting the static action to DIALOG makes the same call show a dialog instead.
        UpdateChecker.action = UpdateAction.DIALOG;
        checker.onShowUpdateDialog("2.0", "1.0");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // With no store app the store's web page opens.
        ComponentName browser = new ComponentName("com.example.browser", "Browser");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(activity.getApplication()).checkActivities(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
