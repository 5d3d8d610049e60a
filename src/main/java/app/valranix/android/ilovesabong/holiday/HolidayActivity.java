/*
 * Shows a list of holidays parsed from a JSON array, using a downloaded copy in app storage when
 * there is one and otherwise the same-named file bundled as an asset. readJsonStream opens the
 * stream, readEventsArray walks the array and readEvent maps each object's fields onto a
 * HolidayEvent. The HTML fragments of all events are joined and rendered in a TextView. The menu
 * action downloads a fresh copy from a URL kept in string resources and then reads the list again;
 * the screen also loads a banner ad.
 */
package app.valranix.android.ilovesabong.holiday;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.JsonReader;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.valranix.android.ilovesabong.AppUtils;
import app.valranix.android.ilovesabong.R;
import app.valranix.android.ilovesabong.holiday.pojo.HolidayEvent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class HolidayActivity extends AppCompatActivity {

    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

        readJSONHolidays();
    }

    /**
     * Does nothing while mInterstitialAd is null.
     */
    public void displayInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_holiday, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            String url = getString(R.string.sync_holiday_events_url);
            // The download runs synchronously, so the re-read right after it sees the new file; if
            // the download failed, the earlier copy or the asset is shown again.
            syncEventsFromURL(url, "ph-holidays.json");
            readJSONHolidays();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void readJSONHolidays() {
        try {
            File file = new File(getApplicationContext().getFilesDir(), "ph-holidays.json");
            InputStream inputStream = null;
            // Once a download has succeeded, the stored file always wins over the asset of the
            // same name.
            if(file.exists()) {
                System.out.println("FILE ALREADY EXISTS..");
                inputStream = new FileInputStream(file);
            } else {
                System.out.println("Using assets folder file...");
                inputStream = getApplicationContext().getAssets().open("ph-holidays.json");
            }

            List<HolidayEvent> eventList = readJsonStream(inputStream);

            StringBuilder sb = new StringBuilder();
            for (HolidayEvent evt : eventList) {
                sb.append(evt.getEventForDisplay());
            }
            TextView eventView = findViewById(R.id.eventDetails);
            eventView.setText(Html.fromHtml(sb.toString()));

        } catch (IOException e) {
            // A read or parse failure is only printed, leaving whatever the TextView showed
            // before.
            e.printStackTrace();
        }
    }

    /**
     * Closing the JsonReader also closes the underlying reader, so the stream from
     * readJSONHolidays is released here even when parsing fails.
     */
    private List<HolidayEvent> readJsonStream(InputStream in) throws IOException {
        JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
        try {
            return readEventsArray(reader);
        } finally {
            reader.close();
        }
    }

    /**
     * The top level must be a JSON array of objects; an empty array gives an empty list and a
     * blank view.
     */
    private List<HolidayEvent> readEventsArray(JsonReader reader) throws IOException {
        List<HolidayEvent> events = new ArrayList<HolidayEvent>();

        reader.beginArray();
        while (reader.hasNext()) {
            events.add(readEvent(reader));
        }
        reader.endArray();
        return events;
    }

    /**
     * Only the date, day, name and type keys are kept; any other key, even one with a nested
     * value, is skipped, and a missing key leaves that field null.
     */
    private HolidayEvent readEvent(JsonReader reader) throws IOException {
        HolidayEvent event = new HolidayEvent();

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("date")) {
                // nextString also accepts a number token and returns its text form.
                event.setDate(reader.nextString());
            } else if (name.equals("day")) {
                event.setDay(reader.nextString());
            } else if (name.equals("name")) {
                event.setName(reader.nextString());
            } else if (name.equals("type")) {
                event.setType(reader.nextString());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return event;
    }

    private void syncEventsFromURL(String urlToRead, String filename) {
        try {
            // Allows the download to run on the main thread
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            URL url = new URL(urlToRead);
            URLConnection urlConn = url.openConnection();
            // The download still runs on the UI thread, so a stalled server ends it in an
            // IOException instead of freezing the screen.
            urlConn.setConnectTimeout(AppUtils.SYNC_TIMEOUT_MILLIS);
            urlConn.setReadTimeout(AppUtils.SYNC_TIMEOUT_MILLIS);
            // The download goes to a ".part" file, which replaces the earlier file only once it is
            // complete. The name must match the one readJSONHolidays looks for.
            try (InputStream inputStream = urlConn.getInputStream();
                 OutputStream outputStream = openFileOutput(filename + ".part", Context.MODE_PRIVATE)) {
                // Copies in 8 KB chunks until read returns -1 at the end of the response body.
                byte[] buffer = new byte[8192];
                int count = 0;
                while ((count = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }
            }
            // An exception earlier in the try skips this rename, so a failed download never
            // replaces the file that was read last.
            getFileStreamPath(filename + ".part").renameTo(getFileStreamPath(filename));
            Toast.makeText(getApplicationContext(), R.string.msg_sync_events_completed, Toast.LENGTH_SHORT).show();
        } catch (IOException ioe) {
            Log.d("syncEventsFromURL", "Error: " + ioe);
            Toast.makeText(getApplicationContext(), R.string.msg_unable_to_connect, Toast.LENGTH_SHORT).show();
        }
    }
}
