/*
 * Starts the album with network codes that make it look abroad, refuses the network, and checks
 * that a download attempt then sends no request to the stub server.
 */
package com.sonyericsson.panini;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.sonyericsson.stubs.cardserver.CardServer;

public class NetworkRefusalTest {
    @Test
    public void offlineDownloadShowsNoNetworkAndSendsNothing() throws Exception {
        // Set before the phone starts, so both values are in place when the album launches.
        System.setProperty("com.sonyericsson.net.mcc", "240");    // abroad: roaming popup
        System.setProperty("com.sonyericsson.net.cmcc", "262");
        CardServer server = new CardServer(0, null);
        Phone phone = Phone.startWithCardServer(server.port());
        phone.awaitPopup(117);
        phone.press(Phone.RSK, Phone.FIRE);                        // no network, welcome accepted
        phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        phone.awaitPopup(203);                                     // download consent
        phone.press(Phone.FIRE);
        phone.awaitPopup(28);                                      // no network
        // No request reached the server, so the refusal kept the download from opening any
        // connection.
        assertEquals(0, server.requests().size());
    }
}
