package sparking.update.application.softsystem.lions.llc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sparking.update.application.softsystem.lions.llc.Activity_Button;
import sparking.update.application.softsystem.lions.llc.R;
import sparking.update.application.softsystem.lions.llc.Sparking_Back_Activity;

@RunWith(RobolectricTestRunner.class)
public class Activity_HomeTest {

    private final Activity_Home home = Robolectric.buildActivity(Activity_Home.class).setup().get();

    @Test
    public void startOpensTheMenuAndBackTheExitScreen() {
        home.findViewById(R.id.ivStart).performClick();
        assertEquals(Activity_Button.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.onBackPressed();
        assertEquals(Sparking_Back_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateOpensThisAppsStorePageOrSaysThereIsNoStore() {
        home.findViewById(R.id.ivRate).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        shadowOf(home.getApplication()).checkActivities(true);
        home.findViewById(R.id.ivRate).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }
}
