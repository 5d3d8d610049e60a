/*
 * Drives the four event screens through Robolectric as a user would: each test starts a screen by
 * its launcher label with Launcher.launch, reads the eventDetails text and taps toolbar items. The
 * sync tests run a local HttpServer and check the toast, the screen and then a fresh start of the
 * screen, which proves the download went to the file the screen reads. The server is one field
 * shared by the helpers, and stopServer runs after every test, so a server left running by a
 * failed assertion is stopped before the next test binds the same port.
 */
package app.valranix.android.ilovesabong;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Holidays, Kalendaryo, Sabong Records and TV Shows: their lists, Sync and View online. */
@RunWith(RobolectricTestRunner.class)
public class EventScreensTest {
    /**
     * Null while no server runs; set by the helpers and stopped in stopServer.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            // A delay of 0 stops the server without waiting for open exchanges to finish.
            server.stop(0);
        }
    }

    private static String details(Activity screen) {
        return ((TextView) screen.findViewById(R.id.eventDetails)).getText().toString();
    }

    /** Taps the toolbar's menu item, as a user does, after checking its title. */
    private static void tap(Activity screen, int itemId, String title) {
        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        // Checking the title first makes a wrong id fail here with a clear mismatch, for example
        // "How to use" instead of "Sync".
        assertEquals(title, menu.findItem(itemId).getTitle());
        menu.performIdentifierAction(itemId, 0);
    }

    /**
     * Serves json as fileName on localhost:8080, where the sync URLs point, and taps Sync on the
     * screen: it shows the served item, and so does the next start, from the saved file.
     */
    private void assertSyncShows(String screenName, int syncId, String fileName, String json, String item) throws Exception {
        // The port is fixed because the sync URLs point there; a port still in use makes create
        // throw a BindException. A backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        // The context matches only "/" + fileName, so a request for another file gets HttpServer's
        // 404.
        server.createContext("/" + fileName, exchange -> {
            byte[] body = json.getBytes(UTF_8);
            // Headers must be sent before the body; the body length becomes the Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            // Closing ends the exchange, so the client's read reaches the end of the stream.
            exchange.close();
        });
        server.start();
        Activity screen = Launcher.launch(screenName).get(0);
        // Checking that the item is absent first proves that the later match comes from the sync,
        // not from the bundled file.
        assertFalse(details(screen).contains(item));

        tap(screen, syncId, "Sync");

        assertEquals(screen.getString(R.string.msg_sync_events_completed), ShadowToast.getTextOfLatestToast());
        assertTrue(details(screen).contains(item));
        // With the server stopped, the second start can only find the item in the saved file.
        server.stop(0);
        assertTrue(details(Launcher.launch(screenName).get(0)).contains(item));
    }

    /**
     * With no server on localhost:8080 (handler null), or one that runs handler, Sync ends in the
     * toast and the list stays, on the screen and at the next start.
     */
    private void assertFailedSyncKeepsList(String screenName, HttpHandler handler) throws Exception {
        // With no handler the port stays unbound, so the connection is refused and the sync gets
        // an IOException.
        if (handler != null) {
            server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
            // The "/" context catches every path, so the same handler serves whichever file the
            // screen asks for.
            server.createContext("/", handler);
            server.start();
        }
        Activity screen = Launcher.launch(screenName).get(0);
        String before = details(screen);

        // action_settings is Sync on Holidays and Kalendaryo, the only screens this helper is
        // given.
        tap(screen, R.id.action_settings, "Sync");

        assertEquals(screen.getString(R.string.msg_unable_to_connect), ShadowToast.getTextOfLatestToast());
        assertEquals(before, details(screen));
        // The field is cleared after stopping, so the @After call does nothing and the next call
        // can bind 8080 again.
        stopServer();
        server = null;
        // A fresh start shows the same text, so the failure left the screen's file as it was.
        assertEquals(before, details(Launcher.launch(screenName).get(0)));
    }

    @Test
    public void holidaysListTheBundledFileAndSync() throws Exception {
        // The bundled asset lists each holiday as date, day, name and type, each on its own line.
        assertTrue(details(Launcher.launch("Holidays").get(0))
                .contains("June 12, 2026\nFriday\nIndependence Day\nRegular Holiday"));
        assertSyncShows("Holidays", R.id.action_settings, "ph-holidays.json",
                "[{\"date\": \"November 30, 2026\", \"day\": \"Monday\", \"name\": \"Bonifacio Day\"}]",
                "November 30, 2026\nMonday\nBonifacio Day");
    }

    @Test
    public void kalendaryoListsTheBundledFileAndSyncs() throws Exception {
        assertTrue(details(Launcher.launch("Kalendaryo").get(0))
                .contains("Summer 3-Stag Derby\n\nChampion: 200,000\nLipa Coliseum\nApril 18, 2027"));
        assertSyncShows("Kalendaryo", R.id.action_settings, "sabong-kalendaryo.json",
                "[{\"title\": \"Fiesta Derby\", \"location\": \"Tanauan Arena\"}]", "Fiesta Derby\n\nTanauan Arena");
    }

    @Test
    public void sabongRecordsListTheBundledFileAndSync() throws Exception {
        assertTrue(details(Launcher.launch("Sabong Records").get(0))
                .contains("Batangas 4-Cock Derby 2026\n\nChampion\nRed Storm : A. Santos - 4 wins\nBlue Ridge : B. Reyes - 4 wins"));
        // Sabong Records and TV Shows put Sync on action_synchronization, the other screens on
        // action_settings.
        assertSyncShows("Sabong Records", R.id.action_synchronization, "sabong-records-champions.json",
                "[{\"derbyName\": \"Cavite Derby\", \"champions\": [{\"title\": \"Champion\","
                        + " \"entries\": [{\"entryName\": \"Iron Wing\", \"owner\": \"E. Tan\", \"score\": \"5 wins\"}]}]}]",
                "Cavite Derby\n\nChampion\nIron Wing : E. Tan - 5 wins");
    }

    @Test
    public void tvShowsListTheBundledFileAndSync() throws Exception {
        assertTrue(details(Launcher.launch("TV Shows").get(0))
                .contains("cable channel: Cignal 106, Skycable HD 217, Destiny 84, Cablelink\n\nDerby Night Live\n\nSaturdays, 8:00 PM"));
        assertSyncShows("TV Shows", R.id.action_synchronization, "tvshows.json",
                "[{\"title\": \"Sabong Weekly\", \"details\": \"Highlights\"}]", "Sabong Weekly\n\nHighlights");
    }

    @Test
    public void failedSyncShowsTheToastAndKeepsTheList() throws Exception {
        // Answers only after the sync's 5 s timeout.
        HttpHandler stalled = exchange -> {
            try {
                // Six seconds outlasts the 5000 ms read timeout, so the client gives up with a
                // SocketTimeoutException before any byte arrives.
                Thread.sleep(6000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it.
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("[]".getBytes(UTF_8));
            exchange.close();
        };
        // Sends the start of a list, then drops the connection.
        HttpHandler dropped = exchange -> {
            // A length of 0 sends the body chunked; throwing from the handler ends the connection
            // without a final chunk, so the client's read fails midway, after part of the file has
            // been written.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("[{\"name\": \"Bonifacio Day\"".getBytes(UTF_8));
            exchange.getResponseBody().flush();
            throw new IOException("connection dropped");
        };
        // Each screen meets all three failures in turn, and each helper call stops its own server,
        // so the next one can bind 8080.
        for (String screenName : new String[] {"Holidays", "Kalendaryo"}) {
            assertFailedSyncKeepsList(screenName, null);
            assertFailedSyncKeepsList(screenName, stalled);
            assertFailedSyncKeepsList(screenName, dropped);
        }
    }

    @Test
    public void viewOnlineOpensTheRecordsSite() throws Exception {
        Activity screen = Launcher.launch("Sabong Records").get(0);

        tap(screen, R.id.action_view_online, "View online");

        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the records site is checked; the intent must be a plain VIEW of that URL.
        assertEquals("http://records.example/", intent.getDataString());
    }
}
