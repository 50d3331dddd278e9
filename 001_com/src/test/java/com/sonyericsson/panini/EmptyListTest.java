/*
 * Sticks every starter card from My cards until none is left, then checks that the list has closed
 * back to the main menu and does not reopen while empty.
 */
package com.sonyericsson.panini;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class EmptyListTest {
    @Test
    public void stickingEveryLastCopyClosesTheListAndTheEmptyListStaysShut() throws Exception {
        Phone phone = Phone.start();
        phone.press(Phone.FIRE, Phone.RSK, Phone.DOWN, Phone.FIRE, Phone.FIRE); // welcome, network no, My cards, hint
        // Six rounds, because a first start gives six starters with one copy each, so each
        // sticking uses up a card's last copy.
        for (int i = 0; i < 6; i++) {
            phone.press(Phone.LSK, Phone.FIRE, Phone.FIRE); // Options, Stick in album, Yes
        }
        phone.awaitPage(MainCanvas.MAIN);
        Class<?> album = phone.type("com.sonyericsson.panini.CardAlbum");
        assertEquals(0, ((Vector<?>) Phone.get(album, "ownedCards")).size());
        assertEquals(6, ((int[]) Phone.get(album, "stuckCounts"))[4]);
        // FIRE on the My cards row, still selected, now only shows popup 96.
        phone.press(Phone.FIRE);
        assertEquals(96, phone.popup());
        assertEquals(MainCanvas.MAIN, phone.page());
    }
}
