/*
 * Sends the home-screen widget's JSR-211 invocations to the application through the content
 * handler registry and follows what the phone does for each. One test walks a fixed order: a start
 * in the background, then a video request before any team exists, then choosing a team. It goes on
 * with opening news by a stored title and by an unknown title, playing a video and a request with
 * no title, and ends with a language update that stops the widget and the application. Uncaught
 * exceptions from any thread are collected, so dropped requests can be shown not to crash the
 * threads that handle them.
 */
package com.sonyericsson.fifa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sonyericsson.fifa.data.feed.FeedItem;
import com.sonyericsson.fifa.datastore.FeedDB;
import com.sonyericsson.fifa.midlet.FifaMIDlet;
import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.components.forms.ArticleForm;
import com.sonyericsson.fifa.view.components.forms.ChangeTeamForm;
import com.sonyericsson.fifa.view.components.forms.WelcomeForm;
import com.sonyericsson.fifa.view.player.VideoPlayerView;
import com.sonyericsson.stubs.contentserver.ContentServer;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The home-screen widget's requests, sent as the widget sends them (JSR-211). */
public class HomeScreenRequestsTest {

    /**
     * Builds an invocation addressed to the MIDlet's class name with the action and its arguments,
     * then invokes it through the widget's registry, as the widget would.
     */
    static void request(String action, String... args) throws Exception {
        Invocation invocation = new Invocation();
        invocation.setID("com.sonyericsson.fifa.midlet.FifaMIDlet");
        invocation.setAction(action);
        invocation.setArgs(args);
        Registry.getRegistry("com.sonyericsson.fifa.hs.FootballFanWidget").invoke(invocation);
    }

    @Test
    public void widgetRequests() throws Exception {
        List<Throwable> crashes = new Vector<Throwable>(); // of the threads that handle requests
        // The default handler applies to every thread in the JVM, including those the emulator
        // starts. A Vector is used because it may be filled from several threads.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        ContentServer server = new ContentServer(0, new File("content-server"));
        try {
            // Sent before Phone.start, so the application's first start is in the background.
            request("startInBackground");
            Phone.start(server.port());
            Phone.awaitForm(WelcomeForm.class);
            Phone.await("started in the background", () -> Phone.minimized());
            request("playVideo", "file:///c:/videos/goals.3gp"); // no team yet: dropped
            Thread.sleep(1000);
            // An empty list means the dropped request crashed no thread.
            assertEquals(Collections.emptyList(), crashes);
            Phone.press(Phone.FIRE); // the user opens it
            Phone.await("in the foreground", () -> !Phone.minimized());
            Phone.press(Phone.FIRE);
            Phone.awaitForm(ChangeTeamForm.class);
            Phone.press(Phone.FIRE, Phone.FIRE);
            Phone.await("my team's news", () -> Phone.texts().contains("More news"));
            Phone.press(Phone.RSK);
            Phone.await("minimized", () -> Phone.minimized());

            // Takes the fourth stored news item's title, so the request names a real item of team
            // ALD.
            String title = ((FeedItem) new FeedDB("ALD").retrieveFeed().getItems().elementAt(3)).getTitle();
            request("openFeedItem", "ALD", title);
            Phone.await("the article, in the foreground", () -> Phone.form() instanceof ArticleForm
                    && Phone.texts().contains(title) && !Phone.minimized());
            // An unknown title must show the internal error alert; the FIRE after it dismisses the
            // alert.
            request("openFeedItem", "ALD", "No news has this title");
            Phone.await("no access", () -> Phone.texts().contains(FifaResources.getMessage("FANAPP_INTERNAL_ERROR_TXT")));
            Phone.press(Phone.FIRE);

            request("playVideo", "file:///c:/videos/goals.3gp");
            Phone.await("the video plays", () -> Phone.screen() instanceof VideoPlayerView);
            Phone.press(Phone.RSK);
            Phone.await("the entertainment tab", () -> Phone.texts().contains("Striker Cup"));
            // Returning from the video must not add a second copy of the entertainment tab's
            // content.
            assertEquals(1, Collections.frequency(Phone.texts(), "Striker Cup"));
            request("openFeedItem", "ALD"); // no title: dropped
            Thread.sleep(1000);
            assertEquals(Collections.emptyList(), crashes);
            assertTrue(Phone.texts().contains("Striker Cup"));

            // The language update asks to shut down; answering the alert must stop the widget and
            // replace the current MIDlet.
            request("updateLanguage");
            Phone.await("language alert",
                    () -> Phone.texts().contains(FifaResources.getMessage("FANAPP_LANGUAGE_SHUTDOWN_APPLICATION_TXT")));
            Phone.press(Phone.FIRE);
            Phone.await("the widget stops and the application exits",
                    () -> Phone.printed("JSR-211: HSFootballFan stopHomescreen (stopped)")
                            && !(MIDletBridge.getCurrentMIDlet() instanceof FifaMIDlet));
        } finally {
            // The server is stopped even when an await or assertion fails.
            server.stop();
        }
    }
}
