package com.veltatra.backupall.contacts;

import static com.veltatra.backupall.contacts.ContactsFixture.backups;
import static com.veltatra.backupall.contacts.ContactsFixture.choose;
import static com.veltatra.backupall.contacts.ContactsFixture.contact;
import static com.veltatra.backupall.contacts.ContactsFixture.read;
import static com.veltatra.backupall.contacts.ContactsFixture.sim;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import com.veltatra.backupall.FragmentHostActivity;
import com.veltatra.backupall.R;
import com.veltatra.backupall.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {

    private FragmentHostActivity activity;

    @Before
    public void setUp() {
        ContactsFixture.setUp();
    }

    private void open() {
        activity = FragmentHostActivity.host(new ContactsFragment());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tabShowsContactAndSimCountsAndNoBackupYet() {
        contact(null, "Anna", "111");
        contact(null, "Ben", "222");
        ContactsFixture.rawContact(null, null, 1);
        sim("Cid", "333");
        open();

        assertEquals("2", text(R.id.txtContactCount));
        assertEquals("1", text(R.id.txtSimContactCount));
        assertEquals(activity.getString(R.string.not_backed_up_yet), text(R.id.txtLastBackupDate));
        assertEquals(Color.parseColor("#cccccc"), ((TextView) activity.findViewById(R.id.txtLastBackupDate)).getCurrentTextColor());
    }

    @Test
    public void backupAllWritesEveryContactWithPhotoAndStylesheet() throws Exception {
        long anna = ContactsFixture.fullContact();
        contact(null, "Ben", "222");
        open();

        ContactsFixture.clickOperation(activity, 0);
        choose(R.id.checkAll);

        assertEquals(1, backups().length);
        String xml = read(backups()[0]);
        assertTrue(xml, xml.contains("count=\"2\"") && xml.contains("555-0101") && xml.contains("222"));
        String stamp = backups()[0].getName().substring("contacts-".length(), backups()[0].getName().length() - 4);
        assertTrue(xml.contains("path=\"" + stamp + "/" + anna + ".png\""));
        assertTrue(new java.io.File(com.veltatra.backupall.BackupPaths.contactDir, stamp + "/" + anna + ".png").isFile());
        assertTrue(new java.io.File(com.veltatra.backupall.BackupPaths.contactFile).isFile());
        assertEquals(activity.getString(R.string.message_contact_backup_completed), TestSupport.snackbarText(activity));
        assertTrue(com.veltatra.backupall.helpers.PreferenceHelper.getContactsLastBackupDate(activity) > 0);
        assertEquals(android.support.v4.content.ContextCompat.getColor(activity, R.color.md_green_500),
                ((TextView) activity.findViewById(R.id.txtLastBackupDate)).getCurrentTextColor());
    }
}
