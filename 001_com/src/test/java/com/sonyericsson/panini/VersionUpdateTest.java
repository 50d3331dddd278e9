/*
 * Drives an accepted update end to end. A card server serves a JAD and a JAR from one folder, and
 * the phone is started against it. Three FIRE presses pass the welcome and two popups. The test
 * then checks that both files were copied unchanged into the install folder and that MicroEmulator
 * closed the album.
 */
package com.sonyericsson.panini;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.sonyericsson.stubs.cardserver.CardServer;

public class VersionUpdateTest {
    @Test
    public void acceptedUpdateIsInstalledAndClosesTheAlbum() throws Exception {
        File offer = new File("target/update-offer"), installed = new File("target/update-installed");
        offer.mkdirs();
        Files.write(new File(offer, "album.jad").toPath(), ("MIDlet-Name: Sticker Album\nMIDlet-Version: 1.0.1\n"
                + "MIDlet-Jar-URL: album.jar\nMIDlet-1: Sticker Album,,com.sonyericsson.panini.Panini\n").getBytes("UTF-8"));
        // An empty JAR with a blank manifest is enough, because the test only compares its bytes
        // after install.
        new JarOutputStream(new FileOutputStream(new File(offer, "album.jar")), new Manifest()).close();
        // listFiles gives null while the folder does not exist yet, hence the empty array.
        // Clearing the folder stops files from an earlier run from passing the comparison below.
        for (File f : installed.listFiles() == null ? new File[0] : installed.listFiles()) {
            f.delete();
        }
        System.setProperty("com.sonyericsson.ams.dir", installed.getPath());
        // The port passed in is 0, and the port actually served is read back through port().
        CardServer server = new CardServer(0, offer);
        Phone phone = Phone.startWithCardServer(server.port());
        phone.press(Phone.FIRE);                        // welcome accepted
        // Each press waits for its popup first, so a FIRE never reaches the screen before it.
        phone.awaitPopup(203);
        phone.press(Phone.FIRE);                        // update check allowed
        phone.awaitPopup(90);
        phone.press(Phone.FIRE);                        // install
        // until MicroEmulator has closed the album
        Phone.await(() -> MIDletBridge.getMIDletContext((MIDlet) phone.midlet) == null);
        assertNull(MIDletBridge.getMIDletContext((MIDlet) phone.midlet));
        for (String name : new String[] {"album.jad", "album.jar"}) {
            assertArrayEquals(Files.readAllBytes(new File(offer, name).toPath()),
                    Files.readAllBytes(new File(installed, name).toPath()));
        }
        assertEquals(3, server.requests().size());      // update check, JAD, JAR
    }
}
