/*
 * Hosts a two-page ViewPager whose pages are built by index, page 0 the newspapers list and page 1
 * the movies list, and receives item selections from the tabs through OnNewsItemSelectedListener.
 * A selection becomes a provider lookup of the entry's link and title, which are handed to
 * WebViewActivity as its url and title extras.
 */
package com.telrorio.japannews.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telrorio.japannews.R;
import com.telrorio.japannews.fragment.tabfragments.MoviesFragment;
import com.telrorio.japannews.fragment.tabfragments.NewsPapersFragment;
import com.telrorio.japannews.fragment.tabfragments.OnNewsItemSelectedListener;

/**
 * Two tabs, Newspapers and Movies. An entry tapped in Movies opens in WebViewActivity.
 */
public class MainActivity extends FragmentActivity implements OnNewsItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.pager);
        // With this behavior only the page on screen is resumed; the other page's fragment stays
        // started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new NewsPapersFragment() : new MoviesFragment();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.tab_newspapers : R.string.tab_movies);
            }
        });
    }

    @Override
    public void onNewsItemSelected(int position, long id, Uri contentUri) {
        // Reads the row whose _id is the given id, with link as column 0 and title as column 1;
        // the cursor is closed when the block ends.
        try (Cursor entry = getContentResolver().query(contentUri, new String[] { "link", "title" }, "_id=?",
                new String[] { String.valueOf(id) }, null)) {
            // An id with no row starts nothing.
            if (entry.moveToFirst()) {
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("url", entry.getString(0))
                        .putExtra("title", entry.getString(1)));
            }
        }
    }
}
