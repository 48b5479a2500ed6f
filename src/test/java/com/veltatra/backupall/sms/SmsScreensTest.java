/*
 * Runs the SMS list screens and the delivery receiver against a registered message store. This app
 * is the default SMS app unless a test changes it. backupOfStore makes backups straight from the
 * store, so restore tests start from a known file. The store is then cleared or partly refilled.
 * Restores run either through SmsFileViewActivity with ticked rows or through the file list's
 * restore-all. Duplicates are matched on date, address and body. The receiver tests build raw 3GPP
 * PDUs and broadcast them as an SMS_DELIVER intent.
 */
package com.veltatra.backupall.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Telephony;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltatra.backupall.BackupPaths;
import com.veltatra.backupall.R;
import com.veltatra.backupall.TestSupport;
import com.veltatra.backupall.activities.FileItemActivity;
import com.veltatra.backupall.helpers.PreferenceHelper;
import com.veltatra.backupall.sms.activities.SmsFileViewActivity;
import com.veltatra.backupall.sms.activities.SmsViewActivity;
import com.veltatra.backupall.sms.model.SmsEntry;
import com.veltatra.backupall.sms.provider.SmsCursorReader;
import com.veltatra.backupall.sms.provider.SmsXmlWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The SMS jobs run from the list screens, the restore-all chain and the receiver. */
@RunWith(RobolectricTestRunner.class)
public class SmsScreensTest {

    @Before
    public void setUp() {
        // This app is made the default before each test; tests that need another default change it
        // themselves.
        TestSupport.runTasksAtOnce();
        TestSupport.cleanBackupDir();
        SmsStore.register();
        SmsStore.setDefaultApp(SmsStore.ownPackage());
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass aims the extras-only intent at the screen. setup() takes the activity through
        // create, start, resume and visible, and idle() then runs whatever it queued.
        T activity = Robolectric.buildActivity(cls, intent.setClass(SmsStore.context(), cls)).setup().get();
        TestSupport.idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row the user sees at a position, drawn by the screen's own adapter. */
    private static View row(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.listView);
        // getView builds the row fresh from the screen's own adapter, so rows can be read and
        // ticked without the list having laid out its children.
        return list.getAdapter().getView(position, null, list);
    }

    private static void tick(Activity activity, int position) {
        // Ticks through the row's checkbox click, the same path a user takes, and the selected
        // count label follows it.
        row(activity, position).findViewById(R.id.chkSelect).performClick();
    }

    private static void click(Activity activity, int id) {
        // Followed by idle(), so a test can check the results straight after the click.
        activity.findViewById(id).performClick();
        TestSupport.idle();
    }

    /** Writes every message in the store to a backup file, the way a backup would, and returns it. */
    private static String backupOfStore() {
        // Reads every stored message and writes them with the fixed timestamp 1700000000000L,
        // failing the test if writing returns false.
        ArrayList<SmsEntry> messages = SmsCursorReader.readAllSms(SmsStore.context());
        assertTrue(SmsXmlWriter.writeBackup(SmsStore.context(), messages, 1700000000000L));
        // Returns the first .xml file listed, so it assumes the backup directory held no other
        // .xml file before this call.
        return new File(BackupPaths.smsDir).listFiles((dir, name) -> name.endsWith(".xml"))[0].getPath();
    }

    @Test
    public void backupSelectedWritesOnlyTheTickedMessages() throws Exception {
        SmsStore.addThree();
        SmsViewActivity activity = start(SmsViewActivity.class, new Intent().putExtra("action", 10));
        View first = row(activity, 0);
        assertEquals("+15550001", ((TextView) first.findViewById(R.id.txtContactName)).getText().toString());
        assertEquals("first", ((TextView) first.findViewById(R.id.txtBody)).getText().toString());
        assertEquals("Inbox", ((TextView) first.findViewById(R.id.txtType)).getText().toString());
        assertEquals("3", text(activity, R.id.txtTotalCount));

        // Select all gives 3 and select none clears the selection. Ticking row 1 then selects only
        // second, and invert flips that to first and third, so the count reads 2.
        shadowOf(activity).clickMenuItem(R.id.action_select_all);
        assertEquals("3", text(activity, R.id.txtSelectedCount));
        shadowOf(activity).clickMenuItem(R.id.action_select_none);
        tick(activity, 1);
        shadowOf(activity).clickMenuItem(R.id.action_select_invert);
        assertEquals("2", text(activity, R.id.txtSelectedCount));
        click(activity, R.id.btnBackup);

        // Only the timestamped sms- file is read for content; the fixed smsFile must also exist
        // after the backup.
        File[] files = new File(BackupPaths.smsDir).listFiles((dir, name) -> name.startsWith("sms-"));
        assertEquals(1, files.length);
        String xml = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(xml.contains("first") && xml.contains("third"));
        // second was left unticked, so it must be missing from the written XML.
        assertFalse(xml.contains("second"));
        assertTrue(new File(BackupPaths.smsFile).exists());
        assertEquals("Backup of SMS completed", TestSupport.snackbarText(activity));
        assertTrue(PreferenceHelper.getSmsLastBackupDate(activity) > 0);
    }

    @Test
    public void deleteSelectedRemovesTheTickedMessagesOnceThisAppIsTheDefault() {
        SmsStore.addThree();
        SmsStore.setDefaultApp(SmsStore.OTHER_APP);
        SmsViewActivity activity = start(SmsViewActivity.class, new Intent().putExtra("action", 20));
        tick(activity, 0);
        tick(activity, 2);
        // Pressed while another app is the default: a message is shown and all three messages
        // stay.
        click(activity, R.id.btnDelete);
        assertEquals("This app is not the default SMS app", TestSupport.snackbarText(activity));
        assertEquals(3, SmsStore.bodies().size());

        SmsStore.setDefaultApp(SmsStore.ownPackage());
        // The same screen retries after the default changes, so the role is checked at press time.
        // Rows 0 and 2 go, leaving second, and both the list and the total shrink to 1.
        click(activity, R.id.btnDelete);
        assertEquals(Arrays.asList("second"), SmsStore.bodies());
        assertEquals(1, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals("1", text(activity, R.id.txtTotalCount));
        assertEquals("Delete of SMS completed", TestSupport.snackbarText(activity));
    }

    @Test
    public void restoreSelectedInsertsTheTickedMessagesNotThereYet() {
        SmsStore.addThree();
        String path = backupOfStore();
        SmsStore.clear();
        // Only first is put back, so the file holds three messages while the store holds one.
        SmsStore.add("+15550001", "first", 1600000000000L, 1);
        SmsFileViewActivity activity = start(SmsFileViewActivity.class,
                new Intent().putExtra("file_path", path).putExtra("action", 1));
        assertEquals("3", text(activity, R.id.txtTotalCount));
        tick(activity, 0);
        tick(activity, 2);
        assertEquals("2", text(activity, R.id.txtSelectedCount));
        // Rows 0 and 2 of the file are restored. first already exists and is not inserted twice,
        // so the store ends with first and third.
        click(activity, R.id.btnRestore);

        assertEquals(Arrays.asList("first", "third"), SmsStore.bodies());
        assertEquals("Restore of SMS completed", TestSupport.snackbarText(activity));
    }

    /** Restores all of the backup file through the SMS file list. */
    private static FileItemActivity restoreAll() {
        // Opens the SMS file list and restores every entry of the file that backupOfStore wrote.
        FileItemActivity files = TestSupport.openFileList(1, 3);
        TestSupport.restoreAll(files);
        return files;
    }

    @Test
    public void restoreAllPutsEveryMessageOfTheFileBack() {
        SmsStore.addThree();
        backupOfStore();
        SmsStore.clear();
        FileItemActivity activity = restoreAll();

        assertEquals(Arrays.asList("first", "second", "third"), SmsStore.bodies());
        assertEquals("Restore of SMS completed", TestSupport.snackbarText(activity));
    }

    @Test
    public void restoreSkipsOnlyMessagesWithTheSameDateAddressAndBody() {
        SmsStore.addThree();
        backupOfStore();
        SmsStore.clear();
        // The three re-added messages come before the restored ones in the store's order.
        SmsStore.add("+15550001", "first", 1600000000000L, 1);
        SmsStore.add("+15550002", "second", 1600000100001L, 2);
        SmsStore.add("+15559999", "third", 1600000200000L, 1);
        restoreAll();

        // Only the first backed-up message matches a stored one on date, address and body, so only
        // it is skipped. The other two are inserted after the three already present, so second and
        // third appear twice.
        assertEquals(Arrays.asList("first", "second", "third", "second", "third"), SmsStore.bodies());
    }

    @Test
    public void restoringAFileTwiceSkipsAMessageWithNoText() {
        // One message has no body, and the second restore must still treat it as already present.
        SmsStore.add("+15550001", "", 1600000000000L, 1);
        SmsStore.add("+15550002", "second", 1600000100000L, 2);
        backupOfStore();
        SmsStore.clear();
        restoreAll();
        FileItemActivity activity = restoreAll();

        // The first restore inserts both messages and the second finds both present and adds
        // nothing, so the count stays at 2.
        assertEquals(2, SmsStore.bodies().size());
        assertEquals("Restore of SMS completed", TestSupport.snackbarText(activity));
    }

    @Test
    public void restoreOutcomeReachesItsHandlerWhenThisAppIsNotTheDefault() {
        SmsStore.addThree();
        backupOfStore();
        SmsStore.clear();
        SmsStore.setDefaultApp(SmsStore.OTHER_APP);
        FileItemActivity activity = restoreAll();

        // Without the role nothing is inserted, yet the outcome still reaches the file list screen
        // as a message.
        assertTrue(SmsStore.bodies().isEmpty());
        assertEquals("This app is not the default SMS app", TestSupport.snackbarText(activity));
    }

    /** A 3GPP SMS-DELIVER from +31612345678 through the centre +31624000000, text "hellohello". */
    private static byte[] deliverPdu() {
        return pdu("04" + "0B911316325476F8" + "00" + "00" + "62215160000000" + "0A" + "E8329BFD4697D9EC37");
    }

    /** An SMS-DELIVER through the centre +31624000000, from the first octet on, as bytes. */
    private static byte[] pdu(String tpdu) {
        // Prepends a fixed service-centre part, then turns each pair of hex digits into one byte,
        // so the whole string must have an even length. The byte cast wraps values above 127 to
        // negatives, which keeps the raw octets intact.
        String hex = "07911326040000F0" + tpdu;
        byte[] pdu = new byte[hex.length() / 2];
        for (int i = 0; i < pdu.length; i++) {
            pdu[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return pdu;
    }

    private static void deliver(Object... pdus) {
        // The pdus extra is an array of byte arrays, one per part, with the format named
        // alongside. This is the shape the platform's Telephony.Sms.Intents.getMessagesFromIntent
        // reads.
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)
                .putExtra("pdus", pdus).putExtra("format", "3gpp");
        SmsStore.context().sendBroadcast(intent);
        TestSupport.idle();
    }

    @Test
    public void incomingSmsIsStoredOnlyWhileThisAppIsTheDefault() {
        SmsStore.setDefaultApp(SmsStore.OTHER_APP);
        // Delivered while another app is the default, so nothing may be stored.
        deliver(deliverPdu());
        assertTrue(SmsStore.bodies().isEmpty());

        SmsStore.setDefaultApp(SmsStore.ownPackage());
        deliver(deliverPdu());
        try (Cursor c = SmsStore.context().getContentResolver().query(SmsStore.URI, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getCount());
            assertEquals("+31612345678", c.getString(c.getColumnIndexOrThrow("address")));
            assertEquals("hellohello", c.getString(c.getColumnIndexOrThrow("body")));
            assertEquals("+31624000000", c.getString(c.getColumnIndexOrThrow("service_center")));
            // Type 1 is the provider's inbox message type.
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("type")));
        }
    }

    @Test
    public void incomingSmsInTwoPartsIsStoredWhole() {
        // UCS-2 parts 1 and 2 of concatenated message 42 (user data header 05 00 03 2A 02 0n).
        String head = "44" + "0B911316325476F8" + "00" + "08" + "62215160000000";
        // Both parts go in one broadcast, in order, and the store must end with a single joined
        // body rather than two rows.
        deliver(pdu(head + "12" + "0500032A0201" + "00680065006C006C006F0020"),
                pdu(head + "10" + "0500032A0202" + "0077006F0072006C0064"));
        assertEquals(Arrays.asList("hello world"), SmsStore.bodies());
    }
}
