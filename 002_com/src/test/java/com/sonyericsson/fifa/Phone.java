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
        File home = new File("target/test-home-" + System.nanoTime());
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
        PhoneLauncher.main(new String[] {"--logCallLocation", "false", "--appclassloader", "system",
                "--device", "org/microemu/device/phone-360x640.xml",
                "com.sonyericsson.fifa.midlet.FifaMIDlet", "--propertiesjad", "fifa.jad"});
    }

    /** The LWUIT form on the screen, or null. */
    static Form form() throws Exception {
        Field current = com.sun.lwuit.Display.class.getDeclaredField("current");
        current.setAccessible(true);
        return (Form) current.get(com.sun.lwuit.Display.getInstance());
    }

    /** Waits until a form of this class is on the screen, or fails. */
    static Form awaitForm(Class<?> type) throws Exception {
        for (int i = 0; i < 200 && !type.isInstance(form()); i++) {
            Thread.sleep(100);
        }
        if (!type.isInstance(form())) {
            throw new AssertionError("expected a " + type.getSimpleName() + " but the screen shows " + form());
        }
        return form();
    }

    /** The texts of all labels in the component's tree. */
    static List<String> texts(Component c) {
        List<String> texts = new ArrayList<String>();
        if (c instanceof Label) {
            texts.add(((Label) c).getText());
        }
        if (c instanceof Container) {
            for (int i = 0; i < ((Container) c).getComponentCount(); i++) {
                texts.addAll(texts(((Container) c).getComponentAt(i)));
            }
        }
        return texts;
    }

    /** The screen as MicroEmulator last painted it. */
    static BufferedImage snapshot() {
        java.awt.Image img = ((J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage()).getImage();
        BufferedImage bi = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);
        bi.getGraphics().drawImage(img, 0, 0, null);
        return bi;
    }
}
