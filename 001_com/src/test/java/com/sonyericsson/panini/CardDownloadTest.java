/*
 * Downloads one card from a stub card server into a fresh album and checks what is stored and what
 * went over the network. The server records each request, so the test can tell one card fetch plus
 * six image fetches apart from a second request that brings no card.
 */
package com.sonyericsson.panini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;

import org.junit.Test;

import com.sonyericsson.stubs.cardserver.CardServer;

public class CardDownloadTest {
    @Test
    public void downloadStoresTheCardAndAskingAgainGivesTheSameCardPopup() throws Exception {
        // Created with port 0; the JAD copy then uses whatever port the server reports.
        CardServer server = new CardServer(0, null);
        Phone phone = Phone.startWithCardServer(server.port());
        phone.press(Phone.FIRE);                        // welcome accepted
        phone.awaitPopup(203);
        phone.press(Phone.RSK);                         // no update check
        // Four DOWN presses from row 0 reach the download row before FIRE.
        phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        phone.awaitPopup(203);                          // download consent
        phone.press(Phone.FIRE);
        phone.awaitPopup(161);                          // new card, next one in ...
        assertEquals(MainCanvas.LIST, phone.page());

        Class<?> album = phone.type("com.sonyericsson.panini.CardAlbum");
        int card = (Integer) phone.call(album, "getLastDownloadCard");
        Object item = Array.get(Phone.get(album, "cards"), card);
        assertEquals(1, Phone.get(item, "copies"));
        assertTrue((Boolean) Phone.get(item, "hasImages"));
        for (int variant = 0; variant < 6; variant++) {
            assertTrue(((byte[]) phone.call(album, "loadCardData", card, variant)).length > 1);
        }
        // Seven requests: one for the card and one for each of the six image variants loaded
        // above.
        assertEquals(7, server.requests().size());      // one card, six images
        assertTrue(server.requests().get(6).contains("cardID=" + (card - 59) + "&"));

        phone.press(Phone.FIRE, Phone.RSK, Phone.RSK);  // popup, preview, list
        phone.awaitPage(MainCanvas.MAIN);
        // Asking again before the wait is over adds one request but no copy.
        phone.press(Phone.FIRE);                        // download again, inside the wait
        phone.awaitPopup(186);
        assertEquals(1, Phone.get(item, "copies"));
        assertEquals(8, server.requests().size());
    }
}
