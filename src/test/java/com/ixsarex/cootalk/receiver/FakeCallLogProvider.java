package com.ixsarex.cootalk.receiver;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

import org.robolectric.Robolectric;

/**
 * Test seed for the phone's call log: a small in-memory "call_log" provider with the calls table
 * the app reads (column names as in CallLog.Calls). An insert tells the observers of the calls
 * URI, as the system's provider does.
 */
public class FakeCallLogProvider extends ContentProvider {

    private SQLiteDatabase db;

    public static FakeCallLogProvider install() {
        return Robolectric.setupContentProvider(FakeCallLogProvider.class, CallLog.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
                + " duration INTEGER, type INTEGER, name TEXT, new INTEGER DEFAULT 1)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("calls", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("calls", null, values);
        getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("calls", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("calls", values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
