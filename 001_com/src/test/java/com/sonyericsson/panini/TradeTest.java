package com.sonyericsson.panini;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Bluetooth trade between two album phones, each in its own JVM (TradePhone), over BlueCove's
 * emulated stack with its device manager in this JVM. Phone A enters TRADE with a card and waits;
 * phone B enters TRADE with a card A lacks, searches and asks A.
 */
public class TradeTest {
    private static int port;
    private TradePhone a, b;
    private int[] storeA, storeB;
    private int cardA, cardB;

    @BeforeClass
    public static void startDeviceManager() throws Exception {
        System.setProperty("bluecove.emulator.properties", "bluecove.emulator.properties");
        ServerSocket socket = new ServerSocket(0);
        port = socket.getLocalPort();
        socket.close();
        com.intel.bluetooth.rmi.Server.start(String.valueOf(port));
    }

    @After
    public void stopPhones() throws Exception {
        a.stop();
        b.stop();
    }

    @Test
    public void bothConfirmAndEachGetsTheOtherCard() throws Exception {
        requestTrade();
        run(a, "press " + Phone.FIRE, "await canvas.dialog null");
        run(b, "await canvas.dialog null");
        run(a, "press " + Phone.LSK);
        run(b, "press " + Phone.LSK);
        run(a, "await canvas.dialog.textId 177");
        run(b, "await canvas.dialog.textId 177");
        storeA[cardA]--;
        storeA[cardB]++;
        storeB[cardB]--;
        storeB[cardA]++;
        assertArrayEquals(storeA, store(a));
        assertArrayEquals(storeB, store(b));
    }

    @Test
    public void refusedRequestMovesNoCard() throws Exception {
        requestTrade();
        run(a, "press " + Phone.RSK);
        run(b, "await canvas.dialog.textId 174");
        assertArrayEquals(storeA, store(a));
        assertArrayEquals(storeB, store(b));
    }

    /** Takes both phones to TRADE, each with a card the other lacks, until A is asked. */
    private void requestTrade() throws Exception {
        for (String address : new String[] {"0B10000000AA", "0B10000000BB"}) {
            // one after the other: each album seeds its starter cards with the time it loads
            TradePhone phone = new TradePhone(address, port);
            if (a == null) {
                a = phone;
            } else {
                b = phone;
            }
            // past the welcome, declining the update check (popup 203)
            run(phone, "press " + Phone.FIRE, "await canvas.dialog.textId 203", "press " + Phone.RSK, "await canvas.dialog null");
        }
        storeA = store(a);
        storeB = store(b);
        cardA = enterTrade(a, storeA, storeB);
        cardB = enterTrade(b, storeB, storeA);
        run(b, "press " + Phone.FIRE, "await canvas.menus.3.items [PhoneA]", "await canvas.dialog null", "press " + Phone.FIRE);
        run(a, "await canvas.dialog.textId 71");
    }

    /** From MAIN picks the phone's first card the other phone lacks and waits for Bluetooth in TRADE. */
    private static int enterTrade(TradePhone phone, int[] own, int[] other) throws Exception {
        run(phone, "press " + Phone.DOWN + " " + Phone.DOWN + " " + Phone.FIRE, "await canvas.menuIndex " + MainCanvas.LIST);
        int card = 0;
        for (; own[card] == 0 || other[card] > 0; card++) {
            if (own[card] > 0) {
                run(phone, "press " + Phone.DOWN);
            }
        }
        run(phone, "press " + Phone.LSK, "await canvas.menuIndex " + MainCanvas.TRADE,
                "await canvas.menus.3.controller.notifier !null");
        return card;
    }

    private static int[] store(TradePhone phone) throws Exception {
        String[] copies = phone.run("store").split(",");
        int[] store = new int[copies.length];
        for (int card = 0; card < copies.length; card++) {
            store[card] = Integer.parseInt(copies[card]);
        }
        return store;
    }

    private static void run(TradePhone phone, String... commands) throws Exception {
        for (String command : commands) {
            assertEquals(command, "ok", phone.run(command));
        }
    }
}
