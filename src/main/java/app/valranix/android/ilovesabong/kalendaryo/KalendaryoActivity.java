/*
 * Shows a list of events read from a stored JSON file as HTML in a text view, under a fixed "Honor
 * Roll of Champions" heading, with a banner ad below. readJSONKalendaryo reads the file through
 * AppUtils.readInputFile, maps it to SabongEvent objects with Genson, and joins each event's
 * getAppDisplay fragment. The settings menu item calls AppUtils.syncEventsFromURL with the same
 * file name and then reads the file again, so the shown list is rebuilt after each sync that does
 * not throw.
 */
package app.valranix.android.ilovesabong.kalendaryo;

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
import app.valranix.android.ilovesabong.kalendaryo.pojo.SabongEvent;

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

public class KalendaryoActivity extends AppCompatActivity {
    /**
     * The same name is passed to both the sync call and the reader.
     */
    private String fileName = "sabong-kalendaryo.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kalendaryo);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The completion listener does nothing, and the ad request below is built and loaded right
        // after, without waiting for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);

        // Runs after setContentView, because the reader looks up the eventDetails view in this
        // layout.
        readJSONKalendaryo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_kalendaryo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            try {
                // The sync runs on the calling thread before the menu handler returns; if it
                // throws IOException, the re-read is skipped and the old list stays on screen.
                AppUtils.syncEventsFromURL(getString(R.string.sync_kalendaryo_events_url), fileName, this, getApplicationContext());
                readJSONKalendaryo();
            } catch (IOException e) {
                Log.d("syncEventsFromURL", "Error: " + e);
                Toast.makeText(getApplicationContext(), R.string.msg_unable_to_connect, Toast.LENGTH_SHORT).show();
            }
        }

        // The superclass result is returned even when the settings item was handled here.
        return super.onOptionsItemSelected(item);
    }

    private void readJSONKalendaryo() {
        // Try-with-resources closes the stream on every path; an IOException is only printed,
        // which leaves the text view unchanged.
        try (InputStream inputStream = AppUtils.readInputFile(fileName, getApplicationContext())) {
            // read json file
            String jsonString = IOUtils.toString(inputStream, "UTF-8");
            Genson genson = new GensonBuilder().create();
            SabongEvent[] sabongEvents = genson.deserialize(jsonString, SabongEvent[].class);
            StringBuilder events = new StringBuilder("");

            // The heading is always added, so an empty JSON array shows the heading alone.
            events.append("<h1>Honor Roll of Champions</h1>");
            for (SabongEvent event : sabongEvents) {
                events.append(event.getAppDisplay());
            }

            TextView eventDetails = findViewById(R.id.eventDetails);
            // The single-argument Html.fromHtml turns the built markup into styled text.
            eventDetails.setText(Html.fromHtml(events.toString()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
