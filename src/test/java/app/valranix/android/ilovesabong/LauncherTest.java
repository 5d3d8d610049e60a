/*
 * Checks that every launcher entry starts its screen without finishing itself, and that the
 * entries are exactly the six named screens, in the order launch returns them. Adding, removing or
 * relabelling an entry fails the assertEquals.
 */
package app.valranix.android.ilovesabong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void eachLauncherEntryStartsItsScreen() throws Exception {
        List<String> names = new ArrayList<>();
        for (Activity activity : Launcher.launch(null)) {
            // isFinishing is true when a screen called finish during setup, for example after
            // failing to load.
            assertFalse(activity.isFinishing());
            names.add(activity.getClass().getSimpleName() + ": " + activity.getTitle());
        }
        assertEquals(List.of("BloodlineCalculatorActivity: Bloodline Calculator", "HolidayActivity: Holidays",
                "KalendaryoActivity: Kalendaryo", "OrakuloActivity: Orakulo",
                "SabongRecordsActivity: Sabong Records", "TVShowsActivity: TV Shows"), names);
    }
}
