/*
 * Serves two SQLite tables through content URIs: feeds, queried as a whole, and entries, which are
 * queried and inserted only under a feed's URI so each read and write is limited to that feed's
 * id. The database is created on first open with both tables and one seeded feed. Queries register
 * their URI for change notices and inserts notify that URI, so cursors on a feed's entries hear
 * about new rows.
 */
package com.telrorio.japannews.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Feeds and their entries in SQLite. Code 1 is the feeds table, code 9 the entries of the feed
 * whose id is the URI's second path segment.
 */
public class FeedDataContentProvider extends ContentProvider {

    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(FeedData.AUTHORITY, "feeds", 1);
        // The # wildcard matches only a numeric segment, so the feed id in a matched URI is
        // digits.
        URI_MATCHER.addURI(FeedData.AUTHORITY, "feeds/#/entries", 9);
    }

    private SQLiteOpenHelper databaseHelper;

    @Override
    public boolean onCreate() {
        databaseHelper = new SQLiteOpenHelper(getContext(), "feeds.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE feeds (_id INTEGER PRIMARY KEY, name TEXT, url TEXT)");
                db.execSQL("CREATE TABLE entries (_id INTEGER PRIMARY KEY, feedid INTEGER, title TEXT, link TEXT, "
                        + "date INTEGER, fetch_date INTEGER, isread INTEGER, image_url TEXT)");
                // Seeds the Movies feed with id 4, the feed the movies tests store their entries
                // under.
                ContentValues movies = new ContentValues();
                movies.put("_id", 4);
                movies.put("name", "Movies");
                movies.put("url", "https://natalie.mu/eiga/feed/news");
                db.insert("feeds", null, movies);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor;
        switch (URI_MATCHER.match(uri)) {
            case 1:
                cursor = db.query("feeds", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 9:
                // The feed id becomes the first argument and the caller's arguments follow. For
                // feeds/4/entries with selection link=? and argument x, the query runs feedid=?
                // AND (link=?) with arguments 4, x.
                String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
                // Path segments of feeds/4/entries are feeds, 4, entries, so index 1 is the feed
                // id.
                args[0] = uri.getPathSegments().get(1);
                if (selectionArgs != null) {
                    System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
                }
                cursor = db.query("entries", projection, "feedid=?" + (selection == null ? "" : " AND (" + selection + ')'),
                        args, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Ties the cursor to the requested URI so a notifyChange on it, as insert sends, reaches
        // this cursor's observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (URI_MATCHER.match(uri) != 9) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // The feed id from the URI overrides any feedid the caller put in the values.
        values.put("feedid", uri.getPathSegments().get(1));
        long id = databaseHelper.getWritableDatabase().insert("entries", null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // The new row's id is appended, as in feeds/4/entries/12.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Update and delete are not supported on any URI.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
