/*
 * Checks the menu's routing under Robolectric: after each click, the shadow's next started
 * activity must name the matching screen class.
 */
package sparking.update.application.softsystem.lions.llc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_ButtonTest {

    @Test
    public void eachEntryOpensItsScreen() {
        Activity_Button menu = Robolectric.buildActivity(Activity_Button.class).setup().get();
        int[] entries = {R.id.update_application, R.id.system_update, R.id.share_application, R.id.uninstall_application};
        // Index-aligned with entries. Each getNextStartedActivity call takes one started intent,
        // so each click is checked against its own start.
        Class<?>[] screens = {Activity_Application_Update.class, SystemUpdateMain.class,
                Activity_Application_Share.class, Activity_Application_Uninstall.class};
        for (int i = 0; i < entries.length; i++) {
            menu.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
