/*
 * Shows a TV show listing, read from a locally stored JSON file and rendered as HTML in one
 * TextView below a fixed heading, with a banner ad loaded on creation. onCreate sets the layout
 * and toolbar, starts ad initialization, requests the banner and renders the file. The
 * synchronization menu item refreshes the stored file through AppUtils and renders it again.
 * fileName names the file that the sync and the read share.
 */
package app.valranix.android.ilovesabong.tvshows;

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
import app.valranix.android.ilovesabong.tvshows.pojo.ShowDetails;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.owlike.genson.Genson;
import com.owlike.genson.GensonBuilder;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class TVShowsActivity extends AppCompatActivity {
    /**
     * Package-private and read only by displayInterstitial, which does nothing while this is null.
     */
    InterstitialAd mInterstitialAd;
    private String fileName = "tvshows.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvshows);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Ads initialization
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });


        // No work waits on the initialization callback, so the banner is requested right after
        // without waiting for it to finish.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

        // Runs on each activity creation, including recreation after rotation, so the listing is
        // read from the file again each time.
        readJSONFile();

    }

    /**
     * Shows the interstitial over this activity when one is held; when the field is null it
     * returns without doing anything.
     */
    public void displayInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tvshows, menu);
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
                AppUtils.syncEventsFromURL(getString(R.string.sync_tvshows_events_url), fileName, this,
                        getApplicationContext());
                // Re-renders only when the sync returns normally; an IOException leaves the
                // current text in place and shows a connection toast.
                readJSONFile();
            } catch (IOException e) {
                Log.d("syncEventsFromURL", "Error: " + e);
                Toast.makeText(getApplicationContext(), R.string.msg_unable_to_connect,
                        Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        // Any other item, such as Home/Up, falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the stored TV show listing and displays it.
     */
    private void readJSONFile() {
        // The try-with-resources closes the stream on both the normal and the IOException path; an
        // IOException shows an error toast and leaves the view unchanged.
        try (InputStream inputStream = AppUtils.readInputFile(fileName, getApplicationContext())) {
            String jsonString = IOUtils.toString(inputStream, "UTF-8");

            Genson genson = new GensonBuilder().create();
            // Shows are appended in the order they appear in the JSON array, so an empty array
            // leaves just the heading.
            ShowDetails[] shows = genson.deserialize(jsonString, ShowDetails[].class);

            //Logic to display details.
            StringBuilder sb = new StringBuilder();

            sb.append("<h1>Pinoy Xtreme cable channel: Cignal 106, Skycable HD 217, Destiny 84, Cablelink</h1>");

            for (ShowDetails details : shows) {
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
