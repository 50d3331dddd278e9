/*
 * Drives the MIDlet on an emulated phone against a local content server on a free port (port 0),
 * pressing keys and waiting for each expected form in turn; the server is stopped in finally, so
 * it stops even when a wait fails.
 */
package com.sonyericsson.fifa;

import com.sonyericsson.fifa.midlet.FifaMIDlet;
import com.sonyericsson.fifa.view.components.forms.ChangeTeamForm;
import com.sonyericsson.fifa.view.components.forms.WelcomeForm;
import com.sonyericsson.stubs.contentserver.ContentServer;

import java.io.File;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class WelcomeScreenTest {

    /** Back from the team list returns to the welcome screen, and back from there ends the MIDlet. */
    @Test
    public void backFromTheWelcomeScreenEndsTheApplication() throws Exception {
        ContentServer server = new ContentServer(0, new File("content-server"));
        try {
            Phone.start(server.port());
            Phone.awaitForm(WelcomeForm.class);
            Phone.press(Phone.FIRE);
            Phone.awaitForm(ChangeTeamForm.class);
            Phone.press(Phone.RSK);
            Phone.awaitForm(WelcomeForm.class);
            Phone.press(Phone.RSK);
            // Ending the MIDlet leaves no form to wait for, so this polls, for up to 20 s, until
            // the current MIDlet is no longer a FifaMIDlet.
            Phone.await("the MIDlet ended", () -> !(MIDletBridge.getCurrentMIDlet() instanceof FifaMIDlet));
        } finally {
            server.stop();
        }
    }
}
