/*
 * Checks that the right soft key on the welcome stops the MIDlet and leaves bit 2 of byte 24 of
 * record 3 clear.
 */
package com.sonyericsson.panini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class WelcomeDeclineTest {
    @Test
    public void rightSoftKeyOnTheWelcomeExitsWithoutAccepting() throws Exception {
        Phone phone = Phone.start();
        phone.press(Phone.RSK);
        assertFalse(phone.running());
        assertEquals(0, Phone.record(3)[24] & 2);
    }
}
