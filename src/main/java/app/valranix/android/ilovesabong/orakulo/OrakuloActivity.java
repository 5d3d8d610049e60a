/*
 * Lets the user pick a date, works out the moon phase for it with OrakuloUtil.moon_posit, and
 * fills a table from the rows that OrakuloDAO returns for that phase and the spinner's selected
 * index. All state sits in static fields that onCreate fills with views and the application
 * context, so onCreate must run before the static DatePickerFragment or the static getOrakulo
 * methods use them. Picking a date stores it as a string and a display string, then draws the
 * table at once. The Submit button redraws it from the stored string. Each draw opens the database
 * through OrakuloDBHelper, builds a header row and one row per result, and closes the helper.
 */
package app.valranix.android.ilovesabong.orakulo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.valranix.android.ilovesabong.R;
import app.valranix.android.ilovesabong.orakulo.dao.OrakuloDAO;
import app.valranix.android.ilovesabong.orakulo.dao.OrakuloDBHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrakuloActivity extends AppCompatActivity {

    /**
     * Holds the picked date as "MM-dd-yyyy". It is null until the first date is picked, which the
     * Submit handler checks.
     */
    static String dateSelectedValue;
    static EditText dateSelected;
    static TableLayout table;
    static TextView moonDetails;
    /**
     * Set only in onDateSet and used as the subject of the moon phase text.
     */
    static String dateSelectedDisplayValue;
    static Spinner spinnerOrakulo;
    static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orakulo);

        // The application context is kept so the static methods can build views and open the
        // database without an activity reference.
        context = getApplicationContext();
        dateSelected = findViewById(R.id.editTextDate);
        table = findViewById(R.id.table);
        moonDetails = findViewById(R.id.textViewMoonDetails);
        spinnerOrakulo = findViewById(R.id.spinnerOrakuloType);

        Button btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing Submit before any date is picked shows a toast and draws nothing.
                if (dateSelectedValue != null)
                    getOrakulo(dateSelectedValue);
                else
                    Toast.makeText(getApplicationContext(), "Please select date!", Toast.LENGTH_SHORT).show();
            }
        });

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);

    }

    /**
     * Shows the picker through getFragmentManager(), which matches the framework DialogFragment
     * that DatePickerFragment extends.
     */
    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getFragmentManager(), "datePicker");
    }

    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // Calendar.MONTH is 0-based, as DatePickerDialog also expects, so it is passed through
            // unchanged.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        /**
         * The month arrives 0-based. Picking 5 March 2021 gives month 2, so dateSelectedValue
         * becomes "03-05-2021" and the display value becomes "March 05, 2021". It then calls
         * getOrakulo(2021, 2, 5), so the table updates without pressing Submit.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy");
            SimpleDateFormat simpleDateFormatDisplay = new SimpleDateFormat("MMMM dd, yyyy");
            final Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DAY_OF_MONTH, day);
            dateSelectedValue = simpleDateFormat.format(c.getTime());
            dateSelected.setText(dateSelectedValue);
            dateSelectedDisplayValue = simpleDateFormatDisplay.format(c.getTime());
            OrakuloActivity.getOrakulo(year, month, day);
        }

    }

    /**
     * Reverses the "MM-dd-yyyy" format from onDateSet. For example, "03-05-2021" splits into
     * ["03", "05", "2021"], giving year 2021, month 2 and day 5.
     */
    private static void getOrakulo(String string) {
        String[] split = string.split("-");
        int year = Integer.parseInt(split[2]);
        // the stored month is 1-based, getOrakulo(int, int, int) expects it 0-based
        int month = Integer.parseInt(split[0]) - 1;
        int day = Integer.parseInt(split[1]);

        getOrakulo(year, month, day);
    }

    private static void getOrakulo(int year, int month, int day) {
        // Adds 1 because moon_posit takes a 1-based month. The text prefix comes from
        // dateSelectedDisplayValue, which onDateSet set before either path reaches here.
        String phase = OrakuloUtil.moon_posit(year, month + 1, day);
        moonDetails.setTypeface(moonDetails.getTypeface(), Typeface.BOLD);
        moonDetails.setText(dateSelectedDisplayValue + " is in " + phase);

        // A new helper is made on every draw and closed at the end of this method. setContext is
        // called before getReadableDatabase opens the database.
        OrakuloDBHelper orakuloDBHelper = new OrakuloDBHelper(context);
        orakuloDBHelper.setContext(context);
        SQLiteDatabase db = orakuloDBHelper.getReadableDatabase();
        // The spinner's selected index is passed as-is, together with the phase string returned
        // above.
        JSONArray result = OrakuloDAO.getOrakuloByMoonPhase(db, phase, spinnerOrakulo.getSelectedItemPosition());

        try {
            // Clears the previous table so that repeated draws do not stack rows.
            table.removeAllViewsInLayout();
            boolean isHeaderPending = true;
            // The x = -1 pass draws the header, then x = 0 to result.length() - 1 draws each
            // row. An empty result draws the header alone.
            for(int x=-1;x<result.length();x++)
            {
                TableRow tr = new TableRow(context);
                tr.setLayoutParams(new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                // In Java, -1 % 2 is -1, so the header row is white. After that, x = 0 and 2 are
                // white and x = 1 and 3 are light gray, which alternates the data rows.
                tr.setBackgroundColor((x % 2 == 1) ? Color.LTGRAY : Color.WHITE);
                TextView textView = null;

                // True only on the first pass (x = -1) and cleared at the end of this branch, so
                // the header is drawn once per call and the data branch never calls
                // getJSONObject(-1).
                if (isHeaderPending) {
                    textView = new TextView(context);
                    textView.setPadding(15, 2, 10, 2);
                    textView.setText("Feather Color");
                    textView.setTextColor(Color.BLUE);
                    textView.setTextSize(15);
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                    tr.addView(textView);

                    textView = new TextView(context);
                    textView.setPadding(15, 2, 10, 2);
                    textView.setTextSize(15);
                    textView.setText("Yellow");
                    textView.setTextColor(Color.BLUE);
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                    tr.addView(textView);

                    textView = new TextView(context);
                    textView.setPadding(15, 2, 10, 2);
                    textView.setText("White");
                    textView.setTextColor(Color.BLUE);
                    textView.setTextSize(15);
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                    tr.addView(textView);

                    textView = new TextView(context);
                    textView.setPadding(15, 2, 10, 2);
                    textView.setTextSize(15);
                    textView.setText("Green");
                    textView.setTextColor(Color.BLUE);
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                    tr.addView(textView);

                    textView = new TextView(context);
                    textView.setPadding(15, 2, 10, 2);
                    textView.setText("Black");
                    textView.setTextColor(Color.BLUE);
                    textView.setTextSize(15);
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                    tr.addView(textView);
                    table.addView(tr);
                    // A 2-pixel blue rule separates the header from the data rows.
                    View line = new View(context);
                    line.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 2));
                    line.setBackgroundColor(Color.BLUE);
                    table.addView(line);
                    isHeaderPending = false;
                }
                else {
                    // getJSONObject and getString throw JSONException when an index or key is
                    // missing. That ends the loop, keeps the rows already added, and shows the
                    // toast below.
                    JSONObject jsonObject = result.getJSONObject(x);
                    textView = new TextView(context);
                    textView.setPadding(15, 2, 10, 2);
                    textView.setText(jsonObject.getString("color"));
                    textView.setTextColor(Color.BLACK);
                    textView.setTextSize(15);
                    tr.addView(textView);

                    textView = new TextView(context);
                    textView.setPadding(15, 2, 10, 2);
                    textView.setTextSize(15);
                    textView.setText(jsonObject.getString("yellow"));
                    textView.setTextColor(Color.BLACK);
                    tr.addView(textView);

                    textView = new TextView(context);
                    textView.setPadding(15, 2, 10, 2);
                    textView.setText(jsonObject.getString("white"));
                    textView.setTextColor(Color.BLACK);
                    textView.setTextSize(15);
                    tr.addView(textView);

                    textView = new TextView(context);
                    textView.setPadding(15, 2, 10, 2);
                    textView.setTextSize(15);
                    textView.setText(jsonObject.getString("green"));
                    textView.setTextColor(Color.BLACK);
                    tr.addView(textView);

                    textView = new TextView(context);
                    textView.setPadding(15, 2, 10, 2);
                    textView.setText(jsonObject.getString("black"));
                    textView.setTextColor(Color.BLACK);
                    textView.setTextSize(15);
                    tr.addView(textView);
                    table.addView(tr);
                    View line = new View(context);
                    // A 1-pixel white spacer follows each data row.
                    line.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1));
                    line.setBackgroundColor(Color.WHITE);
                    table.addView(line);
                }
            }
        } catch (JSONException e) {
            Toast.makeText(context, "JsonArray fail", Toast.LENGTH_SHORT).show();
        }
        // Runs after both normal completion and a caught JSONException, since only that exception
        // is caught.
        orakuloDBHelper.close();
    }
}
