/*
 * Drives the contact list activity under Robolectric. Each test seeds contacts through
 * ContactsFixture, opens the activity with an action extra, ticks rows and presses a button. It
 * then checks the backup file written or the contacts left in the provider, plus the labels and
 * snackbar. open must run after seeding and before any row lookup: it waits for loading and then
 * has the shadow list build its child views, without which getChildAt finds no rows.
 */
package com.veltatra.backupall.contacts;

import static com.veltatra.backupall.contacts.ContactsFixture.backups;
import static com.veltatra.backupall.contacts.ContactsFixture.contact;
import static com.veltatra.backupall.contacts.ContactsFixture.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltatra.backupall.R;
import com.veltatra.backupall.TestSupport;
import com.veltatra.backupall.contacts.activities.ContactViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ContactViewActivityTest {

    private ContactViewActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        ContactsFixture.setUp();
    }

    /**
     * Builds the activity through its whole lifecycle with the given action extra. The test that
     * passes 10 goes on to press the backup button, and the one that passes 20 presses the delete
     * button.
     */
    private void open(int action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactViewActivity.class).putExtra("action", action);
        activity = Robolectric.buildActivity(ContactViewActivity.class, intent).setup().get();
        // Lets queued loading finish so the adapter holds every seeded contact before rows are
        // built.
        TestSupport.idle();
        list = activity.findViewById(R.id.listView);
        shadowOf(list).populateItems();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void backupSelectedWritesOnlyTheTickedContacts() throws Exception {
        contact(null, "Cid", "333");
        ContactsFixture.fullContact();
        contact(null, "Ben", "222");
        // Adds a raw contact with no account whose name row has only data1. It sorts fourth, and
        // the end of the test uses it to check how a reused row view is refilled.
        ContactsFixture.data(ContactsFixture.rawContact(null, null, 0), "name", "data1", "Zed");
        open(10);

        // sorted by display name; the icons tell which kinds a contact has
        View anna = list.getChildAt(0);
        // Row 0 reads exactly "Anna" although the full contact's data1 is "Anna B Cole", and Zed,
        // with only data1, shows unknown, so the row text is not taken from data1.
        assertEquals("Anna", ((TextView) anna.findViewById(R.id.txtName)).getText().toString());
        assertEquals(View.VISIBLE, anna.findViewById(R.id.imgOrganization).getVisibility());
        // Row 1 is Ben, made by contact(), which has no email row, so its mail icon is INVISIBLE
        // rather than GONE.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.imgMail).getVisibility());

        // Ticks Anna through her checkbox and Cid, at row 2, through a click on the whole row, so
        // both ways of selecting count toward the total of 2.
        list.getChildAt(0).findViewById(R.id.chkSelect).performClick();
        list.getChildAt(2).findViewById(R.id.container).performClick();
        assertEquals("2", text(R.id.txtSelectedCount));
        activity.findViewById(R.id.btnBackup).performClick();
        // The backup completes only after idle, so the file is read after this.
        TestSupport.idle();

        String xml = read(backups()[0]);
        // The count of 2 and both names must appear, and Ben's number 222 must not, which shows
        // the unticked row stayed out. The xml is passed as the message so a failure prints it.
        assertTrue(xml, xml.contains("count=\"2\"") && xml.contains("Anna") && xml.contains("Cid"));
        assertFalse(xml, xml.contains("number=\"222\""));
        assertEquals(activity.getString(R.string.message_contact_backup_completed), TestSupport.snackbarText(activity));

        // Zed has only a display name: a recycled row shows unknown, not the name it showed before
        View zed = list.getAdapter().getView(3, list.getChildAt(0), list);
        // getView is handed row 0's view, which showed Anna, for position 3. The name must be
        // reset to the unknown string instead of keeping Anna.
        assertEquals(activity.getString(R.string.unknown), ((TextView) zed.findViewById(R.id.txtName)).getText().toString());
    }

    @Test
    public void deleteSelectedRemovesTheTickedContactsFromDeviceAndList() {
        contact(null, "Anna", "111");
        contact(null, "Ben", "222");
        contact(null, "Cid", "333");
        // Three one-phone contacts give rows Anna, Ben and Cid in name order.
        open(20);

        list.getChildAt(1).findViewById(R.id.chkSelect).performClick();
        activity.findViewById(R.id.btnDelete).performClick();
        TestSupport.idle();

        // names() skips raw contacts flagged deleted, while rawIds(true) counts them too. So the 2
        // there shows Ben's raw contact is gone outright, not only flagged.
        assertEquals(Arrays.asList("Anna", "Cid"), ContactsFixture.names());
        assertEquals(2, ContactsFixture.rawIds(true).size());
        // Both the adapter and the total-count label must drop to 2 after the delete.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2", text(R.id.txtTotalCount));
        assertEquals(activity.getString(R.string.message_contact_delete_completed), TestSupport.snackbarText(activity));
    }
}
