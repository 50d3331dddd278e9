package com.sonyericsson.fifa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sonyericsson.fifa.datastore.FeedDB;
import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.components.forms.ArticleForm;
import com.sonyericsson.fifa.view.components.forms.AuthorizationForm;
import com.sonyericsson.fifa.view.components.forms.WelcomeForm;
import com.sonyericsson.stubs.contentserver.ContentServer;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * My team remembered, the refusals of network use and the data saved on exit, over two starts of
 * the phone in one home with its record stores in files: the first start runs in a JVM of its own.
 */
public class NextStartTest {
    static final File HOME = new File("target/next-start-home");
    static ContentServer server;

    /** The first start: my team chosen (networking "yes, this time"), an article read, back, back; then the phone ends the MIDlet. */
    public static void main(String[] args) throws Exception {
        server = new ContentServer(0, new File("content-server"));
        Phone.start(server.port(), HOME, "file");
        Phone.awaitForm(WelcomeForm.class);
        Phone.press(Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.awaitForm(AuthorizationForm.class);
        Phone.press(Phone.DOWN, Phone.FIRE);
        Phone.await("25 news pictures", () -> server.requests().toString().split("GET /img/DNM/").length == 26);
        Phone.press(Phone.DOWN, Phone.FIRE);
        Phone.awaitForm(ArticleForm.class);
        Object screen = Phone.screen();
        Phone.press(Phone.RSK, Phone.RSK);
        Phone.await("the home screen", () -> Phone.screen() != screen);
        MIDletBridge.getMIDletAccess().destroyApp(true);
        System.exit(0);
    }

    @Test
    public void nextStartShowsMyTeamsSavedNewsWithoutNetwork() throws Exception {
        delete(HOME);
        File log = new File("target/next-start-first.log");
        Process first = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), getClass().getName()).redirectErrorStream(true)
                .redirectOutput(log).start();
        assertEquals("the first start, see " + log, 0, first.waitFor());

        server = new ContentServer(0, new File("content-server"));
        new Thread(() -> { // startApp asks for networking: it returns once the dialog is answered
            try {
                Phone.start(server.port(), HOME, "file");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
        Phone.awaitForm(AuthorizationForm.class);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE); // no
        Phone.await("my team's saved news", () -> MyTeamNewsTest.titles("DNM").size() == 5);
        assertEquals(25, new FeedDB("DNM").retrieveFeed().getItems().size());
        assertEquals("no network use but the start's", Collections.singletonList("POST /tournament.xml"), server.requests());

        System.clearProperty("com.sonyericsson.net.rat"); // flight mode
        Phone.press(Phone.RIGHT, Phone.DOWN, Phone.FIRE); // another team's news
        Phone.await("the flight mode alert", () -> MyTeamNewsTest.words().contains(FifaResources.getMessage("FANAPP_FLIGHT_MODE_TXT")));
        Phone.press(Phone.FIRE);
        Phone.await("back on the tournament tab", () -> MyTeamNewsTest.words().contains("Group H"));
        assertFalse(server.requests().contains("POST /rss/CST.xml"));
    }

    static void delete(File f) {
        for (File child : f.isDirectory() ? f.listFiles() : new File[0]) {
            delete(child);
        }
        f.delete();
    }
}
