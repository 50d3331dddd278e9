package com.sonyericsson.fifa;

import com.sonyericsson.stubs.phone.PhoneLauncher;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Form;
import com.sun.lwuit.Label;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Starts part 002 headless in MicroEmulator inside this JVM (one phone per test class; Surefire
 * forks a JVM for each), with the phone settings of the start command in pom.xml and its HTTP
 * going to the content server stand-in on the given port. Part 002 runs on the system class
 * loader, so its classes and the LWUIT stand-in's are the ones this test sees.
 */
final class Phone {
    private Phone() {
    }

    static void start(int contentServerPort) throws Exception {
        start(contentServerPort, new File("target/test-home-" + System.nanoTime()), "memory");
    }

    /** Starts the phone in this home, its record stores in "memory" or in "file"s there (kept for a next start). */
    static void start(int contentServerPort, File home, String rms) throws Exception {
        System.setProperty("user.home", home.getAbsolutePath());
        System.setProperty("microedition.locale", "en");
        System.setProperty("com.sonyericsson.net.rat", "UMTS");
        System.setProperty("com.sonyericsson.net.cmcc", "240");
        System.setProperty("fileconn.dir.private", "file:///c:/private/");
        System.setProperty("fileconn.dir.videos", "file:///c:/videos/");
        System.setProperty("fileconn.dir.memorycard", "file:///e:/");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(contentServerPort));
        System.setProperty("phone.folders", "c:/private,c:/videos,e:/video");
        System.setProperty("phone.files", "c:/videos=src/main/resources/video");
        System.setProperty("emu.main", "org.microemu.app.Headless");
        // other applications' content handlers (the widget, a game) and the installed suites
        System.setProperty("jsr211.handlers", "HSFootballFan|Football Fan widget|startHomescreen stopHomescreen;"
                + "kickoff.arena|Kick Off Arena|openFootballFan");
        File ams = new File(home, "ams");
        ams.mkdirs();
        for (File f : new File("ams").listFiles()) {
            java.nio.file.Files.copy(f.toPath(), new File(ams, f.getName()).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        System.setProperty("com.sonyericsson.ams.dir", ams.getPath());
        // what the phone prints: the JSR-211 and ams stand-ins, the URLs the MIDlet hands to the platform
        final java.io.PrintStream out = System.out;
        System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
            public void write(int b) {
                OUTPUT.append((char) b);
                out.write(b);
            }
        }, true));
        PhoneLauncher.main(new String[] {"--rms", rms, "--logCallLocation", "false", "--appclassloader", "system",
                "--device", "org/microemu/device/phone-360x640.xml",
                "com.sonyericsson.fifa.midlet.FifaMIDlet", "--propertiesjad", "fifa.jad"});
    }

    /** Everything the phone printed, and its platform requests, since start. */
    static final StringBuffer OUTPUT = new StringBuffer();

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LSK = -6, RSK = -7;

    /** Presses and releases each key (raw codes, as above). */
    static void press(int... keys) throws Exception {
        for (int key : keys) {
            org.microemu.DisplayAccess da = org.microemu.MIDletBridge.getMIDletAccess().getDisplayAccess();
            da.keyPressed(key);
            da.keyReleased(key);
            Thread.sleep(300);
            com.sun.lwuit.Display.getInstance().callSeriallyAndWait(() -> { });
        }
    }

    /** Waits up to 20 s until the condition holds, or fails with the message. */
    static void await(String message, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(100);
        }
        if (!condition.call()) {
            throw new AssertionError(message + "; the screen shows " + form() + " " + texts(form()));
        }
    }

    /** The lcdui displayable on the phone's screen (the LWUIT stand-in's canvas, a video, the home screen). */
    static javax.microedition.lcdui.Displayable screen() {
        return javax.microedition.lcdui.Display.getDisplay(org.microemu.MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    /** Whether the phone shows its home screen, the application running in the background. */
    static boolean minimized() {
        return screen() != null && screen().getClass().getSimpleName().equals("HomeScreen")
                && org.microemu.MIDletBridge.getCurrentMIDlet() instanceof com.sonyericsson.fifa.midlet.FifaMIDlet;
    }

    /** The LWUIT form on the screen, or null. */
    static Form form() throws Exception {
        Field current = com.sun.lwuit.Display.class.getDeclaredField("current");
        current.setAccessible(true);
        return (Form) current.get(com.sun.lwuit.Display.getInstance());
    }

    /** Waits until a form of this class is on the screen, or fails. */
    static Form awaitForm(Class<?> type) throws Exception {
        await("expected a " + type.getSimpleName(), () -> type.isInstance(form()));
        return form();
    }

    /** The texts on the form on the screen. */
    static List<String> texts() throws Exception {
        return texts(form());
    }

    /** Whether the phone has printed the text (a browser URL, a stand-in's record). */
    static boolean printed(String text) {
        return OUTPUT.indexOf(text) >= 0;
    }

    /** The texts of all labels and text areas in the component's tree. */
    static List<String> texts(Component c) {
        List<String> texts = new ArrayList<String>();
        if (c instanceof Label) {
            texts.add(((Label) c).getText());
        }
        if (c instanceof com.sun.lwuit.TextArea) {
            texts.add(((com.sun.lwuit.TextArea) c).getText());
        }
        if (c instanceof Container) {
            for (int i = 0; i < ((Container) c).getComponentCount(); i++) {
                texts.addAll(texts(((Container) c).getComponentAt(i)));
            }
        }
        return texts;
    }

    /** The components of the type in the component's tree. */
    static <T> List<T> find(Component c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        for (int i = 0; c instanceof Container && i < ((Container) c).getComponentCount(); i++) {
            found.addAll(find(((Container) c).getComponentAt(i), type));
        }
        return found;
    }

    /** The screen as MicroEmulator last painted it. */
    static BufferedImage snapshot() {
        java.awt.Image img = ((J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage()).getImage();
        BufferedImage bi = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);
        bi.getGraphics().drawImage(img, 0, 0, null);
        return bi;
    }
}
