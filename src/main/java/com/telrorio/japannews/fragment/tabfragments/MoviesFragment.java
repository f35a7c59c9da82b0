/*
 * Lists feed entries from a content provider in a RecyclerView and holds back newly fetched
 * entries until the user asks for them. Two cursor loaders share lastFetchTime: the entry loader
 * lists entries fetched at or before it, and the count loader counts entries fetched after it plus
 * unread entries at or before it, which drives a "new entries" button. Pull-to-refresh starts
 * FetcherService, and a preference listener stops the spinner once IS_REFRESHING turns false. The
 * host activity must implement OnNewsItemSelectedListener, because onAttach casts to it and item
 * clicks are forwarded there.
 */
package com.telrorio.japannews.fragment.tabfragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrorio.japannews.Constants;
import com.telrorio.japannews.R;
import com.telrorio.japannews.adapter.ItemClickSupport;
import com.telrorio.japannews.adapter.SimpleCursorRecyclerAdapter;
import com.telrorio.japannews.provider.FeedData;
import com.telrorio.japannews.provider.FeedDataContentProvider;
import com.telrorio.japannews.service.FetcherService;
import com.telrorio.japannews.utils.PrefUtils;

import java.util.Date;

public class MoviesFragment extends Fragment implements ItemClickSupport.OnItemClickListener {

    /**
     * Private variables
     */
    private Uri contentUri;
    /**
     * Built in onCreateView over an empty cursor; the entry loader later swaps its result cursors
     * into it.
     */
    private SimpleCursorRecyclerAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * Number of entries fetched at or before lastFetchTime whose isread is null or 0; stays -1
     * until the count loader first reports.
     */
    private int unreadCount = -1;
    /**
     * Number of entries fetched after lastFetchTime, which the list leaves out and the button
     * announces instead.
     */
    private int newEntryCount;
    /**
     * Cutoff in epoch milliseconds written into both loaders' SQL; moving it to now and restarting
     * the loaders brings newer entries into the list.
     */
    private long lastFetchTime = new Date().getTime();

    /**
     * Set when the view is created so that the first count result may advance the cutoff by
     * itself; every count result clears it again.
     */
    private boolean loadPending = false;
    /**
     * Only reaches the adapter built in the entry loader's fallback branch, because onCreateView
     * builds its adapter with images turned on.
     */
    private boolean showImages = false;

    private Button newEntriesButton;
    // Refresh Layout
    private SwipeRefreshLayout swipeRefreshLayout;

    //interface to hold news item
    OnNewsItemSelectedListener newsItemListener;

    /**
     * Reacts only to the IS_REFRESHING key, so other preference changes leave the spinner alone.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener
            = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                              String key) {
            if ("IS_REFRESHING".equals(key)) {
                updateRefreshState();
            }
        }
    };
    // Layout manager
    private GridLayoutManager layoutManager;

    /**
     * Only ever turns the spinner off; the swipe gesture itself turns it on, and it stays on until
     * the preference reads false.
     */
    private void updateRefreshState() {
        if (!PrefUtils.getBoolean("IS_REFRESHING", false)) {
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * For newEntryCount 3 the plural form for 3 is picked and 3 is formatted into it; a count of 0
     * hides the button entirely.
     */
    private void updateNewEntriesButton() {
        if (newEntryCount > 0) {
            newEntriesButton.setText(getResources().getQuantityString(R.plurals.number_of_new_entries,
                    newEntryCount,
                    newEntryCount));
            newEntriesButton.setVisibility(View.VISIBLE);
        } else {
            newEntriesButton.setVisibility(View.GONE);
        }
    }

    private final LoaderManager.LoaderCallbacks<Cursor> entryLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            final StringBuilder where = new StringBuilder();
            final String order;
            if (PrefUtils.getBoolean("display_oldest_first", false)) {
                order = " ASC";
            } else {
                order = " DESC";
            }
            where.append("(" + "fetch_date" + " IS NULL OR " + "fetch_date" + "<=" + lastFetchTime + ')');

            // Sorted by date, newest first unless the display_oldest_first preference is set.
            AsyncTaskLoader<Cursor> loader = new CursorLoader(getActivity(), contentUri, null, where.toString(), null, "date" + order);
            loader.setUpdateThrottle(200); // update the data every 0.2s at most
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Reuses the adapter if it exists, so its position and view holders survive each
            // reload.
            if (adapter != null) {
                adapter.swapCursor(data);
            } else {
                adapter = new SimpleCursorRecyclerAdapter(contentUri, data, showImages);
                recyclerView.setAdapter(adapter);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Swaps in the empty cursor so the adapter stops reading a cursor the loader is about
            // to close.
            adapter.swapCursor(Constants.EMPTY_CURSOR);
        }
    };
    private final LoaderManager.LoaderCallbacks<Cursor> unreadCountLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            AsyncTaskLoader<Cursor> loader = new CursorLoader(
                    getActivity(),
                    contentUri,
                    new String[] { "SUM(" + "fetch_date" + '>' + lastFetchTime + ')',
                            "SUM(" + "fetch_date" + "<=" + lastFetchTime + " AND (" + "isread" + " IS NULL OR " + "isread" + "=0))"
                    },
                    null,
                    null,
                    null
            );
            loader.setUpdateThrottle(150); // update the data every 0.15s at most

            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // The aggregate query returns a single row, which must be selected before reading
            // columns 0 and 1.
            data.moveToFirst();
            newEntryCount = data.getInt(0);
            unreadCount = data.getInt(1);
            // With a pending load, newEntryCount 4 and unreadCount 0, the cutoff jumps to now and
            // the list reloads; with unreadCount 2 the button shows 4 instead.
            if (loadPending && newEntryCount != 0 && unreadCount == 0) {
                lastFetchTime = new Date().getTime();
                restartLoaders();
            } else {
                updateNewEntriesButton();
            }
            loadPending = false;
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    /**
     * restartLoader rather than initLoader, so onCreateLoader runs again and builds SQL with the
     * current lastFetchTime; ids 1 and 2 keep the two loaders apart.
     */
    private void restartLoaders() {
        LoaderManager loaderManager = getLoaderManager();

        loaderManager.restartLoader(1, null, entryLoaderCallbacks);
        loaderManager.restartLoader(2, null, unreadCountLoaderCallbacks);
    }


    /**
     * Does nothing while a refresh is already running; the spinner then clears when that refresh
     * turns IS_REFRESHING off.
     */
    private void startRefresh() {
        if (!PrefUtils.getBoolean("IS_REFRESHING", false)) {
            // When the URI matches code 9, path segment 1 is passed as feedid; any other URI
            // refreshes without a feed id.
            if ((contentUri != null) && (FeedDataContentProvider.URI_MATCHER.match(contentUri) == 9)) {
                getActivity().startService(new Intent(getActivity(), FetcherService.class).setAction("net.example.feedex.REFRESH").putExtra("feedid", contentUri.getPathSegments().get(1)));
            } else {
                getActivity().startService(new Intent(getActivity(), FetcherService.class).setAction("net.example.feedex.REFRESH"));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        /*
         * Initialize member variables and content URI.
         */
        contentUri = FeedData.EntryColumns.contentUri(4L);
        showImages = false;
        // Registered here, before any view exists, so updateRefreshState checks swipeRefreshLayout
        // for null.
        PrefUtils.registerOnPrefChangeListener(preferenceListener);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*
         * Inflate the main layout for this fragment.
         */
        View view = inflater.inflate(R.layout.fragment_one, container, false);

        recyclerView = view.findViewById(R.id.list);

        swipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        startRefresh();
                    }
                }
        );

        newEntriesButton = view.findViewById(R.id.one_refreshListBtn);
        newEntriesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the count and moves the cutoff to now, then reloads so the held-back
                // entries join the list.
                newEntryCount = 0;
                lastFetchTime = new Date().getTime();
                updateNewEntriesButton();
                if (contentUri != null) {
                    restartLoaders();
                }
            }
        });


        adapter = new SimpleCursorRecyclerAdapter(contentUri, Constants.EMPTY_CURSOR, true);

        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }

        if (contentUri != null) {
            // On first creation newEntryCount is 0, so the load is marked pending; a recreated
            // view with new entries and nothing unread advances the cutoff at once.
            if (newEntryCount == 0 || unreadCount != 0) {
                loadPending = true;
            } else {
                lastFetchTime = new Date().getTime();
            }

            restartLoaders();
        }


        recyclerView.setHasFixedSize(true);

        // Two columns, but the lookup gives every item both spans, so each row holds one item.
        layoutManager = new GridLayoutManager(getActivity(), 2);

        layoutManager.setSpanSizeLookup(new CustomSpanSizeLookup());

        recyclerView.setLayoutManager(layoutManager);

        ItemClickSupport itemClickSupport = ItemClickSupport.addTo(recyclerView);
        itemClickSupport.setOnItemClickListener(this);

        /*
         * Returns the fragment's main view.
         */

        return view;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
        // Forwards to the host activity captured in onAttach, passing the row position, its id and
        // the shared content URI.
        newsItemListener.onNewsItemSelected(position, id, contentUri);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // check that the container activity has implemented it
        try {
            // Fails at attach time with a clear message when the host does not implement the
            // listener, rather than later on the first click.
            newsItemListener = (OnNewsItemSelectedListener) context;
        } catch (ClassCastException ex) {
            throw new ClassCastException(context
                    .toString() + " must implement OnNewsItemSelectedListener");
        }
    }

    /**
     * Span size lookup implementation
     */
    private static class CustomSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            return 2;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared first so the inflated entry_list items replace, and do not add to, items already
        // in the menu.
        menu.clear();
        inflater.inflate(R.menu.entry_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
