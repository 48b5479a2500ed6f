/*
 * Stands in for the device's contacts provider (authority com.android.contacts) under Robolectric,
 * on an in-memory SQLite database: raw_contacts (_id, account_name, account_type, deleted), data
 * (raw_contact_id, mimetype, data1..data15, and photo_uri for a photo row with data15 bytes, whose
 * file openFile serves) and phone_lookup/<number> (display_name). A raw contact delete only sets
 * deleted=1 unless the caller is a sync adapter, which removes the row and its data. The default
 * applyBatch resolves back references through insert. Tests register it with
 * Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts").
 */
package com.veltatra.backupall.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ContactsProvider extends ContentProvider {

    private static final String PHOTO = "vnd.android.cursor.item/photo";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " account_name TEXT, account_type TEXT, deleted INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL, data1, data2, data3,"
                + " data4, data5, data6, data7, data8, data9, data10, data11, data12, data13,"
                + " data14, data15 BLOB)");
        db.execSQL("CREATE VIEW data_view AS SELECT *, CASE WHEN data15 IS NULL THEN NULL ELSE"
                + " 'content://com.android.contacts/raw_contacts/' || raw_contact_id"
                + " || '/display_photo' END AS photo_uri FROM data");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String table = uri.getPathSegments().get(0);
        if (table.equals("phone_lookup")) {
            // Matches the number by exact string equality on data1. The platform's phone_lookup
            // matches numbers loosely, ignoring formatting, and returns many more columns.
            return db.rawQuery("SELECT name.data1 AS display_name FROM data phone"
                    + " JOIN raw_contacts r ON r._id = phone.raw_contact_id AND r.deleted = 0"
                    + " LEFT JOIN data name ON name.raw_contact_id = phone.raw_contact_id"
                    + " AND name.mimetype = 'vnd.android.cursor.item/name'"
                    + " WHERE phone.mimetype = 'vnd.android.cursor.item/phone_v2' AND phone.data1 = ?",
                    new String[]{uri.getLastPathSegment()});
        }
        return db.query(table.equals("data") ? "data_view" : table, projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = uri.getPathSegments().get(0);
        long id = db.insertOrThrow(table, null, values);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(uri.getPathSegments().get(0), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = uri.getPathSegments().get(0);
        if (!table.equals("raw_contacts")) {
            return db.delete(table, selection, selectionArgs);
        }
        if (!"true".equals(uri.getQueryParameter("caller_is_syncadapter"))) {
            ContentValues deleted = new ContentValues();
            deleted.put("deleted", 1);
            return db.update(table, deleted, selection, selectionArgs);
        }
        String where = selection == null ? "" : " WHERE " + selection;
        db.execSQL("DELETE FROM data WHERE raw_contact_id IN (SELECT _id FROM raw_contacts" + where + ")",
                selectionArgs == null ? new String[0] : selectionArgs);
        return db.delete(table, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, while the real contacts provider returns a MIME type for each
        // kind of path.
        return null;
    }

    /** Serves raw_contacts/<id>/display_photo: the bytes of that raw contact's photo row. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor cursor = db.query("data", new String[]{"data15"}, "raw_contact_id = ? AND mimetype = ?",
                new String[]{uri.getPathSegments().get(1), PHOTO}, null, null, null);
        try {
            if (!cursor.moveToFirst() || cursor.isNull(0)) {
                throw new FileNotFoundException(uri.toString());
            }
            File file = File.createTempFile("photo", ".png", getContext().getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(cursor.getBlob(0));
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        } finally {
            cursor.close();
        }
    }
}
