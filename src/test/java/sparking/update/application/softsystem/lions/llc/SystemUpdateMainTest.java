/*
 * Clicks each entry on the system update menu and checks the intent it starts: first the system
 * app list with its "sysapp" extra, then the platform's device info settings. Each
 * getNextStartedActivity call takes one intent off the list, so the two clicks are checked in
 * order.
 */
package sparking.update.application.softsystem.lions.llc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemUpdateMainTest {

    @Test
    public void entriesOpenTheSystemAppListAndTheDeviceInfoSettings() {
        SystemUpdateMain screen = Robolectric.buildActivity(SystemUpdateMain.class).setup().get();
        screen.findViewById(R.id.system_app_update).performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(SystemAppUpdate.class.getName(), list.getComponent().getClassName());
        // The extra's key and value are both "sysapp".
        assertEquals("sysapp", list.getStringExtra("sysapp"));
        screen.findViewById(R.id.phone_update).performClick();
        assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
