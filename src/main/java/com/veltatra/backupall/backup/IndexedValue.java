/*
 * Holds an integer index and a name that cannot change after construction; the empty constructor
 * yields index 0 and a null name.
 */
package com.veltatra.backupall.backup;

public class IndexedValue {

    private int index;
    private String name;

    public IndexedValue() {}

    public IndexedValue(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
