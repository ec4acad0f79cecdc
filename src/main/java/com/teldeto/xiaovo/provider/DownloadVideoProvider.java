/*
 * Exposes the VideoInfo table of a DownLoadVideoDB database through a content URI, and matches
 * only the bare VideoInfo path. Every operation gets its database from openDatabase, which opens
 * the writable handle once and then returns the cached one; the result is stored in the shared
 * currentDatabase field. insert and update use the table API. delete and query instead run their
 * selection and sortOrder arguments as complete SQL statements, with selectionArgs as bind values.
 * Writes notify observers of the affected URI.
 */
package com.teldeto.xiaovo.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.teldeto.xiaovo.db.DownLoadVideoDB;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * @describe 下载视频的ContentProvider
 */

public class DownloadVideoProvider extends ContentProvider {
    private static UriMatcher uriMatcher = null;// Uri查询匹配对象

    private static final String AUTHORITY = DownloadVideoProvider.class.getCanonicalName();

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/VideoInfo");

    private DownLoadVideoDB dbHelper;// 数据库帮助器对象
    private SQLiteDatabase database;
    /**
     * Counts openDatabase calls; only the step to 1 opens the database, and nothing in this class
     * lowers it.
     */
    private AtomicInteger openCount = new AtomicInteger();

    // 添加Uri匹配对象
    static {
        // 给UriMatcher对象传入UriMatcher.NO_MATCH表示如果Uri查询不匹配，返回-1
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // 为URI匹配器添加需要匹配的URI地址，匹配成功返回匹配码,和匹配码相对应
        uriMatcher.addURI(AUTHORITY, "VideoInfo",
                0);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        switch (uriMatcher.match(uri)) {
            case 0:
                // The selection argument is executed as a whole SQL statement with selectionArgs
                // bound into it, so callers must pass the complete statement text; observers are
                // notified even when no row was affected.
                currentDatabase = openDatabase();
                // 删除数据库中对应的数据
                currentDatabase.execSQL(selection, selectionArgs);
                // 通知内容观察者数据发生变化
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                break;
        }
        // Always reports 0, whatever the statement removed and whether or not the URI matched.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = uri;
        long id = -1;
        switch (uriMatcher.match(uri)) {
            case 0:
                currentDatabase = openDatabase();
                id = currentDatabase.insert("VideoInfo", "", values);
                // -1 marks a failed insert; then the plain URI is returned and no observer is
                // notified.
                if (id != -1) {
                    // 给行号Id添加Uri的前缀
                    result = ContentUris.withAppendedId(uri, id);
                    // 通知内容观察者数据发生变化
                    getContext().getContentResolver().notifyChange(result, null);
                }

                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DownLoadVideoDB(getContext());
        // Always true, because a freshly constructed helper is not null; the database is opened
        // lazily in openDatabase.
        return dbHelper != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        switch (uriMatcher.match(uri)) {
            case 0:
                // sortOrder carries the full query text and selectionArgs its bind values;
                // projection and selection are not read, and an unmatched URI returns null.
                currentDatabase = openDatabase();
                // 查询数据库，返回查询的cursor对象
                cursor = currentDatabase.rawQuery(sortOrder, selectionArgs);
                break;
            default:
                break;
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int result = 0;
        switch (uriMatcher.match(uri)) {
            case 0:
                currentDatabase = openDatabase();
                result = currentDatabase.update("VideoInfo", values, selection,
                        selectionArgs);
                // Only updates that changed at least one row notify observers.
                if (result > 0) {
                    // 通知内容观察者数据发生变化
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * synchronized so that two first calls cannot both fetch the database; after the first call
     * the counter only grows and the stored handle is returned as it is.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (openCount.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Holds the handle from the latest openDatabase call; every operation overwrites it before
     * use.
     */
    private SQLiteDatabase currentDatabase = null;
}
