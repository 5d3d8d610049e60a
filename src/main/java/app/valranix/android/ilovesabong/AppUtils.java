/*
 * Keeps the events files that the event screens read. syncEventsFromURL downloads a file into the
 * app's private storage, and readInputFile opens that stored copy when it exists, falling back to
 * the asset of the same name. The two methods share only the file name, so a sync must write the
 * name the reader will later ask for. The download is written under a ".part" name and renamed
 * only after the copy loop ends without an exception, so an interrupted download leaves the
 * earlier copy in place.
 */
package app.valranix.android.ilovesabong;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Download and read of the events files that the screens share: a copy downloaded into internal
 * storage replaces the one bundled in assets.
 */
public class AppUtils {

    /** Connect and read timeout of a sync, so that a stalled server cannot hang the screen. */
    public static final int SYNC_TIMEOUT_MILLIS = 5000;

    /**
     * Downloads urlToRead into the internal file filename. An IOException is left to the caller,
     * which shows its own message.
     */
    public static void syncEventsFromURL(String urlToRead, String filename, Activity activity, Context context) throws IOException {
        // Allows the download to run on the main thread
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // The policy is set on the calling thread and stays in force after this method
            // returns.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // A malformed URL throws MalformedURLException, an IOException, so it reaches the caller
        // like a network failure.
        URL url = new URL(urlToRead);
        URLConnection urlConn = url.openConnection();
        // The download still runs on the UI thread, so a stalled server ends it in an
        // IOException instead of freezing the screen.
        urlConn.setConnectTimeout(SYNC_TIMEOUT_MILLIS);
        urlConn.setReadTimeout(SYNC_TIMEOUT_MILLIS);
        // The download goes to a ".part" file, which replaces the earlier file only once it is
        // complete.
        try (InputStream inputStream = urlConn.getInputStream();
             OutputStream outputStream = activity.openFileOutput(filename + ".part", Context.MODE_PRIVATE)) {
            // Only count bytes are written because the last read may fill part of the buffer: a
            // 10000-byte body arrives as 8192 and then 1808.
            byte[] buffer = new byte[8192];
            int count = 0;
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
        }
        // Reached only after both streams are closed without an exception, so a failed download
        // never replaces the earlier file.
        activity.getFileStreamPath(filename + ".part").renameTo(activity.getFileStreamPath(filename));
        Toast.makeText(context, R.string.msg_sync_events_completed, Toast.LENGTH_SHORT).show();
    }

    /**
     * The internal file takes priority, so after one successful sync the asset copy is no longer
     * read.
     */
    public static InputStream readInputFile(String fileName, Context context) throws IOException {
        // getFilesDir is the directory openFileOutput writes to, so a synced file is found here; a
        // leftover ".part" file has another name and is never opened.
        File file = new File(context.getFilesDir(), fileName);
        if (file.exists()) {
            return new FileInputStream(file);
        }
        // Throws an IOException when the asset is not bundled either.
        return context.getAssets().open(fileName);
    }
}
