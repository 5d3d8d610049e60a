/*
 * Turns up to four "ratio bloodline" entries from each of two groups of text fields into offspring
 * bloodline shares, and writes them one per line into an output field. getPairings parses each
 * group into [ratio, name, flag] lists, with flag "Y" meaning not yet used. computeBloodline
 * halves every ratio and sums the halves of an entry from each group that share a name, marking
 * both "X". getOffsprings then prints the leftover "Y" entries, halved alone. A parse error
 * propagates to the click handler, which logs it and shows a toast; the screen also loads a banner
 * ad and has a menu item that opens the help screen.
 */
package app.valranix.android.ilovesabong.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.valranix.android.ilovesabong.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.fraction.Fraction;
import org.apache.commons.math3.fraction.FractionFormat;

public class BloodlineCalculatorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloodline_calculator);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Button btnCalculate = findViewById(R.id.btnCalculate);
        btnCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from parsing, such as a ratio without "/", a non-numeric part or a
                // zero denominator, ends here, so a bad entry leaves the output field as it was.
                try {
                    computeBloodline();
                } catch (Exception ex) {
                    Log.d("Bloodline Calculator", "Error: " + ex);
                    Toast.makeText(getApplicationContext(), "Invalid input detected!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button btnClearFields = findViewById(R.id.btnClear);
        btnClearFields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties all four fields of each group and the output, then puts the cursor in
                // the first BC field for new input.
                clearFields("editTextBC");
                clearFields("editTextBH");

                EditText offspringView = findViewById(R.id.editTextOffspring);
                offspringView.setText("");

                EditText bcView1 = findViewById(R.id.editTextBC1);
                bcView1.requestFocus();
            }
        });

        // The listener is empty, and the banner request is made right away without waiting for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bloodline_calculator, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The menu item with this id opens the how-to-use screen.
            startActivity(new Intent(this, HowToUseCalculatorActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void computeBloodline() {
        List<List<String>> bloodlineContributions = getPairings("editTextBC");
        List<List<String>> bloodlineHistoricalContributions = getPairings("editTextBH");
        // A null group means getPairings already showed its toast, so nothing is computed and the
        // output keeps its old text.
        if (bloodlineContributions == null || bloodlineHistoricalContributions == null) {
            return;
        }

        List<String> listOfOffsprings = new ArrayList<String>();
        String offSpring = null;
        for (int i=0; i<bloodlineContributions.size(); i++) {
            List<String> bcCurrent = bloodlineContributions.get(i);
            String bcFlag = bcCurrent.get(2);
            if (bcFlag.equals("X")) {
                continue;
            }
            for (int j=0; j<bloodlineHistoricalContributions.size(); j++) {
                List<String> bloodlineOfCurrentAnimal = bloodlineHistoricalContributions.get(j);
                String bhFlag = bloodlineOfCurrentAnimal.get(2);
                // Skipping consumed BH entries lets two BC entries with the same name pair with
                // two different BH entries rather than both with the first.
                if (bhFlag.equals("X")) {
                    continue;
                }
                // Names must match exactly, case included, so "red" and "Red" are reported as two
                // separate bloodlines.
                if (bcCurrent.get(1).equals(bloodlineOfCurrentAnimal.get(1))) {
                    // Each parent passes on half its share; for example BC "1/2 Red" and BH "1/4
                    // Red" give 1/4 + 1/8 = 3/8 Red.
                    Fraction ratio = getFractionEquivalent(bcCurrent.get(0));
                     ratio = ratio.divide(new Fraction(2));
                    Fraction bhRatio = getFractionEquivalent(bloodlineOfCurrentAnimal.get(0));
                    bhRatio = bhRatio.divide(new Fraction(2));
                    ratio = ratio.add(bhRatio);
                    offSpring = getRatio(ratio) + " " + bcCurrent.get(1);
                    listOfOffsprings.add(offSpring);
                    bcCurrent.set(2, "X");
                    bloodlineOfCurrentAnimal.set(2, "X");
                    // A BC entry is summed with one BH entry only; a later BH entry of the same
                    // bloodline is left unmatched.
                    break;
                }
            }
        }
        // Matched lines come first, then the leftover BC lines, then the leftover BH lines, each
        // ending in a newline.
        String offsprings = "";
        for (String eachOffspring : listOfOffsprings) {
            offsprings += eachOffspring + "\n";
        }

        offsprings += getOffsprings(bloodlineContributions);
        offsprings += getOffsprings(bloodlineHistoricalContributions);

        EditText offspringView = findViewById(R.id.editTextOffspring);
        offspringView.setText(offsprings);
    }

    /**
     * Only entries still flagged "Y" are printed, each at half its ratio; for example an unmatched
     * BH entry "Red" (stored as 1/1) becomes 1/2 Red.
     */
    private String getOffsprings(List<List<String>> bloodlines) {
        String offsprings = "";
        for (int i=0; i<bloodlines.size(); i++) {
            List<String> bloodlineElement = bloodlines.get(i);
            String flag = bloodlineElement.get(2);
            if (flag.equals("Y")) {
                Fraction uFraction = getFractionEquivalent(bloodlineElement.get(0));
                uFraction = uFraction.divide(new Fraction(2));
                offsprings += getRatio(uFraction) + " " + bloodlineElement.get(1) + "\n";
            }
        }
        return offsprings;
    }

    private String getRatio(Fraction ratio) {
        return new FractionFormat().format(ratio);
    }

    /**
     * Expects exactly "numerator/denominator", such as "3/8"; input with no "/" fails on
     * values[1], and Fraction stores the value in lowest terms.
     */
    private Fraction getFractionEquivalent(String ratio) {
        String[] values = ratio.split("/");
        return new Fraction(Integer.parseInt(values[0]), Integer.parseInt(values[1]));
    }

    /**
     * The fields are found by resource name (prefix plus 1 to 4), so the layout must define all
     * four ids for each prefix.
     */
    private List<List<String>> getPairings(String prefix) {
        List<List<String>> bloodlines = new ArrayList<List<String>>();

        for (int i=1; i<=4; i++) {
            String fieldId = prefix + i;
            EditText fieldView = findViewById(getResources().getIdentifier(fieldId, "id", getBaseContext().getPackageName()));
            String uValue = fieldView.getText().toString();
            if (uValue == null || uValue.equals("")) {
                continue;
            }
            // The split is on single spaces, so a leading or doubled space adds an empty token
            // that changes the token count.
            String[] values = uValue.split(" ");
            List<String> listOfRatioAndBloodline = new ArrayList<String>();
            if (values.length > 2) {
                Toast.makeText(getApplicationContext(), "Bloodlines should be just one single word.", Toast.LENGTH_SHORT).show();
                // A null result tells computeBloodline to stop; the toast here is the only message
                // the user sees.
                return null;
            } else if (values.length == 2) {
                listOfRatioAndBloodline.add(values[0]);
                listOfRatioAndBloodline.add(values[1]);
            } else {
                // A bare name counts as a full 1/1 share; for example "Red" is stored as ["1/1",
                // "Red", "Y"].
                listOfRatioAndBloodline.add("1/1");
                listOfRatioAndBloodline.add(values[0]);
            }
            listOfRatioAndBloodline.add("Y");
            bloodlines.add(listOfRatioAndBloodline);
        }

        return bloodlines;
    }

    private void clearFields(String editTextField) {
        for (int i=1; i<=4; i++) {
            String fieldId = editTextField + i;
            EditText editTextView = findViewById(getResources().getIdentifier(fieldId, "id", getBaseContext().getPackageName()));
            editTextView.setText("");
        }
    }
}
