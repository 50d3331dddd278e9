package com.sonyericsson.fifa.datastore;

/**
 * Abstract class to abstract commons aspects of a {@link Persistable} object
 * 
 */
public abstract class AbstractPersistable implements Persistable {

    /**
     * Starts as INVALID_RECORD, so saveRecord writes nothing for this object until saveAll has
     * stored it and assigned a real RMS record id.
     */
    private int recordId = INVALID_RECORD;

    /**
     * Set the record id (position) on the database for this specific object
     * 
     * @param id
     *            Database identification for this object
     */
    public void setRecordId(int id) {
        this.recordId = id;
    }

    /**
     * Defines the id (record ID loaded of DB)
     */
    public int getRecordId() {
        // Holds INVALID_RECORD until the object is stored through saveAll. saveRecord resets it to
        // INVALID_RECORD after a failed update.
        return recordId;
    }

    /**
     * Converts the object to a byte array
     */
    public abstract byte[] toByteArray();

    /**
     * Loads the current object from a byte array
     * 
     * @param serializedData
     *            The previously serialized object
     */
    public abstract void loadFromByteArray(byte[] serializedData);
}
