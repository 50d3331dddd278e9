package com.sonyericsson.fifa.datastore;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * A class with the common primitive database operation for saving/restoring
 * objects. This is shared by all FIFA applications (thus named Shared applied).
 * <p>
 * Is recommended that specific/particular operation should be encapsulated as a
 * new class than a method on this class
 * <p>
 * 
 */
public abstract class FifaSharedDB {

    /**
     * Constant for the first record of a record store (on file system)
     */
    private static final int FIRST_RECORD = 1;

    /**
     * Method which must be implemented by any subclass that provided the DB
     * name to be used by all database operations
     * 
     * @return The DB name
     */
    protected abstract String getDBName();

    /**
     * Fires a failure on a DB operation performed
     * 
     * @param reasonFailure
     *            The reason of a failure on a DB operation
     */
    private static void fireDBAccessFailure(int reasonFailure) {
        // The listener is static, so one listener receives failures from every store subclass.
        // With no listener set, failures are only reported through the return values.
        if (dbFailureListener != null) {
            dbFailureListener.dbAccessFailed(reasonFailure);
        }
    }

    /**
     * Simple method that creates a new instance of the class
     */
    public FifaSharedDB() {
    }

    /**
     * Persists a persistable object on the database.
     * 
     * @param persistable
     *            The persistable object
     * @param priv
     *            If true the operation will be performed on a DB that is
     *            private to this application
     * 
     * @return True if successful
     */
    protected boolean save(Persistable persistable, boolean priv) {
        RecordStore recordStore = null;

        byte[] data;
        boolean successfulUpdate = true;
        try {
            // The store is created if it does not exist yet.
            recordStore = RecordStore.openRecordStore(getDBName(), true, RecordStore.AUTHMODE_ANY, priv);

            data = persistable.toByteArray();
            // Each store keeps one object. Record 1 is overwritten when any record exists,
            // otherwise the first record is added. Null data writes nothing and still returns
            // true.
            if (recordStore.getNumRecords() > 0 && data != null) {
                recordStore.setRecord(FIRST_RECORD, data, 0, data.length);
            } else if (data != null) {
                // An emptied store keeps counting record ids, so it is created anew for the
                // record to get id 1.
                if (recordStore.getNextRecordID() != FIRST_RECORD) {
                    recordStore.closeRecordStore();
                    RecordStore.deleteRecordStore(getDBName());
                    recordStore = RecordStore.openRecordStore(getDBName(), true, RecordStore.AUTHMODE_ANY, priv);
                }
                recordStore.addRecord(data, 0, data.length);
            }
        } catch (RecordStoreFullException e) {
            successfulUpdate = false;
            // store full
            fireDBAccessFailure(1);
        } catch (Exception e) {
            successfulUpdate = false;
            e.printStackTrace();
            // general failure
            fireDBAccessFailure(0);
        } finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception e) {
                    // this should never happen. If it happens something is
                    // wrong
                    e.printStackTrace();

                }
            }

        }
        return successfulUpdate;
    }

    /**
     * Saves all the elements of a vector that contains persistable objects. The
     * only different from {@link #save(Persistable, boolean)} is the first
     * parameter.
     * 
     * @param persistables
     *            The vector containing persistable objects
     * @param priv
     *            True if the operation is executed on a DB that is private to
     *            this MIDLET
     * @return True if successful
     */
    protected boolean saveAll(Vector persistables, boolean priv) {
        // Old records are removed first, so the store ends up holding only this vector. deleteAll
        // does not reset the next record id, so new ids continue after the old ones. Example: with
        // ids 1 to 3 stored, saving two objects gives ids 4 and 5.
        deleteAll(priv);
        RecordStore recordStore = null;

        boolean successfulSave = true;
        try {
            recordStore = RecordStore.openRecordStore(getDBName(), true, RecordStore.AUTHMODE_ANY, priv);

            for (int i = 0; i < persistables.size(); i++) {
                Persistable persistable = (Persistable) persistables.elementAt(i);
                byte[] data = persistable.toByteArray();
                int index = recordStore.addRecord(data, 0, data.length);
                // Keeps the RMS id on the object so saveRecord can later update this record in
                // place.
                persistable.setRecordId(index);
            }
        } catch (RecordStoreFullException e) {
            successfulSave = false;
            // store full
            fireDBAccessFailure(1);
        } catch (Exception e) {
            successfulSave = false;
            e.printStackTrace();
            // general failure
            fireDBAccessFailure(0);
        } finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

        }
        return successfulSave;
    }

    /**
     * Does exactly the same called {@link #save(Persistable, boolean)} but in
     * this case only an existing update operation is permitted. The advantage
     * is that the RMS record identification this is handled as performance
     * optimization.
     * 
     * @param persistable
     *            The persistable object
     * @param priv
     *            True if the operation is executed on a DB that is private to
     *            this MIDLET
     * @return True if successful
     */
    protected boolean saveRecord(Persistable persistable, boolean priv) {
        RecordStore recordStore = null;

        byte[] data;
        boolean successfulUpdate = true;
        try {
            // Only updates an existing record, never adds one. An object with no record id returns
            // true without touching the store.
            if (persistable.getRecordId() != Persistable.INVALID_RECORD) {

                recordStore = RecordStore.openRecordStore(getDBName(), true, RecordStore.AUTHMODE_ANY, priv);

                data = persistable.toByteArray();
                recordStore.setRecord(persistable.getRecordId(), data, 0, data.length);
            }
        } catch (RecordStoreFullException e) {
            successfulUpdate = false;
            // we do not know if the record was updated, so reset the record ID
            persistable.setRecordId(Persistable.INVALID_RECORD);
            // store full
            fireDBAccessFailure(1);
        } catch (Exception e) {
            // we do not know if the record was updated, so reset the record ID
            persistable.setRecordId(Persistable.INVALID_RECORD);
            successfulUpdate = false;
            e.printStackTrace();
            // general failure
            fireDBAccessFailure(0);
        } finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception e) {
                    // this should never happen. If it happens something is
                    // wrong
                    e.printStackTrace();

                }
            }

        }
        return successfulUpdate;
    }

    /**
     * Retrieves an object on the specified database
     * 
     * @param priv
     *            True if the retrieve operation is executed on a private
     *            database
     * @return The object
     */
    protected byte[] retrieve(boolean priv) {
        byte[] data;

        // Single-object stores always use record 1, the record save writes.
        data = retrieve(FIRST_RECORD, priv);

        return data;
    }

    /**
     * Retrieves an object based on a index
     * 
     * @param position
     *            The index of the object (one of the RMS records retrieved by
     *            calling {@link RecordStore#getRecord(int)} )
     * @param priv
     *            True if the retrieve operation is executed on a private
     *            database
     * @return The object
     *         <p>
     *         If no object is found, <code>null</code> is returned. Otherwise
     *         returns the object (byte array format)
     */
    private byte[] retrieve(int position, boolean priv) {

        RecordStore recordStore = null;
        byte[] record = null;
        try {

            recordStore = RecordStore.openRecordStore(getDBName(), true, RecordStore.AUTHMODE_ANY, priv);
            // An empty store returns null instead of asking for a record that does not exist.
            if (recordStore.getNumRecords() > 0) {
                record = recordStore.getRecord(position);
            }

        } catch (RecordStoreFullException e) {
            record = null;
            // store full
            fireDBAccessFailure(1);
        } catch (RecordStoreNotFoundException e) {
            record = null;
        } catch (Exception e) {
            record = null;
            e.printStackTrace();
            // general failure
            fireDBAccessFailure(0);
        } finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception e) {
                    // this should never happen. If it happens something is
                    // wrong
                    e.printStackTrace();

                }
            }

        }
        return record;
    }

    /**
     * Retrieves all objects on the specified database
     * 
     * @param priv
     *            True if the retrieve operation is executed on a private
     *            database
     * @return The objects on a {@link Vector}
     */
    protected Vector retrieveAll(boolean priv) {

        RecordStore recordStore = null;
        // Never returns null. On failure the vector is empty, or holds only the records read
        // before the error.
        Vector vector = new Vector();
        byte[] record = null;
        int numberOfRecords = 0; // number of records in store
        try {

            recordStore = RecordStore.openRecordStore(getDBName(), true, RecordStore.AUTHMODE_ANY, priv);
            numberOfRecords = recordStore.getNumRecords();
            int nextRecordId = recordStore.getNextRecordID();
            // records are expected to occupy the last numberOfRecords consecutive ids
            int startIndex = nextRecordId - numberOfRecords;

            for (int i = startIndex; i <= nextRecordId - 1; i++) {
                record = recordStore.getRecord(i);
                vector.addElement(record);
            }

        } catch (RecordStoreFullException e) {
            // store full
            fireDBAccessFailure(1);
        } catch (RecordStoreNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
            // general failure
            fireDBAccessFailure(0);
        } finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception e) {
                    // this should never happen. If it happens something is
                    // wrong
                    e.printStackTrace();

                }
            }

        }
        return vector;
    }

    /**
     * Deletes all data from the specified database
     * 
     * @param priv
     *            If true the objects will be deleted from a DB that is private
     *            to this MIDLET
     * @return True if successful
     */
    protected boolean deleteAll(boolean priv) {

        RecordStore recordStore = null;
        int numberOfRecords = 0; // number of records in store
        boolean successful = true;
        try {

            recordStore = RecordStore.openRecordStore(getDBName(), true, RecordStore.AUTHMODE_ANY, priv);
            numberOfRecords = recordStore.getNumRecords();

            // getNextRecordID does not change when records are deleted, so this deletes next-1,
            // next-2 and so on, down to next-numberOfRecords.
            for (int i = 1; i <= numberOfRecords; i++) {

                int nextRecordId = recordStore.getNextRecordID();
                recordStore.deleteRecord(nextRecordId - i);

            }

        } catch (RecordStoreFullException e) {
            successful = false;
            // store full
            fireDBAccessFailure(1);
        } catch (Exception e) {
            successful = false;
            e.printStackTrace();
            // general failure
            fireDBAccessFailure(0);
        } finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception e) {
                    // this should never happen. If it happens something is
                    // wrong
                    e.printStackTrace();

                }
            }

        }
        return successful;
    }

    /**
     * Deletes the record store (the DB itself)
     */
    public void deleteRecordStore() {

        try {
            // Errors are only printed and never reach the failure listener.
            RecordStore.deleteRecordStore(getDBName());
        } catch (RecordStoreNotFoundException e1) {
            e1.printStackTrace();
        } catch (RecordStoreException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Listener for any DB failure
     */
    private static DBFailureListener dbFailureListener;

    /**
     * Sets the DB failure listener
     * 
     * @param listener
     *            The listener for any DB failure
     */
    public static void setDBFailureListener(DBFailureListener listener) {
        // Replaces any previous listener. Passing null turns notifications off.
        dbFailureListener = listener;
    }

}
