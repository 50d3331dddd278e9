/*
 * Shows a scrollable page of localized text under a title, in a layout chosen by enter: retail
 * mode when its id is 0, a shorter layout otherwise. enter loads the foreground image and calls
 * buildLines, which wraps each paragraph to 193 px through Popup.wrapText; languageChanged
 * rebuilds the lines. Key presses move scrollOffset between 0 and maxScroll. paint draws up to 11
 * lines from that offset plus a scroll bar, and key releases exit the MIDlet or switch pages.
 * leave frees the image and the lines.
 */
package unnamed;

import com.sonyericsson.panini.CardAlbum;
import com.sonyericsson.panini.GameScreen;
import com.sonyericsson.panini.Localization;
import com.sonyericsson.panini.Panini;
import com.sonyericsson.panini.Popup;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AboutScreen implements GameScreen
{
    private Image foreground;
    /**
     * Index of the first line drawn, kept between 0 and maxScroll.
     */
    private int scrollOffset;
    private int maxScroll;
    private Panini midlet;
    private Vector lines;
    private boolean retail;
    private int headerIndex;
    /**
     * Returned as the same array by getSoftKeys; enter clears slot 2 in retail mode.
     */
    private int[] softKeys;
    
    public AboutScreen(final Panini midlet) {
        this.retail = false;
        this.softKeys = new int[] { -1, 136, 138 };
        this.headerIndex = 3;
        this.midlet = midlet;
    }
    
    /**
     * Releases the image and the lines. lines must be non-null here, and enter must run
     * again before paint or languageChanged.
     */
    public final void leave() {
        this.foreground = null;
        this.lines.removeAllElements();
        this.lines = null;
    }
    
    public final int getOptionCount() {
        return 0;
    }
    
    public final int[] getOptions() {
        return null;
    }
    
    public final int[] getSoftKeys() {
        return this.softKeys;
    }
    
    public final boolean enter(int param1, int param2, final int id) {
        try {
            this.foreground = Image.createImage("/cat_fg.png");
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
        // Only id picks the mode; param1 and param2 are not read.
        this.retail = (id == 0);
        if (this.retail) {
            this.softKeys[2] = -1;
        }
        // buildLines runs before the reset, so its clamp sees the previous offset; every entry
        // then starts at offset 0.
        this.buildLines();
        this.scrollOffset = 0;
        return true;
    }
    
    /**
     * Rebuilds the lines from the new language's strings. scrollOffset is kept, but buildLines
     * clamps it to the new maxScroll.
     */
    public final void languageChanged() {
        this.lines.removeAllElements();
        this.lines = null;
        this.buildLines();
    }
    
    private void buildLines() {
        if (this.retail) {
            this.lines = Popup.wrapText("Collecto Official Licensed Sticker Album", 193);
            // headerIndex is taken before the heading is inserted at 0, which shifts the title
            // lines down by one. With a two-line title the list starts 16, title, title, blank,
            // 17, and headerIndex is 4, the line holding string 17.
            this.headerIndex = this.lines.size() + 2;
            this.lines.insertElementAt(Localization.getString(16), 0);
            this.lines.addElement("");
            this.lines.addElement(Localization.getString(17));
            this.lines.addElement(this.midlet.getAppProperty("MIDlet-Version"));
            this.lines.addElement("");
            String text = Localization.getString(202);
            // Only the first $APPNAME is replaced, by string 60; the branches just avoid empty
            // substrings at the ends.
            final int index = text.indexOf("$APPNAME");
            if (index != -1) {
                if (index == 0) {
                    text = Localization.getString(60) + text.substring("$APPNAME".length());
                }
                else if (index == text.length() - "$APPNAME".length()) {
                    text = text.substring(0, text.length() - "$APPNAME".length()) + Localization.getString(60);
                }
                else {
                    text = text.substring(0, index) + Localization.getString(60) + text.substring(index + "$APPNAME".length());
                }
            }
            // Moves the wrapped lines over one at a time, emptying the temporary vector.
            for (Vector extraLines = Popup.wrapText(text, 193); !extraLines.isEmpty(); extraLines.removeElementAt(0)) {
                this.lines.addElement(extraLines.firstElement());
            }
            this.lines.addElement("");
            for (Vector extraLines2 = Popup.wrapText(Localization.getString(199), 193); !extraLines2.isEmpty(); extraLines2.removeElementAt(0)) {
                this.lines.addElement(extraLines2.firstElement());
            }
        }
        else {
            // Non-retail layout: string 199, a blank line, then string 202 with $APPNAME
            // substituted.
            this.lines = Popup.wrapText(Localization.getString(199), 193);
            String text = Localization.getString(202);
            final int index = text.indexOf("$APPNAME");
            if (index != -1) {
                if (index == 0) {
                    text = Localization.getString(60) + text.substring("$APPNAME".length());
                }
                else if (index == text.length() - "$APPNAME".length()) {
                    text = text.substring(0, text.length() - "$APPNAME".length()) + Localization.getString(60);
                }
                else {
                    text = text.substring(0, index) + Localization.getString(60) + text.substring(index + "$APPNAME".length());
                }
            }
            final Vector extraLines3 = Popup.wrapText(text, 193);
            this.lines.addElement("");
            while (!extraLines3.isEmpty()) {
                this.lines.addElement(extraLines3.firstElement());
                extraLines3.removeElementAt(0);
            }
        }
        // 11 lines fit on screen; maxScroll is the last offset that still fills it, or 0 when
        // every line fits.
        this.maxScroll = Math.max(0, this.lines.size() - 11);
        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.maxScroll;
        }
    }
    
    public final boolean onKeyPressed(final int keycode) {
        switch (keycode) {
            // Keycode -1 moves the view one line toward the top and -2 moves it one line toward
            // the bottom. The result is true only when the offset changed.
            case -1: {
                if (this.scrollOffset > 0) {
                    --this.scrollOffset;
                    return true;
                }
                return false;
            }
            case -2: {
                if (this.scrollOffset < this.maxScroll) {
                    ++this.scrollOffset;
                    return true;
                }
                return false;
            }
            default: {
                return false;
            }
        }
    }
    
    public final boolean onKeyReleased(final int keycode) {
        switch (keycode) {
            // Keycode -7 exits the MIDlet outside retail mode. In retail mode it switches to page
            // 0 only on the legacy platform, and otherwise it is not handled.
            case -7: {
                if (!this.retail) {
                    this.midlet.exit();
                    return true;
                }
                if (CardAlbum.isLegacyPlatform()) {
                    this.midlet.switchPage(0, -1, -1, -1);
                    return true;
                }
                return false;
            }
            case -5: {
                // Keycode -5 saves profile 2 outside retail mode. switchPage then gets 8 as its
                // last argument outside retail mode and -1 in it.
                if (!this.retail) {
                    CardAlbum.saveProfile(2);
                }
                this.midlet.switchPage(0, -1, -1, this.retail ? -1 : 8);
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public final void resume() {
    }
    
    public final void pause() {
    }
    
    public final boolean selectOption(final int option) {
        return false;
    }
    
    public final void paint(final Graphics graphics) {
        graphics.setFont(CardAlbum.largeFont);
        graphics.setColor(11479321);
        graphics.drawImage(CardAlbum.getUiImage(0), 0, 0, 0);
        graphics.drawImage(this.foreground, 4, 10, 0);
        // Title is string 5 in retail mode and string 50 otherwise.
        graphics.drawString(Localization.getString(this.retail ? 5 : 50), 22, 22, 0);
        graphics.setFont(CardAlbum.smallFont);
        graphics.setColor(12397591);
        int y = 58;
        final int max = Math.min(this.lines.size(), this.scrollOffset + 11);
        for (int line = this.scrollOffset; line < max; ++line) {
            if (this.retail && (line == 0 || line == this.headerIndex)) {
                graphics.setFont(CardAlbum.smallBoldFont);
            }
            graphics.drawString((String)this.lines.elementAt(line), 17, y, 0);
            if (this.retail && (line == 0 || line == this.headerIndex)) {
                graphics.setFont(CardAlbum.smallFont);
            }
            y += CardAlbum.smallFont.getHeight();
        }
        if (this.lines.size() > 11) {
            graphics.drawImage(CardAlbum.getUiImage(5), 222, 75, 0);
            // More than 11 lines makes maxScroll at least 1, so the division is defined. The thumb
            // moves over 188 px: offset 2 of 4 puts it at 70 + 94 = 164.
            graphics.drawImage(CardAlbum.getUiImage(6), 217, 70 + 188 * this.scrollOffset / this.maxScroll, 0);
        }
    }
}
