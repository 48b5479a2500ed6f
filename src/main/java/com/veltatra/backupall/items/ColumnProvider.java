/*
 * Builds the four fixed column headings for the backup file table, each numbered 1 to 4 in display
 * order.
 */
package com.veltatra.backupall.items;

import android.content.Context;

import com.veltatra.backupall.backup.IndexedItem;

import java.util.ArrayList;

public class ColumnProvider {
    public static ArrayList createColumns(Context c){
        ArrayList arrayList = new ArrayList();
        arrayList.add(new IndexedItem(1, "DATE"));
        arrayList.add(new IndexedItem(2, "FILE NAME"));
        arrayList.add(new IndexedItem(3, "ITEM COUNT"));
        arrayList.add(new IndexedItem(4, "SIZE"));
        return arrayList;
    }
}
