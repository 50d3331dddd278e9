/*
 * Start-up for part 002's phone in MicroEmulator (no phone API is stood in for here). Before the
 * emulator runs it gives the phone what a real phone and its network have, from system properties:
 *
 *   phone.folders      folders of the phone's file system to create, comma-separated, relative to
 *                      <user.home>/.microemulator/filesystem/ (MicroEmulator serves file:///X/ from
 *                      its subfolder X), e.g. "c:/private,c:/videos,e:/video"; the first part of
 *                      each is a file root ("c:" answers file:///c:/)
 *   phone.files        files put on the phone, comma-separated "phone folder=host folder": each
 *                      file of the host folder not yet in the phone folder is copied there
 *   contentserver.port the content server stand-in is started on this port (0 = any free one)
 *                      with the data folder contentserver.data (default ./content-server)
 *   emu.main           the emulator's main class (default org.microemu.app.Main)
 *
 * and then calls the emulator's main with the arguments unchanged. In-process callers (tests) that
 * start their own content server leave contentserver.port unset.
 */
package com.sonyericsson.stubs.phone;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import com.sonyericsson.stubs.contentserver.ContentServer;

public final class PhoneLauncher {
    private PhoneLauncher() {
    }

    public static void main(String[] args) throws Exception {
        preparePhone();
        String port = System.getProperty("contentserver.port");
        if (port != null) {
            ContentServer.main(new String[] {port, System.getProperty("contentserver.data", "content-server")});
        }
        Class.forName(System.getProperty("emu.main", "org.microemu.app.Main"))
                .getMethod("main", String[].class).invoke(null, new Object[] {args});
    }

    /** Creates the phone folders and copies the phone files the settings name. */
    private static void preparePhone() throws IOException {
        File root = new File(System.getProperty("user.home"), ".microemulator/filesystem");
        for (String folder : list("phone.folders")) {
            Files.createDirectories(new File(root, folder).toPath());
        }
        for (String pair : list("phone.files")) {
            int eq = pair.indexOf('=');
            File to = new File(root, pair.substring(0, eq).trim());
            File[] files = new File(pair.substring(eq + 1).trim()).listFiles();
            Files.createDirectories(to.toPath());
            for (int i = 0; files != null && i < files.length; i++) {
                File target = new File(to, files[i].getName());
                if (files[i].isFile() && !target.exists()) {
                    Files.copy(files[i].toPath(), target.toPath());
                }
            }
        }
    }

    private static String[] list(String property) {
        String value = System.getProperty(property, "").trim();
        return value.isEmpty() ? new String[0] : value.split("\\s*,\\s*");
    }
}
