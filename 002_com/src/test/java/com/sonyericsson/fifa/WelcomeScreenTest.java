package com.sonyericsson.fifa;

import static org.junit.Assert.assertTrue;

import com.sonyericsson.fifa.view.components.forms.WelcomeForm;
import com.sonyericsson.stubs.contentserver.ContentServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Test;

public class WelcomeScreenTest {

    @Test
    public void firstStartShowsWelcomeScreenWithChooseTeam() throws Exception {
        ContentServer server = new ContentServer(0, new File("content-server"));
        try {
            Phone.start(server.port());
            WelcomeForm welcome = (WelcomeForm) Phone.awaitForm(WelcomeForm.class);
            assertTrue(Phone.texts(welcome).toString(), Phone.texts(welcome).contains("Choose team"));
            assertTrue(server.requests().toString(), server.requests().contains("POST /tournament.xml"));

            Thread.sleep(500);
            BufferedImage screen = Phone.snapshot();
            ImageIO.write(screen, "png", new File("target/welcome.png"));
            Set<Integer> colours = new HashSet<Integer>();
            for (int y = 0; y < screen.getHeight(); y += 4) {
                for (int x = 0; x < screen.getWidth(); x += 4) {
                    colours.add(screen.getRGB(x, y));
                }
            }
            assertTrue("the screen is blank", colours.size() > 2);

            // back from the team list, and back from the welcome screen ends the MIDlet
            Phone.press(Phone.FIRE);
            Phone.awaitForm(com.sonyericsson.fifa.view.components.forms.ChangeTeamForm.class);
            Phone.press(Phone.RSK);
            Phone.awaitForm(WelcomeForm.class);
            Phone.press(Phone.RSK);
            Phone.await("the MIDlet ended", () -> !(org.microemu.MIDletBridge.getCurrentMIDlet()
                    instanceof com.sonyericsson.fifa.midlet.FifaMIDlet));
        } finally {
            server.stop();
        }
    }
}
