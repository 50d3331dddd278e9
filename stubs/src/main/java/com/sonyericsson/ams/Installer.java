/*
 * Stand-in for the phone's application manager (com.sonyericsson.ams): receives a suite's JAD
 * and JAR into the installed-suites folder; start() installs it and, as the phone does, closes
 * the running MIDlet.
 */
package com.sonyericsson.ams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class Installer {
    private final File folder;
    private File jad;
    private File jar;

    Installer(File folder) {
        this.folder = folder;
    }

    public OutputStream addJad(String fileName) throws IOException {
        jad = new File(folder, fileName);
        return open(jad);
    }

    public OutputStream addJar(String fileName) throws IOException {
        jar = new File(folder, fileName);
        return open(jar);
    }

    private OutputStream open(File file) throws IOException {
        folder.mkdirs();
        return new FileOutputStream(file);
    }

    public void start() throws InvalidDescriptorException, InvalidResourceException {
        if (jar == null || !jar.isFile()) {
            throw new InvalidResourceException("no JAR added");
        }
        Application app = jad == null ? null : Application.read(jad);
        if (app == null || app.getProperty("MIDlet-Version") == null) {
            throw new InvalidDescriptorException("JAD names no suite or version");
        }
        System.out.println("ams: installed " + app.getSuiteName() + " " + app.getProperty("MIDlet-Version"));
        MIDletAccess running = MIDletBridge.getMIDletAccess();
        if (running != null) {
            try {
                running.destroyApp(true);
            } catch (Exception e) {
                // the phone closes the MIDlet whatever it answers
            }
            MIDletBridge.notifyDestroyed();
        }
    }
}
