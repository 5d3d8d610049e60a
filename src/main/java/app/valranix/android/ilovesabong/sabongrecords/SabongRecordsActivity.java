/*
 * Shows a champions honor roll, read from a locally stored JSON file and rendered as HTML in one
 * TextView, with a banner ad under the toolbar. onCreate sets up the layout, starts ad
 * initialization, loads the banner and renders the file. The synchronization menu item fetches a
 * new copy through AppUtils and renders it again, and the other item opens a web page in a
 * browser. fileName is the one piece of shared state, and it names the file that both the sync and
 * the read use.
 */
package app.valranix.android.ilovesabong.sabongrecords;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.valranix.android.ilovesabong.AppUtils;
import app.valranix.android.ilovesabong.R;
import app.valranix.android.ilovesabong.sabongrecords.pojo.RecordDetails;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.owlike.genson.Genson;
import com.owlike.genson.GensonBuilder;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class SabongRecordsActivity extends AppCompatActivity {
    private String fileName = "sabong-records-champions.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sabongrecords);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Ads initialization
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        // The completion callback above is empty, so this banner request is sent without waiting
        // for initialization to finish.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);


        // Rendering runs on every creation, so the text is rebuilt after a configuration change
        // such as rotation as well.
        readJSONSabongRecords();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sabongrecords, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_synchronization) {
            try {
                AppUtils.syncEventsFromURL(getString(R.string.sync_sabongrecords_events_url), fileName, this,
                        getApplicationContext());
                // Reached only when the sync call returns without an IOException; on failure the
                // view keeps its earlier text and a short toast is shown instead.
                readJSONSabongRecords();
            } catch (IOException e) {
                Log.d("syncEventsFromURL", "Error: " + e);
                Toast.makeText(getApplicationContext(), R.string.msg_unable_to_connect,
                        Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (id == R.id.action_view_online) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://records.example/"));
            startActivity(i);

            return true;
        }

        // Other ids, including Home/Up, go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Decodes the file as UTF-8 and deserializes it with Genson into RecordDetails[]. It then
     * joins a heading with each record's HTML in array order, so an empty array leaves only the
     * heading. Only IOException is caught, and it shows an error toast without changing the view.
     */
    private void readJSONSabongRecords() {
        try (InputStream inputStream = AppUtils.readInputFile(fileName, getApplicationContext())) {
            String jsonString = IOUtils.toString(inputStream, "UTF-8");

            Genson genson = new GensonBuilder().create();
            RecordDetails[] records = genson.deserialize(jsonString, RecordDetails[].class);

            //Logic to display details.
            StringBuilder sb = new StringBuilder();
            sb.append("<h1>Honor Roll of Champions</h1>");

            for (RecordDetails details : records) {
                sb.append(details.getAppDisplay());
            }

            TextView eventDetails = findViewById(R.id.eventDetails);
            eventDetails.setText(Html.fromHtml(sb.toString()));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), R.string.application_error,
                    Toast.LENGTH_SHORT).show();
        }
    }
    
}
