/*
 * Base state for one list entry: a selection flag, a deleted flag and an id, each with a getter
 * and an unchecked setter. Subclasses add the entry's data. Nothing here ties the two flags
 * together, so an entry can be both selected and deleted.
 */
package com.veltatra.backupall.backup;

/**
 * Mutable state of one call, message or contact in a list. Both flags start false and the id starts
 * at 0 until a setter runs.
 */
public class BackupItem {

    private boolean selected;
    private boolean deleted;
    private int id;

    /**
     * Protected, so only this package or a subclass can create one.
     */
    protected BackupItem() {}

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
