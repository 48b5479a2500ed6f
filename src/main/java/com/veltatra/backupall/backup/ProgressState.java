package com.veltatra.backupall.backup;

/**
 * Mutable state for one backup run. Both flags start false and progress starts at 0 until a setter
 * runs.
 */
public class ProgressState {

    private boolean running;
    private boolean cancelled;
    private int progress;

    /**
     * Protected, so only this package or a subclass can create one.
     */
    protected ProgressState() {}

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    // The models (calls, SMS, contacts) name running "selected", progress "id" (the provider
    // _id) and cancelled "deleted".
    public boolean isSelected() {
        return running;
    }

    public void setSelected(boolean selected) {
        this.running = selected;
    }

    public int getId() {
        return progress;
    }

    public void setId(int id) {
        this.progress = id;
    }

    public boolean isDeleted() {
        return cancelled;
    }

    public void setDeleted(boolean deleted) {
        this.cancelled = deleted;
    }
}
