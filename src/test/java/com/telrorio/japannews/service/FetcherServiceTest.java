/*
 * Robolectric tests that run FetcherService against a local HTTP server serving the fixed RSS
 * text, or against a port with nothing listening. pointFeedAt rewrites feed 4's url straight in
 * feeds.db, and entries reads back what the service stored for that feed. The first test fires the
 * swipe-refresh listener, checks the service intent it sends, and handles that intent twice. Both
 * tests check the stored rows and that the refreshing flag is cleared.
 */
package com.telrorio.japannews.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;
import com.telrorio.japannews.Launch;
import com.telrorio.japannews.R;
import com.telrorio.japannews.activity.MainActivity;
import com.telrorio.japannews.provider.FeedData;
import com.telrorio.japannews.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FetcherServiceTest {

    private static final String RSS = "<rss version=\"2.0\"><channel><title>Movies</title>"
            + "<item><title>First</title><link>https://example.com/1</link>"
            + "<pubDate>Mon, 14 Dec 2026 10:00:00 +0000</pubDate></item>"
            + "<item><title>Second</title><link>https://example.com/2</link>"
            + "<enclosure url=\"http://127.0.0.1/2.jpg\" type=\"image/jpeg\"/></item></channel></rss>";

    private final Application application = RuntimeEnvironment.getApplication();

    /** The feed's url is its row in the feeds table. */
    private void pointFeedAt(String url) {
        // Querying through the resolver first makes the provider open its database, so feeds.db
        // exists before it is opened read-write below without a create flag.
        application.getContentResolver().query(FeedData.FEEDS_CONTENT_URI, null, null, null, null).close();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(application.getDatabasePath("feeds.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE)) {
            // Assumes the provider has already created a feed row with _id 4.
            db.execSQL("UPDATE feeds SET url=? WHERE _id=4", new Object[] { url });
        }
    }

    /**
     * Only rows with a fetch_date count, and ordering by title puts First before Second.
     */
    private Cursor entries() {
        return application.getContentResolver().query(FeedData.EntryColumns.contentUri(4L),
                new String[] { "title", "date", "image_url" }, "fetch_date IS NOT NULL", null, "title");
    }

    @Test
    public void swipeRefreshStoresEachNewItemOnce() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when building the feed
        // url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rss", exchange -> {
            byte[] body = RSS.getBytes(StandardCharsets.UTF_8);
            // The body length is sent up front, so the response has a fixed length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            pointFeedAt("http://127.0.0.1:" + server.getAddress().getPort() + "/rss");
            MainActivity activity = Launch.start();
            ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
            SwipeRefreshLayout swipe = activity.findViewById(R.id.swiperefresh);
            // A swipe turns the spinner on and, once its animation ends, calls the listener; Robolectric
            // draws no frame to end it.
            swipe.setRefreshing(true);
            // The listener is a private field, so reflection is the only way to call it without an
            // animation frame.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
            // The listener only queues the service start, so the test builds and runs the service
            // itself.
            Intent intent = shadowOf(application).getNextStartedService();
            assertEquals("net.example.feedex.REFRESH", intent.getAction());
            assertEquals("4", intent.getStringExtra("feedid"));

            FetcherService service = Robolectric.buildService(FetcherService.class, intent).create().get();
            service.onHandleIntent(intent);
            // The second run fetches the same two items; the count of 2 below shows they were not
            // stored again.
            service.onHandleIntent(intent);
            try (Cursor stored = entries()) {
                assertEquals(2, stored.getCount());
                stored.moveToFirst();
                assertEquals("First", stored.getString(0));
                // The first item's pubDate as milliseconds since the epoch (UTC).
                assertEquals(1797242400000L, stored.getLong(1));
                stored.moveToNext();
                // The second item has no pubDate but an enclosure, whose url becomes image_url.
                assertEquals("http://127.0.0.1/2.jpg", stored.getString(2));
            }
            // The default is true, so a missing key also fails this check.
            assertFalse(PrefUtils.getBoolean("IS_REFRESHING", true));
            assertFalse(swipe.isRefreshing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unreachableFeedStoresNothing() throws Exception {
        int port;
        // Binding and then closing the socket leaves a local port with nothing listening, so the
        // fetch is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        pointFeedAt("http://127.0.0.1:" + port + "/rss");
        // This intent is built by hand to match what the swipe sends: the same action and a feedid
        // of 4.
        Robolectric.buildService(FetcherService.class).create().get()
                .onHandleIntent(new Intent("net.example.feedex.REFRESH").putExtra("feedid", "4"));
        try (Cursor stored = entries()) {
            assertEquals(0, stored.getCount());
        }
        assertFalse(PrefUtils.getBoolean("IS_REFRESHING", true));
    }
}
