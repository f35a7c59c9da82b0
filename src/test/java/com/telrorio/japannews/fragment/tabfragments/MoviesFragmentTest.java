/*
 * Drives the Movies tab against the real provider: it stores entries for feed 4, starts the app,
 * switches the pager to page 1 and waits until the laid-out rows show the expected titles. The
 * three tests cover ordering by date and the display_oldest_first preference, holding back entries
 * stored after the list was shown until the refresh button is tapped, and opening a tapped entry.
 */
package com.telrorio.japannews.fragment.tabfragments;

import static com.telrorio.japannews.Launch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telrorio.japannews.Launch;
import com.telrorio.japannews.R;
import com.telrorio.japannews.activity.MainActivity;
import com.telrorio.japannews.provider.FeedData;
import com.telrorio.japannews.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoviesFragmentTest {

    /**
     * Stores one entry under feed 4 with its title in the link, so each link is distinct; a null
     * fetchDate stores no fetch time.
     */
    private static void store(String title, long date, Long fetchDate) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("link", "https://example.com/" + title);
        values.put("date", date);
        values.put("fetch_date", fetchDate);
        RuntimeEnvironment.getApplication().getContentResolver().insert(FeedData.EntryColumns.contentUri(4L), values);
    }

    private static RecyclerView openMovies(MainActivity activity) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        return activity.findViewById(R.id.list);
    }

    /**
     * Reads only the child views RecyclerView has laid out, in screen order.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void listsNewestFirstUnlessOldestFirstIsSet() throws Exception {
        store("older", 1000L, null);
        store("newest", 3000L, null);
        store("middle", 2000L, null);
        RecyclerView list = openMovies(Launch.start());
        // Dates 3000, 2000 and 1000 put newest first by default.
        waitFor(() -> titles(list).equals(Arrays.asList("newest", "middle", "older")));

        PrefUtils.putBoolean("display_oldest_first", true);
        // A fresh launch reads the preference set just before.
        RecyclerView oldestFirst = openMovies(Launch.start());
        waitFor(() -> titles(oldestFirst).equals(Arrays.asList("older", "middle", "newest")));
    }

    @Test
    public void holdsBackNewEntriesUntilTheButtonIsTapped() throws Exception {
        store("listed", 1000L, null);
        MainActivity activity = Launch.start();
        RecyclerView list = openMovies(activity);
        Button button = activity.findViewById(R.id.one_refreshListBtn);
        waitFor(() -> titles(list).size() == 1);

        // The pause puts the next fetch times after any time taken before it.
        Thread.sleep(5);
        store("fetched", 2000L, new Date().getTime());
        store("fetched too", 3000L, new Date().getTime());
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        // The two stored entries are counted on the button while the list keeps only the entry
        // shown before.
        assertEquals("2 new entries", button.getText().toString());
        assertEquals(Arrays.asList("listed"), titles(list));

        Thread.sleep(5);
        button.performClick();
        // After the tap all three entries show, newest date first, and the button hides.
        waitFor(() -> titles(list).equals(Arrays.asList("fetched too", "fetched", "listed")));
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void tapOpensTheEntryLink() throws Exception {
        store("first", 1000L, null);
        store("second", 2000L, null);
        MainActivity activity = Launch.start();
        RecyclerView list = openMovies(activity);
        waitFor(() -> titles(list).size() == 2);

        // Newest first puts second (2000) at child 0 and first (1000) at child 1.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The extras come from the entry's stored link and title.
        assertEquals("https://example.com/first", intent.getStringExtra("url"));
        assertEquals("first", intent.getStringExtra("title"));
    }
}
