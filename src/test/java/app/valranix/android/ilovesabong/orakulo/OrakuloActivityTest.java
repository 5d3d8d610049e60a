/*
 * Tests the Orakulo screen: picking a date in the real DatePickerDialog, then reading the
 * moon-phase text and the feather-color table it builds, and rerunning the lookup with Submit.
 * OrakuloActivity.dateSelectedValue is static, so it outlives an activity inside the test JVM;
 * start clears it before each launch so no test sees a date picked by another. moon_posit is also
 * tested directly against dates of known phases.
 */
package app.valranix.android.ilovesabong.orakulo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.valranix.android.ilovesabong.Launcher;
import app.valranix.android.ilovesabong.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrakuloActivityTest {
    private Activity orakulo;

    @Before
    public void start() throws Exception {
        // A new process: no date picked yet.
        OrakuloActivity.dateSelectedValue = null;
        orakulo = Launcher.launch("Orakulo").get(0);
    }

    /** Taps the date field and picks the date in the picker that it opens. */
    private void pickDate(int year, int month, int day) {
        orakulo.findViewById(R.id.editTextDate).performClick();
        // Runs the posted main-looper work so the dialog is showing before getLatestDialog reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as DatePickerDialog takes it: pickDate(2024, 0, 25) is January
        // 25, 2024, shown as "01-25-2024".
        picker.updateDate(year, month, day);
        // The positive button fires the date-set listener; the second idle lets its results reach
        // the views.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String moonDetails() {
        return ((TextView) orakulo.findViewById(R.id.textViewMoonDetails)).getText().toString();
    }

    /** Each row of the table, its cells joined by spaces. */
    private List<String> table() {
        List<String> rows = new ArrayList<>();
        TableLayout table = orakulo.findViewById(R.id.table);
        for (int i = 0; i < table.getChildCount(); i++) {
            // Children that are not TableRows are skipped; every cell is cast to TextView, so
            // another cell type would throw.
            if (table.getChildAt(i) instanceof TableRow) {
                TableRow row = (TableRow) table.getChildAt(i);
                List<String> cells = new ArrayList<>();
                for (int j = 0; j < row.getChildCount(); j++) {
                    cells.add(((TextView) row.getChildAt(j)).getText().toString());
                }
                rows.add(String.join(" ", cells));
            }
        }
        return rows;
    }

    @Test
    public void pickingADateShowsItsMoonPhaseAndTable() {
        pickDate(2024, 0, 25);

        assertEquals("01-25-2024", ((TextView) orakulo.findViewById(R.id.editTextDate)).getText().toString());
        assertEquals("January 25, 2024 is in full moon", moonDetails());
        // The first row is the header, then one row per feather color, each with four numbers
        // under the header's columns.
        assertEquals(List.of("Feather Color Yellow White Green Black", "white 18 10 11 12", "black 16 8 9 10",
                "brown 14 6 7 8"), table());
    }

    @Test
    public void submitRerunsTheLookupForTheSpinnersChoice() {
        pickDate(2024, 0, 25);
        ((Spinner) orakulo.findViewById(R.id.spinnerOrakuloType)).setSelection(1);

        // The table is read only after Submit, so it shows the lookup for spinner index 1, whose
        // rows differ from those the date pick gave.
        orakulo.findViewById(R.id.btnSubmit).performClick();

        assertEquals("January 25, 2024 is in full moon", moonDetails());
        assertEquals(List.of("Feather Color Yellow White Green Black", "pyle 10 12 14 16", "red 7 9 11 13"), table());
    }

    @Test
    public void submitWithNoDateShowsTheToast() {
        orakulo.findViewById(R.id.btnSubmit).performClick();

        assertEquals("Please select date!", ShadowToast.getTextOfLatestToast());
        // With no date, Submit leaves the table without a single row.
        assertEquals(0, ((TableLayout) orakulo.findViewById(R.id.table)).getChildCount());
    }

    @Test
    public void moonPositGivesThePhaseOfKnownDates() {
        // Here the month is one-based: (2024, 1, 25) is January 25, 2024, the full moon the picked
        // date shows above.
        assertEquals("new moon", OrakuloUtil.moon_posit(2024, 1, 11));
        assertEquals("first quarter", OrakuloUtil.moon_posit(2024, 1, 18));
        assertEquals("full moon", OrakuloUtil.moon_posit(2024, 1, 25));
        assertEquals("last quarter", OrakuloUtil.moon_posit(2024, 2, 2));
    }
}
