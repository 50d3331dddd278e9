/*
 * Drives one shared album phone through its screens by key presses and checks the results by
 * reading the MIDlet's fields and record store through Phone. The phone starts once, before any
 * test, so state carries over: each test reads counts before changing them and must end on the
 * main menu. The @After method presses its way back to the menu if a test fails midway. The
 * private helpers turn menu rows, list positions and record bytes into steps the tests share.
 */
package com.sonyericsson.panini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Locale;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** One album, welcome accepted and offline; every test starts and ends on the main menu. */
public class AlbumTest {
    /**
     * Shared by every test, so copies, stuck cards and team slots left by one test are what the
     * next one finds.
     */
    private static Phone phone;
    /**
     * The album class from MicroEmulator's class loader; Phone.get on a Class reads its static
     * fields, such as ownedCards, stuckCounts and groupSlots.
     */
    private static Class<?> album;

    @BeforeClass
    public static void start() throws Exception {
        phone = Phone.start();
        phone.press(Phone.FIRE, Phone.RSK); // welcome accepted, network prompt cancelled
        album = phone.type("com.sonyericsson.panini.CardAlbum");
    }

    @After
    public void backToTheMenuAfterAFailure() throws Exception {
        // Stops as soon as MAIN shows, after at most five rounds of closing a hint and pressing
        // RSK, so a screen that never leaves cannot loop forever.
        for (int i = 0; i < 5 && phone.page() != MainCanvas.MAIN; i++) {
            phone.ok();
            phone.press(Phone.RSK);
        }
    }

    @Test
    public void dailyCardComesOnEnteringTheMenuOncePerInterval() throws Exception {
        Object menu = phone.screen(MainCanvas.MAIN);
        row(1);
        phone.ok();
        phone.press(Phone.RSK); // My cards clears the notice
        // Visiting My cards leaves showNotice false, so the true read below comes only from the
        // new card.
        assertEquals(false, Phone.get(menu, "showNotice"));
        int copies = storedCopies();
        // Puts the last refill one day (86400000 ms) in the past, so the interval has run out on
        // the next return to the menu.
        Phone.set(album, "lastRefillTime", Long.valueOf(System.currentTimeMillis() - 86400000L));
        row(0);
        phone.press(Phone.RSK);
        // storedCopies sums over every card, so exactly one copy more means one daily card was
        // stored.
        assertEquals(copies + 1, storedCopies());
        assertEquals(true, Phone.get(menu, "showNotice"));
        row(0);
        phone.press(Phone.RSK);
        assertEquals("no second card within the interval", copies + 1, storedCopies());
    }

    @Test
    public void browseByPositionZoomsShowsStatsAndStepsThroughCards() throws Exception {
        // The zoom below needs a stuck card at position 0 of Forwards to have a picture.
        stuckForward();
        row(0);
        phone.press(Phone.FIRE); // Forwards
        phone.awaitPage(MainCanvas.CRED);
        Object grid = phone.screen(MainCanvas.CRED);
        assertEquals(0, Phone.get(grid, "albumId"));
        // LEFT on the first card wraps to the last one, index cardCount - 1.
        phone.press(Phone.LEFT);
        assertEquals(num(grid, "cardCount") - 1, num(grid, "selectedIndex"));
        phone.press(Phone.RIGHT, Phone.FIRE); // back to the first card, zoom
        assertNotNull("the stuck card zooms to its picture", Phone.get(grid, "zoomedPhoto"));
        phone.press(Phone.FIRE);
        phone.ok();
        assertEquals("stats panel", true, Phone.get(grid, "showingDetails"));
        // Stepping right then left with the stats panel open moves the selection and brings back
        // card 0's zoomed picture.
        phone.press(Phone.RIGHT);
        assertEquals(1, Phone.get(grid, "selectedIndex"));
        phone.press(Phone.LEFT);
        assertEquals(0, Phone.get(grid, "selectedIndex"));
        assertNotNull(Phone.get(grid, "zoomedPhoto"));
        // Three RSK presses are needed to get from the stats panel back to MAIN.
        phone.press(Phone.RSK, Phone.RSK, Phone.RSK);
        phone.awaitPage(MainCanvas.MAIN);
    }

    @Test
    public void myCardsShowPreviewAndDetails() throws Exception {
        row(1);
        phone.ok();
        Object list = phone.screen(MainCanvas.LIST);
        // A name that fits is never scrolled backwards, so marqueeShift stays at or above zero.
        assertTrue("short names do not scroll back", num(list, "marqueeShift") >= 0);
        phone.press(Phone.FIRE);
        assertNotNull(Phone.get(list, "previewImage"));
        phone.press(Phone.RIGHT);
        assertEquals(1, Phone.get(list, "selectedIndex"));
        phone.press(Phone.FIRE);
        phone.ok();
        assertEquals(true, Phone.get(list, "detailMode"));
        // The two DOWN presses reach Trade only while it keeps its place in the Options menu.
        phone.press(Phone.LSK, Phone.DOWN, Phone.DOWN, Phone.FIRE); // Options > Trade: no Bluetooth here
        phone.awaitPopup(27);
        phone.ok();
        assertEquals("back on the list", false, Phone.get(list, "detailMode"));
        assertEquals(143, ((int[]) Phone.get(list, "softKeys"))[1]);
        phone.press(Phone.FIRE);
        assertEquals("FIRE opens the preview", false, Phone.get(list, "detailMode"));
        // The first RSK closes the preview and drops its image; the second leaves the list.
        phone.press(Phone.RSK);
        assertNull(Phone.get(list, "previewImage"));
        phone.press(Phone.RSK);
        phone.awaitPage(MainCanvas.MAIN);
    }

    @Test
    public void myCardsTakeAKeyWhileARefreshWaitsForItsPaint() throws Exception {
        row(1);
        phone.ok();
        Object list = phone.screen(MainCanvas.LIST);
        Object canvas = Phone.get(phone.midlet, "canvas");
        // Runs refresh on its own thread, as the marquee thread does, so the event thread stays
        // free to take the key.
        Thread refresh = new Thread(() -> invoke(phone.midlet, "refresh"));
        // As the marquee thread does, the refresh flushes and waits for the event thread, on which
        // a key now arrives.
        Display.getDisplay((MIDlet) phone.midlet).callSerially(() -> {
            refresh.start();
            // Spins until the refresh thread is WAITING or has ended, so the key is delivered
            // while the refresh waits on the event thread.
            while (refresh.isAlive() && refresh.getState() != Thread.State.WAITING) {
                Thread.yield();
            }
            // Calls keyPressed directly rather than through Phone.press, so it runs on the event
            // thread inside this callSerially task.
            invoke(canvas, "keyPressed", Integer.valueOf(Phone.DOWN));
        });
        // Polls for up to ten seconds for DOWN to have moved the selection to row 1.
        Phone.await(() -> num(list, "selectedIndex") == 1);
        assertEquals("the key was handled", 1, Phone.get(list, "selectedIndex"));
        phone.press(Phone.RSK);
        phone.awaitPage(MainCanvas.MAIN);
    }

    @Test
    public void stickingUsesOneCopyAndAStuckCardSaysSo() throws Exception {
        Object card = firstUnstuck();
        // Two copies, so sticking one leaves the card in My cards for the second Options round
        // below.
        Phone.set(card, "copies", Integer.valueOf(2));
        int stuck = ((int[]) Phone.get(album, "stuckCounts"))[4];
        row(1);
        phone.ok();
        select(card);
        phone.press(Phone.LSK, Phone.FIRE);
        assertEquals(109, phone.popup());
        phone.press(Phone.FIRE);
        assertEquals(1, Phone.get(card, "copies"));
        // Record 1 is indexed by card code, so this card's stored state is read directly.
        assertEquals(0x41, Phone.record(1)[num(card, "code")]);
        assertEquals(stuck + 1, ((int[]) Phone.get(album, "stuckCounts"))[4]);
        // Options on the same card again now gives a different popup, since the card is stuck.
        phone.press(Phone.LSK, Phone.FIRE);
        assertEquals(152, phone.popup());
        phone.press(Phone.FIRE, Phone.RSK);
        phone.awaitPage(MainCanvas.MAIN);
    }

    @Test
    public void dreamTeamTakesStuckCardsBothWaysOnceAGroup() throws Exception {
        // The team takes stuck cards, so the first Forwards card is stuck first.
        Object card = stuckForward();
        int code = num(card, "code");
        // from the team: an empty slot opens the group's stuck cards, Choose puts one in
        row(3);
        phone.ok();
        Object team = phone.screen(MainCanvas.ALBUM);
        phone.press(Phone.RIGHT, Phone.FIRE); // second forward slot
        phone.ok();
        assertEquals(MainCanvas.CRED, phone.page());
        phone.press(Phone.LSK);
        phone.awaitPage(MainCanvas.ALBUM);
        assertEquals(code, slots()[0][2]);
        // The rating of a team holding only this card is (weight*3 + rank + level*2)/3 in integer
        // division; for example, weight 5, rank 4 and level 3 give (15 + 4 + 6)/3 = 8.
        assertEquals((num(card, "weight") * 3 + num(card, "rank") + num(card, "level") * 2) / 3, Phone.get(team, "totalRating"));
        // from the album: Options > Put in team, FIRE on the first forward slot
        phone.press(Phone.RSK);
        row(0);
        phone.press(Phone.FIRE, Phone.LSK, Phone.FIRE);
        phone.awaitPage(MainCanvas.ALBUM);
        phone.ok();
        phone.press(Phone.FIRE);
        assertEquals(code, slots()[0][1]);
        // Putting the card in slot 1 empties slot 2, where it was before.
        assertEquals("a card is once in a group", -1, slots()[0][2]);
        // stored counts the code in record 2 past its three size bytes, so a count of one means
        // the saved team matches the slots.
        assertEquals(1, stored(code));
        phone.press(Phone.RSK);
        row(3);
        assertEquals("FIRE views the filled first slot", 143, ((int[]) Phone.get(team, "commandIds"))[1]);
        // Options > Remove, then Options > Formation 3-3-4
        phone.press(Phone.LSK, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals(-1, slots()[0][1]);
        // Removing the team's only card drops the rating to 0 and removes it from record 2 as
        // well.
        assertEquals(0, Phone.get(team, "totalRating"));
        assertEquals(0, stored(code));
        phone.press(Phone.LSK, Phone.FIRE, Phone.DOWN, Phone.FIRE);
        byte[] sizes = Phone.record(2);
        // Record 2 starts with three group sizes in reverse order, so bytes 2, 1, 0 read as the
        // formation.
        assertEquals("3-3-4", sizes[2] + "-" + sizes[1] + "-" + sizes[0]);
        phone.press(Phone.RSK);
        phone.awaitPage(MainCanvas.MAIN);
    }

    @Test
    public void aboutShowsTheVersionFromTheJad() throws Exception {
        row(5);
        phone.awaitPage(MainCanvas.ABOUT);
        // Vector.contains needs a line equal to "1.0.0", not just a line that holds it among other
        // text.
        assertTrue(((Vector<?>) Phone.get(phone.screen(MainCanvas.ABOUT), "lines")).contains("1.0.0"));
        phone.press(Phone.FIRE);
        phone.awaitPage(MainCanvas.MAIN);
    }

    @Test
    public void aLanguageWithoutStringsFallsBackToEnglish() throws Exception {
        Class<?> strings = phone.type("com.sonyericsson.panini.Localization");
        Object canvas = Phone.get(phone.midlet, "canvas");
        // String 136 reads OK in English; the same id is checked again after switching to German.
        assertEquals("OK", phone.call(strings, "getString", Integer.valueOf(136)));
        Locale.setDefault(Locale.GERMAN);
        try {
            phone.call(canvas, "showNotify"); // back from the phone's settings
            assertEquals("de", phone.call(strings, "getLanguage"));
            assertEquals("OK", phone.call(strings, "getString", Integer.valueOf(136)));
        } finally {
            Locale.setDefault(Locale.ENGLISH);
            phone.call(canvas, "showNotify");
        }
    }

    /** Selects a main menu row and presses FIRE. */
    private static void row(int row) throws Exception {
        Object menu = phone.screen(MainCanvas.MAIN);
        // The menu wraps from the last row to the first, so at most six DOWN presses reach any of
        // the six rows; FIRE then opens whichever row is selected.
        for (int i = 0; i < 6 && num(menu, "selectedIndex") != row; i++) {
            phone.press(Phone.DOWN);
        }
        phone.press(Phone.FIRE);
    }

    private static void select(Object card) throws Exception {
        // Presses DOWN once for each position before the card in ownedCards, so the list must open
        // on its first card; a card that is not owned (index -1) gets no press.
        for (int i = ((Vector<?>) Phone.get(album, "ownedCards")).indexOf(card); i > 0; i--) {
            phone.press(Phone.DOWN);
        }
    }

    private static Object firstUnstuck() throws Exception {
        Vector<?> owned = (Vector<?>) Phone.get(album, "ownedCards");
        int i = 0;
        // Stops at the first owned card that is not stuck; if every owned card is stuck, elementAt
        // runs past the end and throws.
        while (Phone.get(owned.elementAt(i), "stuck").equals(Boolean.TRUE)) {
            i++;
        }
        return owned.elementAt(i);
    }

    /** The first card of Forwards, traded in for a starter if not owned, stuck through My cards. */
    private static Object stuckForward() throws Exception {
        // Row 0 of cardIndexByGroup is the Forwards group; its first entry is the code used
        // throughout.
        int code = ((int[][]) Phone.get(album, "cardIndexByGroup"))[0][0];
        Object card = phone.call(album, "getCard", Integer.valueOf(code));
        if (Phone.get(card, "stuck").equals(Boolean.FALSE)) {
            if (num(card, "copies") == 0) {
                // With no copy owned, transferCard is given the first unstuck card's code and this
                // card's code, so the album has a copy to stick.
                phone.call(album, "transferCard", Phone.get(firstUnstuck(), "code"), Integer.valueOf(code));
            }
            row(1);
            phone.ok();
            select(card);
            phone.press(Phone.LSK, Phone.FIRE, Phone.FIRE, Phone.RSK); // Options, Stick in album, Yes, Back
            phone.awaitPage(MainCanvas.MAIN);
        }
        return card;
    }

    private static void invoke(Object target, String method, Object... args) {
        try {
            phone.call(target, method, args);
        } catch (Exception e) {
            // Wrapped as an unchecked exception so invoke can be used in lambdas that cannot throw
            // checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    private static int num(Object target, String field) throws Exception {
        return ((Integer) Phone.get(target, field)).intValue();
    }

    private static int[][] slots() throws Exception {
        return (int[][]) Phone.get(album, "groupSlots");
    }

    /** How often the card is in the stored team (record 2). */
    private static int stored(int code) throws Exception {
        int n = 0;
        byte[] team = Phone.record(2);
        // Bytes 0 to 2 hold the group sizes, so the scan starts at 3; each code is compared as one
        // signed byte, as the record keeps it.
        for (int i = 3; i < team.length; i++) {
            n += team[i] == (byte) code ? 1 : 0;
        }
        return n;
    }

    private static int storedCopies() throws Exception {
        int n = 0;
        for (byte state : Phone.record(1)) {
            // Only the low five bits of each card's byte are summed as copies; the higher bits are
            // ignored.
            n += state & 0x1f;
        }
        return n;
    }
}
