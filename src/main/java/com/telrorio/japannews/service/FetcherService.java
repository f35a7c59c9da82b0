/*
 * Runs on the IntentService's worker thread, one intent at a time, and handles only the refresh
 * action. It reads the feed rows from the provider, the one named by the feedid extra or all of
 * them, downloads and parses each feed's RSS items into content values, then inserts those whose
 * link the feed does not hold yet. IS_REFRESHING is set before the feeds are read and cleared in a
 * finally block, so it ends false even when a refresh throws.
 */
package com.telrorio.japannews.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.util.Xml;

import com.telrorio.japannews.provider.FeedData;
import com.telrorio.japannews.utils.PrefUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Downloads the RSS 2.0 of one feed (the "feedid" extra) or of every feed, and stores the items
 * that the feed does not hold yet as entries. IS_REFRESHING is set while it runs.
 */
public class FetcherService extends IntentService {

    private static final String TAG = "FetcherService";

    public FetcherService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!"net.example.feedex.REFRESH".equals(intent.getAction())) {
            return;
        }
        PrefUtils.putBoolean("IS_REFRESHING", true);
        String feedId = intent.getStringExtra("feedid");
        // A null extra leaves selection and arguments null, so every feed is refreshed.
        try (Cursor feeds = getContentResolver().query(FeedData.FEEDS_CONTENT_URI, new String[] { "_id", "url" },
                feedId == null ? null : "_id=?", feedId == null ? null : new String[] { feedId }, null)) {
            while (feeds.moveToNext()) {
                refreshFeed(feeds.getLong(0), feeds.getString(1));
            }
        } finally {
            PrefUtils.putBoolean("IS_REFRESHING", false);
        }
    }

    private void refreshFeed(long feedId, String url) {
        // The whole feed is read before anything is stored, so a broken feed stores nothing.
        List<ContentValues> items = new ArrayList<>();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Both waits are capped at ten seconds, so a stalled server ends in an IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                XmlPullParser parser = Xml.newPullParser();
                // A null encoding lets the parser detect it from the document.
                parser.setInput(in, null);
                ContentValues item = null;
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    // getName is null for text events, which none of the checks below match.
                    String tag = parser.getName();
                    if (event == XmlPullParser.START_TAG) {
                        // Fields are collected only while inside an item, so the channel's own
                        // title and link are ignored.
                        if ("item".equals(tag)) {
                            item = new ContentValues();
                        } else if (item != null && ("title".equals(tag) || "link".equals(tag))) {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag.
                            item.put(tag, parser.nextText().trim());
                        } else if (item != null && "pubDate".equals(tag)) {
                            item.put("date", parseDate(parser.nextText().trim()));
                        } else if (item != null && "enclosure".equals(tag)) {
                            // The image is the url attribute of the item's enclosure element.
                            item.put("image_url", parser.getAttributeValue(null, "url"));
                        }
                    } else if (event == XmlPullParser.END_TAG && "item".equals(tag)) {
                        items.add(item);
                        item = null;
                    }
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException | XmlPullParserException e) {
            Log.w(TAG, "Could not refresh " + url, e);
            return;
        }
        Uri entriesUri = FeedData.EntryColumns.contentUri(feedId);
        // Each item is checked against the feed's stored links just before its insert, so an item
        // repeated within one download is stored once.
        for (ContentValues item : items) {
            try (Cursor known = getContentResolver().query(entriesUri, new String[] { "_id" }, "link=?",
                    new String[] { item.getAsString("link") }, null)) {
                if (known.getCount() > 0) {
                    continue;
                }
            }
            // fetch_date records when the entry was stored, apart from its published date.
            item.put("fetch_date", new Date().getTime());
            getContentResolver().insert(entriesUri, item);
        }
    }

    /**
     * The pattern is the RFC 822 date form used by RSS, read with US English day and month names
     * whatever the device locale; a new formatter per call keeps each parse on its own instance.
     */
    private static long parseDate(String pubDate) {
        try {
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(pubDate).getTime();
        } catch (ParseException e) {
            // A date that does not parse is replaced by the current time.
            return new Date().getTime();
        }
    }
}
