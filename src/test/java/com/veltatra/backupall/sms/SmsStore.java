/*
 * Test helper for the SMS tests. It registers the stub provider under the "sms" authority, sets
 * which package Robolectric reports as the default SMS app, inserts messages through the content
 * resolver, and reads their bodies back in insertion order. add, bodies and clear only reach a
 * provider once register has run.
 */
package com.veltatra.backupall.sms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

import com.veltatra.backupall.stubs.SmsProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephony;

import java.util.ArrayList;
import java.util.List;

/** The SMS tests' store: the stand-in provider, messages put in, bodies read back, the default app. */
final class SmsStore {

    static final Uri URI = Uri.parse("content://sms/");
    /**
     * Any package other than ownPackage(), for tests where another app holds the default SMS role.
     */
    static final String OTHER_APP = "com.android.messaging";

    private SmsStore() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void register() {
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
    }

    /** What Telephony.Sms.getDefaultSmsPackage answers; the system sets it when the user agrees. */
    static void setDefaultApp(String pkg) {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(pkg);
    }

    static String ownPackage() {
        return context().getPackageName();
    }

    static void add(String address, String body, long date, int type) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        values.put("type", type);
        context().getContentResolver().insert(URI, values);
    }

    /** Three messages: an inbox one, a sent one, an inbox one. */
    static void addThree() {
        // Dates rise by 100000 ms per message, so date order and insertion order agree, and each
        // address is distinct.
        add("+15550001", "first", 1600000000000L, Telephony.Sms.MESSAGE_TYPE_INBOX);
        add("+15550002", "second", 1600000100000L, Telephony.Sms.MESSAGE_TYPE_SENT);
        add("+15550003", "third", 1600000200000L, Telephony.Sms.MESSAGE_TYPE_INBOX);
    }

    static List<String> bodies() {
        List<String> bodies = new ArrayList<>();
        // The stub's _id is AUTOINCREMENT, so "_id ASC" gives insertion order. An empty store
        // gives an empty list. A cursor without a body column makes getColumnIndexOrThrow throw.
        try (Cursor c = context().getContentResolver().query(URI, null, null, null, "_id ASC")) {
            while (c.moveToNext()) {
                bodies.add(c.getString(c.getColumnIndexOrThrow("body")));
            }
        }
        return bodies;
    }

    static void clear() {
        // A null selection deletes every row, not just matching ones.
        context().getContentResolver().delete(URI, null, null);
    }
}
