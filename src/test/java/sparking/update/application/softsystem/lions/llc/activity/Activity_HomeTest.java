/*
 * Exercises the home screen's app grid, its start button, the back key and the rate button. The
 * field builds a fresh, fully set-up home activity for each test, while the server is started once
 * for the whole class. The grid test waits until the view can be found, because it is not there
 * right after setup. The rate test turns on activity checking, so that a missing store app turns
 * the second click into a toast.
 */
package sparking.update.application.softsystem.lions.llc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sparking.update.application.softsystem.lions.llc.Activity_Button;
import sparking.update.application.softsystem.lions.llc.AppData;
import sparking.update.application.softsystem.lions.llc.Apps;
import sparking.update.application.softsystem.lions.llc.R;
import sparking.update.application.softsystem.lions.llc.Screens;
import sparking.update.application.softsystem.lions.llc.Sparking_Back_Activity;

@RunWith(RobolectricTestRunner.class)
public class Activity_HomeTest {

    /**
     * Being a field initialiser, it runs again for the new instance JUnit makes per test, so each
     * test gets its own activity.
     */
    private final Activity_Home home = Robolectric.buildActivity(Activity_Home.class).setup().get();

    @BeforeClass
    public static void startServer() throws Exception {
        // @BeforeClass starts it once for all tests in this class.
        Apps.startServer();
    }

    @Test
    public void showsThreeOfTheServersFrontAppsButItselfAndOpensTheirStorePage() throws Exception {
        Screens.waitFor(() -> home.findViewById(R.id.bottom_gridview) != null);
        GridView grid = (GridView) home.findViewById(R.id.bottom_gridview);
        List<String> front = List.of("com.example.notes", "com.example.weather", "com.example.flashlight", "com.example.calendar");
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < grid.getCount(); i++) {
            shown.add(((AppData.AppInfo) grid.getItemAtPosition(i)).getAppName());
        }
        // The names are collected in a set, so a duplicate entry would bring the count below
        // three.
        assertEquals(3, shown.size());
        assertTrue(front.containsAll(shown));
        // Clicking position 1 must open the store page for the package at that same position. As
        // the URL shows, getAppName holds the package name here.
        grid.performItemClick(null, 1, 0);
        assertEquals("market://details?id=" + ((AppData.AppInfo) grid.getItemAtPosition(1)).getAppName(),
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void startOpensTheMenuAndBackTheExitScreen() {
        home.findViewById(R.id.ivStart).performClick();
        assertEquals(Activity_Button.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Back both starts the exit screen and finishes home.
        home.onBackPressed();
        assertEquals(Sparking_Back_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateOpensThisAppsStorePageOrSaysThereIsNoStore() {
        home.findViewById(R.id.ivRate).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        // With checking on, startActivity throws ActivityNotFoundException when nothing resolves
        // the intent. The rate button answers that with a toast.
        shadowOf(home.getApplication()).checkActivities(true);
        home.findViewById(R.id.ivRate).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }
}
