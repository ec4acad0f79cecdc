/*
 * Exposes one SQLite table of message rows through a content URI whose authority is this class's
 * canonical name. insert, update, delete and query each match the URI against a single pattern,
 * fetch the writable database through the inner helper, and act on the new_message table. Writes
 * that take effect notify observers. The helper creates the table from createTableSql the first
 * time new_message_list.db is opened.
 */
package com.teldeto.xiaovo.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class ContactProvider extends ContentProvider {

    private static final String AUTHORITY = ContactProvider.class.getCanonicalName();

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/new_message");
    /**
     * Maps only the bare new_message path to code 0; any other URI, including one with an appended
     * row id, matches nothing.
     */
    private static UriMatcher uriMatcher = null;
    private MyHelper dbHelper;
    /**
     * Used only by the helper's onCreate, so a change here reaches only newly created database
     * files.
     */
    private String createTableSql = "create table new_message (_id integer primary key autoincrement ,userToId integer,userFromId integer,userFromName text,userFromImage text,content text,time long,new_time long,status text,maxid text)";
    /**
     * Overwritten on every operation; it only holds the last handle fetched.
     */
    private SQLiteDatabase database = null;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, "new_message",
                0);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new MyHelper(getContext());
        // Always true, because a freshly constructed helper is not null; the database file is not
        // opened until the first operation.
        return dbHelper != null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // An unmatched URI skips the switch and comes back unchanged, the same as a failed insert.
        switch (uriMatcher.match(uri)) {
            case 0:
                database = dbHelper.getWritableDatabase();
                // insert returns -1 on failure, so only a real row id is appended, e.g. row 5
                // gives a URI ending in new_message/5.
                long log = database.insert("new_message", "", values);
                if (log != -1) {
                    uri = ContentUris.withAppendedId(uri, log);
                    // Observers are notified with the row URI, not the table URI.
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
        }
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int result = 0;
        switch (uriMatcher.match(uri)) {
            case 0:
                database = dbHelper.getWritableDatabase();
                result = database.update("new_message", values, selection,
                        selectionArgs);
                // Observers hear only about updates that changed at least one row; an unmatched
                // URI returns 0.
                if (result > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
        }
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result = 0;
        switch (uriMatcher.match(uri)) {
            case 0:
                database = dbHelper.getWritableDatabase();
                result = database.delete("new_message", selection, selectionArgs);
                if (result > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        switch (uriMatcher.match(uri)) {

            case 0:
                database = dbHelper.getWritableDatabase();
                // projection and sortOrder are not used: every column comes back, newest new_time
                // first. An unmatched URI yields null.
                cursor = database.query("new_message", null, selection, selectionArgs, null,
                        null, "new_time  DESC ");
                break;
        }
        return cursor;
    }

    private class MyHelper extends SQLiteOpenHelper {

        public MyHelper(Context context) {
            // Version 1 with an empty onUpgrade, so raising the version leaves the existing table
            // untouched.
            super(context, "new_message_list.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createTableSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

}
