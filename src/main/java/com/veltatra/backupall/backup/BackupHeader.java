/*
 * Carries a backup's timestamp and item count between the code that sets them and the code that
 * reads them; both setters take any value, negative included, unchecked.
 */
package com.veltatra.backupall.backup;

/**
 * Mutable holder. Timestamp and count stay 0 until they are set.
 */
public class BackupHeader {

    private long timestamp;
    private int count;

    public long getTimestamp() {
        return timestamp;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getCount() {
        return count;
    }
}
