/*
 * Robolectric tests for restoring contacts from a backup file, run with native graphics so bitmaps
 * can be decoded and compared. ContactsFixture prepares the contacts provider and builds contacts,
 * and backupAll writes the backup file. Tests then remove or change contacts and restore either
 * the tapped entries in ContactFileViewActivity or the whole file through the file list. They
 * check that a contact equal to one on the device is skipped and that a changed one comes back
 * beside the current copy. They also check that every data row, the account and the photo survive
 * a round trip.
 */
package com.veltatra.backupall.contacts;

import static com.veltatra.backupall.contacts.ContactsFixture.backupAll;
import static com.veltatra.backupall.contacts.ContactsFixture.contact;
import static com.veltatra.backupall.contacts.ContactsFixture.dataRows;
import static com.veltatra.backupall.contacts.ContactsFixture.rawIds;
import static com.veltatra.backupall.contacts.ContactsFixture.resolver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.RawContacts;
import android.widget.ListView;

import com.veltatra.backupall.BackupPaths;
import com.veltatra.backupall.R;
import com.veltatra.backupall.TestSupport;
import com.veltatra.backupall.activities.FileItemActivity;
import com.veltatra.backupall.contacts.activities.ContactFileViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactRestoreTest {

    @Before
    public void setUp() {
        ContactsFixture.setUp();
    }

    /** Restores all of the backup file through the contact file list. */
    private static FileItemActivity restoreAll() {
        // The file list is returned so the caller can read the snackbar from it.
        FileItemActivity files = TestSupport.openFileList(1, 2);
        TestSupport.restoreAll(files);
        return files;
    }

    @Test
    public void restoreSelectedInsertsOnlyTheTickedContact() {
        contact("a@test", "Anna", "111");
        contact("b@test", "Ben", "222");
        File file = backupAll();
        // With the device emptied, the restored contacts must be exactly the tapped ones.
        ContactsFixture.removeAll();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactFileViewActivity.class)
                .putExtra("file_path", file.getAbsolutePath()).putExtra("action", 1);
        ContactFileViewActivity activity = Robolectric.buildActivity(ContactFileViewActivity.class, intent).setup().get();
        TestSupport.idle();
        ListView list = activity.findViewById(R.id.listView);
        shadowOf(list).populateItems();
        // Tapping the row container marks the entry. Row 1 is Ben, the only name expected after
        // the restore.
        list.getChildAt(1).findViewById(R.id.container).performClick();
        activity.findViewById(R.id.btnRestore).performClick();
        TestSupport.idle();

        assertEquals(Arrays.asList("Ben"), ContactsFixture.names());
        assertEquals(activity.getString(R.string.message_contact_restore_completed), TestSupport.snackbarText(activity));
    }

    @Test
    public void restoreSkipsContactsTheDeviceAlreadyHas() {
        contact("a@test", "Anna", "111");
        long ben = contact("b@test", "Ben", "222");
        backupAll();
        // Ben's phone data changes from 222 to 999 on the device, so his backed-up copy no longer
        // matches.
        resolver().update(android.provider.ContactsContract.Data.CONTENT_URI, values("data1", "999"),
                "raw_contact_id = ? AND data1 = ?", new String[]{String.valueOf(ben), "222"});

        restoreAll();

        // Anna is equal and skipped; Ben's phone differs, so the backed-up Ben comes back beside him.
        assertEquals(Arrays.asList("Anna", "Ben", "Ben"), ContactsFixture.names());
        // The third raw contact is the restored Ben, who still carries the backed-up 222.
        assertEquals("222", ContactsFixture.phoneOf(rawIds(false).get(2)));
    }

    @Test
    public void backupThenRestoreBringsBackEveryKindAndThePhoto() throws Exception {
        long anna = ContactsFixture.fullContact();
        // The data rows of the fully built contact are captured before backup and compared with
        // the restored contact's rows.
        List<String> before = dataRows(anna);
        File file = backupAll();
        // The contacts- prefix and the four-character .xml suffix are stripped; contacts-X.xml
        // gives X, the folder that holds the saved photo PNGs.
        String stamp = file.getName().substring("contacts-".length(), file.getName().length() - 4);
        Bitmap saved = BitmapFactory.decodeFile(BackupPaths.contactDir + "/" + stamp + "/" + anna + ".png");
        ContactsFixture.removeAll();

        FileItemActivity files = restoreAll();

        assertEquals(files.getString(R.string.message_contact_restore_completed), TestSupport.snackbarText(files));
        // After removeAll, the restored contact is the only one, so index 0 is it.
        long restored = rawIds(false).get(0);
        List<String> after = dataRows(restored);
        // Both lists are sorted so that only their contents are compared, not the order the rows
        // were inserted in.
        after.sort(null);
        before.sort(null);
        assertEquals(before, after);
        // The restored raw contact carries the account anna@test of type com.test.
        assertEquals(Arrays.asList("anna@test", "com.test"), account(restored));
        // Robolectric's MediaStore hands the backup a blank 100x100 bitmap for the device photo, so
        // the PNG saved beside the file is what must come back.
        try (InputStream in = resolver().openInputStream(Uri.parse("content://com.android.contacts/raw_contacts/"
                + restored + "/display_photo"))) {
            assertTrue(saved.sameAs(BitmapFactory.decodeStream(in)));
        }
    }

    /**
     * Returns account_name and then account_type of one raw contact, assuming a row with that id
     * exists.
     */
    private static List<String> account(long raw) {
        try (android.database.Cursor c = resolver().query(RawContacts.CONTENT_URI, null, "_id = ?",
                new String[]{String.valueOf(raw)}, null)) {
            c.moveToFirst();
            return Arrays.asList(c.getString(c.getColumnIndex("account_name")), c.getString(c.getColumnIndex("account_type")));
        }
    }

    /**
     * Builds the single-column ContentValues used for the phone update above.
     */
    private static android.content.ContentValues values(String column, String value) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put(column, value);
        return v;
    }
}
