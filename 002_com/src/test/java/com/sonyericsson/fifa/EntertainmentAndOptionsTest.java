/*
 * Drives one emulated phone through the entertainment tab, the extras, the downloadable video
 * list, the options form and minimizing. Each step is checked through screen texts, snapshots,
 * printed output and the requests logged by a local content server. The jobs run in name order and
 * share the phone and the screen each one leaves, so every key sequence assumes the previous job's
 * end point. chooseTeam copies the content-server folder into a fresh folder under target, so job4
 * can rewrite upgrade.txt without touching the source folder. It then starts the server and the
 * phone and picks the first team.
 */
package com.sonyericsson.fifa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sonyericsson.fifa.datastore.ConfigurationDB;
import com.sonyericsson.fifa.midlet.FifaMIDlet;
import com.sonyericsson.fifa.midlet.ObjectFactory;
import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.components.FifaCheckBox;
import com.sonyericsson.fifa.view.components.forms.ChangeTeamForm;
import com.sonyericsson.fifa.view.components.forms.ExtraVideosForm;
import com.sonyericsson.fifa.view.components.forms.MainForm;
import com.sonyericsson.fifa.view.components.forms.OptionsForm;
import com.sonyericsson.fifa.view.components.forms.WelcomeForm;
import com.sonyericsson.fifa.view.components.list.ExtraVideosItem;
import com.sonyericsson.fifa.view.player.VideoPlayerView;
import com.sonyericsson.stubs.contentserver.ContentServer;
import com.sun.lwuit.Label;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * The entertainment tab, more extras, downloadable videos, options and minimizing, on one phone, in
 * order, from the team's tabs (team chosen first).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EntertainmentAndOptionsTest {
    /**
     * Shared by all jobs: it is started once in chooseTeam and stopped in stopServer. Its request
     * log therefore grows over the whole class, and counts in later jobs include earlier requests.
     */
    static ContentServer server;
    /** The content server's data folder: a copy of content-server, whose upgrade.txt job 4 changes. */
    static final File DATA = new File("target/content-server-" + System.nanoTime());

    @BeforeClass
    public static void chooseTeam() throws Exception {
        Path from = Paths.get("content-server");
        // Files.walk yields the root first and each directory before its entries. Copying a
        // directory creates it empty, so every target directory exists before the files inside it
        // are copied. The try block closes the walk's stream.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                // For the root, relativize gives an empty path and resolve returns DATA itself, so
                // the first copy creates the DATA folder.
                Files.copy(f, DATA.toPath().resolve(from.relativize(f).toString()));
            }
        }
        // The phone is given the port the server reports, not a fixed number.
        server = new ContentServer(0, DATA);
        Phone.start(server.port());
        Phone.awaitForm(WelcomeForm.class);
        Phone.press(Phone.FIRE);
        Phone.awaitForm(ChangeTeamForm.class);
        Phone.press(Phone.FIRE, Phone.FIRE); // the first team; networking: yes, and do not ask again
        // Waiting for "More news" makes the first job start on a filled my-team screen.
        Phone.await("my team's news", () -> Phone.texts().contains("More news"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Counts exact matches in the server's whole request log, which nothing here clears. For
     * example, it gives 2 for a request sent at start and once more later. Callers therefore
     * compare values taken before and after an action.
     */
    static int received(String request) {
        return Collections.frequency(server.requests(), request);
    }

    @Test
    public void job1EntertainmentTab() throws Exception {
        // LEFT from my team moves to the entertainment tab.
        Phone.press(Phone.LEFT);
        Phone.await("entertainment tab", () -> Phone.texts().contains("Striker Cup"));
        Thread.sleep(500); // painted; the first cross-fade starts after 4 s
        // Samples one pixel of the headline picture; the wait then passes once the cross-fade
        // changes that pixel's colour.
        int picture = Phone.snapshot().getRGB(100, 150);
        Phone.await("the headline pictures cross-fade", () -> Phone.snapshot().getRGB(100, 150) != picture);

        // The two links are checked through the printed browser URLs, not through the screen.
        Phone.press(Phone.FIRE, Phone.DOWN, Phone.FIRE);
        Phone.await("both links open the browser", () -> Phone.printed("URL: http://www.example.org/football")
                && Phone.printed("URL: http://shop.example.org/"));
        Phone.press(Phone.DOWN, Phone.FIRE);
        Phone.await("the album is coming soon", () -> Phone.texts().contains("Coming soon."));
        Phone.press(Phone.FIRE, Phone.DOWN, Phone.FIRE);
        Phone.await("the installed game starts", () -> Phone.printed("ams: start Striker Cup"));

        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.await("the video plays", () -> Phone.screen() instanceof VideoPlayerView);
        // the phone pauses the application (window iconified) and resumes it: the clock moves on
        org.microemu.MIDletBridge.getMIDletAccess().pauseApp();
        Thread.sleep(1500);
        // Captures the whole 360 by 640 screen while paused. After startApp, the wait passes only
        // when some pixel differs, which shows playback went on.
        int[] paused = Phone.snapshot().getRGB(0, 0, 360, 640, null, 0, 360);
        org.microemu.MIDletBridge.getMIDletAccess().startApp();
        Phone.await("the video plays on after a pause",
                () -> !Arrays.equals(Phone.snapshot().getRGB(0, 0, 360, 640, null, 0, 360), paused));
        // RSK leaves the player, and the wait needs both the player gone and the tab's text back.
        Phone.press(Phone.RSK);
        Phone.await("back on the tab", () -> !(Phone.screen() instanceof VideoPlayerView)
                && Phone.form() instanceof MainForm && Phone.texts().contains("Striker Cup"));
    }

    @Test
    public void job2MoreExtras() throws Exception {
        Phone.press(Phone.UP, Phone.FIRE);
        // The colour check proves the game's own icon is drawn somewhere on the screen.
        Phone.await("the registry's game with its own icon", () -> Phone.texts().contains("Kick Off Arena")
                && shows(Phone.snapshot(), 0xffb71c1c));
        // The MIDlet's object factory is a private field, so reflection reaches it to call the
        // controller's update directly, as its timer would.
        java.lang.reflect.Field factory = FifaMIDlet.class.getDeclaredField("objectFactory");
        factory.setAccessible(true);
        ((ObjectFactory) factory.get(MIDletBridge.getCurrentMIDlet())).getControllerImp().update(); // the timer's update shows the view again
        // The repeated update must not add the game to the list a second time.
        assertEquals("listed once", 1, Collections.frequency(Phone.texts(), "Kick Off Arena"));
        Phone.press(Phone.FIRE);
        Phone.await("the game starts", () -> Phone.printed("JSR-211: kickoff.arena"));
        Phone.press(Phone.RSK);
        Phone.await("back on the tab", () -> Phone.texts().contains("Striker Cup"));
    }

    @Test
    public void job3DownloadableVideos() throws Exception {
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        // The previews are counted across both names, and a sum of 2 stands for one fetch of each.
        Phone.await("the list and its previews",
                () -> Phone.texts().containsAll(Arrays.asList("Opening goal", "Fan zone"))
                        && received("GET /videos/opening_goal.jpg") + received("GET /videos/fan_zone.jpg") == 2);
        // a team update in between (Phone.LSK on my team) must not cut the list off its download events
        int updates = received("POST /rss/ALD.xml");
        Phone.press(Phone.RSK, Phone.RIGHT, Phone.LSK);
        Phone.await("team updated", () -> received("POST /rss/ALD.xml") == updates + 1);
        // Gives the update time to finish before the keys navigate back to the video list.
        Thread.sleep(1000);
        Phone.press(Phone.LEFT, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.awaitForm(ExtraVideosForm.class);
        // The first row is kept and its label icons recorded, so the wait can see the row redraw
        // after the download.
        ExtraVideosItem item = Phone.find(Phone.form(), ExtraVideosItem.class).get(0);
        List<Object> icons = icons(item);
        Phone.press(Phone.FIRE);
        // The downloaded file is looked up in the emulator's file system under the user's home
        // directory.
        File video = new File(System.getProperty("user.home"),
                ".microemulator/filesystem/e:/video/Opening_goal.3gp"); // the card's video folder
        // The wait needs both the content status change and a different set of icons on the row.
        Phone.await("downloaded, and the row shows it", () -> item.getContent().getContentStatus() == 2
                && !icons(item).equals(icons));
        // Comparing with the server's source file proves the whole file arrived; the next line
        // checks the item recorded that same size.
        assertEquals(new File("content-server/videos/opening_goal.3gp").length(), video.length());
        assertEquals(video.length(), item.getContent().getFileSize());

        Phone.press(Phone.FIRE);
        Phone.await("the downloaded video plays", () -> Phone.screen() instanceof VideoPlayerView);
        Phone.press(Phone.RSK);
        Phone.await("back on the list", () -> !(Phone.screen() instanceof VideoPlayerView));
        // This last RSK leaves the list, so job4 starts on the tabs.
        Phone.press(Phone.RSK);
    }

    @Test
    public void job4Options() throws Exception {
        // Writes a descriptor named footballfanhs with version 1.0 into the emulator's application
        // folder, so the options treat the widget as installed.
        new FileWriter(new File(System.getProperty("com.sonyericsson.ams.dir"), "footballfanhs.jad"))
                .append("MIDlet-Name: footballfanhs\nMIDlet-Version: 1.0\n").close();
        Phone.press(Phone.RIGHT, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.awaitForm(OptionsForm.class);
        assertTrue(Phone.texts().toString(), Phone.texts().contains("Football Fan, version 1.0.0"));

        Phone.press(Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.FIRE); // widget on; check for a new version: none
        Phone.await("no upgrade", () -> Phone.texts().contains(FifaResources.getMessage("FANAPP_UNABLE_UPDATE_TXT")));
        // The 2 counts the check made at start plus this one.
        assertEquals(2, received("GET /upgrade?type=app&revision=1.0.0")); // at start and now
        // Rewriting upgrade.txt in the copied folder makes the next check find app 1.1.0.
        Files.write(new File(DATA, "upgrade.txt").toPath(), "app 1.1.0\nhs 1.0\n".getBytes("UTF-8"));
        // The next check now finds an upgrade, and the test expects it to open in the browser.
        Phone.press(Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.await("the upgrade opens in the browser",
                () -> Phone.printed("URL: http://content.example/upgrade?type=app&revision=1.0.0"));

        Phone.press(Phone.DOWN, Phone.FIRE, Phone.RSK); // home network only off, back
        Phone.await("the widget starts", () -> Phone.printed("JSR-211: HSFootballFan startHomescreen (started)"));
        // Reads the stored configuration directly, to confirm the option was saved and not only
        // shown.
        assertFalse(new ConfigurationDB().retrieveConfiguration().isHomeNetworkOnlyEnabled());

        Phone.press(Phone.FIRE);
        Phone.awaitForm(OptionsForm.class);
        // The boxes come in tree order: the first is expected on, for the widget, and the second
        // off, for home network only.
        List<FifaCheckBox> boxes = Phone.find(Phone.form(), FifaCheckBox.class);
        assertTrue(boxes.get(0).isSelected());
        assertFalse(boxes.get(1).isSelected());
        // Turning the first box off and going back must stop the widget.
        Phone.press(Phone.DOWN, Phone.FIRE, Phone.RSK);
        Phone.await("the widget stops", () -> Phone.printed("JSR-211: HSFootballFan stopHomescreen (stopped)"));

        Phone.press(Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.await("about", () -> Phone.texts().contains(FifaResources.getMessage("FANAPP_SUN_LEGAL_INFO_TXT")));
        Phone.press(Phone.DOWN, Phone.FIRE);
        Phone.await("GNU licence", () -> Phone.texts().contains(FifaResources.getMessage("FANAPP_GNU_LICENCE_INFO_TXT")));
        // Three RSK presses back out of the licence, the about screen and the options to my team.
        Phone.press(Phone.RSK, Phone.RSK, Phone.RSK);
        Phone.await("my team", () -> Phone.texts().contains("More news"));
    }

    @Test
    public void job5Minimize() throws Exception {
        // RSK on my team sends the application to the background while the main form stays
        // current.
        Phone.press(Phone.RSK);
        Phone.await("in the background", () -> Phone.minimized());
        assertTrue(Phone.form() instanceof MainForm);
    }

    /** The icons of the labels in the component's tree. */
    static List<Object> icons(com.sun.lwuit.Component c) {
        // Collects getIcon of each Label in the order find returns them, so list equality detects
        // any icon change in the tree.
        List<Object> icons = new ArrayList<Object>();
        for (Label label : Phone.find(c, Label.class)) {
            icons.add(label.getIcon());
        }
        return icons;
    }

    /** Whether the screen has a pixel of this colour. */
    static boolean shows(BufferedImage screen, int rgb) {
        // Scans row by row and stops at the first exact match; it returns false only after every
        // pixel has been checked.
        for (int y = 0; y < screen.getHeight(); y++) {
            for (int x = 0; x < screen.getWidth(); x++) {
                if (screen.getRGB(x, y) == rgb) {
                    return true;
                }
            }
        }
        return false;
    }
}
