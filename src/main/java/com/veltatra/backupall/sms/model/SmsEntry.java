/*
 * Plain data holder for one SMS, extending BackupItem so it also carries the selected and deleted
 * flags that the list adapter reads. Each field mirrors one message value and is reached only
 * through its getter and setter; nothing is checked or converted here. Numeric fields start at 0
 * and strings at null until they are set.
 */
package com.veltatra.backupall.sms.model;

import com.veltatra.backupall.backup.BackupItem;

/**
 * Entity class that represents a sms.
 * Contains some methods w\ GetSet access.
 */

public class SmsEntry extends BackupItem {

    /**
     * The id inherited from BackupItem carries the message's provider _id, written
     * as the id attribute, and the selected flag marks the message as selected. String fields stay
     * null when the provider column is null or the backup element is empty.
     */
    private String address;
    /**
     * Stored as a raw int; it stays 0 when never set.
     */
    private int errorCode;
    /**
     * Copied as-is from the provider's date columns. dateSent stays 0 where that column is
     * missing.
     */
    private long date;
    private long dateSent;
    /**
     * Message text, which the list adapter shows as is; it may be null.
     */
    private String body;
    /**
     * locked, read, seen and status are kept as raw ints rather than booleans, so values other
     * than 0 and 1 pass through unchanged.
     */
    private int locked;
    private int read;
    private int seen;
    private int status;
    private int threadId;
    private String subject;
    /**
     * Holds the provider message type; getSmsTypeName maps 1 to 6 to labels.
     */
    private int type;
    /**
     * person, protocol and serviceCenter are copied through without any interpretation.
     */
    private String person;
    private int protocol;
    private String serviceCenter;

    /**
     * Filled by a contact lookup on the address, not from an SMS provider column.
     */
    private String contactName;

    /**
     * Kept in the same units as the source value; the adapter formats it with DateFormatter for
     * display.
     */
    public long getDate() {
        return date;
    }
    public void setDate(long date) {
        this.date = date;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getContactName() {
        return contactName;
    }
    public void setContactName(String contactName) {
        this.contactName = contactName;
    }
    public int getErrorCode() {
        return errorCode;
    }
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
    public String getBody() {
        return body;
    }
    public void setBody(String body) {
        this.body = body;
    }
    public int getLocked() {
        return locked;
    }
    public void setLocked(int locked) {
        this.locked = locked;
    }
    public String getPerson() {
        return person;
    }
    public void setPerson(String person) {
        this.person = person;
    }
    public int getProtocol() {
        return protocol;
    }
    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }
    public int getRead() {
        return read;
    }
    public void setRead(int read) {
        this.read = read;
    }
    public int getSeen() {
        return seen;
    }
    public void setSeen(int seen) {
        this.seen = seen;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public int getThreadId() {
        return threadId;
    }
    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public String getSubject() {
        return subject;
    }
    public void setSubject(String subject) {
        this.subject = subject;
    }
    public long getDateSent() {
        return dateSent;
    }

    public void setDateSent(long dateSent) {
        this.dateSent = dateSent;
    }

    public String getServiceCenter() {
        return serviceCenter;
    }

    public void setServiceCenter(String serviceCenter) {
        this.serviceCenter = serviceCenter;
    }
}
