/*
 * Shared setup and helpers for the contact tests. setUp makes background tasks run at once,
 * empties the backup folder and registers content providers under the contacts and SIM
 * authorities, and it must run before any other helper. The insert helpers write raw contact and
 * data rows through the application's ContentResolver, and the query helpers read them back so
 * tests can check what a backup or delete left behind. clickOperation and backupAll drive the
 * contacts tab, whose output is then found with backups and read as UTF-8 text with read.
 */
package com.veltatra.backupall.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.GridView;

import com.veltatra.backupall.BackupPaths;
import com.veltatra.backupall.R;
import com.veltatra.backupall.TestSupport;
import com.veltatra.backupall.stubs.ContactsProvider;
import com.veltatra.backupall.stubs.SimProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The stand-in contacts and SIM, the accounts, the backup folder and the tab, as the tests use them. */
final class ContactsFixture {

    /**
     * Prefix carried by every data row's mimetype. data() prepends it to a short kind such as
     * "name", and dataRows strips it again by its length.
     */
    static final String MIME = "vnd.android.cursor.item/";

    private ContactsFixture() {
    }

    static void setUp() {
        TestSupport.runTasksAtOnce();
        TestSupport.cleanBackupDir();
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        Robolectric.setupContentProvider(SimProvider.class, "icc");
    }

    static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Returns the id parsed from the URI that insert gives back. deleted is written straight into
     * the row, so a test can seed a contact already flagged 1 without going through a delete.
     */
    static long rawContact(String accountName, String accountType, int deleted) {
        ContentValues v = new ContentValues();
        v.put("account_name", accountName);
        v.put("account_type", accountType);
        v.put("deleted", deleted);
        return ContentUris.parseId(resolver().insert(RawContacts.CONTENT_URI, v));
    }

    /** One data row: the kind after vnd.android.cursor.item/, then column, value pairs. */
    static void data(long raw, String kind, Object... columnValues) {
        ContentValues v = new ContentValues();
        v.put("raw_contact_id", raw);
        v.put("mimetype", MIME + kind);
        // Walks the varargs two at a time, column name then value, so an odd count would index
        // past the end and throw. byte[] values are stored as blobs and anything else as its
        // String.valueOf text; for example, the int 2 becomes "2".
        for (int i = 0; i < columnValues.length; i += 2) {
            Object value = columnValues[i + 1];
            if (value instanceof byte[]) {
                v.put((String) columnValues[i], (byte[]) value);
            } else {
                v.put((String) columnValues[i], String.valueOf(value));
            }
        }
        resolver().insert(Data.CONTENT_URI, v);
    }

    /** A contact with a display and given name and one mobile phone. */
    static long contact(String account, String name, String phone) {
        // With no account the type is null too. Any account name gets the type "com.test", the
        // same type the account tests register with the AccountManager.
        long raw = rawContact(account, account == null ? null : "com.test", 0);
        // data1 and data2 hold the same text, so a reader sees the name whichever of the two
        // columns it uses.
        data(raw, "name", "data1", name, "data2", name);
        data(raw, "phone_v2", "data1", phone, "data2", 2);
        return raw;
    }

    /** A contact holding every kind the app backs up, with a photo. */
    static long fullContact() {
        // Only this contact carries every kind at once, plus an account, so tests that check
        // per-kind icons or the photo file use it.
        long raw = rawContact("anna@test", "com.test", 0);
        data(raw, "name", "data1", "Anna B Cole", "data2", "Anna", "data3", "Cole", "data4", "Dr",
                "data5", "B", "data6", "Jr", "data7", "an", "data8", "bi", "data9", "ko");
        data(raw, "phone_v2", "data1", "555-0101", "data2", 0, "data3", "satellite");
        data(raw, "email_v2", "data1", "anna@mail.test", "data2", 1);
        data(raw, "postal-address_v2", "data1", "1 Main St", "data2", 1, "data4", "Main St",
                "data5", "PO 9", "data6", "Old Town", "data7", "Springfield", "data8", "IL",
                "data9", "62701", "data10", "US");
        data(raw, "contact_event", "data1", "1990-05-01", "data2", 3);
        data(raw, "im", "data1", "anna_im", "data2", 3, "data5", "-1", "data6", "MyChat");
        data(raw, "nickname", "data1", "Annie", "data2", 1);
        data(raw, "note", "data1", "met at work");
        data(raw, "organization", "data1", "Acme", "data2", 1, "data4", "Engineer", "data5", "R&D",
                "data6", "builds things", "data7", "ACM", "data8", "akmi", "data9", "Room 4");
        data(raw, "relation", "data1", "Ben", "data2", 14);
        data(raw, "sip_address", "data1", "anna@sip.test", "data2", 1);
        data(raw, "website", "data1", "http://anna.test", "data2", 4);
        // The photo blob in data15 is the PNG encoding of a 2x2 bitmap built from four pixel
        // values.
        data(raw, "photo", "data15", png(Bitmap.createBitmap(new int[]{0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFFFF},
                2, 2, Bitmap.Config.ARGB_8888)));
        return raw;
    }

    static byte[] png(Bitmap bitmap) {
        // Compresses into memory and returns the bytes; nothing is written to disk.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static void sim(String name, String number) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("number", number);
        resolver().insert(Uri.parse("content://icc/adn"), v);
    }

    static void account(String name, String type) {
        // Adds the account to Robolectric's shadow AccountManager only; no contact rows are
        // created with it.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(name, type));
    }

    /** Removes every raw contact and its data, as a sync adapter would. */
    static void removeAll() {
        // With a null selection and null arguments every raw contact matches.
        resolver().delete(RawContacts.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build(),
                null, null);
    }

    /** The raw contact ids, deleted ones included when asked. */
    static List<Long> rawIds(boolean withDeleted) {
        List<Long> ids = new ArrayList<>();
        // A null selection keeps rows flagged deleted = 1; otherwise only rows with deleted = 0
        // are returned, sorted ascending by _id.
        try (Cursor c = resolver().query(RawContacts.CONTENT_URI, null, withDeleted ? null : "deleted = 0",
                null, "_id ASC")) {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        }
        return ids;
    }

    /** Every data row of a raw contact but the photo bytes, as "kind|data1|...|data10", in _id order. */
    static List<String> dataRows(long raw) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = resolver().query(Data.CONTENT_URI, null, "raw_contact_id = ?",
                new String[]{String.valueOf(raw)}, "_id ASC")) {
            while (c.moveToNext()) {
                // Strips the prefix so a name row starts with "name". Each of data1 to data10 is
                // then read by column name, and a null column is appended as the text "null".
                StringBuilder row = new StringBuilder(c.getString(c.getColumnIndex("mimetype")).substring(MIME.length()));
                for (int i = 1; i <= 10; i++) {
                    row.append('|').append(c.getString(c.getColumnIndex("data" + i)));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    /** The display names of the raw contacts not deleted, in _id order. */
    static List<String> names() {
        List<String> names = new ArrayList<>();
        // The subquery on raw_contacts skips the name rows of raw contacts flagged deleted. A raw
        // contact without a name row adds nothing, and one with two name rows adds two entries.
        try (Cursor c = resolver().query(Uri.parse("content://com.android.contacts/data"), null,
                "mimetype = ? AND raw_contact_id IN (SELECT _id FROM raw_contacts WHERE deleted = 0)",
                new String[]{MIME + "name"}, "raw_contact_id ASC")) {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndex("data1")));
            }
        }
        return names;
    }

    static String phoneOf(long raw) {
        try (Cursor c = resolver().query(Data.CONTENT_URI, null, "raw_contact_id = ? AND mimetype = ?",
                new String[]{String.valueOf(raw), MIME + "phone_v2"}, null)) {
            // Returns data1 of the first phone row, or null when the raw contact has none. With no
            // sort order, which row comes first among several is left to the provider.
            return c.moveToFirst() ? c.getString(c.getColumnIndex("data1")) : null;
        }
    }

    /** The contacts-*.xml files in the contact folder. */
    static File[] backups() {
        // listFiles returns null when the folder is missing or is not a directory. That case
        // becomes an empty array, so callers can always test the length.
        File[] files = new File(BackupPaths.contactDir).listFiles((dir, name) -> name.startsWith("contacts-") && name.endsWith(".xml"));
        return files == null ? new File[0] : files;
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    static void clickOperation(View tab, int position) {
        GridView grid = tab.findViewById(R.id.grdOperations);
        // Clicks the grid cell at position, passing position both as the index and as the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** Backs up every contact through the tab and returns the file written. */
    static File backupAll() {
        // Tab 1 is the tab ContactsFragmentTest opens, and operation 0 is the one it uses for
        // backups. backups()[0] throws if nothing was written, and with several files the first
        // listed is taken.
        clickOperation(TestSupport.openTab(1).getView(), 0);
        TestSupport.choose(R.id.checkAll);
        return backups()[0];
    }
}
