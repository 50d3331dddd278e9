package com.sonyericsson.fifa.datastore;

/**
 * The {@link Persistable} interface defines the necessary methods for supporting
 * persistence of an object into data store
 * 
 */
public interface Persistable {

    /**
     * An invalid record id
     */
    public static final int INVALID_RECORD = -1;

    /**
     * Converts the object to a byte array
     */
    public byte[] toByteArray();

    /**
     * Loads the current object from a byte array
     * 
     * @param serializedData
     *            The previously serialized object
     */
    public void loadFromByteArray(byte[] serializedData);

    /**
     * Set the record id (position) on the database for this specific object
     * 
     * @param index
     *            Database identification for this object
     */
    public void setRecordId(int index);

    /**
     * Defines the id (record ID loaded of DB)
     * @return The record ID
     */
    public int getRecordId();
}
