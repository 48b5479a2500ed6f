/*
 * Exercises the SMS tab over a store seeded with three messages while another app holds the
 * default SMS role. The tests read the tab's labels and colours, tap the operation grid and the
 * choice dialog, and follow each request for the default SMS role. answerRequest plays the
 * system's part by changing the default before it returns the result. Delete-all is checked both
 * when the role is granted and when it is refused. When granted, the store empties and the role
 * goes back to the earlier app.
 */
package com.veltatra.backupall.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.veltatra.backupall.BackupPaths;
import com.veltatra.backupall.R;
import com.veltatra.backupall.TestSupport;
import com.veltatra.backupall.helpers.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** The SMS tab: its labels, the grid, its dialogs and the default-SMS-app requests. */
@RunWith(RobolectricTestRunner.class)
public class SmsFragmentTest {

    private Activity activity;
    private View tab;

    @Before
    public void setUp() {
        // The store is registered and filled before any tab opens. The default is set to another
        // app, so the tab starts in its not-default state.
        TestSupport.runTasksAtOnce();
        TestSupport.cleanBackupDir();
        SmsStore.register();
        SmsStore.addThree();
        SmsStore.setDefaultApp(SmsStore.OTHER_APP);
    }

    private void host() {
        // Each call builds a new hosting activity and tab, so calling it again re-reads the store
        // and the preferences.
        Fragment fragment = TestSupport.openTab(2);
        activity = fragment.getActivity();
        tab = fragment.getView();
    }

    private TextView label(int id) {
        return tab.findViewById(id);
    }

    private void tapGrid(int position) {
        ((GridView) tab.findViewById(R.id.grdOperations)).performItemClick(null, position, position);
        TestSupport.idle();
    }

    /** The change-default request the app made, checked for its code and package. */
    private Intent changeDefaultRequest(int requestCode, String pkg) {
        // Consumes the next activity started for result, so requests must be checked in the order
        // the app makes them.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, request.intent.getAction());
        assertEquals(pkg, request.intent.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
        // Masked to the low 16 bits, because a request started from a support fragment carries the
        // fragment's index in the upper bits of the code.
        assertEquals(requestCode, request.requestCode & 0xffff);
        return request.intent;
    }

    /** The system's answer: when the user agrees, the default becomes the requested package. */
    private void answerRequest(Intent request, boolean agree) {
        // The default changes before the result arrives, as with the real role dialog, so the app
        // already sees itself as default when it handles RESULT_OK. A refusal changes nothing.
        if (agree) {
            SmsStore.setDefaultApp(request.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
        }
        shadowOf(activity).receiveResult(request, agree ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        TestSupport.idle();
    }

    @Test
    public void tabShowsCountLastBackupAndDefaultApp() {
        host();
        assertEquals("3", label(R.id.txtSmsCount).getText().toString());
        assertEquals("Not backed up yet", label(R.id.txtLastBackupDate).getText().toString());
        assertEquals("No", label(R.id.txtDefaultApp).getText().toString());
        // Not being the default shows No in red. After the role and a backup date are set, the
        // rebuilt tab shows Yes in green and the date in md_green_500.
        assertEquals(Color.RED, label(R.id.txtDefaultApp).getCurrentTextColor());

        SmsStore.setDefaultApp(SmsStore.ownPackage());
        PreferenceHelper.setSmsLastBackupDate(SmsStore.context(), System.currentTimeMillis());
        host();
        assertEquals("Yes", label(R.id.txtDefaultApp).getText().toString());
        assertEquals(Color.GREEN, label(R.id.txtDefaultApp).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.md_green_500),
                label(R.id.txtLastBackupDate).getCurrentTextColor());
    }

    @Test
    public void backupAllWritesEveryMessageAndStoresTheDate() throws Exception {
        host();
        tapGrid(0);
        // Grid position 0 with the all choice backs up every message in the store.
        TestSupport.choose(R.id.checkAll);

        File[] files = new File(BackupPaths.smsDir).listFiles((dir, name) -> name.matches("sms-.*\\.xml"));
        // Exactly one timestamped sms-*.xml file is written beside the fixed smsFile, and its
        // count attribute matches the three seeded messages.
        assertEquals(1, files.length);
        assertTrue(new File(BackupPaths.smsFile).exists());
        assertTrue(new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8).contains("count=\"3\""));
        assertEquals("Backup of SMS completed", TestSupport.snackbarText(activity));
        assertTrue(PreferenceHelper.getSmsLastBackupDate(activity) > 0);
        assertNotEquals("Not backed up yet", label(R.id.txtLastBackupDate).getText().toString());
    }

    @Test
    public void selectedChoicesOpenTheMessageListWithTheirAction() {
        host();
        tapGrid(0);
        TestSupport.choose(R.id.checkSelect);
        // Each select choice starts the message list. The backup list comes from position 0 and
        // the delete list from position 2, and they differ only in the action extra, 10 or 20.
        Intent backup = shadowOf(activity).getNextStartedActivity();
        tapGrid(2);
        TestSupport.choose(R.id.checkSelect);
        Intent delete = shadowOf(activity).getNextStartedActivity();

        assertEquals("com.veltatra.backupall.sms.activities.SmsViewActivity", backup.getComponent().getClassName());
        assertEquals(10, backup.getIntExtra("action", -1));
        assertEquals(20, delete.getIntExtra("action", -1));
    }

    @Test
    public void deleteAllAsksForTheDefaultRoleEmptiesTheStoreAndHandsTheRoleBack() {
        host();
        tapGrid(2);
        TestSupport.choose(R.id.checkAll);
        // Confirming the delete dialog makes the tab request the role for this app with code 10.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        TestSupport.idle();
        // The earlier default is saved before asking, so it can be handed back once the delete is
        // done.
        assertEquals(SmsStore.OTHER_APP, PreferenceHelper.getDefaultSmsApp(activity));
        answerRequest(changeDefaultRequest(10, SmsStore.ownPackage()), true);

        assertTrue(SmsStore.bodies().isEmpty());
        // Once the store is empty, the tab asks with code 20 to return the role to the saved app,
        // and agreeing shows the set-back message.
        answerRequest(changeDefaultRequest(20, SmsStore.OTHER_APP), true);
        assertEquals("Your default SMS app is set back", TestSupport.snackbarText(activity));
    }

    @Test
    public void refusedDefaultRoleLeavesTheMessages() {
        host();
        tapGrid(2);
        TestSupport.choose(R.id.checkAll);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        TestSupport.idle();
        // Refusing with RESULT_CANCELED leaves all three messages in their order and reports that
        // the default was not changed.
        answerRequest(changeDefaultRequest(10, SmsStore.ownPackage()), false);

        assertEquals(Arrays.asList("first", "second", "third"), SmsStore.bodies());
        assertEquals("The default SMS app was not changed", TestSupport.snackbarText(activity));
    }

    @Test
    public void restoreAsksForTheDefaultRoleThenOpensTheSmsFileList() {
        host();
        tapGrid(1);
        // Restore needs the role first. Only after it is granted does the file list open, with
        // action 1 and type 3 in its extras.
        answerRequest(changeDefaultRequest(10, SmsStore.ownPackage()), true);

        Intent files = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.veltatra.backupall.activities.FileItemActivity", files.getComponent().getClassName());
        assertEquals(1, files.getIntExtra("action", -1));
        assertEquals(3, files.getIntExtra("type", -1));
    }
}
