/*
 * Drives the splash screen's permission request through three outcomes: all granted, denied with a
 * rationale, and denied for good. The activity asks for three permissions as soon as setup runs,
 * and answer feeds back one result for all of them. Time is stepped on the main looper. Granted
 * permissions open home only after more than nine seconds, and the denied paths never start
 * another activity.
 */
package sparking.update.application.softsystem.lions.llc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Splash_ScreenTest {

    /**
     * Built per test, so each test starts with a fresh permission request.
     */
    private Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();

    /** Answers the last permission request, whose own intent is taken off the started list. */
    private void answer(int result) {
        // Without this pop, the assertNull checks below would see that intent instead of nothing.
        shadowOf(splash).getNextStartedActivity();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // One result per requested permission, all of them equal.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void grantedPermissionsOpenHomeAfterTheAdFallback() {
        assertEquals(3, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        answer(PackageManager.PERMISSION_GRANTED);
        // Nothing has started after 9 seconds and home opens one second later, so the delay falls
        // between 9 and 10 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Activity_Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedWithRationaleAsksAgainOrCloses() {
        // Only the call permission's rationale is set, and that alone is enough to show the dialog
        // instead of the settings toast.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        answer(PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission required for this app", shadowOf(dialog).getMessage().toString());

        ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button must make a new request, not leave the old one as the latest.
        assertNotSame(first, shadowOf(splash).getLastRequestedPermission());

        answer(PackageManager.PERMISSION_DENIED);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // The negative button finishes the splash without opening home.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void deniedForGoodPointsToSettings() {
        // No rationale is set for any permission, so the denial counts as final.
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
        // Ten seconds is past the point where the granted path opens home, so nothing starting
        // shows the timer does not run here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
