/*
 * Checks that the main menu selection wraps both ways over its six rows and that RSK ends the
 * MIDlet.
 */
package com.sonyericsson.panini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class MainMenuTest {
    @Test
    public void sixRowsWrapAndRightSoftKeyExits() throws Exception {
        Phone phone = Phone.start();
        phone.press(Phone.FIRE, Phone.RSK); // welcome accepted, network prompt cancelled
        Object menu = phone.screen(MainCanvas.MAIN);
        // UP from row 0 wraps to row 5, then DOWN wraps back to 0.
        phone.press(Phone.UP);
        assertEquals(5, Phone.get(menu, "selectedIndex"));
        phone.press(Phone.DOWN);
        assertEquals(0, Phone.get(menu, "selectedIndex"));
        phone.press(Phone.RSK);
        assertFalse(phone.running());
    }
}
