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
import java.lang.reflect.Field;
import java.util.Map;

import javax.microedition.midlet.MIDlet;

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
        try {
            closeRunningMIDlet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the running MIDlet as MicroEmulator's notifyDestroyed does for the MIDlet's context:
     * destroyApp, then the launcher (or exit with --quit), then the context and its threads go.
     * MicroEmulator's MIDlet class loader loads this class with a private copy of org.microemu.*,
     * so the emulator's own classes are reached through the loader of javax.microedition. It knows
     * a MIDlet only on the thread that started it; on the MIDlet's own threads (where installs
     * run) the running MIDlet is the registered one that is not the launcher.
     */
    private static void closeRunningMIDlet() throws Exception {
        ClassLoader loader = MIDlet.class.getClassLoader();
        Class bridge = loader.loadClass("org.microemu.MIDletBridge");
        Class context = loader.loadClass("org.microemu.MIDletContext");
        Field contexts = bridge.getDeclaredField("midletContexts");
        contexts.setAccessible(true);
        Object[] running = ((Map) contexts.get(null)).values().toArray();
        for (int i = 0; i < running.length; i++) {
            if (!((Boolean) context.getMethod("isLauncher").invoke(running[i])).booleanValue()) {
                Object emulator = bridge.getMethod("getMicroEmulator").invoke(null);
                loader.loadClass("org.microemu.MicroEmulator").getMethod("notifyDestroyed", context)
                        .invoke(emulator, running[i]);
                bridge.getMethod("destroyMIDletContext", context).invoke(null, running[i]);
                return;
            }
        }
    }
}
