package com.sonyericsson.panini;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the album headless in MicroEmulator inside this JVM (one phone per test class, Surefire
 * forks a JVM for each) and presses its keys. The album's classes live in MicroEmulator's own
 * class loader, so its state is read by reflection on the running MIDlet's objects.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LSK = -6, RSK = -7;

    final Object midlet;
    private final DisplayAccess display;

    private Phone(Object midlet, DisplayAccess display) {
        this.midlet = midlet;
        this.display = display;
    }

    /** Starts the album; options go to MicroEmulator before the MIDlet (e.g. --rms file). */
    static Phone start(String jad, String... options) throws Exception {
        Locale.setDefault(Locale.ENGLISH);
        System.setProperty("com.sonyericsson.imei", "IMEI 351234567890123");
        System.setProperty("com.sonyericsson.net.rat", "UMTS");
        List<String> args = new ArrayList<>(Arrays.asList("--logCallLocation", "false", "--resizableDevice", "240", "320"));
        args.addAll(Arrays.asList(options));
        args.addAll(Arrays.asList("com.sonyericsson.panini.Panini", "--propertiesjad", jad));
        Headless.main(args.toArray(new String[0]));
        for (int i = 0; i < 100; i++) {
            MIDletAccess access = MIDletBridge.getMIDletAccess();
            if (access != null && access.getDisplayAccess() != null && access.getDisplayAccess().getCurrent() != null) {
                return new Phone(access.midlet, access.getDisplayAccess());
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the album did not show a screen");
    }

    static Phone start() throws Exception {
        return start("panini.jad");
    }

    /** Starts the album with panini.jad pointed at a card server on this port (copy in target/). */
    static Phone startWithCardServer(int port) throws Exception {
        String jad = new String(Files.readAllBytes(Paths.get("panini.jad")), "UTF-8");
        Path file = Paths.get("target", "panini-" + port + ".jad");
        Files.write(file, jad.replace("${card.server.port}", String.valueOf(port)).getBytes("UTF-8"));
        return start(file.toString());
    }

    /** Presses and releases keys, giving the album time to paint after each. */
    void press(int... keys) throws InterruptedException {
        for (int key : keys) {
            display.keyPressed(key);
            display.keyReleased(key);
            Thread.sleep(150);
        }
    }

    /** The MainCanvas page index (MainCanvas.MAIN, CAT, ...). */
    int page() throws Exception {
        return ((Integer) get(get(midlet, "canvas"), "menuIndex")).intValue();
    }

    /** Waits until the canvas shows the page, or fails. */
    void awaitPage(int page) throws Exception {
        await(() -> page() == page);
        if (page() != page) {
            throw new AssertionError("expected page " + page + " but is on " + page());
        }
    }

    /** Polls until done answers true, for up to ten seconds. */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(100);
        }
    }

    /** A class of the album as the running MIDlet sees it. */
    Class<?> type(String name) throws ClassNotFoundException {
        return Class.forName(name, true, midlet.getClass().getClassLoader());
    }

    Object call(Object target, String method, Object... args) throws Exception {
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Method m : c.getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(target instanceof Class ? null : target, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    static Object get(Object target, String field) throws Exception {
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(target instanceof Class ? null : target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(field);
    }

    /** The text id of the open popup, or -1. */
    int popup() throws Exception {
        Object popup = get(get(midlet, "canvas"), "dialog");
        return popup == null ? -1 : ((Integer) get(popup, "textId")).intValue();
    }

    /** Waits until the popup with this text id shows, or fails. */
    void awaitPopup(int id) throws Exception {
        await(() -> popup() == id);
        if (popup() != id) {
            throw new AssertionError("expected popup " + id + " but shows " + popup());
        }
    }

    /** Closes an open hint (a popup without a question) with FIRE. */
    void ok() throws Exception {
        if (popup() != -1) {
            press(FIRE);
        }
    }

    /** The screen object behind a MainCanvas page index. */
    Object screen(int page) throws Exception {
        return ((Object[]) get(get(midlet, "canvas"), "menus"))[page];
    }

    /** False once the album has ended (MicroEmulator's launcher takes over). */
    boolean running() {
        return MIDletBridge.getCurrentMIDlet() == midlet;
    }

    /** A record of the album's store, read as the album stored it. */
    static byte[] record(int id) throws Exception {
        RecordStore store = RecordStore.openRecordStore("PaniniCardStore", false);
        try {
            return store.getRecord(id);
        } finally {
            store.closeRecordStore();
        }
    }

    static void set(Object target, String field, Object value) throws Exception {
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target instanceof Class ? null : target, value);
    }
}
