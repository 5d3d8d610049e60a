/*
 * Exercises the Bloodline Calculator screen through its views: fields are filled, Calculate and
 * Clear are clicked, the result is read from editTextOffspring and errors from the latest toast.
 * start gives each test a fresh calculator from Launcher.launch, so field text never carries over
 * between tests. The last test follows the menu's intent into HowToUseCalculatorActivity and
 * checks its Up navigation.
 */
package app.valranix.android.ilovesabong.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.valranix.android.ilovesabong.Launcher;
import app.valranix.android.ilovesabong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BloodlineCalculatorActivityTest {
    /**
     * The eight input fields that Clear must empty; editTextOffspring is the output and is checked
     * apart.
     */
    private static final int[] INPUTS = {R.id.editTextBC1, R.id.editTextBC2, R.id.editTextBC3, R.id.editTextBC4,
            R.id.editTextBH1, R.id.editTextBH2, R.id.editTextBH3, R.id.editTextBH4};

    private Activity calculator;

    @Before
    public void start() throws Exception {
        calculator = Launcher.launch("Bloodline Calculator").get(0);
    }

    private EditText field(int id) {
        return calculator.findViewById(id);
    }

    private String calculate() {
        // The result is read right after the click, which holds only because the click computes it
        // at once.
        calculator.findViewById(R.id.btnCalculate).performClick();
        return field(R.id.editTextOffspring).getText().toString();
    }

    @Test
    public void calculateSumsSharedBloodlinesAndEndsBadInputInAToast() {
        field(R.id.editTextBC1).setText("1/2 Kelso");
        field(R.id.editTextBC2).setText("1/2 Hatch");
        field(R.id.editTextBH1).setText("1/4 Kelso");
        field(R.id.editTextBH3).setText("Sweater");
        // Each shared bloodline is summed and then halved: Kelso is (1/2 + 1/4) / 2 = 3/8, Hatch
        // alone is 1/2 / 2 = 1/4, and "Sweater" with no ratio counts as a whole, 1 / 2 = 1/2.
        // Entries come in field order, BC before BH.
        String offspring = "3 / 8 Kelso\n1 / 4 Hatch\n1 / 2 Sweater\n";
        assertEquals(offspring, calculate());

        field(R.id.editTextBH4).setText("1/2 Sweater Gray");
        // The two-word bloodline changes nothing in the result, only the toast tells of it.
        assertEquals(offspring, calculate());
        assertEquals("Bloodlines should be just one single word.", ShadowToast.getTextOfLatestToast());

        field(R.id.editTextBH4).setText("x/2 Gray");
        // The output is not checked after a bad ratio, only the toast.
        calculate();
        assertEquals("Invalid input detected!", ShadowToast.getTextOfLatestToast());

        // A second BH entry of the summed Kelso stays unmatched; the BC's 1/2 is counted once.
        field(R.id.editTextBH4).setText("1/2 Kelso");
        assertEquals("3 / 8 Kelso\n1 / 4 Hatch\n1 / 2 Sweater\n1 / 4 Kelso\n", calculate());
    }

    @Test
    public void clearEmptiesEveryFieldAndFocusesTheFirst() {
        for (int id : INPUTS) {
            field(id).setText("Kelso");
        }
        // Calculating first gives the offspring field text, so the test proves Clear empties it
        // too.
        calculate();
        // Focus is moved to the last field, so the focus check proves Clear moves it back to the
        // first.
        field(R.id.editTextBH4).requestFocus();

        calculator.findViewById(R.id.btnClear).performClick();

        for (int id : INPUTS) {
            assertEquals("", field(id).getText().toString());
        }
        assertEquals("", field(R.id.editTextOffspring).getText().toString());
        assertTrue(field(R.id.editTextBC1).isFocused());
    }

    @Test
    public void howToUseOpensFromTheMenuWithUpBackToTheCalculator() {
        Toolbar toolbar = calculator.findViewById(R.id.toolbar);
        assertEquals("How to use", toolbar.getMenu().findItem(R.id.action_settings).getTitle());
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);

        // Building the help screen from the intent the menu started runs it as it would be
        // started.
        Intent intent = shadowOf(calculator).getNextStartedActivity();
        AppCompatActivity help = Robolectric.buildActivity(HowToUseCalculatorActivity.class, intent).setup().get();
        assertTrue(Launcher.shows(help).contains("as \"ratio name\", e.g. \"1/2 Kelso\""));
        // The DISPLAY_HOME_AS_UP bit is set only when the Up arrow is shown.
        assertNotEquals(0, help.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        // clickMenuItem returns true only when the home item was handled.
        assertTrue(shadowOf(help).clickMenuItem(android.R.id.home));
        assertEquals(BloodlineCalculatorActivity.class.getName(),
                help.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
