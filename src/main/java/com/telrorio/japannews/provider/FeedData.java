/*
 * Builds the content URIs that FeedDataContentProvider matches.
 */
package com.telrorio.japannews.provider;

import android.net.Uri;

/**
 * The content URIs of FeedDataContentProvider.
 */
public class FeedData {

    public static final String AUTHORITY = "com.telrorio.japannews.provider.FeedData";

    public static final Uri FEEDS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/feeds");

    public static class EntryColumns {

        /**
         * The entries of one feed: feeds/&lt;feedId&gt;/entries.
         */
        public static Uri contentUri(long feedId) {
            // For feed id 4 this gives the authority followed by /feeds/4/entries, which the
            // provider's matcher maps to code 9.
            return Uri.parse("content://" + AUTHORITY + "/feeds/" + feedId + "/entries");
        }
    }
}
