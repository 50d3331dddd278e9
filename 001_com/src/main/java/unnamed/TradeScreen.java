/*
 * Drives the Bluetooth card-trade screen. Mode 0 shows an intro and then a list of found peers;
 * mode 1 shows the peer's card above the player's own card, with confirm marks and an optional
 * full-card or stats view. Key handlers and popup answers (onConfirm) call into the
 * BluetoothClient, which reports back through onCommand and addItem. Those replies flip the busy,
 * loading and mode flags and rewrite the soft-key table that getSoftKeys hands out. While mode is
 * 1 and not busy, a TextScroller thread advances the scroll fields and paint uses them to offset
 * an overlong card name. enter must run before use, and leave stops the client and drops the
 * images.
 */
package unnamed;

import com.sonyericsson.panini.BluetoothClient;
import com.sonyericsson.panini.CardAlbum;
import com.sonyericsson.panini.DecisionCallback;
import com.sonyericsson.panini.GameScreen;
import com.sonyericsson.panini.Localization;
import com.sonyericsson.panini.MenuItem;
import com.sonyericsson.panini.Panini;
import com.sonyericsson.panini.Popup;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TradeScreen implements GameScreen, DecisionCallback {
    /**
     * Protected so that TextScroller can call refresh on it from its own thread.
     */
    protected Panini app;
    /**
     * Created once per screen. enter starts it with the own card id and leave stops it.
     */
    private BluetoothClient controller;
    /**
     * Row 0 holds the soft keys for mode 0, row 1 those for mode 1. Entries are rewritten as the
     * state changes, and enter restores the defaults.
     */
    private int[][] softKeyCodes = new int[][]{{-1, 119, 131}, {130, 143, 132}};
    /**
     * 0 is the peer list and 1 is the trade view. It also indexes softKeyCodes, so it must stay 0
     * or 1.
     */
    protected int mode = 0;
    /**
     * True while a search runs. It hides the list highlight and makes onConfirm treat a decline as
     * cancelling the inquiry.
     */
    private boolean loading;
    /**
     * True while a connection or exchange is pending. It ends the scroller loop and hides the
     * thumbnails, names and confirm marks.
     */
    protected boolean busy;
    /**
     * Set when the player walks out of a trade, so that the closing event 5 skips its popup once.
     */
    private boolean dismissed;
    private int ownId;
    /**
     * The peer's card id, taken from the controller in event 9. paint, the detail view and the
     * marquee read it.
     */
    protected int peerId;
    /**
     * Peer names as strings, in the order they were added.
     */
    private Vector items = new Vector();
    /**
     * The page that switchPage returns to whenever the trade ends or is left.
     */
    private int returnPage;
    /**
     * The peer name shown in the trade heading. It is set when connecting from the list or by
     * event 10.
     */
    private String selectedName;
    /**
     * Set by event 13. paint then draws string 15 between the two cards.
     */
    private boolean showHint;
    /**
     * False when the peer's upper card has focus and true when the own card has it. It chooses
     * which card the detail view, stats and marquee use.
     */
    private boolean secondSelected;
    /**
     * The highlighted entry of items.
     */
    private int selectedIndex;
    /**
     * The first of at most seven visible rows. Key handling keeps selectedIndex - scrollOffset
     * within 0..6.
     */
    private int scrollOffset;
    /**
     * True from enter until the first select in mode 0, which starts a search instead of
     * connecting.
     */
    private boolean showingIntro;
    /**
     * The two card thumbnails are loaded in event 9 and drawn inside the 53x71 frames.
     */
    private Image peerThumb;
    private Image ownThumb;
    private Image selectionFrame;
    private Image catForeground;
    private Image scrollUpImage;
    private Image scrollDownImage;
    /**
     * Non-null while the full-card view is open. Most key handling and paint branch on it first.
     */
    private Image detailImage;
    /**
     * Only has an effect while detailImage is set. It switches that view to the drawn stats panel.
     */
    private boolean showingStats = false;
    /**
     * Gate for onCommand. leave clears it, so controller events that arrive later do nothing.
     */
    private boolean active;
    /**
     * Start time of the current search. Event 4 compares against it to decide whether to retry.
     */
    private long lastRefreshTime;
    /**
     * Shared with TextScroller, which advances scrollTick and scrollShift. computeScrollLimits
     * resets all four.
     */
    protected int scrollTick;
    protected int scrollLimit;
    protected int scrollShift;
    /**
     * Half of the pixel overflow of the focused card's name beyond the clip width.
     */
    protected int scrollMax;
    /**
     * Loop flag of the scroller thread. resume and event 9 set it and start a thread; pause and
     * leave clear it.
     */
    protected boolean scrolling = false;
    /**
     * One runnable is reused, and each start spawns a new thread on it.
     */
    private Runnable scrollTask = new TextScroller(this);
    /**
     * Started on a fresh thread for every event 6.
     */
    private Runnable refreshTask = new DelayedStart(this);

    public TradeScreen(Panini app) {
        this.app = app;
        this.controller = new BluetoothClient(this);
    }

    public final void languageChanged() {
    }

    public final void resume() {
        // Checking scrolling first keeps resume from launching a thread while the flag is already
        // set.
        if (this.mode == 1 && !this.busy && !this.scrolling) {
            this.scrolling = true;
            new Thread(this.scrollTask).start();
        }

    }

    public final void pause() {
        // The scroller thread sees this on its next loop check, within about one 50 ms sleep.
        this.scrolling = false;
    }

    /**
     * Clearing active first turns any later controller events into no-ops. ownId, peerId and
     * returnPage are left as they are until the next enter.
     */
    public final void leave() {
        this.active = false;
        this.selectedName = null;
        this.peerThumb = null;
        this.ownThumb = null;
        this.catForeground = null;
        this.scrollUpImage = null;
        this.detailImage = null;
        this.scrollDownImage = null;
        this.selectionFrame = null;
        this.scrolling = false;
        this.mode = 0;
        this.controller.stop();
        this.items.removeAllElements();
    }

    public final int getOptionCount() {
        return 0;
    }

    public final int[] getOptions() {
        return null;
    }

    public final int[] getSoftKeys() {
        // Returns the live row rather than a copy, so later writes to softKeyCodes show through
        // it.
        return this.softKeyCodes[this.mode];
    }

    /**
     * Entry point of the screen. Resets all state, reloads the images and restores the default
     * soft keys before start runs. If an image fails to load, the error is only printed and that
     * field keeps its earlier value.
     */
    public final boolean enter(int ownId, int param2, int returnPage) {
        this.showHint = false;
        this.mode = 0;
        this.detailImage = null;
        this.showingStats = false;
        this.showingIntro = true;
        this.secondSelected = false;
        this.selectedIndex = 0;
        this.scrollOffset = 0;

        try {
            this.selectionFrame = Image.createImage("/trade_selection.png");
            this.catForeground = Image.createImage("/cat_fg.png");
            this.scrollUpImage = Image.createImage("/dt_up.png");
            this.scrollDownImage = Image.createImage("/dt_down.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Only entries that other code rewrites are restored. Entry [0][2] is never written and
        // stays 131.
        this.softKeyCodes[0][0] = -1;
        this.softKeyCodes[0][1] = 119;
        this.softKeyCodes[1][0] = 130;
        this.softKeyCodes[1][1] = 143;
        this.softKeyCodes[1][2] = 132;
        this.ownId = ownId;
        this.returnPage = returnPage;
        this.dismissed = false;
        this.loading = false;
        this.busy = false;
        this.active = true;
        this.controller.start(this.ownId);
        return true;
    }

    /**
     * Code -2 moves down and -1 moves up. In mode 0 they move the list highlight; in mode 1 they
     * switch focus between the two cards unless the detail view is open. Returns true only when
     * something changed.
     */
    public final boolean onKeyPressed(int key) {
        switch(key) {
            case -2:
                if (this.mode == 0) {
                    // Stops at the last peer. With an empty list, size - 1 is -1, so nothing
                    // moves.
                    if (this.selectedIndex >= this.items.size() - 1) {
                        return false;
                    }

                    ++this.selectedIndex;
                    // Scrolls once the highlight would drop below the seventh row. For example,
                    // index 7 with offset 0 moves the offset to 1.
                    if (this.selectedIndex - this.scrollOffset >= 7) {
                        ++this.scrollOffset;
                    }
                } else {
                    if (this.detailImage != null || this.secondSelected) {
                        return false;
                    }

                    this.secondSelected = true;
                    // The newly focused name has its own width, so the marquee restarts from zero
                    // with fresh limits.
                    this.computeScrollLimits();
                }

                return true;
            case -1:
                if (this.mode == 0) {
                    if (this.selectedIndex <= 0) {
                        return false;
                    }

                    --this.selectedIndex;
                    // Keeps the highlight visible when it moves above the first shown row.
                    if (this.scrollOffset > this.selectedIndex) {
                        --this.scrollOffset;
                    }
                } else {
                    if (this.detailImage != null || !this.secondSelected) {
                        return false;
                    }

                    this.secondSelected = false;
                    this.computeScrollLimits();
                }

                return true;
            default:
                return false;
        }
    }

    /**
     * Codes -7 and -6 are handled on their own. Code -5 always reaches the shared select logic
     * below the switch, and -4 reaches it only in mode 1 with no detail view open.
     */
    public final boolean onKeyReleased(int key) {
        switch(key) {
            case -7:
                // With no detail view, -7 leaves the screen unless both sides have confirmed. In
                // mode 1 it first sets dismissed and aborts, so event 5 shows no popup.
                if (this.detailImage == null) {
                    if (!this.controller.confirmed || !this.controller.peerConfirmed) {
                        if (this.mode == 1) {
                            this.dismissed = true;
                            this.controller.abort();
                        }

                        this.app.switchPage(this.returnPage, -1, -1, -1);
                    }
                } else {
                    // Otherwise -7 closes the detail view and restores the mode 1 keys. The third
                    // key stays blank once both sides have confirmed, matching event 6.
                    this.detailImage = null;
                    this.showingStats = false;
                    this.softKeyCodes[1][1] = 143;
                    if (this.controller.peerConfirmed && this.controller.confirmed) {
                        this.softKeyCodes[1][2] = -1;
                    } else {
                        this.softKeyCodes[1][2] = 132;
                    }
                }

                return true;
            case -6:
                if (this.mode == 0) {
                    // Past the intro, -6 clears the list and restarts the search, with this screen
                    // as the progress popup's callback so that a decline reaches onConfirm.
                    if (!this.showingIntro) {
                        this.loading = true;
                        this.items.removeAllElements();
                        this.scrollOffset = 0;
                        this.selectedIndex = 0;
                        this.controller.search();
                        this.lastRefreshTime = System.currentTimeMillis();
                        this.app.setDialog(new Popup(121, this, true));
                    }

                    return false;
                }

                // In mode 1, -6 sends the player's confirmation and blanks the first trade soft
                // key.
                this.controller.confirm();
                this.softKeyCodes[1][0] = -1;
                return true;
            case -5:
                break;
            case -4:
                if (this.mode != 0 && this.detailImage == null) {
                    break;
                }
                return false;
            default:
                return false;
        }

        // In mode 0, the first select leaves the intro and starts a search. Later selects connect
        // to the highlighted peer and set busy and mode 1 until event 9, or until event 2 or 11
        // drops back.
        if (this.mode == 0) {
            if (this.showingIntro) {
                this.showingIntro = false;
                // Blanks the intro's second soft key. Events 1, 4 and 8 set it to 139 again only
                // if any peer was found.
                this.softKeyCodes[0][1] = -1;
                this.loading = true;
                this.items.removeAllElements();
                this.scrollOffset = 0;
                this.selectedIndex = 0;
                this.controller.search();
                this.lastRefreshTime = System.currentTimeMillis();
                this.app.setDialog(new Popup(121, this, true));
            } else if (this.selectedIndex < this.items.size()) {
                this.selectedName = (String)this.items.elementAt(this.selectedIndex);
                this.busy = true;
                this.mode = 1;
                this.controller.connect(this.selectedIndex);
                this.app.setDialog(new Popup(38, this, true));
            }

            return false;
        }

        // In mode 1, select cycles through opening the focused card's full image, then the stats,
        // then back to the image. Only -7 closes the view.
        if (this.detailImage == null) {
            this.detailImage = CardAlbum.loadCardImage(!this.secondSelected ? this.peerId : this.ownId, 4);
            this.softKeyCodes[1][1] = 141;
            this.softKeyCodes[1][2] = 131;
        } else if (this.showingStats) {
            this.showingStats = false;
            this.softKeyCodes[1][1] = 141;
        } else {
            this.showingStats = true;
            this.softKeyCodes[1][1] = 134;
            // Popup 205 appears only while profile flag 32 is unset, and saveProfile(32) is called
            // just before it.
            if (!CardAlbum.hasProfileFlag(32)) {
                CardAlbum.saveProfile(32);
                this.app.setDialog(new Popup(205, null, false));
            }
        }

        return true;
    }

    public final boolean selectOption(int option) {
        return false;
    }

    public final void paint(Graphics graphics) {
        // The background is drawn first in every layout: detail view, mode 0 list or intro, and
        // mode 1 trade view.
        graphics.drawImage(CardAlbum.getUiImage(0), 0, 0, 0);
        if (this.detailImage != null) {
            if (this.showingStats) {
                graphics.setFont(CardAlbum.mediumBoldFont);
                graphics.setColor(16777215);
                graphics.drawRect(8, 0, 222, 295);
                graphics.drawRect(9, 1, 220, 293);
                graphics.drawImage(CardAlbum.getUiImage(12), 10, 2, 0);
                graphics.setColor(8196353);
                graphics.fillRect(10, 217, 219, 77);
                graphics.drawImage(CardAlbum.getUiImage(10), 25, 158, 0);
                MenuItem card = CardAlbum.getCard(!this.secondSelected ? this.peerId : this.ownId);
                // This is half a medium-font height above y 2. For a 16-pixel font it gives -6, so
                // the three numbers sit at y 176.
                int baseline = 2 - (CardAlbum.mediumFont.getHeight() >> 1);
                drawOutlinedText(graphics, 47, baseline + 182, Integer.toString(card.rank), Graphics.HCENTER | Graphics.TOP, false);
                drawOutlinedText(graphics, 120, baseline + 182, Integer.toString(card.level), Graphics.HCENTER | Graphics.TOP, false);
                drawOutlinedText(graphics, 193, baseline + 182, Integer.toString(card.weight), Graphics.HCENTER | Graphics.TOP, false);
                int splitIndex;
                // Codes 5 and 29 split at the last space and other codes at the first. "A B C"
                // gives "A" / "B C" normally and "A B" / "C" for those codes.
                if (card.code != 5 && card.code != 29) {
                    splitIndex = card.label.indexOf(32);
                } else {
                    splitIndex = card.label.lastIndexOf(32);
                }

                String secondLine;
                String firstLine;
                // A label with no space stays on one line, and the country moves up to the second
                // line.
                if (splitIndex == -1) {
                    secondLine = null;
                    firstLine = card.label;
                } else {
                    firstLine = card.label.substring(0, splitIndex);
                    secondLine = card.label.substring(splitIndex + 1);
                }

                // card.country is an index into countryNames.
                String country = (String)CardAlbum.countryNames.elementAt(card.country);
                // Use the first font in which every line fits, else fall back to the small font
                Font font;
                if (((font = CardAlbum.largeBoldFont).stringWidth(firstLine) > 203
                        || secondLine != null && font.stringWidth(secondLine) > 203 || font.stringWidth(country) > 203)
                        && ((font = CardAlbum.mediumBoldFont).stringWidth(firstLine) > 203
                        || secondLine != null && font.stringWidth(secondLine) > 203 || font.stringWidth(country) > 203)
                        && ((font = CardAlbum.smallBoldFont).stringWidth(firstLine) > 203
                        || secondLine != null && font.stringWidth(secondLine) > 203 || font.stringWidth(country) > 203)) {
                    font = CardAlbum.smallFont;
                }

                graphics.setFont(font);
                if (splitIndex == -1) {
                    // With noOutline true these are drawn once in the outline colour, one font
                    // height apart from y 16.
                    drawOutlinedText(graphics, 18, 16, card.label, 0, true);
                    drawOutlinedText(graphics, 18, 16 + font.getHeight(), country, 0, true);
                } else {
                    drawOutlinedText(graphics, 18, 16, firstLine, 0, true);
                    drawOutlinedText(graphics, 18, 16 + font.getHeight(), secondLine, 0, true);
                    drawOutlinedText(graphics, 18, 16 + 2 * font.getHeight(), country, 0, true);
                }

                // The info lines to the right start 10 pixels past the position icon, at x 27 plus
                // its width plus 10.
                graphics.drawImage(CardAlbum.getPositionIcon(card.position), 27, 231, 0);
                graphics.setColor(16777215);
                graphics.setFont(CardAlbum.smallFont);
                String firstPart;
                // Pads the first two values to two digits: 7 becomes "07". date[2] is appended
                // unpadded.
                if (card.date[0] < 10) {
                    firstPart = new StringBuffer().append("0").append(card.date[0]).toString();
                } else {
                    firstPart = Integer.toString(card.date[0]);
                }

                String secondPart;
                if (card.date[1] < 10) {
                    secondPart = new StringBuffer().append("0").append(card.date[1]).toString();
                } else {
                    secondPart = Integer.toString(card.date[1]);
                }

                String date = new StringBuffer().append(firstPart).append("-").append(secondPart).append("-").append(card.date[2]).toString();
                graphics.drawString((new StringBuffer()).append(Localization.getString(54)).append(" ").append(date).toString(), 27 + CardAlbum.getPositionIcon(card.position).getWidth() + 10, 226, 0);
                // Substitute the "$NBR" placeholders with the minimum and maximum values
                String template = Localization.getString(36);
                int placeholder;
                int afterPlaceholder = (placeholder = template.indexOf("$NBR")) + 4;
                String text;
                // The placeholder at the start, at the end or in the middle each gets its own
                // concatenation. For example, "Min $NBR" with minimum 4 becomes "Min 4".
                if (placeholder == 0) {
                    text = (new StringBuffer()).append(Integer.toString(card.minimum)).append(template.substring(afterPlaceholder)).toString();
                } else if (afterPlaceholder == template.length()) {
                    text = (new StringBuffer()).append(template.substring(0, placeholder)).append(Integer.toString(card.minimum)).toString();
                } else {
                    text = (new StringBuffer()).append(template.substring(0, placeholder)).append(Integer.toString(card.minimum)).append(template.substring(afterPlaceholder)).toString();
                }

                // The maximum template is joined after the finished minimum text and the same
                // replacement runs on the joined string, so the first $NBR left receives the
                // maximum.
                template = (new StringBuffer()).append(text).append(", ").append(Localization.getString(72)).toString();
                afterPlaceholder = (placeholder = template.indexOf("$NBR")) + 4;
                if (placeholder == 0) {
                    text = (new StringBuffer()).append(Integer.toString(card.maximum)).append(template.substring(afterPlaceholder)).toString();
                } else if (afterPlaceholder == template.length()) {
                    text = (new StringBuffer()).append(template.substring(0, placeholder)).append(Integer.toString(card.maximum)).toString();
                } else {
                    text = (new StringBuffer()).append(template.substring(0, placeholder)).append(Integer.toString(card.maximum)).append(template.substring(afterPlaceholder)).toString();
                }

                // The range line and the club name follow the date, each one small-font height
                // lower.
                graphics.drawString(text, 27 + CardAlbum.getPositionIcon(card.position).getWidth() + 10, 226 + CardAlbum.smallFont.getHeight(), 0);
                graphics.drawString(card.club, 27 + CardAlbum.getPositionIcon(card.position).getWidth() + 10, 226 + 2 * CardAlbum.smallFont.getHeight(), 0);
                return;
            }

            // Without stats, the full card image fills the panel from x 8.
            graphics.drawImage(this.detailImage, 8, 0, 0);
            return;
        }

        graphics.setFont(CardAlbum.largeFont);
        graphics.setColor(11479321);
        graphics.drawImage(this.catForeground, 4, 10, 0);
        graphics.drawImage(CardAlbum.getUiImage(4), 176, 8, 0);
        if (this.mode == 0) {
            if (this.showingIntro) {
                graphics.drawString(Localization.getString(169), 22, 22, 0);
                graphics.setFont(CardAlbum.smallFont);
                graphics.setColor(0);
                // The intro text is wrapped to 208 pixels and drawn from y 102, one small-font
                // line apart.
                Vector lines = Popup.wrapText(Localization.getString(2), 208);

                for(int line = 0; line < lines.size(); ++line) {
                    graphics.drawString((String)lines.elementAt(line), 17, 102 + CardAlbum.smallFont.getHeight() * line, 0);
                }

                return;
            }

            graphics.drawString(Localization.getString(119), 22, 22, 0);
            graphics.setFont(CardAlbum.mediumFont);
            graphics.setColor(12397591);
            // Rows are 29 pixels apart, starting at y 54 for the highlight image and y 62 for the
            // text.
            int visibleCount = Math.min(7, this.items.size());
            if (this.scrollOffset > 0) {
                graphics.drawImage(this.scrollUpImage, 120, 45, Graphics.HCENTER | Graphics.TOP);
            }

            // The down arrow shows only when peers remain below the window. With 10 peers and
            // offset 3, 3 + 7 is not below 10, so no arrow is drawn.
            if (this.scrollOffset + 7 < this.items.size()) {
                graphics.drawImage(this.scrollDownImage, 120, 269, Graphics.HCENTER | Graphics.TOP);
            }

            for(int row = 0; row < visibleCount; ++row) {
                // While loading, no row is highlighted, though selectedIndex keeps its value.
                if (row + this.scrollOffset == this.selectedIndex && !this.loading) {
                    graphics.drawImage(CardAlbum.getUiImage(2), 0, 54 + row * 29, 0);
                    graphics.setColor(16777215);
                    // The highlighted name is drawn in white at x 7 instead of x 17, and the list
                    // colour is restored for later rows.
                    graphics.drawString((String)this.items.elementAt(this.selectedIndex), 7, 62 + row * 29, 0);
                    graphics.setColor(12397591);
                } else {
                    graphics.drawString((String)this.items.elementAt(row + this.scrollOffset), 17, 62 + row * 29, 0);
                }
            }

            // Shown after a search that found nobody. Message 99 is wrapped at 193 pixels only
            // when it does not fit on one line.
            if (this.items.size() == 0 && !this.loading) {
                graphics.setFont(CardAlbum.smallFont);
                graphics.setColor(0);
                if (CardAlbum.smallFont.stringWidth(Localization.getString(99)) > 193) {
                    Vector lines = Popup.wrapText(Localization.getString(99), 193);

                    for(int line = 0; line < lines.size(); ++line) {
                        graphics.drawString((String)lines.elementAt(line), 17, 62 + line * CardAlbum.smallFont.getHeight(), 0);
                    }

                    return;
                }

                graphics.drawString(Localization.getString(99), 17, 62, 0);
            }

            return;
        }

        graphics.drawString(Localization.getString(169), 22, 22, 0);
        // The frame sits at y 81 on the peer's card and at y 177 on the offered card.
        graphics.drawImage(this.selectionFrame, 0, this.secondSelected ? 177 : 81, 0);
        graphics.setColor(0);
        graphics.setFont(CardAlbum.smallFont);
        // substring(5) drops the first five characters of string 184 before appending it to the
        // peer name.
        graphics.drawString(this.selectedName + Localization.getString(184).substring(5), 21, 65, 0);
        graphics.drawString(Localization.getString(197), 21, 191, 0);
        if (this.showHint) {
            graphics.drawString(Localization.getString(15), 22, 124, 0);
        }

        // While busy only the empty frames are drawn. Thumbnails, names and confirm marks wait
        // until event 9 clears busy.
        if (!this.busy) {
            graphics.drawImage(this.peerThumb, 157, 92, 0);
            graphics.drawImage(this.ownThumb, 157, 191, 0);
        }

        graphics.setColor(1915648);
        graphics.drawRect(157, 92, 53, 71);
        graphics.drawRect(157, 191, 53, 71);
        if (!this.busy) {
            // The focused card's name is drawn white and the other in the list colour.
            if (this.secondSelected) {
                graphics.setColor(12397591);
            } else {
                graphics.setColor(16777215);
            }

            // Clips to the 135-pixel strip left of the thumbnails, so a shifted name is cut at
            // both edges. The 135 matches the allowance in computeScrollLimits.
            graphics.setClip(22, 0, 135, 320);
            if (!this.secondSelected && this.scrollShift > 0) {
                // Each step moves the name 2 pixels, so scrollShift 10 draws it at x 2.
                graphics.drawString(CardAlbum.getCard(this.peerId).label, 22 - 2 * this.scrollShift, 94, 0);
            } else {
                graphics.drawString(CardAlbum.getCard(this.peerId).label, 22, 94, 0);
            }

            if (this.controller.peerConfirmed) {
                graphics.drawImage(CardAlbum.getUiImage(3), 22, 145, 0);
                graphics.drawString(Localization.getString(8), 56, 150, 0);
            }

            if (this.secondSelected) {
                graphics.setColor(16777215);
            } else {
                graphics.setColor(12397591);
            }

            if (this.secondSelected && this.scrollShift > 0) {
                graphics.drawString(CardAlbum.getCard(this.ownId).label, 22 - 2 * this.scrollShift, 213, 0);
            } else {
                graphics.drawString(CardAlbum.getCard(this.ownId).label, 22, 213, 0);
            }

            if (this.controller.confirmed) {
                graphics.drawImage(CardAlbum.getUiImage(3), 22, 237, 0);
                graphics.drawString(Localization.getString(8), 56, 242, 0);
            }

            // Restores the full 240x320 clip for later drawing.
            graphics.setClip(0, 0, 240, 320);
        }
    }

    /**
     * Controller events are handled only while the screen is active. Events that end the trade
     * return to returnPage and show a popup.
     */
    public final void onCommand(int event, String name) {
        if (this.active) {
            String[] keys;
            String[] values;
            // Events 1, 4 and 8 end a search and set the list soft keys. Events 2 and 11 drop back
            // to the list, 9 opens the trade view, 10 asks about a named peer, 6 and 14 repaint,
            // 13 shows the hint, 16 shows a progress popup and 7 is ignored. The others leave the
            // screen.
            switch(event) {
                case 0:
                    this.app.switchPage(this.returnPage, -1, -1, -1);
                    this.app.setDialog(new Popup(27, null, false));
                    break;
                case 1:
                    this.loading = false;
                    // Search endings put 116 here in events 1 and 4, but 114 in event 8 and in the
                    // cancel path of onConfirm.
                    this.softKeyCodes[0][0] = 116;
                    if (!this.items.isEmpty()) {
                        this.softKeyCodes[0][1] = 139;
                    }

                    this.app.setDialog(new Popup(25, null, false));
                    break;
                case 2:
                    this.busy = false;
                    this.mode = 0;
                    this.app.setDialog(new Popup(28, null, false));
                    break;
                case 3:
                    this.app.switchPage(this.returnPage, -1, -1, -1);
                    this.app.setDialog(new Popup(25, null, false));
                    break;
                case 4:
                    // Retry the search if it ended within five seconds
                    if (System.currentTimeMillis() - this.lastRefreshTime < 5000L) {
                        // Returns early without touching loading or the dialog, so the search
                        // simply runs again.
                        this.controller.search();
                        this.lastRefreshTime = System.currentTimeMillis();
                        return;
                    }

                    this.loading = false;
                    this.softKeyCodes[0][0] = 116;
                    if (!this.items.isEmpty()) {
                        this.softKeyCodes[0][1] = 139;
                    }

                    this.app.setDialog(new Popup(99, null, false));
                    break;
                case 5:
                    this.app.switchPage(this.returnPage, -1, -1, -1);
                    if (!this.dismissed) {
                        this.app.setDialog(new Popup(174, null, false));
                    }

                    // Reset after use, so the next trade's closing event shows its popup again.
                    this.dismissed = false;
                    break;
                case 6:
                    // Blanks the third trade key unless the detail view is open. Closing that view
                    // later checks both confirm flags to choose the key.
                    if (this.detailImage == null) {
                        this.softKeyCodes[1][2] = -1;
                    }

                    this.app.refresh();
                    (new Thread(this.refreshTask)).start();
                    break;
                case 7:
                    return;
                case 8:
                    this.loading = false;
                    this.softKeyCodes[0][0] = 114;
                    if (!this.items.isEmpty()) {
                        this.softKeyCodes[0][1] = 139;
                    }

                    this.app.setDialog(null);
                    break;
                case 9:
                    // The limits are computed before the marquee thread starts, because
                    // TextScroller reads scrollLimit and scrollMax right away.
                    this.peerId = this.controller.getPeerId();
                    this.peerThumb = CardAlbum.loadCardImage(this.peerId, 0);
                    this.ownThumb = CardAlbum.loadCardImage(this.ownId, 0);
                    this.busy = false;
                    this.computeScrollLimits();
                    this.scrolling = true;
                    new Thread(this.scrollTask).start();
                    this.app.setDialog(null);
                    break;
                case 10:
                    this.loading = false;
                    this.busy = false;
                    // Stores the name so that the trade heading shows it if the player accepts.
                    this.selectedName = name;
                    keys = new String[]{"$USER"};
                    values = new String[]{this.selectedName};
                    // With this screen as callback, the answer reaches onConfirm. Since loading
                    // and busy were just cleared, it connects on accept and disconnects on
                    // decline.
                    this.app.setDialog(new Popup(71, this, false, values, keys));
                    break;
                case 11:
                    this.busy = false;
                    this.mode = 0;
                    this.app.setDialog(new Popup(174, null, false));
                    break;
                case 12:
                    this.app.switchPage(this.returnPage, -1, -1, -1);
                    this.app.setDialog(new Popup(76, null, false));
                    break;
                case 13:
                    this.showHint = true;
                    break;
                case 14:
                    this.app.refresh();
                    break;
                case 15:
                    this.app.switchPage(this.returnPage, -1, -1, -1);
                    this.app.setDialog(new Popup(79, null, false));
                    break;
                case 16:
                    this.app.setDialog(new Popup(38, null, true));
                    break;
                case 17:
                case 18:
                    this.app.switchPage(this.returnPage, -1, -1, -1);
                    this.app.setDialog(new Popup(173, null, false));
            }

        }
    }

    /**
     * Peers are kept in arrival order; the index is what connect receives.
     */
    public final void addItem(String item) {
        this.items.addElement(item);
    }

    /**
     * Answers popups by state. During a search, a decline cancels the inquiry; while busy, a
     * decline marks dismissed and leaves the screen; otherwise it answers the peer question from
     * event 10. Returns true only when that question is accepted.
     */
    public final boolean onConfirm(boolean accepted) {
        if (this.loading) {
            if (!accepted) {
                this.controller.cancelInquiry();
                this.loading = false;
                this.softKeyCodes[0][0] = 114;
                if (!this.items.isEmpty()) {
                    this.softKeyCodes[0][1] = 139;
                }
            }

            return false;
        } else if (this.busy) {
            if (!accepted) {
                this.dismissed = true;
                this.app.switchPage(this.returnPage, -1, -1, -1);
            }

            return false;
        } else {
            if (accepted) {
                // busy and mode 1 hold until event 9 brings the peer's card, or event 2 or 11
                // drops back.
                this.busy = true;
                this.mode = 1;
                this.controller.connectPeer();
                this.app.setDialog(new Popup(38, null, true));
                return true;
            }

            this.controller.disconnect();
            return false;
        }
    }

    // Draws text in the outline colour; unless noOutline is set, draws a white text over a four-way outline
    private static void drawOutlinedText(Graphics graphics, int x, int y, String text, int anchor, boolean noOutline) {
        graphics.setColor(8196353);
        if (!noOutline) {
            // The four one-pixel diagonal offsets form the outline.
            graphics.drawString(text, x + 1, y + 1, anchor);
            graphics.drawString(text, x + 1, y - 1, anchor);
            graphics.drawString(text, x - 1, y + 1, anchor);
            graphics.drawString(text, x - 1, y - 1, anchor);
            graphics.setColor(16777215);
        }

        graphics.drawString(text, x, y, anchor);
    }

    /**
     * Sets up the marquee for the focused name. The overflow beyond the 135-pixel clip is halved
     * because paint shifts 2 pixels per step. For example, a 175-pixel name gives scrollMax 20 and
     * scrollLimit 80: it slides from tick 21 to tick 40, holds, and restarts at tick 80.
     */
    private void computeScrollLimits() {
        this.scrollTick = 0;
        this.scrollMax = Math.max(0, CardAlbum.smallFont.stringWidth(CardAlbum.getCard(!this.secondSelected ? this.peerId : this.ownId).label) - 135);
        this.scrollMax /= 2;
        // Adds 60 ticks of pause to the slide. A name that fits gets scrollMax 0 and just resets
        // every 60 ticks, about 3 s at 50 ms per tick.
        this.scrollLimit = 60 + this.scrollMax;
        this.scrollShift = 0;
    }

}
