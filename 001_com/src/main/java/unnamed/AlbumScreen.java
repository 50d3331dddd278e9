/*
 * Shows and edits an album of four groups of card slots whose contents live in CardAlbum; the
 * selected slot is drawn enlarged, and group 0 slot 0 shows a rating total instead of a card.
 * enter loads every image and sets the mode, which is browsing, storing the card passed in, or
 * pick mode where a given card is placed into one group; leave drops the image references, so
 * enter has to run before paint. onKeyPressed moves the selection between slots and groups and
 * keeps scrollOffset in range through the row-position helpers. onKeyReleased and selectOption
 * change slot contents, open the preview and details views, or apply a formation from a list that
 * resizes groups 0 to 2, saving through CardAlbum.saveSlots. The handlers share albumIndex,
 * slotIndex, previewImage, listCursor and commandIds, whose values getSoftKeys and getOptions hand
 * back to the host.
 */
package unnamed;

import com.sonyericsson.panini.CardAlbum;
import com.sonyericsson.panini.GameScreen;
import com.sonyericsson.panini.Localization;
import com.sonyericsson.panini.MenuItem;
import com.sonyericsson.panini.Panini;
import com.sonyericsson.panini.Popup;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AlbumScreen
implements GameScreen {
    /**
     * Small (variant 0) card images indexed by group and slot like the CardAlbum slots. enter
     * allocates them, the handlers that change a slot keep them in step, and leave clears them;
     * paint draws a null entry as an empty placeholder.
     */
    private Image[][] slotImages;
    /**
     * Variant 1 image of the selected slot, reloaded whenever the selection moves or its card
     * changes; paint draws it enlarged over the grid and falls back to an icon when it is null.
     */
    private Image coverImage;
    /**
     * Non-null while the selected card is opened full-screen; this blocks grid navigation in
     * onKeyPressed, and the back key or selectOption clears it.
     */
    private Image previewImage;
    /**
     * Selected group (0 to 3) and the slot within it; skipFirstSlot keeps this pair off group 0
     * slot 0, which paint uses for the rating.
     */
    private int albumIndex;
    private int slotIndex;
    /**
     * True while placing itemId: up and down cannot leave the current group, and the select key
     * writes itemId into the selected slot.
     */
    private boolean pickMode;
    /**
     * Card id stored by the select key in pick mode; set by enter when pick mode starts.
     */
    private int itemId;
    /**
     * Only meaningful while previewImage is non-null; switches paint between the preview image and
     * the drawn details page.
     */
    private boolean showingDetails = false;
    /**
     * Only row 1 is read: moving up from the second row of a group of 5 or 6 subtracts 3, so slot
     * 4 goes to 1 and slot 5 to 2.
     */
    private int[][] rowWrapOffsets = new int[][]{{2, 3, 3}, {3, 3}, {3}};
    /**
     * Indexed [size of the row left - 1][column in it][size of the row entered - 1], giving the
     * column to land on when moving between groups. Leaving a full row of 4 into a row of 2,
     * columns 0 and 1 map to 0 and columns 2 and 3 map to 1.
     */
    private int[][][] navTable = new int[][][]{new int[][]{{0, 0, 1, 1, 2}}, {{0, 0, 0, 1, 1}, {0, 1, 1, 2, 2}}, {{0, 0, 0, 0, 1}, {0, 0, 1, 1, 2}, {0, 1, 2, 2, 3}}, {{0, 0, 0, 0, 0}, {0, 0, 0, 1, 1}, {0, 1, 1, 2, 2}, {0, 1, 2, 3, 3}}, {{0, 0, 0, 0, 0}, {0, 0, 0, 0, 1}, {0, 0, 1, 1, 2}, {0, 1, 2, 2, 3}, {0, 1, 2, 3, 4}}};
    /**
     * Pixels the grid is scrolled up; paint starts drawing at 61 minus this. Navigation keeps it
     * between getRowEndY minus 237 and getRowStartY of the selected slot.
     */
    private int scrollOffset;
    /**
     * Per group, the weights for a card's weight, rank and level; each triple sums to 6 and
     * computeRating divides by 3.
     */
    private int[][] ratingWeights = new int[][]{{3, 1, 2}, {2, 2, 2}, {1, 3, 2}, {1, 2, 3}};
    /**
     * Total drawn in group 0 slot 0; refreshed by computeRating.
     */
    private int totalRating = 0;
    /**
     * Soft-key ids given to the host by getSoftKeys while the list is closed. Entry 1 follows the
     * selection: 140 for an empty slot, 143 for a filled one, 139 in pick mode, and 141 or 134 in
     * the preview and details views.
     */
    private int[] commandIds;
    private final int[] alternateCommandIds = new int[]{-1, 139, 131};
    /**
     * Both indexed 0 for an empty selected slot and 1 for a filled one, so option 115 appears only
     * when the slot holds a card.
     */
    private int[] optionCounts;
    private int[][] optionIds;
    /**
     * -1 while the formation list is closed, else the highlighted formation index. Its sign picks
     * the soft-key set and routes key codes -1, -2, -5 and -7 to the list.
     */
    private int listCursor = -1;
    /**
     * Index of the first of the five list rows on screen.
     */
    private int listScroll = 0;
    /**
     * Lets hint popup 124 appear at most once per instance, the first time switchPage to page 7
     * reports success.
     */
    private boolean firstHintPending;
    private Panini host;
    /**
     * Localization keys for group titles: row 0 for a group of exactly one slot, row 1 otherwise,
     * with the group as column.
     */
    private int[][] headerKeys = new int[][]{{62, 80, 42, 64}, {63, 82, 44, 66}};
    /**
     * Filled by paint with the position, group and slot of each drawn card cell in drawing order,
     * skipping the rating cell; the count restarts at zero on every paint.
     */
    private CursorPosition[] slotCells;
    private Image sortIcon;
    private Image headerImage;
    private Image largeThumb;
    private Image upArrow;
    private Image downArrow;
    private Image starImage;
    /**
     * Background popup painted underneath the formation list.
     */
    private Popup listPanel;
    /**
     * Per-group placeholder icons loaded from /c0.png to /c3.png by enter.
     */
    private Image[] albumIcons;

    /**
     * Only allocates; images are loaded later by enter. The slot-cell records are created once
     * here and reused by every paint.
     */
    public AlbumScreen(Panini host) {
        commandIds = new int[]{-2, -1, 131};
        optionCounts = new int[]{2, 3};
        optionIds = new int[][]{{34, 165}, {34, 165, 115}};
        firstHintPending = true;
        slotCells = new CursorPosition[11];
        listPanel = new Popup(-1, null, false);
        albumIcons = new Image[4];
        this.host = host;
        int i = 0;
        while (i < 11) {
            this.slotCells[i] = new CursorPosition();
            ++i;
        }
    }

    /**
     * No text is cached here; paint looks up every string on each call.
     */
    public final void languageChanged() {
    }

    public final void resume() {
    }

    public final void pause() {
    }

    /**
     * Frees every image that enter and the key handlers loaded. enter has to run
     * again before the next paint.
     */
    public final void leave() {
        // Release every loaded image
        for (int group = 0; group < 4; group++) {
            // Uses the current group sizes, which match the arrays because the formation handler
            // replaces each slotImages row whenever it changes a group size.
            for (int slot = 0; slot < CardAlbum.getGroupSize(group); slot++) {
                this.slotImages[group][slot] = null;
            }
            this.slotImages[group] = null;
        }
        this.slotImages = null;
        this.coverImage = null;
        this.previewImage = null;
        this.headerImage = null;
        this.sortIcon = null;
        this.largeThumb = null;
        this.upArrow = null;
        this.downArrow = null;
        this.starImage = null;
        this.albumIcons[0] = this.albumIcons[1] = this.albumIcons[2] = this.albumIcons[3] = null;
    }

    /**
     * A filled selected slot uses set 1 (three options) and an empty one set 0 (two); getOptions
     * below makes the same choice.
     */
    public final int getOptionCount() {
        return this.optionCounts[CardAlbum.getGroupSlot(this.albumIndex, this.slotIndex) != -1 ? 1 : 0];
    }

    public final int[] getOptions() {
        return this.optionIds[CardAlbum.getGroupSlot(this.albumIndex, this.slotIndex) != -1 ? 1 : 0];
    }

    /**
     * The alternate set is used while the formation list is open.
     */
    public final int[] getSoftKeys() {
        return this.listCursor < 0 ? this.commandIds : this.alternateCommandIds;
    }

    /**
     * mode 0 opens the album fresh at group 0 slot 1. mode -1 keeps the current mode, and when not
     * picking, a cardId other than -1 is stored in the selected slot. Any other mode starts pick
     * mode for cardId in group album, or in the card's own position group when album is 4. Always
     * returns true.
     */
    public final boolean enter(int cardId, int album, int mode) {
        if (mode == 0) {
            this.pickMode = false;
            this.scrollOffset = 0;
            this.albumIndex = 0;
            // Slot 1, because slot 0 of group 0 is the rating cell.
            this.slotIndex = 1;
            if (CardAlbum.getGroupSlot(0, 1) == -1) {
                this.commandIds[1] = 140;
            } else {
                this.commandIds[1] = 143;
            }
            this.commandIds[0] = -2;
        } else {
            // -1 leaves pickMode as it was, so a screen already in pick mode stays in it.
            if (mode != -1) {
                this.pickMode = true;
            }
            if (!this.pickMode) {
                if (cardId != -1) {
                    // A card may only appear once in a group
                    for (int slot = 0; slot < CardAlbum.getGroupSize(this.albumIndex); slot++) {
                        if (slot != this.slotIndex && CardAlbum.getGroupSlot(this.albumIndex, slot) == cardId) {
                            CardAlbum.setGroupSlot(this.albumIndex, slot, -1);
                            break;
                        }
                    }
                    // The duplicate is cleared first, then the card is stored and saved before the
                    // images are reloaded below.
                    CardAlbum.setGroupSlot(this.albumIndex, this.slotIndex, cardId);
                    CardAlbum.saveSlots();
                    this.commandIds[1] = 143;
                    this.commandIds[0] = -2;
                }
            } else {
                // Starts at slot 0 so that skipFirstSlot moves it to 1 in group 0, while other
                // groups start at their first slot.
                this.slotIndex = 0;
                if (album == 4) {
                    this.albumIndex = CardAlbum.getCard(cardId).position;
                } else {
                    this.albumIndex = album;
                }
                this.skipFirstSlot();
                this.itemId = cardId;
                // Scrolls just far enough for the bottom of the selected row to fit: for group 2
                // slot 0, with groups 0 and 1 at four slots or fewer, getRowEndY gives 307, so the
                // offset becomes 70.
                this.scrollOffset = Math.max(0, AlbumScreen.getRowEndY(this.albumIndex, this.slotIndex) - 237);
                this.commandIds[1] = 139;
                this.commandIds[0] = -1;
            }
        }
        // One-time hint popup 200 for plain browsing, guarded by profile flag 16, which is saved
        // before the dialog is set.
        if (!CardAlbum.hasProfileFlag(16) && cardId == -1 && !this.pickMode) {
            CardAlbum.saveProfile(16);
            this.host.setDialog(new Popup(200, null, false));
        }
        // Reallocated on every enter because leave drops it; the row lengths come from the current
        // group sizes.
        this.slotImages = new Image[4][];
        for (int group = 0; group < 4; group++) {
            this.slotImages[group] = new Image[CardAlbum.getGroupSize(group)];
            for (int slot = 0; slot < CardAlbum.getGroupSize(group); slot++) {
                this.slotImages[group][slot] = CardAlbum.loadCardImage(CardAlbum.getGroupSlot(group, slot), 0);
            }
        }
        this.coverImage = CardAlbum.loadCardImage(CardAlbum.getGroupSlot(this.albumIndex, this.slotIndex), 1);
        // Recomputed after any placement made above.
        this.computeRating();
        // A failed load is only printed: images read before the failure keep their values, the
        // rest stay null, and enter still returns true.
        try {
            this.headerImage = Image.createImage("/album_header.png");
            this.largeThumb = Image.createImage("/album_largethumb.png");
            this.sortIcon = Image.createImage("/dt_icon.png");
            this.upArrow = Image.createImage("/dt_up.png");
            this.downArrow = Image.createImage("/dt_down.png");
            this.starImage = Image.createImage("/dt_star.png");
            for (int group = 0; group < 4; group++) {
                this.albumIcons[group] = Image.createImage(new StringBuffer().append("/c").append(group).append(".png").toString());
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Moves the selection or the list cursor and returns true when it acted. Unhandled keys, and
     * moves blocked by an open preview or list or by the edges, return false.
     */
    public final boolean onKeyPressed(int key) {
        switch (key) {
            case -4: {
                if (this.previewImage == null && this.listCursor < 0) {
                    // -4 steps to the next slot of the same group only; it never crosses into
                    // another group.
                    if (this.slotIndex < CardAlbum.getGroupSize(this.albumIndex) - 1) {
                        ++this.slotIndex;
                        // Slot 4 is the first slot of the second row, so the view scrolls down to
                        // show it.
                        if (this.slotIndex % 4 == 0) {
                            this.scrollOffset = Math.max(this.scrollOffset, AlbumScreen.getRowEndY(this.albumIndex, this.slotIndex) - 237);
                        }
                        if (!this.pickMode) {
                            this.commandIds[1] = CardAlbum.getGroupSlot(this.albumIndex, this.slotIndex) == -1 ? 140 : 143;
                        }
                        this.coverImage = CardAlbum.loadCardImage(CardAlbum.getGroupSlot(this.albumIndex, this.slotIndex), 1);
                        return true;
                    }
                    return false;
                }
                return false;
            }
            case -3: {
                if (this.previewImage == null && this.listCursor < 0) {
                    if (this.slotIndex > 0) {
                        // In group 0, stepping back from slot 1 reaches 0, which skipFirstSlot
                        // turns back into 1, so the selection stays put but true is still
                        // returned.
                        --this.slotIndex;
                        this.skipFirstSlot();
                        // Slot 3 ends the first row and is reached here only from slot 4, so the
                        // view scrolls up to that row's top.
                        if (this.slotIndex == 3) {
                            this.scrollOffset = Math.min(this.scrollOffset, AlbumScreen.getRowStartY(this.albumIndex, this.slotIndex));
                        }
                        if (!this.pickMode) {
                            this.commandIds[1] = CardAlbum.getGroupSlot(this.albumIndex, this.slotIndex) == -1 ? 140 : 143;
                        }
                        this.coverImage = CardAlbum.loadCardImage(CardAlbum.getGroupSlot(this.albumIndex, this.slotIndex), 1);
                        return true;
                    }
                    return false;
                }
                return false;
            }
            case -2: {
                if (this.listCursor >= 0) {
                    if (this.listCursor < CardAlbum.getFormationCount() - 1) {
                        ++this.listCursor;
                        // Keeps the cursor inside the five visible rows: with listScroll 0, moving
                        // to index 5 gives 5 - 0 + 1 = 6, so the window moves down one.
                        if (this.listCursor - this.listScroll + 1 > 5) {
                            ++this.listScroll;
                        }
                        return true;
                    }
                    return false;
                }
                if (this.previewImage != null) {
                    return false;
                }
                // In a group with a second row, moving down from the first row stays in the group.
                if (CardAlbum.getGroupSize(this.albumIndex) > 4 && this.slotIndex < 4) {
                    // Goes four slots on, clamped to the last slot. In a group of 6, slot 1 is
                    // sent to 4 while min sends 2 and 3 to 5, so both slots of the two-slot second
                    // row can be reached.
                    this.slotIndex = CardAlbum.getGroupSize(this.albumIndex) == 6 && this.slotIndex == 1 ? 4 : Math.min(CardAlbum.getGroupSize(this.albumIndex) - 1, this.slotIndex + 4);
                    this.scrollOffset = Math.max(this.scrollOffset, AlbumScreen.getRowEndY(this.albumIndex, this.slotIndex) - 237);
                } else {
                    // Pick mode keeps the selection inside one group, and group 3 is the last.
                    if (this.pickMode) return false;
                    if (this.albumIndex >= 3) {
                        return false;
                    }
                    // Width of the last row of the current group
                    int lastRowSize = CardAlbum.getGroupSize(this.albumIndex) % 4;
                    if (lastRowSize == 0) {
                        lastRowSize = 4;
                    }
                    ++this.albumIndex;
                    int firstRowSize = Math.min(4, CardAlbum.getGroupSize(this.albumIndex));
                    // Here the slot lies in the group's last row, so slot % 4 is its column there,
                    // and navTable maps it onto the next group's first row. Leaving column 3 of a
                    // four-slot row into a three-slot row gives navTable[3][3][2] = 2.
                    this.slotIndex = this.navTable[lastRowSize - 1][this.slotIndex % 4][firstRowSize - 1];
                    this.scrollOffset = Math.max(this.scrollOffset, AlbumScreen.getRowEndY(this.albumIndex, this.slotIndex) - 237);
                }
                if (!this.pickMode) {
                    this.commandIds[1] = CardAlbum.getGroupSlot(this.albumIndex, this.slotIndex) == -1 ? 140 : 143;
                }
                this.coverImage = CardAlbum.loadCardImage(CardAlbum.getGroupSlot(this.albumIndex, this.slotIndex), 1);
                return true;
            }
            case -1: {
                if (this.listCursor >= 0) {
                    if (this.listCursor > 0) {
                        --this.listCursor;
                        // Moves the window up once the cursor passes above its first row.
                        if (this.listCursor < this.listScroll) {
                            --this.listScroll;
                        }
                        return true;
                    }
                    return false;
                }
                if (this.previewImage != null) {
                    return false;
                }
                // From the second row of a group of 5 or 6, moves up within the group using
                // rowWrapOffsets.
                if (CardAlbum.getGroupSize(this.albumIndex) > 4 && this.slotIndex >= 4) {
                    this.slotIndex -= this.rowWrapOffsets[1][CardAlbum.getGroupSize(this.albumIndex) - 4 - 1];
                    this.skipFirstSlot();
                    this.scrollOffset = Math.min(this.scrollOffset, AlbumScreen.getRowStartY(this.albumIndex, this.slotIndex));
                } else {
                    if (this.pickMode) return false;
                    if (this.albumIndex <= 0) {
                        return false;
                    }
                    // Size of the first row of the group being left, read before albumIndex
                    // changes.
                    int firstRowSize = Math.min(4, CardAlbum.getGroupSize(this.albumIndex));
                    --this.albumIndex;
                    // This can only change slotIndex when the group entered is 0 and the column
                    // was 0, which then moves it to 1.
                    this.skipFirstSlot();
                    int lastRowSize = CardAlbum.getGroupSize(this.albumIndex) % 4;
                    if (lastRowSize == 0) {
                        lastRowSize = 4;
                    }
                    // Maps the column in the first row just left onto the last row of the group
                    // entered; that row starts at slot 4 when the group has more than four slots.
                    this.slotIndex = this.navTable[firstRowSize - 1][this.slotIndex][lastRowSize - 1];
                    if (CardAlbum.getGroupSize(this.albumIndex) > 4) {
                        this.slotIndex += 4;
                    }
                    // Keeps the result off the rating cell once more.
                    this.skipFirstSlot();
                    this.scrollOffset = Math.min(this.scrollOffset, AlbumScreen.getRowStartY(this.albumIndex, this.slotIndex));
                }
                if (!this.pickMode) {
                    this.commandIds[1] = CardAlbum.getGroupSlot(this.albumIndex, this.slotIndex) == -1 ? 140 : 143;
                }
                this.coverImage = CardAlbum.loadCardImage(CardAlbum.getGroupSlot(this.albumIndex, this.slotIndex), 1);
                return true;
            }
        }
        return false;
    }

    /**
     * -5 acts on the list when it is open and otherwise on the selected slot. -7 steps back one
     * level: it closes the list, then the preview, and otherwise leaves the screen.
     */
    public final boolean onKeyReleased(int key) {
        switch (key) {
            case -5: {
                if (this.listCursor < 0) {
                    // Places itemId in the selected slot, first clearing any other slot of the
                    // group that held it together with its image, then returns to browsing.
                    if (this.pickMode) {
                        int slot = 0;
                        while (slot < CardAlbum.getGroupSize(this.albumIndex)) {
                            if (slot != this.slotIndex && CardAlbum.getGroupSlot(this.albumIndex, slot) == this.itemId) {
                                CardAlbum.setGroupSlot(this.albumIndex, slot, -1);
                                this.slotImages[this.albumIndex][slot] = null;
                                break;
                            }
                            ++slot;
                        }
                        CardAlbum.setGroupSlot(this.albumIndex, this.slotIndex, this.itemId);
                        CardAlbum.saveSlots();
                        this.computeRating();
                        this.slotImages[this.albumIndex][this.slotIndex] = CardAlbum.loadCardImage(CardAlbum.getGroupSlot(this.albumIndex, this.slotIndex), 0);
                        this.coverImage = CardAlbum.loadCardImage(CardAlbum.getGroupSlot(this.albumIndex, this.slotIndex), 1);
                        this.pickMode = false;
                        this.commandIds[1] = 143;
                        this.commandIds[0] = -2;
                        return true;
                    }
                    // An empty slot opens page 7 for this group; hint 124 follows only the first
                    // time switchPage reports success.
                    if (CardAlbum.getGroupSlot(this.albumIndex, this.slotIndex) == -1) {
                        boolean opened = this.host.switchPage(7, this.albumIndex, -1, 4);
                        if (this.firstHintPending && opened) {
                            this.firstHintPending = false;
                            this.host.setDialog(new Popup(124, null, false));
                        }
                        return true;
                    }
                    // A filled slot cycles: the first press opens the variant 4 preview, and later
                    // presses alternate between the details page and the preview.
                    if (this.previewImage == null) {
                        this.previewImage = CardAlbum.loadCardImage(CardAlbum.getGroupSlot(this.albumIndex, this.slotIndex), 4);
                        this.commandIds[1] = 141;
                        return true;
                    }
                    if (this.showingDetails) {
                        this.showingDetails = false;
                        this.commandIds[1] = 141;
                        return true;
                    }
                    this.showingDetails = true;
                    this.commandIds[1] = 134;
                    // Hint 205 on the first details view, guarded by profile flag 32.
                    if (!CardAlbum.hasProfileFlag(32)) {
                        CardAlbum.saveProfile(32);
                        this.host.setDialog(new Popup(205, null, false));
                    }
                    return true;
                }
                // The formation string holds one digit per group at positions 0, 2 and 4;
                // group 0 gets one extra slot for its reserved first entry
                int[] sizes = new int[3];
                sizes[2] = Integer.parseInt(CardAlbum.getFormation(this.listCursor).substring(0, 1));
                sizes[1] = Integer.parseInt(CardAlbum.getFormation(this.listCursor).substring(2, 3));
                sizes[0] = Integer.parseInt(CardAlbum.getFormation(this.listCursor).substring(4, 5)) + 1;
                // The list closes whether or not the sizes change.
                this.listCursor = -1;
                // Nothing to rebuild when every size already matches.
                if (sizes[2] == CardAlbum.getGroupSize(2) && sizes[1] == CardAlbum.getGroupSize(1) && sizes[0] == CardAlbum.getGroupSize(0)) {
                    return true;
                }
                // Rebuilds groups 0 to 2 and leaves group 3 as it is. Filled slots are packed to
                // the front in their old order with their images, and cards beyond the new size
                // are dropped: a four-slot group 1 with cards in slots 0, 2 and 3 resized to 2
                // keeps the cards from slots 0 and 2.
                int group = 0;
                while (group < 3) {
                    int[] slots = new int[sizes[group]];
                    Image[] images = new Image[sizes[group]];
                    int filled = 0;
                    // Group 0 keeps slot 0 empty as the rating cell, so copying starts at its slot
                    // 1.
                    if (group == 0) {
                        slots[0] = -1;
                        filled = 1;
                    }
                    int slot = group == 0 ? 1 : 0;
                    while (slot < CardAlbum.getGroupSize(group)) {
                        if (CardAlbum.getGroupSlot(group, slot) >= 0) {
                            slots[filled] = CardAlbum.getGroupSlot(group, slot);
                            images[filled] = this.slotImages[group][slot];
                            ++filled;
                            if (filled == sizes[group]) {
                                break;
                            }
                        }
                        ++slot;
                    }
                    // Empties the tail when the group held fewer cards than its new size.
                    slot = filled;
                    while (slot < sizes[group]) {
                        slots[slot] = -1;
                        images[slot] = null;
                        ++slot;
                    }
                    // Size, slots and image row are replaced together so that slotImages keeps the
                    // album's shape.
                    CardAlbum.setGroupSize(group, sizes[group]);
                    CardAlbum.setGroupSlots(group, slots);
                    this.slotImages[group] = images;
                    ++group;
                }
                CardAlbum.saveSlots();
                this.computeRating();
                // The selected slot may no longer exist in the smaller group.
                if (this.slotIndex >= CardAlbum.getGroupSize(this.albumIndex)) {
                    this.slotIndex = CardAlbum.getGroupSize(this.albumIndex) - 1;
                }
                // Packing may have moved another card, or none, into the selected slot.
                this.coverImage = CardAlbum.loadCardImage(CardAlbum.getGroupSlot(this.albumIndex, this.slotIndex), 1);
                this.commandIds[1] = CardAlbum.getGroupSlot(this.albumIndex, this.slotIndex) == -1 ? 140 : 143;
                // Clamps scrolling so the selected row is in view: the offset is raised to its
                // bottom edge minus 237 if below that, or else lowered to its top edge.
                int minScroll = AlbumScreen.getRowEndY(this.albumIndex, this.slotIndex) - 237;
                if (this.scrollOffset < minScroll) {
                    this.scrollOffset = minScroll;
                } else {
                    int maxScroll = AlbumScreen.getRowStartY(this.albumIndex, this.slotIndex);
                    if (this.scrollOffset > maxScroll) {
                        this.scrollOffset = maxScroll;
                    }
                }
                return true;
            }
            case -7: {
                if (this.listCursor >= 0) {
                    this.listCursor = -1;
                    return true;
                }
                if (this.previewImage != null) {
                    this.previewImage = null;
                    this.showingDetails = false;
                    this.commandIds[1] = 143;
                    return true;
                }
                // Outside the list and preview, leaves to page 7 in pick mode and to page 0
                // otherwise.
                this.host.switchPage(this.pickMode ? 7 : 0, -1, -1, -1);
                return true;
            }
        }
        return false;
    }

    /**
     * Command 0 opens the formation list at its top and closes any preview. Command 1 opens page 7
     * for the group, as the select key does on an empty slot. Command 2 empties the selected slot,
     * saves it and recomputes the rating. Any other value returns false.
     */
    public final boolean selectOption(int command) {
        switch (command) {
            case 0: {
                this.previewImage = null;
                this.showingDetails = false;
                this.listCursor = 0;
                this.listScroll = 0;
                return true;
            }
            case 1: {
                boolean opened = this.host.switchPage(7, this.albumIndex, -1, 4);
                if (this.firstHintPending && opened) {
                    this.firstHintPending = false;
                    this.host.setDialog(new Popup(124, null, false));
                }
                return true;
            }
            case 2: {
                CardAlbum.setGroupSlot(this.albumIndex, this.slotIndex, -1);
                CardAlbum.saveSlots();
                this.slotImages[this.albumIndex][this.slotIndex] = null;
                this.coverImage = null;
                this.previewImage = null;
                this.showingDetails = false;
                this.commandIds[1] = 140;
                this.computeRating();
                return true;
            }
        }
        return false;
    }

    /**
     * Draws one of three views: the details page, the full preview image, or the scrolled grid
     * with the selected card enlarged on top. The grid view then draws the scroll bar and header,
     * and the formation list when listCursor is at least 0.
     */
    public final void paint(Graphics graphics) {
        graphics.drawImage(CardAlbum.getUiImage(0), 0, 0, 0);
        if (this.previewImage != null) {
            if (this.showingDetails) {
                graphics.setFont(CardAlbum.mediumBoldFont);
                graphics.setColor(16777215);
                graphics.drawRect(8, 0, 222, 295);
                graphics.drawRect(9, 1, 220, 293);
                graphics.drawImage(CardAlbum.getUiImage(12), 10, 2, 0);
                graphics.setColor(8196353);
                graphics.fillRect(10, 217, 219, 77);
                graphics.drawImage(CardAlbum.getUiImage(10), 25, 158, 0);
                MenuItem card = CardAlbum.getCard(CardAlbum.getGroupSlot(this.albumIndex, this.slotIndex));
                // Raises the stat values by half a medium line height, so with the top anchor each
                // line is centred on y 184.
                int statY = 2 - (CardAlbum.mediumFont.getHeight() >> 1);
                AlbumScreen.drawOutlinedText(graphics, 47, statY + 182, Integer.toString(card.rank), Graphics.HCENTER | Graphics.TOP, false);
                AlbumScreen.drawOutlinedText(graphics, 120, statY + 182, Integer.toString(card.level), Graphics.HCENTER | Graphics.TOP, false);
                AlbumScreen.drawOutlinedText(graphics, 193, statY + 182, Integer.toString(card.weight), Graphics.HCENTER | Graphics.TOP, false);
                int split;
                // For codes 5 and 29 the label splits at its last space instead of its first, so
                // the second line holds only the final word.
                if (card.code != 5 && card.code != 29) {
                    split = card.label.indexOf(32);
                } else {
                    split = card.label.lastIndexOf(32);
                }
                String secondLine;
                String firstLine;
                // With no space the label takes one line and the country name moves up to the
                // second.
                if (split == -1) {
                    secondLine = null;
                    firstLine = card.label;
                } else {
                    firstLine = card.label.substring(0, split);
                    secondLine = card.label.substring(split + 1);
                }
                String country = (String) CardAlbum.countryNames.elementAt(card.country);
                // Use the first font in which every line fits the card width
                Font font;
                if (((font = CardAlbum.largeBoldFont).stringWidth(firstLine) > 203
                        || secondLine != null && font.stringWidth(secondLine) > 203 || font.stringWidth(country) > 203)
                        && ((font = CardAlbum.mediumBoldFont).stringWidth(firstLine) > 203
                        || secondLine != null && font.stringWidth(secondLine) > 203 || font.stringWidth(country) > 203)
                        && ((font = CardAlbum.smallBoldFont).stringWidth(firstLine) > 203
                        || secondLine != null && font.stringWidth(secondLine) > 203 || font.stringWidth(country) > 203)) {
                    // Reached only when none of the three bold fonts fits; small plain is then
                    // used without being measured.
                    font = CardAlbum.smallFont;
                }
                graphics.setFont(font);
                if (split == -1) {
                    AlbumScreen.drawOutlinedText(graphics, 18, 16, card.label, 0, true);
                    AlbumScreen.drawOutlinedText(graphics, 18, 16 + font.getHeight(), country, 0, true);
                } else {
                    // The first line is outlined only when the card is not stuck. All other
                    // lines use the plain style.
                    AlbumScreen.drawOutlinedText(graphics, 18, 16, firstLine, 0, card.stuck);
                    AlbumScreen.drawOutlinedText(graphics, 18, 16 + font.getHeight(), secondLine, 0, true);
                    AlbumScreen.drawOutlinedText(graphics, 18, 16 + 2 * font.getHeight(), country, 0, true);
                }
                graphics.drawImage(CardAlbum.getPositionIcon(card.position), 27, 231, 0);
                graphics.setColor(16777215);
                graphics.setFont(CardAlbum.smallFont);
                // The first two date fields are zero-padded to two digits, so 7 becomes 07; the
                // third is used as it is.
                String date = new StringBuffer()
                        .append(card.date[0] < 10 ? new StringBuffer().append("0").append(card.date[0]).toString()
                        : Integer.toString(card.date[0])).append("-")
                        .append(card.date[1] < 10 ? new StringBuffer().append("0").append(card.date[1]).toString()
                        : Integer.toString(card.date[1])).append("-").append(card.date[2]).toString();
                graphics.drawString(new StringBuffer().append(Localization.getString(54)).append(" ").append(date).toString(), 27 + CardAlbum.getPositionIcon(card.position).getWidth() + 10, 226, 0);
                // Replace the "$NBR" placeholder in each template with the value
                String template = Localization.getString(36);
                // The three branches handle the marker at the start, at the end or inside the
                // template, replacing it with card.minimum.
                int marker = template.indexOf("$NBR");
                int afterMarker = marker + 4;
                String text;
                if (marker == 0) {
                    text = new StringBuffer().append(Integer.toString(card.minimum)).append(template.substring(afterMarker)).toString();
                } else if (afterMarker == template.length()) {
                    text = new StringBuffer().append(template.substring(0, marker)).append(Integer.toString(card.minimum)).toString();
                } else {
                    text = new StringBuffer().append(template.substring(0, marker)).append(Integer.toString(card.minimum)).append(template.substring(afterMarker)).toString();
                }
                // The second template is appended to the first result, and the first $NBR left in
                // the combined text takes card.maximum.
                String fullTemplate = new StringBuffer().append(text).append(", ").append(Localization.getString(72)).toString();
                int fullMarker = fullTemplate.indexOf("$NBR");
                int afterFullMarker = fullMarker + 4;
                String fullText;
                if (fullMarker == 0) {
                    fullText = new StringBuffer().append(Integer.toString(card.maximum)).append(fullTemplate.substring(afterFullMarker)).toString();
                } else if (afterFullMarker == fullTemplate.length()) {
                    fullText = new StringBuffer().append(fullTemplate.substring(0, fullMarker)).append(Integer.toString(card.maximum)).toString();
                } else {
                    fullText = new StringBuffer().append(fullTemplate.substring(0, fullMarker)).append(Integer.toString(card.maximum)).append(fullTemplate.substring(afterFullMarker)).toString();
                }
                graphics.drawString(fullText, 27 + CardAlbum.getPositionIcon(card.position).getWidth() + 10, 226 + CardAlbum.smallFont.getHeight(), 0);
                graphics.drawString(card.club, 27 + CardAlbum.getPositionIcon(card.position).getWidth() + 10, 226 + 2 * CardAlbum.smallFont.getHeight(), 0);
                return;
            }
            graphics.drawImage(this.previewImage, 8, 0, 0);
            return;
        }
        // Each slot is 54 by 72 with a 3-pixel gap, and each group adds a 25-pixel title line
        // above its rows.
        int y = 61 - this.scrollOffset;
        int selectedY = 0;
        int selectedX = 0;
        int selectedRow = 0;
        int selectedColumn = 0;
        int visibleRows = 0;
        boolean rowVisible = false;
        graphics.setFont(CardAlbum.mediumFont);
        graphics.setColor(16777215);
        int cellCount = 0;
        for (int group = 0; group < 4; group++) {
            int column = 0;
            int x;
            boolean centered;
            if (CardAlbum.getGroupSize(group) < 4) {
                // Groups of fewer than four slots are centred on the 240-pixel width: three slots
                // give (240 - 162 - 6) >> 1 = 36.
                x = 240 - CardAlbum.getGroupSize(group) * 54 - (CardAlbum.getGroupSize(group) - 1) * 3 >> 1;
                centered = true;
            } else {
                x = 7;
                centered = false;
            }
            graphics.drawString(Localization.getString(this.headerKeys[CardAlbum.getGroupSize(group) == 1 ? 0 : 1][group]), 120, y, Graphics.HCENTER | Graphics.TOP);
            y += 25;
            // Rows that start at y 291 or lower are not visited.
            for (int slot = 0; slot < CardAlbum.getGroupSize(group) && y < 291; slot++) {
                // Cells whose bottom is at or above y 35 are skipped, so rows scrolled under the
                // header are neither drawn nor recorded in slotCells.
                if (y + 72 > 35) {
                    rowVisible = true;
                    if (group == 0 && slot == 0) {
                        graphics.drawImage(this.starImage, x + 27, y, Graphics.HCENTER | Graphics.TOP);
                        graphics.drawString(Integer.toString(this.totalRating), x + 27, y + 40, Graphics.HCENTER | Graphics.TOP);
                    } else {
                        this.slotCells[cellCount].left = x;
                        this.slotCells[cellCount].top = y;
                        this.slotCells[cellCount].col = slot;
                        this.slotCells[cellCount].row = group;
                        cellCount++;
                    }
                    // The selected cell is not drawn here; its position is kept for the enlarged
                    // drawing after the loop, and rows that are centred always report column 1.
                    if (group == this.albumIndex && slot == this.slotIndex) {
                        selectedY = y;
                        selectedX = x;
                        selectedColumn = centered ? 1 : column;
                        selectedRow = visibleRows;
                    } else if (group > 0 || slot > 0) {
                        if (this.slotImages[group][slot] == null) {
                            graphics.setColor(13722896);
                            graphics.fillRect(x, y, 54, 72);
                            graphics.setColor(16777215);
                            graphics.drawRect(x, y, 53, 71);
                            graphics.drawImage(this.albumIcons[group], x + 27, y + 36, Graphics.HCENTER | Graphics.VCENTER);
                        } else if (group == this.albumIndex && slot == this.slotIndex) {
                            selectedY = y;
                            selectedX = x;
                            selectedColumn = centered ? 1 : column;
                            selectedRow = visibleRows;
                        } else {
                            graphics.drawImage(this.slotImages[group][slot], x, y, 0);
                        }
                    }
                }
                x += 3;
                x += 54;
                // After four cells the next row begins, with x recomputed from the size of the
                // group's last row: a group of 6 starts its second row at (240 - 108 - 3) >> 1 =
                // 64.
                if (++column == 4) {
                    column = 0;
                    int lastRowSize;
                    if ((lastRowSize = CardAlbum.getGroupSize(group) % 4) == 0) {
                        x = 7;
                    } else {
                        x = 240 - lastRowSize * 54 - (lastRowSize - 1) * 3 >> 1;
                        centered = true;
                    }
                    y += 3;
                    y += 72;
                    // visibleRows counts rows with at least one cell below y 35, so selectedRow is
                    // the selected row's position among them.
                    if (rowVisible) {
                        visibleRows++;
                    }
                    rowVisible = false;
                }
            }
            // Closes a partly filled last row so the next group starts below it.
            if (column != 0) {
                y += 3;
                y += 72;
                if (rowVisible) {
                    visibleRows++;
                }
                rowVisible = false;
            }
        }
        // Moves the enlarged card left by 16 in column 3 and by 8 in columns 1 and 2, and up by 21
        // in the last visible row or by 10 otherwise.
        if (selectedColumn == 3) {
            selectedX -= 16;
        } else if (selectedColumn != 0) {
            selectedX -= 8;
        }
        if (selectedRow >= visibleRows - 1) {
            selectedY -= 21;
        } else {
            selectedY -= 10;
        }
        graphics.drawImage(this.largeThumb, selectedX - 17, selectedY - 17, 0);
        // With no cover image the enlarged slot shows the pick-mode marker or the group's icon.
        if (this.coverImage == null) {
            if (this.pickMode) {
                graphics.drawRect(selectedX + 2, selectedY + 2, 65, 88);
                graphics.drawImage(CardAlbum.getUiImage(3), selectedX + 35, selectedY + 46, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                graphics.drawImage(this.albumIcons[this.albumIndex], selectedX + 35, selectedY + 46, Graphics.HCENTER | Graphics.VCENTER);
            }
        } else {
            graphics.drawImage(this.coverImage, selectedX, selectedY, 0);
        }
        graphics.drawImage(CardAlbum.getUiImage(5), 222, 75, 0);
        // Scroll-bar thumb at 70 + 188 * offset / total height: with offset 100 and one group over
        // four slots, the total height is 249, giving 70 + 75 = 145.
        graphics.drawImage(CardAlbum.getUiImage(6), 217, 70 + 188 * this.scrollOffset / AlbumScreen.getTotalHeight(), 0);
        graphics.drawImage(this.headerImage, 0, 0, 0);
        graphics.drawImage(this.sortIcon, 176, 10, 0);
        graphics.setColor(11479321);
        graphics.setFont(CardAlbum.largeFont);
        graphics.drawString(Localization.getString(this.pickMode ? 126 : 57), 19, 17, 0);
        if (this.listCursor >= 0) {
            this.listPanel.paint(graphics);
            graphics.setColor(11479321);
            graphics.setFont(CardAlbum.smallBoldFont);
            graphics.drawString(Localization.getString(61), 120, 64, Graphics.HCENTER | Graphics.TOP);
            // The highlight bar sits on the cursor's row within the five-row window, rows being 24
            // pixels apart.
            graphics.drawImage(CardAlbum.getUiImage(7), 36, 94 + (this.listCursor - this.listScroll) * 24, 0);
            graphics.setFont(CardAlbum.smallBoldFont);
            graphics.setColor(12397847);
            // The arrows appear when formations exist above the window or past its fifth row.
            if (this.listScroll != 0) {
                graphics.drawImage(this.upArrow, 120, 82, Graphics.HCENTER | Graphics.TOP);
            }
            if (this.listScroll + 5 < CardAlbum.getFormationCount()) {
                graphics.drawImage(this.downArrow, 120, 219, Graphics.HCENTER | Graphics.TOP);
            }
            // Draws five rows starting at listScroll; the cursor's row uses a different colour,
            // which is restored right after it.
            for (int row = 0; row < 5; row++) {
                if (row + this.listScroll == this.listCursor) {
                    graphics.setColor(16777215);
                    graphics.drawString(CardAlbum.getFormation(row + this.listScroll), 120, 99 + row * 24, Graphics.HCENTER | Graphics.TOP);
                    graphics.setColor(12397847);
                } else {
                    graphics.drawString(CardAlbum.getFormation(row + this.listScroll), 120, 99 + row * 24, Graphics.HCENTER | Graphics.TOP);
                }
            }
        }
    }

    /**
     * Content y of the top of the slot's row, used as the largest scroll offset that keeps the row
     * visible. It adds 72 per earlier group, 75 per earlier group over four slots, 97 for a second
     * row, and 28 per group after the first plus 7: group 2 slot 0 with small earlier groups gives
     * 144 + 28 + 7 = 179.
     */
    private static int getRowStartY(int group, int slot) {
        int y = group * 72;
        int i = 0;
        while (i < group) {
            if (CardAlbum.getGroupSize(i) > 4) {
                y += 75;
            }
            ++i;
        }
        if (slot >= 4) {
            y += 97;
        }
        if (group != 0) {
            y += 28 * (group - 1) + 7;
        }
        return y;
    }

    /**
     * Content y of the bottom of the slot's row; callers subtract 237 to get the smallest offset
     * that shows it. Group 1 slot 4 with group 0 at four slots or fewer gives 207 + 75 = 282, so
     * the offset must be at least 45.
     */
    private static int getRowEndY(int group, int slot) {
        int y = 100 * (group + 1) + 7;
        int i = 0;
        while (i < group) {
            if (CardAlbum.getGroupSize(i) > 4) {
                y += 75;
            }
            ++i;
        }
        if (slot >= 4) {
            y += 75;
        }
        if (group == 3) {
            y += 4;
        }
        return y;
    }

    /**
     * Divisor for the scroll-bar position only: 174 plus 75 for each group over four slots. Since
     * it is at least 174, the division in paint never divides by zero.
     */
    private static int getTotalHeight() {
        int height = 174;
        int i = 0;
        while (i < 4) {
            if (CardAlbum.getGroupSize(i) > 4) {
                height += 75;
            }
            ++i;
        }
        return height;
    }

    /**
     * Sums, over each filled slot of all four groups, the card's weight, rank and level scaled by
     * that group's ratingWeights, divided by 3 with integer division. A group 0 card with weight
     * 80, rank 60 and level 70 adds (240 + 60 + 140) / 3 = 146.
     */
    private void computeRating() {
        this.totalRating = 0;
        int group = 0;
        while (group < 4) {
            int slot = 0;
            while (slot < CardAlbum.getGroupSize(group)) {
                if (CardAlbum.getGroupSlot(group, slot) != -1) {
                    MenuItem menuItem = CardAlbum.getCard(CardAlbum.getGroupSlot(group, slot));
                    this.totalRating += (menuItem.weight * this.ratingWeights[group][0] + menuItem.rank * this.ratingWeights[group][1] + menuItem.level * this.ratingWeights[group][2]) / 3;
                }
                ++slot;
            }
            ++group;
        }
    }

    /**
     * With plain false, draws four copies offset one pixel diagonally in colour 8196353, then the
     * text itself on top in 16777215. With plain true, a single copy is drawn in 8196353. The
     * colour stays changed for the caller.
     */
    private static void drawOutlinedText(Graphics graphics, int x, int y, String text, int anchor, boolean plain) {
        graphics.setColor(8196353);
        if (!plain) {
            graphics.drawString(text, x + 1, y + 1, anchor);
            graphics.drawString(text, x + 1, y - 1, anchor);
            graphics.drawString(text, x - 1, y + 1, anchor);
            graphics.drawString(text, x - 1, y - 1, anchor);
            graphics.setColor(16777215);
        }
        graphics.drawString(text, x, y, anchor);
    }

    /**
     * Group 0 slot 0 is the rating cell and holds no card, so the selection is moved on to slot 1;
     * it is called after each change that could land there.
     */
    private void skipFirstSlot() {
        if (this.albumIndex == 0 && this.slotIndex == 0) {
            ++this.slotIndex;
        }
    }
}
