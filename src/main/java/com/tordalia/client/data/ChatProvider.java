/*
 * Serves one SQLite table in chat.db as a ContentProvider. Each operation passes the selection
 * straight to that table, and the URI is used only for notifications. query registers its cursor
 * on the caller's URI, and insert, update and delete notify that URI, so observers of it learn of
 * every write. The helper made in onCreate opens the database lazily on the first query or write.
 */
package com.tordalia.client.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.tordalia.app.Constants;

/** The chat messages: table chats (pid, user, from_me 0/1, read 0/1, message). */
public class ChatProvider extends ContentProvider {
    private static final String TABLE = "chats";
    /**
     * The base for the row URIs that insert returns, whatever URI the caller used.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + Constants.PROVIDE_CHAT + "/" + TABLE);
    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), "chat.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // AUTOINCREMENT keeps pid values from being reused after deletes. from_me and read
                // start at 0 when omitted.
                db.execSQL("CREATE TABLE " + TABLE + " (pid INTEGER PRIMARY KEY AUTOINCREMENT, user TEXT,"
                        + " from_me INTEGER DEFAULT 0, read INTEGER DEFAULT 0, message TEXT)");
            }

            // The schema is version 1 and no upgrade steps run, so a higher version number alone
            // leaves the existing table unchanged.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping or having clause. A null projection returns all columns.
        Cursor c = mHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLite's insert returns -1 on failure. The returned URI then ends in -1, and observers
        // are still notified.
        long id = mHelper.getWritableDatabase().insert(TABLE, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // A null selection updates every row; delete below behaves the same way.
        int n = mHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int n = mHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }
}
