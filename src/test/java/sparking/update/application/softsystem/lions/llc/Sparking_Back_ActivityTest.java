/*
 * Tests the exit screen against the server Apps starts from stubs/apps.tsv. It covers the grid of
 * other apps and the featured app, which open store pages, the No and Yes buttons and Back, and
 * the offline path. Process exit is caught by a temporary SecurityManager so the test JVM keeps
 * running.
 */
package sparking.update.application.softsystem.lions.llc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sparking.update.application.softsystem.lions.llc.activity.Activity_Home;

@RunWith(RobolectricTestRunner.class)
public class Sparking_Back_ActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class. Apps.startServer ignores BindException, so a server bound by an
        // earlier test class of the run is reused.
        Apps.startServer();
    }

    private static String text(Sparking_Back_Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Runs the action and checks that it ends the process with System.exit(0). */
    private static void assertExits(Runnable action) {
        // Saved so the finally block can restore it whether the action exits, returns or throws.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // System.exit(0) calls checkExit before the JVM stops, and throwing turns the call
                // into an exception whose message carries the status, e.g. "exit 0".
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // fail throws AssertionError, which the SecurityException catch below does not catch,
            // so a missing exit fails the test.
            fail("no System.exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // The shadow must also have recorded a kill of this process's own pid.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void showsEveryExitAppButItselfAndOneTopAppWhichOpenTheirStorePages() throws Exception {
        Sparking_Back_Activity exit = Robolectric.buildActivity(Sparking_Back_Activity.class).setup().get();
        GridView grid = (GridView) exit.findViewById(R.id.nice_gridlist);
        // The grid adapter and the featured name are filled separately, so the wait needs both.
        Screens.waitFor(() -> grid.getAdapter() != null && !text(exit, R.id.superb_appname).isEmpty());
        assertTrue(grid.getChildCount() > 0);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < grid.getCount(); i++) {
            shown.add(((AppData.AppInfo) grid.getItemAtPosition(i)).getAppName());
        }
        // Set equality ignores order and duplicates, but the names must be exactly these four.
        assertEquals(Set.of("com.example.notes", "com.example.weather", "com.example.flashlight", "com.example.scanner"), shown);
        grid.performItemClick(null, 0, 0);
        assertEquals("market://details?id=" + ((AppData.AppInfo) grid.getItemAtPosition(0)).getAppName(),
                shadowOf(exit).getNextStartedActivity().getDataString());

        String featured = text(exit, R.id.superb_appname);
        // The featured name is one of three. Its store id is com.example. plus the lowercased
        // name, e.g. Weather gives com.example.weather, and startsWith allows more text after it.
        assertTrue(List.of("Weather", "Scanner", "Music").contains(featured));
        exit.findViewById(R.id.superb_lay).performClick();
        assertTrue(shadowOf(exit).getNextStartedActivity().getDataString().startsWith("market://details?id=com.example." + featured.toLowerCase()));
    }

    @Test
    public void noGoesHomeAndYesOrBackQuit() {
        Sparking_Back_Activity exit = Robolectric.buildActivity(Sparking_Back_Activity.class).setup().get();
        exit.findViewById(R.id.btnNo).performClick();
        assertEquals(Activity_Home.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        // No must start Activity_Home and also finish the exit screen.
        assertTrue(exit.isFinishing());

        Sparking_Back_Activity yes = Robolectric.buildActivity(Sparking_Back_Activity.class).setup().get();
        assertExits(() -> yes.findViewById(R.id.btnYes).performClick());
        // Clears the kill recorded for the Yes case, so the Back case's wasKilled check cannot
        // pass on it.
        ShadowProcess.clearKilledProcesses();
        Sparking_Back_Activity back = Robolectric.buildActivity(Sparking_Back_Activity.class).setup().get();
        assertExits(back::onBackPressed);
    }

    @Test
    public void withoutNetworkItAsksForInternetAndFetchesNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        List<Runnable> loaders = new ArrayList<>();
        // AsyncTasks handed to the executor are collected into loaders instead of run, so an empty
        // list shows none was submitted.
        ShadowPausedAsyncTask.overrideExecutor(loaders::add);
        Robolectric.buildActivity(Sparking_Back_Activity.class).setup();
        // Offline, the screen must show an alert with exactly this message.
        assertEquals("Please Connect Internet !!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(List.of(), loaders);
    }
}
