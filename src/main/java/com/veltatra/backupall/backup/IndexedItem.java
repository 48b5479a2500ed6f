/*
 * Pairs an integer index with a name; there are no setters, so the values are fixed at
 * construction, and the no-argument form leaves index 0 and name null.
 */
package com.veltatra.backupall.backup;

public class IndexedItem {

    private int index;
    private String name;

    public IndexedItem() {}

    public IndexedItem(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() { return index; }

    public String getName() { return name; }
}
