/*
 * Keeps an album of 160 cards in static state and persists it in one record store. The store holds
 * card states (record 1), team slots (record 2), a profile (record 3), and 600 image records (4 to
 * 603). load must run first. It seeds the random source, fills the cards from the store and the
 * bundled .dat resources, and builds the per-group indexes that the getters read. Every mutator
 * changes the in-memory state and then rewrites the affected record. Each one opens and closes the
 * store itself.
 */
package com.sonyericsson.panini;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Everything is static. One album exists per application, and its arrays are only valid after load
 * has filled them.
 */
public final class CardAlbum {
    /**
     * The six shared fonts are fetched once when the class initialises, so drawing code can use
     * them without calling Font.getFont each time.
     */
    public static final Font smallFont;

    static {
        // The later field declarations have no initializers. That is why these assignments, made
        // before those declarations in the text, are still the values the fields hold after class
        // initialisation.
        smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        smallBoldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        largeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        largeBoldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        mediumFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        mediumBoldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        // Slots stay null until load creates a MenuItem for each index, either fresh on first
        // start or decoded from record 1.
        CardAlbum.cards = new MenuItem[160];
        // Indexes 0 to 3 count cards per position group. load increments them on top of these
        // zeros, once for each card. Index 4 is the fixed total of 160, so group 4 means "all
        // cards" in every per-group lookup.
        CardAlbum.groupCounts = new int[]{0, 0, 0, 0, 160};
        // Stuck cards per position group, with index 4 as the running total. Both load and
        // stickCard increment the group entry and entry 4 together.
        CardAlbum.stuckCounts = new int[]{0, 0, 0, 0, 0};
        ownedCards = new Vector();
        // Default team shape. getGroupSize and setGroupSize read and write these entries, and load
        // replaces the first three from record 2 when that record holds 14 bytes.
        CardAlbum.groupSizes = new int[]{3, 4, 4, 1};
        // Each slot holds a card index, and -1 marks an empty slot. Group 0 slot 0 is never
        // persisted; load resets it to -1.
        CardAlbum.groupSlots = new int[][]{{-1, -1, -1}, {-1, -1, -1, -1}, {-1, -1, -1, -1}, {-1}};
        // Text returned unchanged by getFormation; getFormationCount gives the 11 entries.
        formations = new String[]{"2-3-5", "3-3-4", "4-2-4", "3-4-3", "3-5-2", "3-6-1", "4-5-1", "4-4-2", "4-3-3", "5-3-2", "5-4-1"};
        // Paired by index with imageHeights. getImageSizeQuery turns entry i of both into a query
        // fragment, so the two arrays must keep the same length and order.
        imageWidths = new String[]{"54", "70", "98", "148", "223", "347"};
        imageHeights = new String[]{"72", "93", "130", "196", "296", "460"};
        countryNames = new Vector();
        CardAlbum.tradable = true;
        CardAlbum.legacyPlatform = false;
        // Fixed slot per file, in the order load fills them (bg.png at 0 through plogo_s.png at
        // 14). getUiImage callers depend on that order.
        CardAlbum.uiImages = new Image[15];
        positionIcons = new Image[4];
        // -1 means no card download recorded. The profile byte keeps -1 as is, and other negative
        // bytes are widened to 128 to 255 on load.
        CardAlbum.lastDownloadCard = -1;
        CardAlbum.lastDownloadUid = "none";
        // Bit 0x2 tells load that first-start handling is finished. Bits are only ever ORed in,
        // through saveProfile.
        CardAlbum.profileFlags = 0;
        CardAlbum.lastBonusTime = 0L;
        CardAlbum.loadFailed = false;
    }

    public static final Font smallBoldFont;
    public static final Font largeFont;
    public static final Font largeBoldFont;
    public static final Font mediumFont;
    public static final Font mediumBoldFont;
    private static MenuItem[] cards;
    private static int[] groupCounts;
    private static int[] stuckCounts;
    /**
     * For each group 0 to 4, the card indexes whose position is that group, in ascending index
     * order. load builds it, so getCardAt and getCardImage fail until then.
     */
    private static int[][] cardIndexByGroup;
    /**
     * Every card with at least one copy. Cards are added when their count rises from 0 to 1, and
     * transferCard removes them when it falls to 0.
     */
    public static final Vector ownedCards;
    private static int[] groupSizes;
    private static int[][] groupSlots;
    private static final String[] formations;
    private static final String[] imageWidths;
    private static final String[] imageHeights;
    public static final Vector countryNames;
    /**
     * Set from the first load argument. It lets claimDailyCard hand out stuck cards too.
     */
    private static boolean tradable;
    /**
     * True when the platform property reports version 7 or lower and starts with neither E nor S.
     */
    private static boolean legacyPlatform;
    private static Image[] uiImages;
    private static final Image[] positionIcons;
    /**
     * Created in load, so claimDailyCard must not run before load.
     */
    private static Random random;
    private static int lastDownloadCard;
    private static String lastDownloadUid;
    private static int profileFlags;
    /**
     * Milliseconds since the epoch of the last claimed card. Together with refillInterval it gates
     * claimDailyCard.
     */
    private static long lastRefillTime;
    /**
     * Wait between daily cards. A new store starts it at 86400000 ms (24 hours), and
     * setRefillInterval changes and persists it.
     */
    private static long refillInterval;
    /**
     * Only carried through the profile record: read in load, written back by saveProfile and
     * claimDailyCard.
     */
    private static long lastBonusTime;
    /**
     * Set only when the store cannot be opened, is short of space, or cannot be filled.
     * isLoadFailed reports it to tell a failure apart from a plain false result.
     */
    private static boolean loadFailed;

    /**
     * Opens the album store, creating it on first run, then reads the bundled card tables. Returns
     * true while first-start handling is due: a new store, or profile flag 0x2 not yet saved. It
     * also returns false when the store cannot be opened or filled, so callers tell the two apart
     * with isLoadFailed.
     */
    public static boolean load(final boolean tradable, final Display display, final Panini panini) {
        CardAlbum.tradable = tradable;
        // Seeded from the clock, so starter cards and daily picks differ between runs.
        CardAlbum.random = new Random(System.currentTimeMillis());
        final String property = System.getProperty("com.sonyericsson.java.platform");
        try {
            // Characters 3 up to the first dot are parsed as the major version. For example, a
            // value "AB-7.2" gives "7", which is at most 7 and marks the platform legacy; "AB-8.0"
            // does not.
            if (property != null && !property.startsWith("E") && !property.startsWith("S") && Integer.parseInt(property.substring(3, property.indexOf("."))) <= 7) {
                CardAlbum.legacyPlatform = true;
            }
        } catch (NumberFormatException ex) {
            System.out.println(new StringBuffer().append("Error parsing ").append(property).toString());
        }
        try {
            // All 19 images load inside one try. A failure prints the stack trace, leaves that
            // entry and every later one null, and loading continues.
            CardAlbum.uiImages[0] = Image.createImage("/bg.png");
            CardAlbum.uiImages[1] = Image.createImage("/circle.png");
            CardAlbum.uiImages[2] = Image.createImage("/selection.png");
            CardAlbum.uiImages[3] = Image.createImage("/icon_check.png");
            CardAlbum.uiImages[4] = Image.createImage("/icon_cards.png");
            CardAlbum.uiImages[5] = Image.createImage("/scroll_bar.png");
            CardAlbum.uiImages[6] = Image.createImage("/scroll_blob.png");
            CardAlbum.uiImages[7] = Image.createImage("/options_selection.png");
            CardAlbum.uiImages[8] = Image.createImage("/selection_arrow.png");
            CardAlbum.uiImages[9] = Image.createImage("/logo.png");
            CardAlbum.uiImages[10] = Image.createImage("/asw.png");
            CardAlbum.uiImages[11] = Image.createImage("/cardback_slice.png");
            CardAlbum.uiImages[12] = Image.createImage("/cardback.png");
            CardAlbum.uiImages[13] = Image.createImage("/sk.png");
            CardAlbum.uiImages[14] = Image.createImage("/plogo_s.png");
            CardAlbum.positionIcons[0] = Image.createImage("/icon_pos0.png");
            CardAlbum.positionIcons[1] = Image.createImage("/icon_pos1.png");
            CardAlbum.positionIcons[2] = Image.createImage("/icon_pos2.png");
            CardAlbum.positionIcons[3] = Image.createImage("/icon_pos3.png");
        } catch (IOException ex2) {
            ex2.printStackTrace();
        }
        // The splash screen goes up before the slow store work so that setProgress calls can show
        // how far loading has got.
        final SplashScreen splash = new SplashScreen(panini);
        display.setCurrent(splash);
        // One-byte body for the placeholder records. It lets the 600 image records exist with
        // fixed ids before any image is downloaded.
        final byte[] placeholder = {0};
        boolean firstStart = false;
        boolean recordsCreated = false;
        RecordStore recordStore = null;
        try {
            try {
                try {
                    // A store with 1 or 2 records is the remains of an interrupted first start.
                    // Deleting it lets the next step rebuild all three header records from
                    // scratch.
                    recordStore = RecordStore.openRecordStore("PaniniCardStore", true);
                    // an incomplete store is discarded and created anew
                    if (recordStore.getNumRecords() < 3 && recordStore.getNumRecords() != 0) {
                        recordStore.closeRecordStore();
                        RecordStore.deleteRecordStore("PaniniCardStore");
                        recordStore = RecordStore.openRecordStore("PaniniCardStore", true);
                    }
                    // Less than 60000 free bytes is treated like an open failure, so the album
                    // never starts on a nearly full store.
                    if (recordStore.getSizeAvailable() < 60000) {
                        throw new RecordStoreException();
                    }
                } catch (RecordStoreException ex) {
                    CardAlbum.loadFailed = true;
                    splash.repaint();
                    return false;
                }
                // An empty store means first start. The records must be added in this order so
                // they receive ids 1, 2, 3 and then 4 to 603, which all later getRecord and
                // setRecord calls assume.
                if (recordStore.getNumRecords() == 0) {
                    firstStart = true;
                    try {
                        for (int i = 0; i < 160; ++i) {
                            CardAlbum.cards[i] = new MenuItem(i);
                        }
                        // six distinct starter cards from the first 60
                        final int[] starters = new int[6];
                        for (int j = 0; j < 6; ++j) {
                            // Only the first 60 cards have bundled images, so starters are drawn
                            // from them.
                            starters[j] = CardAlbum.random.nextInt(60);
                            boolean duplicate = false;
                            for (int k = 0; k < j; ++k) {
                                if (starters[j] == starters[k]) {
                                    duplicate = true;
                                }
                            }
                            if (duplicate) {
                                // A repeated index retries the same j. For example, if draws give
                                // 12, 40 and then 12 again, j steps back and draws again until it
                                // gets a seventh-free value, so exactly six different cards get
                                // one copy.
                                --j;
                            } else {
                                CardAlbum.cards[starters[j]].copies = 1;
                            }
                        }
                        // Card state record: one byte per card, here just the copy count, since
                        // new cards have neither flag set.
                        final byte[] states = new byte[160];
                        for (int l = 0; l < 160; ++l) {
                            states[l] = (byte)CardAlbum.cards[l].copies;
                        }
                        recordStore.addRecord(states, 0, 160);
                        splash.setProgress(3);
                        // Encodes the default team: groupSizes[0] minus 1 (3 - 1 = 2), then 4 and
                        // 4, then 11 empty slots. That is 2 + 4 + 4 + 1 slots, filling bytes 3 to
                        // 13.
                        final byte[] slots = new byte[14];
                        slots[0] = 2;
                        slots[1] = 4;
                        slots[2] = 4;
                        for (int n = 3; n < 14; ++n) {
                            slots[n] = -1;
                        }
                        recordStore.addRecord(slots, 0, 14);
                        splash.setProgress(6);
                        // Nine repeats of "none" form the initial uid text, giving a profile
                        // record of 26 + 36 bytes.
                        final byte[] nameBytes = "nonenonenonenonenonenonenonenonenone".getBytes();
                        // profile record: refill time, refill interval, bonus time, flags, last downloaded card and its uid
                        final byte[] profile = new byte[26 + nameBytes.length];
                        // Records the current time as the last refill, so the first daily card is
                        // due one interval after first start.
                        writeLong(CardAlbum.lastRefillTime = System.currentTimeMillis(), profile, 0);
                        CardAlbum.refillInterval = 86400000L;
                        writeLong(CardAlbum.refillInterval, profile, 8);
                        CardAlbum.lastBonusTime = 0L;
                        writeLong(0L, profile, 16);
                        // No profile flags yet, so bit 0x2 is clear and the next start also
                        // reports first-start handling as due.
                        profile[24] = 0;
                        // -1 means no card downloaded yet.
                        profile[25] = -1;
                        for (int n = 0; n < nameBytes.length; ++n) {
                            profile[n + 26] = nameBytes[n];
                        }
                        recordStore.addRecord(profile, 0, profile.length);
                        splash.setProgress(9);
                        // From here the header records exist. A failure while adding placeholders
                        // therefore keeps the store, and the next start fills the missing records
                        // through the count check.
                        recordsCreated = true;
                        // reserve the records that later hold the card images
                        for (int n = 0; n < 600; ++n) {
                            recordStore.addRecord(placeholder, 0, 1);
                            if (n % 10 == 0) {
                                // Maps placeholder n to 10 to 80 percent. For example, n = 300
                                // gives 10 + 300*70/600 = 45.
                                splash.setProgress(10 + n * 70 / 600);
                            }
                        }
                    } catch (RecordStoreException ex) {
                        // A failure before the header records existed deletes the half-built
                        // store, so the next start begins clean.
                        if (!recordsCreated) {
                            try {
                                recordStore.closeRecordStore();
                            } catch (Exception ex2) {
                            }
                            try {
                                RecordStore.deleteRecordStore("PaniniCardStore");
                            } catch (Exception ex3) {
                            }
                        }
                        CardAlbum.loadFailed = true;
                        splash.repaint();
                        return false;
                    }
                } else {
                    firstStart = false;
                    // Existing store: restore cards from record 1, then top up placeholders, slots
                    // and profile in that order.
                    final byte[] record = recordStore.getRecord(1);
                    int extraCards = 0;
                    byte[] states;
                    // A record shorter than 160 bytes is padded with zero states (no copies, no
                    // flags) for the extra cards and written back, so record 1 is always 160 bytes
                    // afterwards.
                    if (record.length < 160) {
                        extraCards = 160 - record.length;
                        System.out.println(new StringBuffer().append("extended album detected: ").append(extraCards).append(" more cards").toString());
                        states = new byte[160];
                        for (int n = 0; n < record.length; ++n) {
                            states[n] = record[n];
                        }
                        for (int n = record.length; n < 160; ++n) {
                            states[n] = 0;
                        }
                        recordStore.setRecord(1, states, 0, states.length);
                    } else {
                        states = record;
                    }
                    // low five bits hold the count, 0x20 and 0x40 the two card flags
                    for (int n = 0; n < 160; ++n) {
                        CardAlbum.cards[n] = new MenuItem(n, (states[n] & 0x20) != 0x0, (states[n] & 0x40) != 0x0, states[n] & 0x1F);
                        if (n % 10 == 0) {
                            // Progress runs to 60 for a full record and to 30 for a padded one,
                            // leaving room for the placeholder top-up that follows.
                            splash.setProgress(((extraCards == 0) ? 60 : 30) * n / 160);
                        }
                    }
                    // 600 image records plus 3 header records give 603. For example, a store with
                    // 403 records gets 200 placeholders, which restores ids up to 603 for cards 60
                    // to 159.
                    int missing = 603 - recordStore.getNumRecords();
                    try {
                        for (int n = 0; n < missing; ++n) {
                            recordStore.addRecord(placeholder, 0, 1);
                            if (n % 10 == 0) {
                                splash.setProgress(30 + n * 30 / missing);
                            }
                        }
                    } catch (RecordStoreException ex) {
                        CardAlbum.loadFailed = true;
                        splash.repaint();
                        return false;
                    }
                    final byte[] slotRecord;
                    // Slots are restored only from a 14-byte record; otherwise the static defaults
                    // stay in place. Group 3's size is never stored, so it keeps its default of 1.
                    if ((slotRecord = recordStore.getRecord(2)) != null && slotRecord.length == 14) {
                        // Reverses the minus-one done by saveSlots. A stored 2 gives a group-0
                        // size of 3.
                        CardAlbum.groupSizes[0] = slotRecord[0] + 1;
                        CardAlbum.groupSizes[1] = slotRecord[1];
                        CardAlbum.groupSizes[2] = slotRecord[2];
                        CardAlbum.groupSlots[0] = new int[CardAlbum.groupSizes[0]];
                        CardAlbum.groupSlots[1] = new int[CardAlbum.groupSizes[1]];
                        CardAlbum.groupSlots[2] = new int[CardAlbum.groupSizes[2]];
                        // Slot 0 of group 0 is not in the record and always starts empty.
                        CardAlbum.groupSlots[0][0] = -1;
                        int offset = 3;
                        for (int group = 0; group < 4; ++group) {
                            // Group 0 starts at slot 1 because slot 0 is not stored. With the
                            // default sizes this reads 2 + 4 + 4 + 1 = 11 bytes from offsets 3 to
                            // 13.
                            for (int slot = (group == 0) ? 1 : 0; slot < CardAlbum.groupSizes[group]; ++slot) {
                                CardAlbum.groupSlots[group][slot] = slotRecord[offset];
                                // Bytes are signed, so card indexes 128 to 159 come back negative.
                                // For example, 150 is stored as -106 and becomes -106 + 256 = 150,
                                // while -1 stays as the empty marker.
                                if (CardAlbum.groupSlots[group][slot] < 0 && CardAlbum.groupSlots[group][slot] != -1) {
                                    CardAlbum.groupSlots[group][slot] += 256;
                                }
                                ++offset;
                            }
                        }
                    }
                    splash.setProgress(70);
                    final byte[] profile;
                    // Profile layout as written by saveProfile: three big-endian longs at 0, 8 and
                    // 16, flags at 24, last downloaded card at 25, and uid bytes from 26 to the
                    // end.
                    CardAlbum.lastRefillTime = readLong(profile = recordStore.getRecord(3), 0);
                    CardAlbum.refillInterval = readLong(profile, 8);
                    CardAlbum.lastBonusTime = readLong(profile, 16);
                    // Flags are kept unsigned, so a stored 0x82 reads as 130 rather than -126.
                    if ((CardAlbum.profileFlags = profile[24]) < 0) {
                        CardAlbum.profileFlags += 256;
                    }
                    // Until profile flag 0x2 is saved, every start returns true, even on an
                    // existing store.
                    if ((CardAlbum.profileFlags & 0x2) == 0x0) {
                        firstStart = true;
                    }
                    if ((CardAlbum.lastDownloadCard = profile[25]) < 0 && CardAlbum.lastDownloadCard != -1) {
                        CardAlbum.lastDownloadCard += 256;
                    }
                    // The uid spans all remaining bytes, so its length follows the record length.
                    CardAlbum.lastDownloadUid = new String(profile, 26, profile.length - 26);
                    System.out.println(CardAlbum.lastDownloadUid);
                    splash.setProgress(80);
                }
                // The paths are absolute, so the class used only supplies getResourceAsStream.
                final InputStream cardStream = Object.class.getResourceAsStream("/cards.dat");
                // cards.dat holds 10 bytes per card, 1600 for 160 cards: minimum, maximum, level,
                // rank, weight, position, country and the three date values.
                final byte[] cardData = new byte[1600];
                // Repeats read until all 1600 bytes are in, because one read may return fewer
                // bytes than asked.
                for (int read = 0; read < 1600; read += cardStream.read(cardData, read, 1600 - read)) {
                }
                cardStream.close();
                int offset = 0;
                for (int n = 0; n < 160; ++n) {
                    CardAlbum.cards[n].position = cardData[offset + 5];
                    // The position byte picks the group counter. It must be 0 to 3, since it also
                    // indexes stuckCounts and cardIndexByGroup.
                    ++CardAlbum.groupCounts[CardAlbum.cards[n].position];
                    if (CardAlbum.cards[n].stuck) {
                        ++CardAlbum.stuckCounts[CardAlbum.cards[n].position];
                        ++CardAlbum.stuckCounts[4];
                    }
                    // ownedCards is filled here from the counts decoded out of record 1, before
                    // any mutator runs.
                    if (CardAlbum.cards[n].copies > 0) {
                        CardAlbum.ownedCards.addElement(CardAlbum.cards[n]);
                    }
                    CardAlbum.cards[n].weight = cardData[offset + 4];
                    CardAlbum.cards[n].rank = cardData[offset + 3];
                    CardAlbum.cards[n].level = cardData[offset + 2];
                    CardAlbum.cards[n].maximum = cardData[offset + 1];
                    CardAlbum.cards[n].minimum = cardData[offset];
                    // Bytes 0..4 are taken as unsigned 0..255; country and the date keep the
                    // signed byte range.
                    if (CardAlbum.cards[n].weight < 0) {
                        // For example, a weight byte of -56 becomes 200.
                        CardAlbum.cards[n].weight += 256;
                    }
                    if (CardAlbum.cards[n].rank < 0) {
                        CardAlbum.cards[n].rank += 256;
                    }
                    if (CardAlbum.cards[n].level < 0) {
                        CardAlbum.cards[n].level += 256;
                    }
                    if (CardAlbum.cards[n].maximum < 0) {
                        CardAlbum.cards[n].maximum += 256;
                    }
                    if (CardAlbum.cards[n].minimum < 0) {
                        CardAlbum.cards[n].minimum += 256;
                    }
                    CardAlbum.cards[n].country = cardData[offset + 6];
                    CardAlbum.cards[n].date[0] = cardData[offset + 7];
                    CardAlbum.cards[n].date[1] = cardData[offset + 8];
                    CardAlbum.cards[n].date[2] = cardData[offset + 9];
                    offset += 10;
                }
                splash.setProgress(85);
                final InputStream nameStream = Object.class.getResourceAsStream("/names.dat");
                // available() is used as the file size, so the whole resource is read into one
                // buffer.
                final byte[] nameData = new byte[nameStream.available()];
                for (int read = 0; read < nameData.length; read += nameStream.read(nameData, read, nameData.length - read)) {
                }
                nameStream.close();
                // entries end in CR LF
                int startIndex = 0;
                int end = 0;
                for (int n = 0; n < 160; ++n) {
                    // Scans to the CR (13) that ends each entry. The file must hold at least 160
                    // CR-terminated lines, or the scan runs past the buffer.
                    while (nameData[end] != 13) {
                        ++end;
                    }
                    CardAlbum.cards[n].label = new String(nameData, startIndex, end - startIndex, "UTF8");
                    ++end;
                    // Steps over CR and LF. For "Ab\r\nCd\r\n", the first pass takes "Ab" with end
                    // 2, moves end to 3, and starts the next entry at 4.
                    startIndex = end + 1;
                }
                splash.setProgress(90);
                final InputStream clubStream = Object.class.getResourceAsStream("/clubs.dat");
                final byte[] clubData = new byte[clubStream.available()];
                for (int read = 0; read < clubData.length; read += clubStream.read(clubData, read, clubData.length - read)) {
                }
                clubStream.close();
                int startIndex2 = 0;
                int end2 = 0;
                for (int n = 0; n < 160; ++n) {
                    while (clubData[end2] != 13) {
                        ++end2;
                    }
                    CardAlbum.cards[n].club = new String(clubData, startIndex2, end2 - startIndex2, "UTF8");
                    ++end2;
                    startIndex2 = end2 + 1;
                }
                splash.setProgress(95);
                final InputStream countryStream = Object.class.getResourceAsStream("/countries.dat");
                final byte[] countryData = new byte[countryStream.available()];
                for (int read = 0; read < countryData.length; read += countryStream.read(countryData, read, countryData.length - read)) {
                }
                countryStream.close();
                int index = 0;
                // Unlike names and clubs, countries are read until the data runs out, so
                // countryNames grows to however many lines the file holds.
                for (int start = 0; start < countryData.length; start = index + 1) {
                    while (countryData[index] != 13) {
                        ++index;
                    }
                    CardAlbum.countryNames.addElement(new String(countryData, start, index - start, "UTF8"));
                    ++index;
                }
                // groupCounts now holds the per-group sizes, so each index array can be sized
                // exactly before it is filled.
                CardAlbum.cardIndexByGroup = new int[5][];
                CardAlbum.cardIndexByGroup[0] = new int[CardAlbum.groupCounts[0]];
                CardAlbum.cardIndexByGroup[1] = new int[CardAlbum.groupCounts[1]];
                CardAlbum.cardIndexByGroup[2] = new int[CardAlbum.groupCounts[2]];
                CardAlbum.cardIndexByGroup[3] = new int[CardAlbum.groupCounts[3]];
                CardAlbum.cardIndexByGroup[4] = new int[160];
                // Counters are zeroed and reused as fill cursors. After the loop they equal the
                // first-pass counts again, while entry 4 keeps 160.
                CardAlbum.groupCounts[3] = CardAlbum.groupCounts[2] = CardAlbum.groupCounts[1] = CardAlbum.groupCounts[0] = 0;
                for (int n = 0; n < 160; ++n) {
                    // Cards enter each group array in ascending index order, because n runs
                    // upward.
                    CardAlbum.cardIndexByGroup[CardAlbum.cards[n].position][CardAlbum.groupCounts[CardAlbum.cards[n].position]] = n;
                    ++CardAlbum.groupCounts[CardAlbum.cards[n].position];
                    CardAlbum.cardIndexByGroup[4][n] = n;
                }
                splash.setProgress(100);
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } finally {
            // Runs on every exit, including the early returns; close errors are ignored. A store
            // that failed to open is null here.
            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
            } catch (RecordStoreException ex2) {
            }
        }
        // True for a new store, and for an existing one whose profile lacks flag 0x2.
        return firstStart;
    }

    /**
     * Distinguishes a failed load from a false first-start result, which both make load return
     * false.
     */
    public static boolean isLoadFailed() {
        return CardAlbum.loadFailed;
    }

    /**
     * The new interval is persisted at once. saveProfile(0) rewrites the profile without adding
     * flags.
     */
    public static void setRefillInterval(final long refillInterval) {
        CardAlbum.refillInterval = refillInterval;
        saveProfile(0);
    }

    /**
     * Flags only accumulate: passing 0 just rewrites the record, and no call clears a bit. The
     * record length is 26 plus the current uid byte length, which the setRecord call replaces
     * whole.
     */
    public static void saveProfile(final int flags) {
        CardAlbum.profileFlags |= flags;
        RecordStore openRecordStore = null;
        try {
            openRecordStore = RecordStore.openRecordStore("PaniniCardStore", true);
            final byte[] bytes = CardAlbum.lastDownloadUid.getBytes();
            final byte[] profile = new byte[26 + bytes.length];
            // Same layout that load reads back with readLong at offsets 0, 8 and 16.
            writeLong(CardAlbum.lastRefillTime, profile, 0);
            writeLong(CardAlbum.refillInterval, profile, 8);
            writeLong(CardAlbum.lastBonusTime, profile, 16);
            profile[24] = (byte)CardAlbum.profileFlags;
            // Narrowing keeps -1 as -1, and card indexes above 127 become negative bytes that load
            // widens again.
            profile[25] = (byte)CardAlbum.lastDownloadCard;
            for (int i = 0; i < bytes.length; ++i) {
                profile[i + 26] = bytes[i];
            }
            openRecordStore.setRecord(3, profile, 0, profile.length);
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (openRecordStore != null) {
                    openRecordStore.closeRecordStore();
                }
            } catch (RecordStoreException ex2) {
            }
        }
    }

    /**
     * Gives one card once refillInterval has passed since lastRefillTime. Candidates are the first
     * 60 cards held fewer than 3 times; stuck cards are left out unless the album is tradable.
     * Returns false, leaving the timer unchanged, when it is too early or no card qualifies.
     */
    public static boolean claimDailyCard() {
        int count = 0;
        // Due once the interval has fully passed. For example, with a refill at time T and an
        // interval of 86400000, a call at T + 86400000 already qualifies.
        if (CardAlbum.lastRefillTime + CardAlbum.refillInterval <= System.currentTimeMillis()) {
            final int[] candidates = new int[60];
            for (int i = 0; i < 60; ++i) {
                // With tradable false, a stuck card is never offered. Either way, no card goes
                // above 3 copies this way.
                if (CardAlbum.cards[i].copies < 3 && (CardAlbum.tradable || !CardAlbum.cards[i].stuck)) {
                    candidates[count++] = i;
                }
            }
            if (count > 0) {
                final int pick = CardAlbum.random.nextInt(count);
                ++CardAlbum.cards[candidates[pick]].copies;
                if (CardAlbum.cards[candidates[pick]].copies == 1) {
                    // A first copy makes the card owned, matching how load builds ownedCards.
                    CardAlbum.ownedCards.addElement(CardAlbum.cards[candidates[pick]]);
                }
                // The timer resets only after a card is actually given, so a call with no
                // candidates leaves the next claim due.
                CardAlbum.lastRefillTime = System.currentTimeMillis();
                RecordStore recordStore = null;
                try {
                    recordStore = RecordStore.openRecordStore("PaniniCardStore", true);
                    if (count > 0) {
                        // State byte packs the count into the low 5 bits, 0x20 for saved images
                        // and 0x40 for stuck. For example, 2 copies with images and stuck give 2 |
                        // 0x20 | 0x40 = 0x62.
                        final byte[] states = new byte[160];
                        for (int j = 0; j < 160; ++j) {
                            int state = CardAlbum.cards[j].copies;
                            if (CardAlbum.cards[j].hasImages) {
                                state |= 0x20;
                            }
                            if (CardAlbum.cards[j].stuck) {
                                state |= 0x40;
                            }
                            states[j] = (byte)state;
                        }
                        // Both the card states and the new refill time are written in one open of
                        // the store, so the claim and its timer persist together.
                        recordStore.setRecord(1, states, 0, 160);
                    }
                    final byte[] bytes = CardAlbum.lastDownloadUid.getBytes();
                    final byte[] profile = new byte[26 + bytes.length];
                    writeLong(CardAlbum.lastRefillTime, profile, 0);
                    writeLong(CardAlbum.refillInterval, profile, 8);
                    writeLong(CardAlbum.lastBonusTime, profile, 16);
                    profile[24] = (byte)CardAlbum.profileFlags;
                    profile[25] = (byte)CardAlbum.lastDownloadCard;
                    for (int k = 0; k < bytes.length; ++k) {
                        profile[k + 26] = bytes[k];
                    }
                    recordStore.setRecord(3, profile, 0, profile.length);
                } catch (RecordStoreException ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        if (recordStore != null) {
                            recordStore.closeRecordStore();
                        }
                    } catch (RecordStoreException ex2) {
                    }
                }
                // True even when writing the store failed, because the card was already given in
                // memory.
                return true;
            }
        }
        return false;
    }

    /**
     * Cards below 60 load the bundled "/cards/<index>_<variant>.jpg". Higher cards come from the
     * store only once their images are saved (hasImages). Otherwise, and for a negative index, the
     * result is null.
     */
    public static Image loadCardImage(final int cardIndex, final int variant) {
        if (cardIndex < 0) {
            return null;
        }
        if (cardIndex < 60) {
            Image image = null;
            try {
                image = Image.createImage(new StringBuffer().append("/cards/").append(cardIndex).append("_").append(variant).append(".jpg").toString());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            return image;
        }
        if (CardAlbum.cards[cardIndex].hasImages) {
            RecordStore openRecordStore = null;
            try {
                // six image records per stored card follow the three header records
                final byte[] record = (openRecordStore = RecordStore.openRecordStore("PaniniCardStore", true)).getRecord(6 * (cardIndex - 60) + 4 + variant);
                return Image.createImage(record, 0, record.length);
            } catch (RecordStoreException ex2) {
                ex2.printStackTrace();
            } finally {
                try {
                    if (openRecordStore != null) {
                        openRecordStore.closeRecordStore();
                    }
                } catch (RecordStoreException ex3) {
                }
            }
        }
        return null;
    }

    /**
     * Returns the raw stored bytes of one image record, with the same id formula as loadCardImage.
     * Cards below 60 have no stored images and give null. Unlike loadCardImage, it does not check
     * hasImages, so an unsaved card returns the one-byte placeholder.
     */
    public static byte[] loadCardData(final int cardIndex, final int variant) {
        if (cardIndex < 60) {
            return null;
        }
        RecordStore openRecordStore = null;
        try {
            return (openRecordStore = RecordStore.openRecordStore("PaniniCardStore", true)).getRecord(6 * (cardIndex - 60) + 4 + variant);
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            try {
                if (openRecordStore != null) {
                    openRecordStore.closeRecordStore();
                }
            } catch (RecordStoreException ex2) {
            }
        }
    }

    /**
     * Needs exactly six images, one per variant, in variant order. Free space must exceed three
     * times their total size; for example, 20000 bytes of images need more than 60000 bytes
     * available.
     */
    public static boolean saveCardImages(final int cardIndex, final byte[][] images) {
        if (cardIndex < 60) {
            return false;
        }
        long totalSize = 0L;
        for (int i = 0; i < 6; ++i) {
            totalSize += images[i].length;
        }
        final long requiredSize = totalSize * 3L;
        RecordStore openRecordStore = null;
        try {
            openRecordStore = RecordStore.openRecordStore("PaniniCardStore", true);
            if (requiredSize < openRecordStore.getSizeAvailable()) {
                for (int j = 0; j < 6; ++j) {
                    openRecordStore.setRecord(6 * (cardIndex - 60) + 4 + j, images[j], 0, images[j].length);
                }
                // hasImages is set only after all six records are written, then persisted as bit
                // 0x20 in record 1 so loadCardImage finds them on later starts.
                CardAlbum.cards[cardIndex].hasImages = true;
                final byte[] states = new byte[160];
                for (int k = 0; k < 160; ++k) {
                    int state = CardAlbum.cards[k].copies;
                    if (CardAlbum.cards[k].hasImages) {
                        state |= 0x20;
                    }
                    if (CardAlbum.cards[k].stuck) {
                        state |= 0x40;
                    }
                    states[k] = (byte)state;
                }
                openRecordStore.setRecord(1, states, 0, 160);
                return true;
            }
            return false;
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        } catch (Exception ex2) {
            ex2.printStackTrace();
        } finally {
            try {
                if (openRecordStore != null) {
                    openRecordStore.closeRecordStore();
                }
            } catch (RecordStoreException ex3) {
            }
        }
        // Reached after any exception, with hasImages left as it was.
        return false;
    }

    /**
     * Moves one copy from card from to card to, then persists record 1. ownedCards follows the 0
     * and 1 transitions: from leaves it at zero copies, and to joins it at its first copy.
     */
    public static void transferCard(final int from, final int to) {
        --CardAlbum.cards[from].copies;
        ++CardAlbum.cards[to].copies;
        if (CardAlbum.cards[from].copies == 0) {
            CardAlbum.ownedCards.removeElement(CardAlbum.cards[from]);
        }
        if (CardAlbum.cards[to].copies == 1 && from != to) {
            CardAlbum.ownedCards.addElement(CardAlbum.cards[to]);
        }
        saveCardStates();
    }

    /**
     * group selects a row of cardIndexByGroup, where 4 means all cards, and position indexes
     * within that group.
     */
    public static Image getCardImage(final int group, final int position, final int variant) {
        return loadCardImage(CardAlbum.cardIndexByGroup[group][position], variant);
    }

    /**
     * Rewrites record 1 from all 160 cards using the same bit packing as load decodes: count in
     * bits 0 to 4, 0x20 for images, 0x40 for stuck.
     */
    public static void saveCardStates() {
        RecordStore openRecordStore = null;
        try {
            openRecordStore = RecordStore.openRecordStore("PaniniCardStore", true);
            final byte[] states = new byte[160];
            for (int i = 0; i < 160; ++i) {
                int state = CardAlbum.cards[i].copies;
                if (CardAlbum.cards[i].hasImages) {
                    state |= 0x20;
                }
                if (CardAlbum.cards[i].stuck) {
                    state |= 0x40;
                }
                states[i] = (byte)state;
            }
            openRecordStore.setRecord(1, states, 0, 160);
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (openRecordStore != null) {
                    openRecordStore.closeRecordStore();
                }
            } catch (RecordStoreException ex2) {
            }
        }
    }

    public static void saveSlots() {
        RecordStore openRecordStore = null;
        try {
            final byte[] record;
            // Skips the write only when record 2 is missing or short and the store also has under
            // 1000 free bytes. In every other case the 14-byte record is replaced.
            if (((record = (openRecordStore = RecordStore.openRecordStore("PaniniCardStore", true)).getRecord(2)) == null || record.length < 14) && openRecordStore.getSizeAvailable() < 1000) {
                return;
            }
            final byte[] slots = new byte[14];
            // Mirrors load: group 0 is stored minus one, and slot 0 of group 0 is left out of the
            // loop below.
            slots[0] = (byte)(CardAlbum.groupSizes[0] - 1);
            slots[1] = (byte)CardAlbum.groupSizes[1];
            slots[2] = (byte)CardAlbum.groupSizes[2];
            int offset = 3;
            for (int i = 0; i < 4; ++i) {
                for (int j = (i == 0) ? 1 : 0; j < CardAlbum.groupSizes[i]; ++j) {
                    // Casting to byte turns card 150 into -106 and keeps -1 as -1, which load
                    // undoes with its +256 rule.
                    slots[offset] = (byte)CardAlbum.groupSlots[i][j];
                    ++offset;
                }
            }
            openRecordStore.setRecord(2, slots, 0, 14);
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (openRecordStore != null) {
                    openRecordStore.closeRecordStore();
                }
            } catch (RecordStoreException ex2) {
            }
        }
    }

    public static MenuItem getCard(final int index) {
        return CardAlbum.cards[index];
    }

    /**
     * Translates a group-relative position into the card, using the order built by load.
     */
    public static MenuItem getCardAt(final int group, final int position) {
        return CardAlbum.cards[CardAlbum.cardIndexByGroup[group][position]];
    }

    public static boolean isLegacyPlatform() {
        return CardAlbum.legacyPlatform;
    }

    public static Image getUiImage(final int index) {
        return CardAlbum.uiImages[index];
    }

    public static int getGroupCount(final int group) {
        return CardAlbum.groupCounts[group];
    }

    /**
     * Group 4 gives the total across all groups.
     */
    public static int getStuckCount(final int group) {
        return CardAlbum.stuckCounts[group];
    }

    /**
     * Changes only the in-memory size. The caller must also resize the group's slot array through
     * setGroupSlots and then call saveSlots to persist it.
     */
    public static void setGroupSize(final int group, final int size) {
        CardAlbum.groupSizes[group] = size;
    }

    public static int getFormationCount() {
        return CardAlbum.formations.length;
    }

    public static int getGroupSize(final int group) {
        return CardAlbum.groupSizes[group];
    }

    public static int getGroupSlot(final int group, final int slot) {
        return CardAlbum.groupSlots[group][slot];
    }

    public static boolean isTradable() {
        return CardAlbum.tradable;
    }

    public static String getFormation(final int index) {
        return CardAlbum.formations[index];
    }

    public static int getLastDownloadCard() {
        return CardAlbum.lastDownloadCard;
    }

    /**
     * Builds a query fragment from the paired width and height. For example, index 2 gives
     * "&x=98&y=130". Valid indexes are 0 to 5.
     */
    public static String getImageSizeQuery(final int index) {
        final StringBuffer sb = new StringBuffer();
        return sb.append("&x=").append(CardAlbum.imageWidths[index]).append("&y=").append(CardAlbum.imageHeights[index]).toString();
    }

    public static String getLastDownloadUid() {
        return CardAlbum.lastDownloadUid;
    }

    public static Image getPositionIcon(final int index) {
        return CardAlbum.positionIcons[index];
    }

    /**
     * For example, hasProfileFlag(2) is true once saveProfile(2) has run in any earlier session.
     */
    public static boolean hasProfileFlag(final int flag) {
        return (CardAlbum.profileFlags & flag) != 0x0;
    }

    public static void setGroupSlot(final int group, final int slot, final int cardIndex) {
        CardAlbum.groupSlots[group][slot] = cardIndex;
    }

    /**
     * Stores the caller's array itself as the group's slots. Its length should match
     * getGroupSize(group) before saveSlots runs.
     */
    public static void setGroupSlots(final int group, final int[] slots) {
        CardAlbum.groupSlots[group] = slots;
    }

    /**
     * Both values are persisted at once through the profile record.
     */
    public static void setLastDownload(final int lastDownloadCard, final String lastDownloadUid) {
        CardAlbum.lastDownloadCard = lastDownloadCard;
        CardAlbum.lastDownloadUid = lastDownloadUid;
        saveProfile(0);
    }

    /**
     * Marks the card stuck and gives up one copy. The counters it raises are the same ones load
     * builds from the stuck flag.
     */
    public static void stickCard(final MenuItem menuItem) {
        menuItem.stuck = true;
        --menuItem.copies;
        ++CardAlbum.stuckCounts[menuItem.position];
        ++CardAlbum.stuckCounts[4];
        saveCardStates();
    }

    /**
     * Writes big-endian, most significant byte first. For example, 86400000 = 0x05265C00 becomes
     * 00 00 00 00 05 26 5C 00.
     */
    private static void writeLong(final long value, final byte[] buffer, final int offset) {
        int shift = 56;
        for (int i = 0; i < 8; ++i) {
            buffer[offset + i] = (byte)(value >>> shift & 0xFFL);
            shift -= 8;
        }
    }

    /**
     * Inverse of writeLong. Each byte is widened to 0 to 255 before shifting, so a byte read as
     * -100 counts as 156 rather than borrowing from the higher bytes.
     */
    private static long readLong(final byte[] buffer, final int offset) {
        long value = 0L;
        int shift = 56;
        for (int i = 0; i < 8; ++i) {
            long part = buffer[offset + i];
            if (part < 0L) {
                part += 256;
            }
            value += part << shift;
            shift -= 8;
        }
        return value;
    }
}
