/*
 * Runs both info screens through the store version check and asserts what the update label shows
 * for each outcome. Each test loops over INFO_SCREENS, so both screen classes must give the same
 * texts, enabled state and click behaviour. check builds a fresh screen on every call and blocks
 * until the label leaves its first text. The no-network case comes last because it clears the
 * active network for the rest of that test.
 */
package sparking.update.application.softsystem.lions.llc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The info screens' update check against the store's details pages (stubs/apps.tsv). */
@RunWith(RobolectricTestRunner.class)
public class StoreCheckTest {

    /**
     * Both screens must behave alike, so a screen added here comes under every assertion below.
     */
    private static final List<Class<? extends Activity>> INFO_SCREENS = List.of(Activity_Application_Update_Info.class, SystemAppUpdateInfo.class);

    @Before
    public void startServer() throws Exception {
        // Runs before every test, ahead of any screen being built.
        Apps.startServer();
    }

    /** Opens the screen for an installed 2.1 of the package and waits for the check's answer. */
    private static TextView check(Class<? extends Activity> screen, String packageName) throws Exception {
        // setup() takes the activity through create, start and resume, so the check is already
        // under way before the label is read. The record from Apps.install goes in under the
        // "info" extra.
        Activity info = Robolectric.buildActivity(screen, new Intent().putExtra("info", Apps.install(packageName, "App", false))).setup().get();
        TextView update = (TextView) info.findViewById(R.id.update_tv);
        // "App unpublished" is the label's text until the check answers, so the wait ends on the
        // first other text, whether that is an offer or an error.
        Screens.waitFor(() -> !update.getText().toString().equals("App unpublished"));
        return update;
    }

    @Test
    public void aNewerStoreVersionIsOfferedAndOpensTheStorePage() throws Exception {
        for (Class<? extends Activity> screen : INFO_SCREENS) {
            // com.example.notes is expected at store version 2.4.1 against the installed 2.1, so
            // an update is offered.
            TextView update = check(screen, "com.example.notes");
            assertEquals("Click to Update available: 2.4.1", update.getText().toString());
            assertTrue(update.isEnabled());
            // The round background on the label's parent marks the offer as clickable.
            assertEquals(R.drawable.button_round1, shadowOf(((View) update.getParent()).getBackground()).getCreatedFromResId());
            update.performClick();
            Activity info = (Activity) update.getContext();
            // getNextStartedActivity pops the intent, so each pass of the loop sees only its own
            // click.
            assertEquals("market://details?id=com.example.notes", shadowOf(info).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void theSameVersionAnUnlistedPackageAndNoNetworkAreReported() throws Exception {
        for (Class<? extends Activity> screen : INFO_SCREENS) {
            TextView update = check(screen, "com.example.weather");
            // Equal versions give "No Update" with the installed version and a disabled label.
            assertEquals("No Update: 2.1", update.getText().toString());
            assertFalse(update.isEnabled());
            // A package the store has no page for yields "Store Error" rather than "No Update".
            assertEquals("Store Error", check(screen, "com.example.unlisted").getText().toString());
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the same package that offered 2.4.1 above now reports
        // "Network Error".
        shadowOf(cm).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : INFO_SCREENS) {
            assertEquals("Network Error", check(screen, "com.example.notes").getText().toString());
        }
    }
}
