/*
 * Builds the operation grid entries, pairing an icon with a localized label. Their order gives the
 * positions that CallBackupFragment.onItemClick switches on: 0 backup, 1 restore, 2 delete, 3 send
 * to mail.
 */
package com.veltatra.backupall.items;

import android.content.Context;

import com.veltatra.backupall.R;
import com.veltatra.backupall.backup.IndexedValue;

import java.util.ArrayList;

public class OperationProvider {

    public static ArrayList createOperations(Context context){
        ArrayList arrayList = new ArrayList();
        arrayList.add(new IndexedValue(R.drawable.ic_backup, context.getString(R.string.backup)));
        arrayList.add(new IndexedValue(R.drawable.ic_restore, context.getString(R.string.restore)));
        arrayList.add(new IndexedValue(R.drawable.ic_delete, context.getString(R.string.delete)));
        arrayList.add(new IndexedValue(R.drawable.ic_send, context.getString(R.string.send_to_mail)));

        return arrayList;
    }
}
