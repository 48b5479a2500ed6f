package com.veltatra.backupall.activities;

/**
 * INTERIM placeholder, contacts branch only: lets ContactsFragment compile while the real
 * FileItemActivity (src/main/java) still waits for the calls, sms and file-list work. Delete this
 * folder and the -sourcepath lines in pom.xml when merging.
 */
public class FileItemActivity extends android.support.v7.app.AppCompatActivity {
}
