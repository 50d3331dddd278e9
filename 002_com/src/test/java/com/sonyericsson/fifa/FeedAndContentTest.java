/*
 * Checks that the online content store keeps a downloaded video: an item with a title, a file path
 * and status 2 is saved and read back with the same three values. The emulator's record stores are
 * first backed by memory through MIDletBridge, so the test needs no file system.
 */
package com.sonyericsson.fifa;

import static org.junit.Assert.assertEquals;

import com.sonyericsson.fifa.data.OnlineContent;
import com.sonyericsson.fifa.datastore.OnlineContentDB;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;

public class FeedAndContentTest {

    /** The video list's next start reads a downloaded video back as downloaded, with its file. */
    @Test
    public void downloadedVideoIsStoredAsDownloaded() {
        Common common = new Common(null);
        MIDletBridge.setMicroEmulator(common);
        common.setRecordStoreManager(new MemoryRecordStoreManager());

        OnlineContent downloaded = new OnlineContent();
        downloaded.setTitle("Goal One");
        downloaded.setPath("file:///e:/video/Goal_One.3gp");
        downloaded.setContentStatus((byte) 2);
        Vector list = new Vector();
        list.addElement(downloaded);

        // A new OnlineContentDB does the reading, so the values must come from the record store
        // and not from the saving instance.
        new OnlineContentDB().saveOnlineContentList(list);
        OnlineContent stored = (OnlineContent) new OnlineContentDB().retrieveOnlineContent().elementAt(0);

        assertEquals("Goal One", stored.getTitle());
        assertEquals(downloaded.getPath(), stored.getPath());
        assertEquals(2, stored.getContentStatus());
    }
}
