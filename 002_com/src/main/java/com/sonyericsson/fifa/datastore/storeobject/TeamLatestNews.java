package com.sonyericsson.fifa.datastore.storeobject;

import com.sonyericsson.fifa.datastore.AbstractPersistable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Class to handle the team last item news.
 */
public class TeamLatestNews extends AbstractPersistable {

    /**
     * Stays null until it is set or loaded. toByteArray on null throws NullPointerException from
     * writeUTF, which the IOException handler does not catch.
     */
    private String lastItemPubDateToUse = null;

    public String getLastItemPubDateToUse() {
        return lastItemPubDateToUse;
    }

    public void setLastItemPubDateToUse(String lastItemPubDateToUse) {
        this.lastItemPubDateToUse = lastItemPubDateToUse;
    }

    /**
     * The latest news publication date representation in bytes.
     *
     * @return A byte array representing the team news publication date.
     */
    public byte[] toByteArray() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        byte[] data = null;
        try {
            // The layout is a 2-byte length followed by modified UTF-8, and loadFromByteArray must
            // read it back with readUTF.
            dos.writeUTF(lastItemPubDateToUse);
            dos.flush();
            data = baos.toByteArray();
        } catch (IOException ignored) {
            ignored.printStackTrace();
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;

    }

    /**
     * Loads the latest news publication date attribute from a byte array.
     *
     * @param byteArray The array representing the latest news publication date.
     */
    public void loadFromByteArray(byte[] byteArray) {
        if (byteArray != null) {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(byteArray));
            try {
                // The field is assigned only after readUTF succeeds, so null or truncated input
                // leaves the previous date in place.
                lastItemPubDateToUse = dis.readUTF();
            } catch (IOException ignored) {
                ignored.printStackTrace();
            } finally {
                if (dis != null) {
                    try {
                        dis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
