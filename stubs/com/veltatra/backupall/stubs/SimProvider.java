/*
 * Stands in for the SIM card's address book (authority icc, path adn: name, number) under
 * Robolectric, on an in-memory SQLite database. Tests register it with
 * Robolectric.setupContentProvider(SimProvider.class, "icc") and insert the SIM's entries.
 */
package com.veltatra.backupall.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class SimProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE adn (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return db.query("adn", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("adn", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates and deletes always throw in this stub, while the platform's SIM provider accepts
        // both for adn entries.
        throw new UnsupportedOperationException("The app never updates the SIM");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app never deletes from the SIM");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
