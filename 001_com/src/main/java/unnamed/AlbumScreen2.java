/*
 * Shows one album's cards as a four-column grid of thumbnails that scrolls vertically, with an
 * enlarged frame around the selected card, and a zoomed mode that shows either the card photo or a
 * drawn details card. enter loads the images and layout values for an album, the key handlers move
 * selectedIndex and scrollOffset and rewrite the shared softKeys array, paint reads that state,
 * and leave drops the images. topOf, bottomOf and getScrollLimit turn a card index or row count
 * into pixel values for scrolling. In zoomed mode the -4 and -3 keys mark an arrow as pressed on
 * key down and step to the next or previous card on key up.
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

public final class AlbumScreen2 implements GameScreen {
    private Panini host;

    /**
     * This live array is handed out by getSoftKeys and rewritten whenever the selection or zoom
     * changes, so holders of the reference always see the current values.
     */
    private int[] softKeys = {-2, 143, 131};
    private int[] options = {168, 3};

    private int albumId;
    /**
     * Pixels the grid is shifted up; paint starts the first row at y 61 minus this value, and each
     * scrolling step sets it from topOf, from bottomOf minus 237, or to 0.
     */
    private int scrollOffset;
    private int cardCount;
    /**
     * Ceiling of cardCount / 4, set in enter.
     */
    private int rowCount;
    /**
     * Kept in 0..cardCount-1; every key handler wraps around instead of leaving that range.
     */
    private int selectedIndex;
    /**
     * True when the grid is taller than 237 pixels; with the formula in enter that happens from 4
     * rows, that is 13 cards, on.
     */
    private boolean scrollable;
    /**
     * Set by mode 4 and cleared by mode 1 in enter; it changes the first soft key, the title
     * string and what -6 and -7 do.
     */
    private boolean selectMode;
    private boolean zoomed;
    /**
     * Only meaningful while zoomed: true for the drawn details card instead of the photo.
     */
    private boolean showingDetails;

    /**
     * Title string ids, indexed by albumId in paint.
     */
    private final int[] titleIds = {63, 82, 44, 66, 0};
    /**
     * Cleared the first time selectOption(0) runs, so popup 127 appears once per instance; enter
     * does not reset it.
     */
    private boolean firstVisit;
    private Image headerImage;
    private Image largeThumbFrame;
    private Image leftShadow;
    private Image rightShadow;
    private Image arrowLeft;
    private Image albumLogo;
    /**
     * Indexed by card position in paint; enter fills all four slots for album 4 and only the slot
     * at albumId otherwise.
     */
    private Image[] stickerImages;
    /**
     * Size-1 image of the selected card, drawn inside the enlarged frame; null when that card is
     * not stuck.
     */
    private Image selectedThumb;
    /**
     * Size-0 images, one per card; an entry stays null when the card is not stuck, and
     * updateSoftKeys and paint rely on that null to tell the two apart.
     */
    private Image[] thumbnails;
    private Image zoomedPhoto;

    /**
     * Set on key down in zoomed mode and cleared on key up; paint shifts the arrow image while it
     * is set, and a repeated key down returns false while it is set.
     */
    private boolean leftArrowPressed;
    private boolean rightArrowPressed;

    /**
     * Images are not loaded here; enter loads them each time the screen is entered.
     */
    public AlbumScreen2(final Panini panini) {
        zoomedPhoto = null;
        showingDetails = false;
        firstVisit = true;
        stickerImages = new Image[4];
        leftArrowPressed = false;
        rightArrowPressed = false;
        host = panini;
    }

    public final void languageChanged() {
    }

    public final void resume() {
    }

    public final void pause() {
    }

    /**
     * Drops every image reference so the memory can be reclaimed. enter reloads all of
     * them on the next entry.
     */
    public final void leave() {
        for (int i = 0; i < cardCount; i++) {
            thumbnails[i] = null;
        }

        thumbnails = null;
        selectedThumb = null;
        zoomedPhoto = null;
        headerImage = null;
        largeThumbFrame = null;
        leftShadow = null;
        rightShadow = null;
        arrowLeft = null;
        albumLogo = null;
        stickerImages[3] = stickerImages[2] = stickerImages[1] = stickerImages[0] = null;
    }

    public final int getOptionCount() {
        return 2;
    }

    public final int[] getOptions() {
        return options;
    }

    public final int[] getSoftKeys() {
        return softKeys;
    }

    /**
     * Album -1 keeps the previous album, selection and scroll; any other value starts at the first
     * card. Modes other than 1 and 4 leave selectMode and the first two soft keys as they were.
     * Returns false only in the mode-4 case with no stuck cards.
     */
    public final boolean enter(final int album, final int extra, final int mode) {
        zoomed = false;
        showingDetails = false;
        if (album != -1) {
            selectedIndex = (scrollOffset = 0);
            albumId = album;
        }
        // In mode 4, an album with no stuck cards shows a popup and returns false before any
        // image is loaded.
        if (CardAlbum.getStuckCount(albumId) == 0 && mode == 4) {
            host.setDialog(new Popup(101, null, false));
            return false;
        }
        cardCount = CardAlbum.getGroupCount(albumId);
        // Ceiling of cardCount / 4; for example, 10 cards need 3 rows.
        rowCount = (cardCount + 4 - 1) / 4;
        // Rows are 72 pixels tall with 3-pixel gaps: 4 rows give 4*72 + 3*3 = 297 > 237, so
        // scrolling is on, while 3 rows give 222.
        scrollable = rowCount * 72 + (rowCount - 1) * 3 > 237;
        if (mode == 1) {
            selectMode = false;
            softKeys[0] = -2;
            softKeys[1] = 143;
        } else if (mode == 4) {
            selectMode = true;
            softKeys[0] = 142;
            softKeys[1] = 143;
        }
        // Only stuck cards get a thumbnail, so a null entry marks a card that is not stuck.
        thumbnails = new Image[cardCount];
        for (int i = 0; i < cardCount; i++) {
            if (CardAlbum.getCardAt(albumId, i).stuck) {
                thumbnails[i] = CardAlbum.getCardImage(albumId, i, 0);
            }
        }
        // The enlarged image is loaded only for a stuck selection; otherwise the first soft key
        // becomes -1, as updateSoftKeys also does.
        if (thumbnails[selectedIndex] != null) {
            selectedThumb = CardAlbum.getCardImage(albumId, selectedIndex, 1);
        } else {
            softKeys[0] = -1;
        }
        // An IOException stops the remaining loads in this block, yet enter still returns true and
        // the images not yet loaded stay null.
        try {
            headerImage = Image.createImage("/album_header.png");
            largeThumbFrame = Image.createImage("/album_largethumb.png");
            leftShadow = Image.createImage("/album_left.png");
            rightShadow = Image.createImage("/album_right.png");
            arrowLeft = Image.createImage("/arrow_left.png");
            // Album 4 takes its logo from CardAlbum and loads all four sticker images; any other
            // album loads its own logo file and only the sticker at index albumId.
            if (albumId == 4) {
                albumLogo = CardAlbum.getUiImage(4);
                for (int j = 0; j < 4; j++) {
                    stickerImages[j] = Image.createImage("/c" + j + ".png");
                }
            } else {
                albumLogo = Image.createImage("/r" + albumId + ".png");
                stickerImages[albumId] = Image.createImage("/c" + albumId + ".png");
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return true;
    }

    /**
     * In zoomed mode -4 and -3 only set the pressed flag, since the card changes in onKeyReleased,
     * and -2 and -1 return false. Every grid move ends with updateSoftKeys so the shared soft keys
     * match the new selection.
     */
    public final boolean onKeyPressed(final int keyCode) {
        switch (keyCode) {
            case -4: {
                if (zoomed) {
                    if (!rightArrowPressed) {
                        rightArrowPressed = true;
                        return true;
                    }
                    return false;
                } else {
                    if (selectedIndex < cardCount - 1) {
                        ++selectedIndex;
                        // Scrolling is needed only when the selection enters a new row, at a
                        // column-0 index, and max keeps the offset from moving up. With 16 cards,
                        // selecting 12 gives bottomOf 7 + 300 + 4 = 311, so the offset becomes 311
                        // - 237 = 74.
                        if (selectedIndex % 4 == 0 && scrollable) {
                            scrollOffset = Math.max(scrollOffset, bottomOf(selectedIndex) - 237);
                        }
                    } else {
                        // Stepping past the last card wraps to the top of the grid.
                        selectedIndex = 0;
                        scrollOffset = 0;
                    }
                    updateSoftKeys();
                    return true;
                }
            }
            case -3: {
                if (zoomed) {
                    if (!leftArrowPressed) {
                        leftArrowPressed = true;
                        return true;
                    }
                    return false;
                } else {
                    if (selectedIndex > 0) {
                        --selectedIndex;
                        // Stepping back into column 3 means entering the row above; min scrolls up
                        // just far enough for its top, e.g. index 7 gives topOf 72 + 7 = 79.
                        if (selectedIndex % 4 == 3 && scrollable) {
                            scrollOffset = Math.min(scrollOffset, topOf(selectedIndex));
                        }
                    } else {
                        selectedIndex = cardCount - 1;
                        if (scrollable) {
                            // Wrapping back to the last card scrolls to the grid bottom, which
                            // equals getScrollLimit.
                            scrollOffset = bottomOf(selectedIndex) - 237;
                        }
                    }
                    updateSoftKeys();
                    return true;
                }
            }
            case -2: {
                if (zoomed) {
                    return false;
                } else {
                    // The shift binds looser than the minus, so this compares with (rowCount - 1)
                    // * 4, the first index of the last row; with 10 cards that is 8.
                    if (selectedIndex < rowCount - 1 << 2) {
                        // A shorter last row clamps to the last card: with 10 cards, 5 goes to 9
                        // and 6 also goes to 9.
                        if (selectedIndex + 4 < cardCount) {
                            selectedIndex = selectedIndex + 4;
                        } else {
                            selectedIndex = cardCount - 1;
                        }
                        if (scrollable) {
                            scrollOffset = Math.max(scrollOffset, bottomOf(selectedIndex) - 237);
                        }
                    } else {
                        // From the last row the selection wraps to the same column of the first
                        // row, and the grid scrolls back to the top.
                        selectedIndex = selectedIndex % 4;
                        scrollOffset = 0;
                    }
                    updateSoftKeys();
                    return true;
                }
            }
            case -1: {
                if (zoomed) {
                    return false;
                } else {
                    if (selectedIndex >= 4) {
                        selectedIndex -= 4;
                        if (scrollable) {
                            scrollOffset = Math.min(scrollOffset, topOf(selectedIndex));
                        }
                    } else {
                        // (cardCount - 1) % 4 is the last column filled in the last row. With 10
                        // cards, column 0 wraps to 8 and columns 2 and 3 wrap to 9.
                        if (selectedIndex > (cardCount - 1) % 4) {
                            selectedIndex = cardCount - 1;
                        } else {
                            // Column 1 with 10 cards goes to 1 + 8 = 9.
                            selectedIndex = selectedIndex + (rowCount - 1 << 2);
                        }
                        if (scrollable) {
                            // Wrapping into the last row scrolls to the bottom of the grid.
                            scrollOffset = bottomOf(selectedIndex) - 237;
                        }
                    }
                    updateSoftKeys();
                    return true;
                }
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Every path that breaks out of the labelled block returns true; the paths that return false
     * are keys not handled in the current state.
     */
    public final boolean onKeyReleased(final int keyCode) {
        handled:
        {
            switch (keyCode) {
                case -7: {
                    if (!zoomed) {
                        host.switchPage(selectMode ? 4 : 1, -1, -1, -1);
                        break handled;
                    }
                    // Leaving zoom keeps selectedIndex, so the grid reopens on the card shown
                    // last.
                    zoomed = false;
                    zoomedPhoto = null;
                    showingDetails = false;
                    softKeys[1] = 143;
                    break handled;
                }
                case -6: {
                    // Acts only in select mode on a stuck card, passing that card's code and the
                    // album to page 4.
                    if (selectMode && CardAlbum.getCardAt(albumId, selectedIndex).stuck) {
                        host.switchPage(4, CardAlbum.getCardAt(albumId, selectedIndex).code, albumId, selectMode ? -1 : 7);
                        break handled;
                    }
                    return false;
                }
                case -5: {
                    if (!zoomed) {
                        // The first press zooms in; later presses toggle the details view, and
                        // only for stuck cards.
                        zoomed = true;
                        if (CardAlbum.getCardAt(albumId, selectedIndex).stuck) {
                            zoomedPhoto = CardAlbum.getCardImage(albumId, selectedIndex, 4);
                            softKeys[1] = 141;
                            break handled;
                        }
                        zoomedPhoto = null;
                        softKeys[1] = -1;
                        break handled;
                    } else {
                        if (CardAlbum.getCardAt(albumId, selectedIndex).stuck) {
                            if (showingDetails) {
                                showingDetails = false;
                                softKeys[1] = 141;
                                break handled;
                            }
                            showingDetails = true;
                            softKeys[1] = 134;
                            // The popup is shown only while hasProfileFlag(32) is false.
                            if (!CardAlbum.hasProfileFlag(32)) {
                                CardAlbum.saveProfile(32);
                                host.setDialog(new Popup(205, null, false));
                                break handled;
                            }
                            break handled;
                        } else {
                            return false;
                        }
                    }
                }
                case -4: {
                    // Clearing the flag first restores the arrow's drawn position and lets the
                    // next key down set it again.
                    rightArrowPressed = false;
                    if (zoomed) {
                        zoomedPhoto = null;
                        // Wrapping to the first card also resets the grid scroll.
                        if (selectedIndex == cardCount - 1) {
                            selectedIndex = 0;
                            scrollOffset = 0;
                        } else {
                            ++selectedIndex;
                        }
                        // The grid scroll follows the zoomed card so the selection is in view once
                        // zoom ends; after the wrap to 0, bottomOf(0) - 237 is negative, so max
                        // keeps the offset at 0.
                        if (scrollable) {
                            scrollOffset = Math.max(scrollOffset, bottomOf(selectedIndex) - 237);
                        }
                        if (CardAlbum.getCardAt(albumId, selectedIndex).stuck) {
                            zoomedPhoto = CardAlbum.getCardImage(albumId, selectedIndex, 4);
                            // selectedThumb is reloaded too, so the grid frame shows this card
                            // after zoom ends.
                            selectedThumb = CardAlbum.getCardImage(albumId, selectedIndex, 1);
                            softKeys[0] = (selectMode ? 142 : -2);
                            // showingDetails carries over, so the details view stays open while
                            // stepping through cards.
                            softKeys[1] = (showingDetails ? 134 : 141);
                            break handled;
                        }
                        selectedThumb = null;
                        zoomedPhoto = null;
                        // A card that is not stuck has no photo, so both soft keys get -1.
                        softKeys[0] = softKeys[1] = -1;
                        break handled;
                    } else {
                        return false;
                    }
                }
                case -3: {
                    leftArrowPressed = false;
                    if (zoomed) {
                        zoomedPhoto = null;
                        if (selectedIndex > 0) {
                            --selectedIndex;
                        } else {
                            // Wrapping back jumps to the last card and scrolls to the grid bottom;
                            // the min with topOf below keeps whichever offset is smaller.
                            selectedIndex = cardCount - 1;
                            if (scrollable) {
                                scrollOffset = bottomOf(selectedIndex) - 237;
                            }
                        }
                        if (scrollable) {
                            scrollOffset = Math.min(scrollOffset, topOf(selectedIndex));
                        }
                        if (CardAlbum.getCardAt(albumId, selectedIndex).stuck) {
                            zoomedPhoto = CardAlbum.getCardImage(albumId, selectedIndex, 4);
                            selectedThumb = CardAlbum.getCardImage(albumId, selectedIndex, 1);
                            softKeys[0] = (selectMode ? 142 : -2);
                            softKeys[1] = (showingDetails ? 134 : 141);
                            break handled;
                        }
                        selectedThumb = null;
                        zoomedPhoto = null;
                        softKeys[0] = softKeys[1] = -1;
                        break handled;
                    } else {
                        return false;
                    }
                }
                default: {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Action 0 opens page 4 for the selected card; any other action opens the details view
     * directly, loading the photo only when it is missing and the card is stuck. Returns true for
     * every action.
     */
    public final boolean selectOption(final int action) {
        if (action == 0) {
            host.switchPage(4, CardAlbum.getCardAt(albumId, selectedIndex).code, albumId, 7);
            if (firstVisit) {
                firstVisit = false;
                host.setDialog(new Popup(127, null, false));
            }
        } else {
            if (zoomedPhoto == null && CardAlbum.getCardAt(albumId, selectedIndex).stuck) {
                zoomedPhoto = CardAlbum.getCardImage(albumId, selectedIndex, 4);
            }
            zoomed = true;
            showingDetails = true;
            softKeys[1] = 134;
            // As in onKeyReleased, popup 205 appears only until profile flag 32 has been saved.
            if (!CardAlbum.hasProfileFlag(32)) {
                CardAlbum.saveProfile(32);
                host.setDialog(new Popup(205, null, false));
            }
        }
        return true;
    }

    public final void paint(final Graphics graphics) {
        // The background is drawn first and everything else over it.
        graphics.drawImage(CardAlbum.getUiImage(0), 0, 0, 0);
        if (zoomed) {
            // A card that is not stuck has no photo, so zoomed mode draws the details card for it
            // as well.
            if (!showingDetails && zoomedPhoto != null) {
                graphics.drawImage(zoomedPhoto, 8, 0, 0);
            } else {
                graphics.setFont(CardAlbum.mediumBoldFont);
                graphics.setColor(16777215);
                graphics.drawRect(8, 0, 222, 295);
                graphics.drawRect(9, 1, 220, 293);
                final MenuItem menuItem = CardAlbum.getCardAt(albumId, selectedIndex);
                if (menuItem.stuck) {
                    graphics.drawImage(CardAlbum.getUiImage(12), 10, 2, 0);
                } else {
                    // 43 strips at 5-pixel steps start at y 2 through 212, above the panel filled
                    // from y 217.
                    for (int i = 0; i < 43; ++i) {
                        graphics.drawImage(CardAlbum.getUiImage(11), 10, i * 5 + 2, 0);
                    }
                }
                graphics.setColor(8196353);
                // The panel uses the same colour that drawOutlinedText uses for outlines.
                graphics.fillRect(10, 217, 219, 77);
                if (menuItem.stuck) {
                    graphics.drawImage(CardAlbum.getUiImage(10), 25, 158, 0);
                    // Raises the text by half a line so it is centered on y 184.
                    final int halfHeight = CardAlbum.mediumFont.getHeight() >> 1;
                    final int textOffset = 2 - halfHeight;
                    drawOutlinedText(graphics, 47, textOffset + 182, Integer.toString(menuItem.rank), Graphics.HCENTER | Graphics.TOP, false);
                    drawOutlinedText(graphics, 120, textOffset + 182, Integer.toString(menuItem.level), Graphics.HCENTER | Graphics.TOP, false);
                    drawOutlinedText(graphics, 193, textOffset + 182, Integer.toString(menuItem.weight), Graphics.HCENTER | Graphics.TOP, false);
                }
                // The label splits at its first space, or at its last one for codes 5 and 29: "A B
                // C" gives "A" and "B C" normally and "A B" and "C" for those codes. With no space
                // the name stays on one line.
                final int splitIndex = (menuItem.code == 5 || menuItem.code == 29) ? menuItem.label.lastIndexOf(32) : menuItem.label.indexOf(32);
                String secondLine;
                String firstLine;
                if (splitIndex == -1) {
                    secondLine = null;
                    firstLine = menuItem.label;
                } else {
                    firstLine = menuItem.label.substring(0, splitIndex);
                    secondLine = menuItem.label.substring(splitIndex + 1);
                }
                final String subtitle = (String) CardAlbum.countryNames.elementAt(menuItem.country);
                // use the largest font in which every line fits the card width
                Font font;
                // Each group assigns font and then tests it; && stops at the first group that is
                // false, which is the first font in which every line is at most 203 pixels wide,
                // so font keeps that value. If all three are too wide, smallFont is used.
                if (((font = CardAlbum.largeBoldFont).stringWidth(firstLine) > 203
                        || secondLine != null && font.stringWidth(secondLine) > 203
                        || font.stringWidth(subtitle) > 203)
                        && ((font = CardAlbum.mediumBoldFont).stringWidth(firstLine) > 203
                        || secondLine != null && font.stringWidth(secondLine) > 203
                        || font.stringWidth(subtitle) > 203)
                        && ((font = CardAlbum.smallBoldFont).stringWidth(firstLine) > 203
                        || secondLine != null && font.stringWidth(secondLine) > 203
                        || font.stringWidth(subtitle) > 203)) {
                    font = CardAlbum.smallFont;
                }
                graphics.setFont(font);
                if (splitIndex == -1) {
                    drawOutlinedText(graphics, 18, 16, menuItem.label, 0, menuItem.stuck);
                    drawOutlinedText(graphics, 18, 16 + font.getHeight(), subtitle, 0, menuItem.stuck);
                } else {
                    drawOutlinedText(graphics, 18, 16, firstLine, 0, menuItem.stuck);
                    drawOutlinedText(graphics, 18, 16 + font.getHeight(), secondLine, 0, menuItem.stuck);
                    drawOutlinedText(graphics, 18, 16 + 2 * font.getHeight(), subtitle, 0, menuItem.stuck);
                }
                graphics.drawImage(CardAlbum.getPositionIcon(menuItem.position), 27, 231, 0);
                graphics.setColor(16777215);
                graphics.setFont(CardAlbum.smallFont);
                // Day and month are zero-padded to two digits, so 5 becomes 05 while 12 stays 12;
                // the third entry is printed as it is.
                final String dateText = (menuItem.date[0] < 10 ? "0" + menuItem.date[0] : Integer.toString(menuItem.date[0]))
                        + "-" + (menuItem.date[1] < 10 ? "0" + menuItem.date[1] : Integer.toString(menuItem.date[1]))
                        + "-" + menuItem.date[2];
                graphics.drawString(Localization.getString(54) + " " + dateText,
                        27 + CardAlbum.getPositionIcon(menuItem.position).getWidth() + 10, 226, 0);
                // substitute the "$NBR" placeholder in the localized templates
                final String firstTemplate = Localization.getString(36);
                final int firstToken = firstTemplate.indexOf("$NBR");
                final int firstTokenEnd = firstToken + 4;
                String firstCountText;
                // Each branch yields prefix + number + suffix; a template "X $NBR Y" with minimum
                // 3 gives "X 3 Y".
                if (firstToken == 0) {
                    firstCountText = Integer.toString(menuItem.minimum) + firstTemplate.substring(firstTokenEnd);
                } else if (firstTokenEnd == firstTemplate.length()) {
                    firstCountText = firstTemplate.substring(0, firstToken) + Integer.toString(menuItem.minimum);
                } else {
                    firstCountText = firstTemplate.substring(0, firstToken) + Integer.toString(menuItem.minimum)
                            + firstTemplate.substring(firstTokenEnd);
                }
                // The first token is already replaced, so this search finds the one from string
                // 72, and maximum goes there; the result is both texts joined by a comma.
                final String secondTemplate = firstCountText + ", " + Localization.getString(72);
                final int secondToken = secondTemplate.indexOf("$NBR");
                final int secondTokenEnd = secondToken + 4;
                String countsText;
                if (secondToken == 0) {
                    countsText = Integer.toString(menuItem.maximum) + secondTemplate.substring(secondTokenEnd);
                } else if (secondTokenEnd == secondTemplate.length()) {
                    countsText = secondTemplate.substring(0, secondToken) + Integer.toString(menuItem.maximum);
                } else {
                    countsText = secondTemplate.substring(0, secondToken) + Integer.toString(menuItem.maximum)
                            + secondTemplate.substring(secondTokenEnd);
                }
                // These two lines stack under the date line, starting 10 pixels right of the
                // position icon.
                graphics.drawString(countsText, 27 + CardAlbum.getPositionIcon(menuItem.position).getWidth() + 10,
                        226 + CardAlbum.smallFont.getHeight(), 0);
                graphics.drawString(menuItem.club, 27 + CardAlbum.getPositionIcon(menuItem.position).getWidth() + 10,
                        226 + 2 * CardAlbum.smallFont.getHeight(), 0);
            }
            graphics.drawImage(leftShadow, 0, 125, 0);
            // The shadow's right edge sits at x 240.
            graphics.drawImage(rightShadow, 240, 125, Graphics.TOP | Graphics.RIGHT);
            // Pressed arrows are drawn shifted outward: the left one from x 1 to -2, the right one
            // from 224 to 228.
            graphics.drawImage(arrowLeft, leftArrowPressed ? -2 : 1, 141, 0);
            graphics.drawImage(CardAlbum.getUiImage(8), rightArrowPressed ? 228 : 224, 141, 0);
        } else {
            // Cells are 54 by 72 with 3-pixel gaps, so columns start at x 7, 64, 121 and 178.
            int y = 61 - scrollOffset;
            int x = 7;
            int column = 0;
            int selectedY = 0;
            int selectedX = 0;
            int selectedRow = 0;
            int selectedColumn = 0;
            int visibleRows = 0;
            graphics.setFont(CardAlbum.smallFont);
            boolean rowVisible = false;
            int index = 0;
            // Drawing stops after the last card or once a row would start at y 291 or lower.
            while (index < cardCount && y < 291) {
                // Cells whose bottom is at or above y 35 are skipped.
                if (y + 72 > 35) {
                    rowVisible = true;
                    // The selected cell is not drawn here; its position is recorded so the
                    // enlarged frame can be drawn on top afterwards.
                    if (index == selectedIndex) {
                        selectedY = y;
                        selectedX = x;
                        selectedColumn = column;
                        // selectedRow counts visible rows, not grid rows, so the vertical shift
                        // below depends on where the selection sits on screen.
                        selectedRow = visibleRows;
                    } else if (thumbnails[index] == null) {
                        graphics.setColor(13722896);
                        graphics.fillRect(x, y, 54, 72);
                        graphics.setColor(16777215);
                        graphics.drawRect(x, y, 53, 71);
                        // The sticker is centred in the 54x72 cell.
                        graphics.drawImage(stickerImages[CardAlbum.getCardAt(albumId, index).position], x + 27, y + 36, Graphics.HCENTER | Graphics.VCENTER);
                    } else {
                        graphics.drawImage(thumbnails[index], x, y, 0);
                    }
                }
                x += 3;
                x += 54;
                index++;
                if (++column == 4) {
                    column = 0;
                    x = 7;
                    y += 3;
                    y += 72;
                    if (rowVisible) {
                        visibleRows++;
                    }
                    rowVisible = false;
                }
            }
            // A partly filled last row counts as a visible row too.
            if (rowVisible) {
                visibleRows++;
            }
            // shift the enlarged selection frame so it stays inside the screen
            int frameX;
            // Column 0 keeps its x, columns 1 and 2 move 8 pixels left and column 3 moves 16 left.
            if (selectedColumn != 3) {
                if (selectedColumn != 0) {
                    frameX = selectedX - 8;
                } else {
                    frameX = selectedX;
                }
            } else {
                frameX = selectedX - 16;
            }
            // The last visible row moves up 21 pixels, middle rows 10 and the first visible row
            // not at all.
            if (selectedRow >= visibleRows - 1) {
                selectedY -= 21;
            } else if (selectedRow != 0) {
                selectedY -= 10;
            }
            if (selectedIndex >= 0) {
                // The frame image sits 17 pixels above and left of the enlarged card.
                graphics.drawImage(largeThumbFrame, frameX - 17, selectedY - 17, 0);
                if (selectedThumb == null) {
                    graphics.drawImage(stickerImages[CardAlbum.getCardAt(albumId, selectedIndex).position], frameX + 35, selectedY + 46, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    graphics.drawImage(selectedThumb, frameX, selectedY, 0);
                }
            }
            if (scrollable) {
                graphics.drawImage(CardAlbum.getUiImage(5), 222, 75, 0);
                // The thumb y is 70 + 188 * offset / limit, so offset 0 gives 70 and the limit
                // gives 258; any larger offset is drawn at 258. Scrolling implies at least 4 rows,
                // so the limit is at least 74 and never zero.
                if (scrollOffset > getScrollLimit()) {
                    graphics.drawImage(CardAlbum.getUiImage(6), 217, 258, 0);
                } else {
                    graphics.drawImage(CardAlbum.getUiImage(6), 217, 70 + 188 * scrollOffset / getScrollLimit(), 0);
                }
            }
            // The header is drawn after the grid, so rows scrolled upward pass under it.
            graphics.drawImage(headerImage, 0, 0, 0);
            if (albumId == 4) {
                graphics.drawImage(albumLogo, 176, 10, 0);
            } else {
                graphics.drawImage(albumLogo, 225, 10, Graphics.TOP | Graphics.RIGHT);
            }
            graphics.setColor(11479321);
            graphics.setFont(CardAlbum.largeFont);
            // Select mode shows string 124 instead of the album's own title.
            graphics.drawString(Localization.getString(selectMode ? 124 : titleIds[albumId]), 19, 17, 0);
        }
    }

    /**
     * Row top measured from the grid start: row 0 gives 0, and row 2 gives 144 + 7 + 3 = 154.
     */
    private static int topOf(final int index) {
        final int row = index / 4;
        int top = row * 72;
        if (row != 0) {
            top += 7 + 3 * (row - 1);
        }
        return top;
    }

    /**
     * Row bottom measured from the grid start, 7 + 75 per row plus 4 on the last row; with 4 rows
     * the last gives 7 + 300 + 4 = 311, and subtracting 237 gives the offset that brings it into
     * view.
     */
    private int bottomOf(final int index) {
        final int row = index / 4;
        int bottom = 7 + 75 * (row + 1);
        if (row == rowCount - 1) {
            bottom += 4;
        }
        return bottom;
    }

    /**
     * Equals bottomOf for the last row minus 237, that is 75 * rowCount + 11 - 237; 4 rows give
     * 74.
     */
    private int getScrollLimit() {
        return rowCount * 75 - 3 + 14 - 237;
    }

    /**
     * Called after every grid move in onKeyPressed to reload selectedThumb and rewrite the shared
     * soft keys.
     */
    private void updateSoftKeys() {
        // A null thumbnail marks a card that is not stuck, which has no enlarged image and gets -1 as its
        // first soft key.
        if (thumbnails[selectedIndex] == null) {
            selectedThumb = null;
            softKeys[0] = -1;
            softKeys[1] = 143;
        } else {
            selectedThumb = CardAlbum.getCardImage(albumId, selectedIndex, 1);
            if (selectMode) {
                softKeys[0] = 142;
                softKeys[1] = 143;
            } else {
                softKeys[0] = -2;
                softKeys[1] = 143;
            }
        }
    }

    /**
     * When plain is false, four diagonal copies in the dark colour outline white text. Callers
     * pass the card's stuck flag as plain. The graphics colour is left changed.
     */
    private static void drawOutlinedText(final Graphics graphics, final int x, final int y, final String text, final int anchor, final boolean plain) {
        graphics.setColor(8196353);
        if (!plain) {
            graphics.drawString(text, x + 1, y + 1, anchor);
            graphics.drawString(text, x + 1, y - 1, anchor);
            graphics.drawString(text, x - 1, y + 1, anchor);
            graphics.drawString(text, x - 1, y - 1, anchor);
            graphics.setColor(16777215);
        }
        // The final copy at the exact position is white when outlined and in the dark colour when
        // plain.
        graphics.drawString(text, x, y, anchor);
    }
}
