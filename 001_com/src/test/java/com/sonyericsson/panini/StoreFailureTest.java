/*
 * Makes MicroEmulator's file record store impossible to open, then checks that the album flags the
 * failure and that FIRE ends it.
 */
package com.sonyericsson.panini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

public class StoreFailureTest {
    @Test
    public void anAlbumWhoseStoreCannotBeOpenedSaysSoAndFireExits() throws Exception {
        // Pointing user.home here before start keeps the emulator's store files under target.
        Path home = Paths.get("target", "store-failure").toAbsolutePath();
        Path suite = home.resolve(".microemulator").resolve("suite-null");
        Files.createDirectories(suite.getParent());
        // Created only if absent, so a rerun finds the blocking file already in place.
        if (!Files.exists(suite)) {
            Files.createFile(suite); // a file where the store's folder belongs: opening it fails
        }
        System.setProperty("user.home", home.toString());
        Phone phone = Phone.start("panini.jad", "--rms", "file");
        // loadFailed is a static field of CardAlbum, read through the MIDlet's own class loader.
        assertEquals(true, Phone.get(phone.type("com.sonyericsson.panini.CardAlbum"), "loadFailed"));
        phone.press(Phone.FIRE);
        assertFalse(phone.running());
    }
}
