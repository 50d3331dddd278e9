/*
 * Runs one emulated phone through first start, news updates, an article, the tournament tab and a
 * team change, as jobs in name order that share the phone and the content server. start makes the
 * server add a news item every 2 seconds, so later jobs can see news newer than what is on screen.
 * words and titles read texts from the current form. newest reads the same titles from the
 * application's model through the object factory that job1 fetches by reflection, so job1 must run
 * before any helper that uses phone. focus presses DOWN until a matching component has focus, and
 * shows compares colours with a tolerance.
 */
package com.sonyericsson.fifa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.sonyericsson.fifa.data.Team;
import com.sonyericsson.fifa.data.feed.FeedItem;
import com.sonyericsson.fifa.datastore.ConfigurationDB;
import com.sonyericsson.fifa.datastore.FeedDB;
import com.sonyericsson.fifa.midlet.ObjectFactory;
import com.sonyericsson.fifa.view.components.forms.ArticleForm;
import com.sonyericsson.fifa.view.components.forms.AuthorizationForm;
import com.sonyericsson.fifa.view.components.forms.ChangeTeamForm;
import com.sonyericsson.fifa.view.components.forms.MyTeamForm;
import com.sonyericsson.fifa.view.components.forms.TeamForm;
import com.sonyericsson.fifa.view.components.forms.WelcomeForm;
import com.sonyericsson.fifa.view.components.list.AuthorizationGroupContainer;
import com.sonyericsson.fifa.view.components.list.FlagHeadline;
import com.sonyericsson.fifa.view.components.list.Item;
import com.sonyericsson.fifa.view.components.list.ListItemFifaButton;
import com.sonyericsson.stubs.contentserver.ContentServer;
import com.sun.lwuit.Label;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** On one phone, in order: my team chosen on first start, news updates, article, tournament, change team. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MyTeamNewsTest {
    static ContentServer server;
    /**
     * Set in job1 from the MIDlet's private objectFactory field; it is null before then.
     */
    static ObjectFactory phone;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("contentserver.newsEvery", "2"); // a news item every 2 s
        server = new ContentServer(0, new File("content-server"));
        Phone.start(server.port());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void job1ChooseMyTeam() throws Exception {
        Phone.awaitForm(WelcomeForm.class);
        Phone.press(Phone.FIRE);
        Phone.awaitForm(ChangeTeamForm.class);
        // Group A and its four teams come first, and "Group H" appearing once shows the list is
        // not doubled.
        assertEquals(Arrays.asList("Group A", "Aldoria", "Castavia", "Donmark", "Brevania", "Group B"), words().subList(0, 6));
        assertEquals(1, Collections.frequency(words(), "Group H"));

        // Two DOWN presses pick the third team, Donmark.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        AuthorizationGroupContainer answers = ((AuthorizationForm) Phone.awaitForm(AuthorizationForm.class)).getListGroup();
        // The wait passes once the third answer has a height and ends within the list's height, so
        // it is reachable in the list.
        Phone.await("the third answer (No) lies inside the list", () -> answers.getComponentCount() == 3
                && answers.getComponentAt(2).getHeight() > 0
                && answers.getComponentAt(2).getY() + answers.getComponentAt(2).getHeight() <= answers.getHeight());
        // The request log must hold no news request before the networking question is answered.
        assertFalse("no news fetched before the answer", server.requests().toString().contains("/rss/"));
        Phone.press(Phone.FIRE); // yes, and do not ask again
        // Five titles on screen mark the first news update as shown.
        Phone.await("Donmark's news", () -> titles("DNM").size() == 5);
        phone = (ObjectFactory) field(MIDletBridge.getCurrentMIDlet(), "objectFactory");
        // The titles on screen must equal the model's five newest, in order.
        assertEquals(titles("DNM"), newest(5));
        assertEquals(1, Collections.frequency(words(), "Group A"));
        // The stored feed may appear after the screen fills, so the test waits for it to be
        // non-null before counting 25 items.
        Phone.await("25 news stored", () -> new FeedDB("DNM").retrieveFeed() != null);
        assertEquals(25, new FeedDB("DNM").retrieveFeed().getItems().size());
        assertEquals("DNM", new ConfigurationDB().retrieveConfiguration().getMyTeamCountryCode());
    }

    @Test
    public void job2NewsUpdates() throws Exception {
        // Waits past the server's 2-second interval, so a newer item exists before the update.
        Thread.sleep(2500);
        Phone.press(Phone.LSK); // update
        Phone.await("the ticker", () -> words().contains("New news - show"));
        List<String> before = titles("DNM");
        Phone.press(Phone.UP, Phone.FIRE);
        // The list must both change and still equal the model's five newest.
        Phone.await("the new news on top", () -> !titles("DNM").equals(before) && titles("DNM").equals(newest(5)));
        assertEquals("the group label once", 1, Collections.frequency(words(), "Group A"));
        // The stored feed's first item must match the model's newest, showing the update was saved
        // too.
        assertEquals(newest(1).get(0), ((FeedItem) new FeedDB("DNM").retrieveFeed().getItems().elementAt(0)).getTitle());

        Thread.sleep(2500);
        Object controller = phone.getControllerImp();
        // The controller's private timer task is run directly instead of waiting for the timer.
        TimerTask scheduled = (TimerTask) field(controller, "updateTimerTask");
        scheduled.run(); // the timer fires
        Phone.await("the ticker again", () -> words().contains("New news - show"));
        // Three POSTs: the first fetch in job1, the LSK update and this timer run.
        assertEquals(3, Collections.frequency(server.requests(), "POST /rss/DNM.xml"));
        // After running, the controller must hold a new, non-null task, which shows the next
        // update was scheduled.
        assertNotSame(scheduled, field(controller, "updateTimerTask"));
        assertNotNull(field(controller, "updateTimerTask"));
    }

    @Test
    public void job3Article() throws Exception {
        Phone.press(Phone.UP, Phone.FIRE); // apply, then the first news
        Phone.await("applied", () -> titles("DNM").equals(newest(5)));
        FeedItem first = (FeedItem) myTeam().getLatestNews().getItems().elementAt(0);
        // Waits for the enclosure to get a local path, since the picture is later read from that
        // path.
        Phone.await("its picture downloaded", () -> first.getEnclosure().getPath() != null);
        Phone.press(Phone.DOWN, Phone.FIRE);
        Phone.awaitForm(ArticleForm.class);
        assertTrue(words().containsAll(Arrays.asList(first.getTitle(), first.getDescription())));
        // Strips the file URL prefix and resolves the rest under the emulator's file system in the
        // user's home directory.
        BufferedImage picture = ImageIO.read(new File(System.getProperty("user.home") + "/.microemulator/filesystem/"
                + first.getEnclosure().getPath().substring("file:///".length())));
        // Samples the picture 4 pixels in from its top-right corner and looks for a close colour
        // inside the form's first label.
        assertTrue("the picture is shown", shows(picture.getRGB(picture.getWidth() - 4, 4), Phone.find(Phone.form(), Label.class).get(0)));

        Phone.press(Phone.LSK, Phone.FIRE);
        focus(ListItemFifaButton.class, null);
        Phone.press(Phone.FIRE);
        // The three URLs are expected in this order: the share page carrying the article link, the
        // article link, then the football site. Each must be printed followed by a newline, so a
        // longer URL sharing the same start does not match.
        for (String url : new String[] {"http://m.facebook.com/sharer.php?u=" + first.getLink(), first.getLink(),
            "http://www.example.org/football"}) {
            Phone.await("the browser gets " + url, () -> Phone.printed("URL: " + url + "\n"));
        }
        Phone.press(Phone.RSK);
        Phone.await("back on my team", () -> words().contains("Change team"));
    }

    @Test
    public void job4Tournament() throws Exception {
        // Focusing Options scrolls the my-team list down; this job's last assertion expects that
        // scroll reset on return.
        focus(Item.class, "Options"); // my team's list scrolled down
        Phone.press(Phone.RIGHT);
        Phone.await("the tournament tab", () -> words().contains("Group H"));
        assertEquals(Arrays.asList("Group A", "Aldoria", "Castavia", "Donmark", "Brevania", "Group B"),
                words().subList(words().indexOf("Group A"), words().indexOf("Group A") + 6));
        focus(Item.class, "Castavia");
        Phone.press(Phone.FIRE);
        Phone.awaitForm(TeamForm.class);
        Phone.await("Castavia's news", () -> titles("CST").size() == 5);
        // Castavia's five titles on screen must equal model items 0 to 4, and More news then shows
        // items 5 to 24.
        assertEquals(titles("CST"), newest("CST", 0, 5));
        focus(Item.class, "More news");
        Phone.press(Phone.FIRE);
        Phone.awaitForm(MyTeamForm.class);
        Phone.await("the rest of the news", () -> titles("CST").equals(newest("CST", 5, 25)));
        Phone.press(Phone.RSK, Phone.RSK);
        Phone.await("back on the tournament tab", () -> words().contains("Group H"));
        Phone.press(Phone.LEFT);
        Phone.await("my team", () -> words().contains("Change team"));
        // On return, the parent of my team's headline must be scrolled back to 0.
        assertEquals("my team's headline scrolled back into view", 0,
                Phone.find(Phone.form(), FlagHeadline.class).get(0).getParent().getScrollY());
    }

    @Test
    public void job5ChangeTeam() throws Exception {
        focus(Item.class, "Change team");
        Phone.press(Phone.FIRE);
        Phone.awaitForm(ChangeTeamForm.class);
        focus(Item.class, "Fernland");
        Phone.press(Phone.FIRE);
        Phone.await("Fernland's news", () -> titles("FRN").size() == 5);
        // Fernland's headline must show just the group label "Group B".
        assertEquals("the group label", Arrays.asList("Group B"), words(Phone.find(Phone.form(), FlagHeadline.class).get(0)));
        assertEquals("FRN", new ConfigurationDB().retrieveConfiguration().getMyTeamCountryCode());
    }

    static Team myTeam() {
        // Reads from the model, so it works only after job1 has set phone.
        return phone.getModelImp().getMyTeam();
    }

    /** Titles of the newest stored news of my team. */
    static List<String> newest(int n) {
        return newest(myTeam().getTeamCode(), 0, n);
    }

    /**
     * The upper bound is exclusive; for example, (code, 5, 25) gives items 5 to 24, which is 20
     * titles.
     */
    static List<String> newest(String code, int from, int to) {
        List<String> titles = new ArrayList<String>();
        for (int i = from; i < to; i++) {
            titles.add(((FeedItem) phone.getModelImp().getTeam(code).getLatestNews().getItems().elementAt(i)).getTitle());
        }
        return titles;
    }

    /** The texts on the screen, without empty labels. */
    static List<String> words() throws Exception {
        return words(Phone.form());
    }

    static List<String> words(com.sun.lwuit.Component c) {
        List<String> words = Phone.texts(c);
        // removeAll with a singleton null drops every null text, not just the first.
        words.removeAll(Collections.singleton(null));
        return words;
    }

    /** The news titles of the team on the screen. */
    static List<String> titles(String code) throws Exception {
        List<String> titles = new ArrayList<String>();
        for (String w : words()) {
            // A title is text that starts with the code and a space and has a colon after its
            // first character. So "DNM 1:0" counts, while a label that is just the code does not.
            if (w.startsWith(code + " ") && w.indexOf(':') > 0) {
                titles.add(w);
            }
        }
        return titles;
    }

    /** Moves the focus down to a component of this type (whose tree shows the text, if any). */
    static void focus(Class<?> type, String text) throws Exception {
        // Checks the focused component before each press, so nothing is pressed if it already
        // matches; the search gives up after 60 presses.
        for (int i = 0; i < 60; i++) {
            com.sun.lwuit.Component f = Phone.form().getFocusedComponent();
            if (type.isInstance(f) && (text == null || Phone.texts(f).contains(text))) {
                return;
            }
            Phone.press(Phone.DOWN);
        }
        // The failure message lists the screen's texts to show what could be focused.
        throw new AssertionError("no " + text + " to focus in " + words());
    }

    /** Whether the screen shows a pixel of about this colour inside the component. */
    static boolean shows(int rgb, com.sun.lwuit.Component c) {
        BufferedImage screen = Phone.snapshot();
        // Scans only the component's absolute rectangle on a fresh snapshot.
        for (int y = c.getAbsoluteY(); y < c.getAbsoluteY() + c.getHeight(); y++) {
            for (int x = c.getAbsoluteX(); x < c.getAbsoluteX() + c.getWidth(); x++) {
                int p = screen.getRGB(x, y);
                // Sums the absolute differences of red, green and blue, and a sum below 30 counts
                // as a match. For example, differences of 10, 10 and 9 give 29 and match, while
                // 10, 10 and 10 give 30 and do not.
                if (Math.abs((p >> 16 & 255) - (rgb >> 16 & 255)) + Math.abs((p >> 8 & 255) - (rgb >> 8 & 255))
                        + Math.abs((p & 255) - (rgb & 255)) < 30) {
                    return true;
                }
            }
        }
        return false;
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones; setAccessible allows reading private fields.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
