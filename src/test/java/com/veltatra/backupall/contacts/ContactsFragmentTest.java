/*
 * Exercises the contacts tab end to end. Each test seeds raw contacts, SIM entries and accounts
 * through ContactsFixture, then opens tab 1. It picks an operation from the grid, position 0 for
 * backup and 2 for delete, and answers the options dialog, mostly through TestSupport.choose.
 * Checks then go to the files under the contact folder, the rows left in the providers, the tab's
 * count and date labels, and the snackbar text. Seeding always happens before open, so the tab's
 * first counts already see it.
 */
package com.veltatra.backupall.contacts;

import static com.veltatra.backupall.contacts.ContactsFixture.backups;
import static com.veltatra.backupall.contacts.ContactsFixture.contact;
import static com.veltatra.backupall.contacts.ContactsFixture.read;
import static com.veltatra.backupall.contacts.ContactsFixture.sim;
import static com.veltatra.backupall.TestSupport.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.graphics.Color;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltatra.backupall.BackupPaths;
import com.veltatra.backupall.R;
import com.veltatra.backupall.TestSupport;
import com.veltatra.backupall.helpers.PreferenceHelper;
import com.veltatra.backupall.stubs.SimProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {

    private Activity activity;
    private View tab;

    @Before
    public void setUp() {
        ContactsFixture.setUp();
    }

    private void open() {
        // Keeps the hosting activity and the fragment's root view, which text() and the click
        // helpers read from.
        Fragment fragment = TestSupport.openTab(1);
        activity = fragment.getActivity();
        tab = fragment.getView();
    }

    /**
     * Returns the application, not the activity, so it can be used before open has created one.
     */
    private static Context activityContext() {
        return RuntimeEnvironment.getApplication();
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void tabShowsContactAndSimCountsAndNoBackupYet() {
        contact(null, "Anna", "111");
        contact(null, "Ben", "222");
        // A raw contact already flagged deleted and without data rows. The expected count of 2
        // shows it is left out of the tab's total.
        ContactsFixture.rawContact(null, null, 1);
        sim("Cid", "333");
        open();

        assertEquals("2", text(R.id.txtContactCount));
        assertEquals("1", text(R.id.txtSimContactCount));
        assertEquals(activity.getString(R.string.not_backed_up_yet), text(R.id.txtLastBackupDate));
        // With no backup date stored, the date label shows the not-yet text in grey #cccccc.
        assertEquals(Color.parseColor("#cccccc"), ((TextView) tab.findViewById(R.id.txtLastBackupDate)).getCurrentTextColor());
    }

    @Test
    public void backupAllWritesEveryContactWithPhotoAndStylesheet() throws Exception {
        // Keeps Anna's raw id, since the photo file is expected to be named after it.
        long anna = ContactsFixture.fullContact();
        contact(null, "Ben", "222");
        open();

        ContactsFixture.clickOperation(tab, 0);
        choose(R.id.checkAll);

        assertEquals(1, backups().length);
        String xml = read(backups()[0]);
        assertTrue(xml, xml.contains("count=\"2\"") && xml.contains("555-0101") && xml.contains("222"));
        // The stamp is the file name between "contacts-" and ".xml". For contacts-123.xml, the
        // substring runs from 9 to 16 − 4 = 12, giving "123". The photo is expected in a folder of
        // that name as <raw id>.png, and the xml refers to it by that relative path.
        String stamp = backups()[0].getName().substring("contacts-".length(), backups()[0].getName().length() - 4);
        assertTrue(xml.contains("path=\"" + stamp + "/" + anna + ".png\""));
        assertTrue(new File(BackupPaths.contactDir, stamp + "/" + anna + ".png").isFile());
        // A full backup must also leave BackupPaths.contactFile on disk.
        assertTrue(new File(BackupPaths.contactFile).isFile());
        assertEquals(activity.getString(R.string.message_contact_backup_completed), TestSupport.snackbarText(activity));
        // A successful backup stores a positive last backup date and turns the date label green.
        assertTrue(PreferenceHelper.getContactsLastBackupDate(activity) > 0);
        assertEquals(ContextCompat.getColor(activity, R.color.md_green_500),
                ((TextView) tab.findViewById(R.id.txtLastBackupDate)).getCurrentTextColor());
    }

    @Test
    public void simBackupWritesTheSimContacts() throws Exception {
        contact(null, "Anna", "111");
        sim("Cid", "333");
        sim("Dan", "444");
        open();

        ContactsFixture.clickOperation(tab, 0);
        choose(R.id.checkSimContacts);

        String xml = read(backups()[0]);
        // The SIM option writes only SIM entries: count 2, with the name in display_name and the
        // number in number. The device contact Anna must be absent.
        assertTrue(xml, xml.contains("count=\"2\"") && xml.contains("display_name=\"Cid\"") && xml.contains("number=\"444\""));
        assertFalse(xml.contains("Anna"));
        assertEquals(activity.getString(R.string.message_contact_backup_completed), TestSupport.snackbarText(activity));
    }

    @Test
    public void accountBackupWritesOnlyTheTickedAccountsContacts() throws Exception {
        ContactsFixture.account("a@test", "com.test");
        ContactsFixture.account("b@test", "com.test");
        ContactsFixture.account("c@test", "com.test");
        // Registers an authenticator for the type com.test that all three accounts share, with
        // this app's package and a drawable as its icon.
        shadowOf(AccountManager.get(activityContext())).addAuthenticator(
                new AuthenticatorDescription("com.test", activityContext().getPackageName(), 0, R.drawable.ic_kind_mail, 0, 0));
        contact("a@test", "Anna", "111");
        contact("b@test", "Ben", "222");
        contact("c@test", "Cid", "333");
        long gone = contact("c@test", "Gone", "444");
        // Gone is deleted through the plain URI without the sync-adapter flag. The sweep test
        // shows such a delete leaves a flagged row, so c@test still holds it.
        ContactsFixture.resolver().delete(RawContacts.CONTENT_URI, "_id = ?", new String[]{String.valueOf(gone)});
        open();

        ContactsFixture.clickOperation(tab, 0);
        Dialog dialog = choose(R.id.checkAccount);
        assertTrue(dialog.isShowing());
        assertEquals("Select account", ShadowToast.getTextOfLatestToast());

        ListView accounts = dialog.findViewById(R.id.lstAccounts);
        shadowOf(accounts).populateItems();
        // Row 1 is b@test, whose only contact is Ben. Clicking the whole of rows 1 and 2 ticks
        // them, and the xml check below shows that selects b@test and c@test but not a@test.
        assertEquals("1", ((TextView) accounts.getChildAt(1).findViewById(R.id.txtContactCount)).getText().toString());
        accounts.getChildAt(1).findViewById(R.id.container).performClick();
        accounts.getChildAt(2).findViewById(R.id.container).performClick();
        dialog.findViewById(R.id.btnOk).performClick();
        // The backup started by OK completes only after idle, when the dialog must also be closed.
        TestSupport.idle();

        assertFalse(dialog.isShowing());
        String xml = read(backups()[0]);
        assertTrue(xml, xml.contains("count=\"2\"") && xml.contains("Ben") && xml.contains("Cid"));
        // the contact marked deleted stays out, whichever ticked account holds it
        assertFalse(xml.contains("Anna") || xml.contains("Gone"));
    }

    @Test
    public void deleteAllAsksFirstThenRemovesEveryContact() {
        contact(null, "Anna", "111");
        ContactsFixture.rawContact(null, null, 1);
        open();

        // Delete-all first opens a confirmation dialog. Cancelling must leave both raw contacts,
        // including the one already flagged, which rawIds(true) counts.
        ContactsFixture.clickOperation(tab, 2);
        choose(R.id.checkAll);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertEquals(2, ContactsFixture.rawIds(true).size());

        ContactsFixture.clickOperation(tab, 2);
        choose(R.id.checkAll);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        TestSupport.idle();

        // After confirming, even the flagged row is gone, so delete-all removes rows outright.
        assertEquals(0, ContactsFixture.rawIds(true).size());
        assertEquals("0", text(R.id.txtContactCount));
        assertEquals(activity.getString(R.string.message_contact_delete_completed), TestSupport.snackbarText(activity));
    }

    @Test
    public void sweepPurgesOnlyTheContactsMarkedDeleted() {
        contact(null, "Anna", "111");
        long gone = contact(null, "Ben", "222");
        // The plain delete leaves Ben as a flagged row. The sweep must purge only that one and
        // leave Anna's single raw contact.
        ContactsFixture.resolver().delete(RawContacts.CONTENT_URI, "_id = ?", new String[]{String.valueOf(gone)});
        open();

        ContactsFixture.clickOperation(tab, 2);
        choose(R.id.checkSweep);

        assertEquals(Arrays.asList("Anna"), ContactsFixture.names());
        assertEquals(1, ContactsFixture.rawIds(true).size());
        assertEquals(activity.getString(R.string.message_contact_sweep_completed), TestSupport.snackbarText(activity));
    }

    @Test
    public void accountDeleteRemovesOnlyTheTickedAccountsContacts() {
        ContactsFixture.account("a@test", "com.test");
        ContactsFixture.account("b@test", "com.test");
        contact("a@test", "Anna", "111");
        contact("b@test", "Ben", "222");
        contact(null, "Cid", "333");
        open();

        ContactsFixture.clickOperation(tab, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.checkAccount).performClick();
        ListView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.lstAccounts);
        shadowOf(accounts).populateItems();
        // Ticks row 0 through its checkbox. Cid, with no account, must survive along with Ben.
        accounts.getChildAt(0).findViewById(R.id.chkSelect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        TestSupport.idle();

        assertEquals(Arrays.asList("Ben", "Cid"), ContactsFixture.names());
        assertEquals(activity.getString(R.string.message_account_delete_completed), TestSupport.snackbarText(activity));
    }

    /** A SIM whose address book cannot be read. */
    public static class BrokenSim extends SimProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            throw new IllegalStateException("no SIM");
        }
    }

    @Test
    public void eachFailureAndEmptyOutcomeShowsItsOwnMessage() throws Exception {
        ContactsFixture.account("b@test", "com.test");
        // Registered under "icc" after setUp, so it takes the SIM provider's place for this test
        // only.
        Robolectric.setupContentProvider(BrokenSim.class, "icc");
        // Stores a last backup date 3 × 24 × 3600 × 1000 = 259,200,000 ms before now, and the tab
        // is expected to draw it in red.
        PreferenceHelper.setContactsLastBackupDate(activityContext(), System.currentTimeMillis() - 3L * 24 * 3600 * 1000);
        open();
        // A failing SIM read leaves the SIM count at 0 instead of breaking the tab.
        assertEquals("0", text(R.id.txtSimContactCount));
        assertEquals(ContextCompat.getColor(activity, R.color.md_red_500),
                ((TextView) tab.findViewById(R.id.txtLastBackupDate)).getCurrentTextColor());

        ContactsFixture.clickOperation(tab, 0);
        choose(R.id.checkSimContacts);
        assertEquals(activity.getString(R.string.message_sim_contact_read_failed), TestSupport.snackbarText(activity));

        // the contact folder, made at start, is replaced by a file
        contact("a@test", "Anna", "111");
        TestSupport.cleanBackupDir();
        // The parent must exist first, or createNewFile throws IOException instead of creating the
        // file.
        new File(BackupPaths.contactDir).getParentFile().mkdirs();
        new File(BackupPaths.contactDir).createNewFile();
        ContactsFixture.clickOperation(tab, 0);
        choose(R.id.checkAll);
        // With a plain file where the folder should be, the backup cannot write and must report
        // failure.
        assertEquals(activity.getString(R.string.message_contact_backup_failed), TestSupport.snackbarText(activity));

        // an account without contacts
        ContactsFixture.clickOperation(tab, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.checkAccount).performClick();
        ListView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.lstAccounts);
        shadowOf(accounts).populateItems();
        // Ticks row 0. The only account registered in this test is b@test, and no contact was
        // created in it, so the delete finds nothing.
        accounts.getChildAt(0).findViewById(R.id.chkSelect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        TestSupport.idle();
        assertEquals(activity.getString(R.string.message_account_delete_empty), TestSupport.snackbarText(activity));

        // no contacts at all
        ContactsFixture.removeAll();
        ContactsFixture.clickOperation(tab, 2);
        choose(R.id.checkAll);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        TestSupport.idle();
        assertEquals(activity.getString(R.string.message_contact_delete_empty), TestSupport.snackbarText(activity));
    }
}
