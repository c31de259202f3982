/*
 * Checks the share screen built from a PackageInfo extra. It shows the app label, and each of four
 * entries starts a chooser wrapping an ACTION_SEND intent whose stream is the APK at sourceDir.
 * Three entries pin the send intent to a package, and more_share leaves it unpinned.
 */
package sparking.update.application.softsystem.lions.llc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Share_activtiyTest {

    @Test
    public void eachEntrySendsTheApkToItsAppAndMoreToAnyApp() {
        PackageInfo user = Apps.install("com.example.user", "User App", false);
        // Built with the PackageInfo under "info", the same key Activity_Application_Share uses.
        Share_activtiy screen = Robolectric.buildActivity(Share_activtiy.class, new Intent().putExtra("info", user)).setup().get();
        assertEquals("User App", ((TextView) screen.findViewById(R.id.appname_tv)).getText().toString());
        int[] entries = {R.id.lin_blue, R.id.lin_drive, R.id.lin_gmail, R.id.more_share};
        // Index-aligned with entries. A null for more_share means no package is set, so the
        // chooser may offer any app.
        String[] targets = {"com.android.bluetooth", "com.google.android.apps.docs", "com.google.android.gm", null};
        for (int i = 0; i < entries.length; i++) {
            screen.findViewById(entries[i]).performClick();
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser carries the real send intent in EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(targets[i], send.getPackage());
            // A file URI from sourceDir, here /data/app/com.example.user/base.apk.
            assertEquals(Uri.fromFile(new File(user.applicationInfo.sourceDir)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // Each click must start exactly one activity; after four reads nothing is left.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
