/*
 * Checks the album that a first start builds, and that accepting the welcome is written to the
 * record store so it is remembered.
 */
package com.sonyericsson.panini;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class FirstStartTest {
    @Test
    public void firstStartMakesTheAlbumAndFireAcceptsTheWelcomeForGood() throws Exception {
        Phone phone = Phone.start();
        assertEquals(MainCanvas.ABOUT, phone.page());
        byte[] states = Phone.record(1);
        int starters = 0;
        // Each nonzero byte among the first 160 of record 1 must be exactly 1 and belong to a card
        // below 60; otherwise the -1 makes the assert fail.
        for (int card = 0; card < 160; card++) {
            if (states[card] != 0) {
                assertEquals("one copy of a card with bundled images", 1, card < 60 ? states[card] : -1);
                starters++;
            }
        }
        assertEquals(6, starters);
        // Bit 2 of byte 24 in record 3 stays clear until the welcome is accepted.
        assertEquals(0, Phone.record(3)[24] & 2);
        Locale.setDefault(Locale.GERMAN); // the phone's language changed: the welcome wraps anew
        phone.call(Phone.get(phone.midlet, "canvas"), "showNotify");
        Locale.setDefault(Locale.ENGLISH);
        phone.press(Phone.FIRE);
        phone.awaitPage(MainCanvas.MAIN);
        assertEquals("accepted welcome is stored for the next start", 2, Phone.record(3)[24] & 2);
    }
}
