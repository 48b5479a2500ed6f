/*
 * Mutable data holder for one listed file, filled field by field through setters that perform no
 * validation. The name, size and last-modified values feed the sorting comparators, and the File
 * reference and selection flag are read back by callers.
 */
package com.veltatra.backupall.backup;

import java.io.File;

/**
 * Plain holder for one listed file. The util comparators sort on its name, item count, size and
 * last-modified values.
 */
public class FileRecord {

    private int itemCount;
    private long size;
    private long lastModified;
    /**
     * NameComparator compares this with String.compareTo, and the size and date comparators use it
     * to break ties, so a null name throws NullPointerException during sorting.
     */
    private String name;
    private File file;
    private boolean selected;
    private boolean checked;

    public File getFile() {
        return file;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getItemCount() {
        return itemCount;
    }

    public long getSize() {
        return size;
    }

    public long getLastModified() {
        return lastModified;
    }

    public boolean isSelected() {
        return selected;
    }
}
