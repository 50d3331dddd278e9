/*
 * Draws a framed message box with centred text and an optional three-dot spinner, and supplies the
 * soft-key codes shown with it. Each constructor sets the text source and fills the three soft-key
 * slots from whether a callback and animation are given. The text source is a localized string id,
 * a literal string, or an id plus substitution pairs. paint substitutes arguments into the text,
 * wraps it with wrapText and keeps the result in lines until clearLines drops it. The frame and
 * spinner images are static and loaded by the first constructor call, so every popup shares them.
 */
package com.sonyericsson.panini;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Popup
{
    /**
     * Three soft-key codes that getSoftKeys returns as the same array, not a copy.
     */
    private int[] softKeys;
    public DecisionCallback listener;
    /**
     * String id passed to Localization, or -2 when text holds a literal; paint draws no text when
     * it is -1.
     */
    private int textId;
    
    /**
     * Spinner step from 0 to 3, advanced once per animated paint.
     */
    private int frame;
    
    /**
     * Wrapped text cached by paint once the text is too wide for one line; null until then or
     * after clearLines.
     */
    private Vector lines;
    
    private String text;
    private static Image topImage;
    private static Image bottomImage;
    private static Image sliceImage;
    private static Image[] spinnerFrames;
    public boolean animated;
    
    /** Used for dynamic substitutions */
    private String[] argKeys;
    private Object[] argValues;

    /**
     * Shows localized string 203, unanimated, with soft keys -1, 136, 132; the callback is still
     * stored as the listener.
     */
    public Popup(int id, DecisionCallback callback, boolean animate, int arg1, int arg2) {
        lines = null;
        frame = 0;
        text = null;
        loadImages();
        argKeys = null; argValues = null;
        textId = 203;
        listener = callback;
        animated = false;
        softKeys = new int[3];
        softKeys[0] = -1;
        softKeys[1] = 136;
        softKeys[2] = 132;
    }
    
    public Popup(int id, DecisionCallback callback, boolean animate) {
        lines = null;
        frame = 0;
        text = null;
        loadImages();
        argKeys = null; argValues = null;
        textId = id;
        listener = callback;
        animated = animate;
        softKeys = new int[3];
        softKeys[0] = -1;
        // Slot 1 is -1 while animating, else 136 without a callback or 144 with one. Slot 2 is -1
        // without a callback, else 132 when animated or 135. For example, a callback with animate
        // false gives -1, 144, 135.
        if (animate) {
            softKeys[1] = -1;
        } else if (callback == null) {
            softKeys[1] = 136;
        } else {
            softKeys[1] = 144;
        }
        
        if (callback == null) {
            softKeys[2] = -1;
        } else if (animate) {
            softKeys[2] = 132;
        } else {
            softKeys[2] = 135;
        }
    }
    
    public Popup(String literal, DecisionCallback callback, boolean animate) {
        lines = null;
        frame = 0;
        text = null;
        loadImages();
        argKeys = null; argValues = null;
        // The value -2 tells paint to draw text as is. No listener is kept and animation stays
        // off, so only soft key 136 is set.
        textId = -2;
        text = literal;
        listener = null;
        animated = false;
        softKeys = new int[3];
        softKeys[0] = -1;
        softKeys[1] = 136;
        softKeys[2] = -1;
    }
    
    /**
     * values and keys must be non-null, and keys must be at least as long as values, since paint
     * reads keys[i] for every value. The arrays are copied, so later changes to the caller's
     * arrays are not seen.
     */
    public Popup(int id, DecisionCallback callback, boolean animate, Object[] values, String[] keys) {
        lines = null;
        frame = 0;
        text = null;
        loadImages();
        
        // Copy arguments to local lists for later substitution
        argValues = new Object[values.length];
        for (int i = 0; i < values.length; i++)
        {
            argValues[i] = values[i];
        }
        argKeys = new String[keys.length];
        for (int i = 0; i < keys.length; i++)
        {
            argKeys[i] = keys[i];
        }
        
        // Never animated; the soft keys match the unanimated case of the three-argument
        // constructor.
        textId = id;
        listener = callback;
        animated = false;
        softKeys = new int[3];
        softKeys[0] = -1;
        if (callback == null) {
            softKeys[1] = 136;
        } else {
            softKeys[1] = 144;
        }
        
        if (callback == null) {
            softKeys[2] = -1;
        } else {
            softKeys[2] = 135;
        }
    }
    
    public final void paint(final Graphics graphics) {
        graphics.setColor(12397847);
        graphics.setFont(CardAlbum.smallFont);
        // The frame is the top image at (34, 60), then 39 slices 4 px apart, then the bottom
        // image. h ends at 60 + top height + 156. Subtracting 60 and adding 10 leaves the height,
        // measured from y 60, that the text is centred in.
        graphics.drawImage(topImage, 34, 60, 0);
        int h = 60 + topImage.getHeight();
        for (int i = 0; i < 39; ++i) {
            graphics.drawImage(sliceImage, 34, h, 0);
            h += 4;
        }
        graphics.drawImage(bottomImage, 34, h, 0);
        h -= 60;
        h += 10;
        if (this.textId != -1) {
            String unformatted;
            if (this.textId == -2) {
                unformatted = text;
            } else {
                unformatted = Localization.getString(this.textId);
            }
            
            // The first occurrence of each key is replaced. A String value goes in as is, an
            // Integer value is looked up as a localized string id, and any other type is skipped.
            // The three branches only avoid empty substrings at either end.
            if (argValues != null)
            {
                for (int i = 0; i < argValues.length; i++)
                {
                    final int keyLoc = unformatted.indexOf(argKeys[i]);
                    final int keyEnd = keyLoc + argKeys[i].length();
                    if (argValues[i] instanceof String)
                    {
                        if (keyLoc == 0)
                        {
                            unformatted = ((String)argValues[i]) + unformatted.substring(keyEnd);
                        }
                        else if (keyEnd == unformatted.length())
                        {
                            unformatted = unformatted.substring(0, keyLoc) + ((String)argValues[i]);
                        }
                        else
                        {
                            unformatted = unformatted.substring(0, keyLoc) + ((String)argValues[i]) + unformatted.substring(keyEnd);
                        }
                    }
                    else if (argValues[i] instanceof Integer)
                    {
                        if (keyLoc == 0)
                        {
                            unformatted = (Localization.getString(((Integer) argValues[i]).intValue())) + unformatted.substring(keyEnd);
                        }
                        else if (keyEnd == unformatted.length())
                        {
                            unformatted = unformatted.substring(0, keyLoc) + (Localization.getString(((Integer) argValues[i]).intValue()));
                        }
                        else
                        {
                            unformatted = unformatted.substring(0, keyLoc) + (Localization.getString(((Integer) argValues[i]).intValue())) + unformatted.substring(keyEnd);
                        }
                    }
                }
            }
            
            // Text narrower than 156 px is drawn as one line. The shift binds looser than the minus,
            // so y is 60 + (h - fontHeight) / 2.
            if (CardAlbum.smallFont.stringWidth(unformatted) < 156) {
                graphics.drawString(unformatted, 120, 60 + (h - CardAlbum.smallFont.getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
            }
            else {
                // Wrapping happens once. Later paints reuse lines even though substitution runs
                // again, so changed text is only rewrapped after clearLines.
                if (lines == null) {
                    lines = wrapText(unformatted, 156);
                }
                // Centres the whole block: with 3 lines of 12 px and h 200, y is 60 + (200 - 36) /
                // 2 = 142.
                int y = 60 + (h - lines.size() * CardAlbum.smallFont.getHeight() >> 1);
                for (int line = 0; line < lines.size(); ++line) {
                    graphics.drawString((String)lines.elementAt(line), 120, y + line * CardAlbum.smallFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
                }
            }
        }
        if (animated) {
            for (int x = 0; x < 3; ++x) {
                // Three spinner images sit 13 px apart from x 103. Slots 0 and 1 hold the same
                // image. With frame 0 the positions show indices 3, 0, 1, and with frame 1 they
                // show 2, 3, 0, so the pattern shifts one step per paint.
                graphics.drawImage(Popup.spinnerFrames[(x + 3 - frame) % 4], 103 + x * 13, 180, 0);
            }
            ++frame;
            frame %= 4;
        }
    }
    public final int[] getSoftKeys() {
        return softKeys;
    }
    private static void loadImages() {
        // topImage guards the load, so it runs once for the class; an IOException is only printed.
        if (Popup.topImage == null) {
            try {
                Popup.topImage = Image.createImage("/popup_top.png");
                Popup.bottomImage = Image.createImage("/popup_bottom.png");
                Popup.sliceImage = Image.createImage("/popup_slice.png");
                Popup.spinnerFrames = new Image[4];
                Popup.spinnerFrames[0] = (Popup.spinnerFrames[1] = Image.createImage("/anim0.png"));
                Popup.spinnerFrames[2] = Image.createImage("/anim1.png");
                Popup.spinnerFrames[3] = Image.createImage("/anim2.png");
            }
            catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }
    
    /**
     * Returns -1 when the whole string is narrower than maxWidth. Otherwise it returns the
     * shortest prefix length whose width reaches maxWidth. If 10 characters measure 150 px and 11
     * measure 158 px against 156, it returns 11. The loop always ends because the full string
     * already reaches maxWidth.
     */
    private static int findBreak(final String s, final int maxWidth) {
        if (CardAlbum.smallFont.stringWidth(s) < maxWidth) {
            return -1;
        }
        int count = 0;
        while (CardAlbum.smallFont.stringWidth(s.substring(0, count++)) < maxWidth) {}
        return count - 1;
    }
    /**
     * Splits s into small-font lines, breaking after spaces and keeping each space at the end of
     * its line; a word too wide for any line is cut with findBreak. An empty s gives one empty
     * line. If "aaa bbb" fits but "aaa bbb ccc" does not, the result is "aaa bbb " and "ccc".
     */
    public static Vector wrapText(final String s, final int maxWidth) {
        final Vector vector = new Vector();
        String substring = s;
        int breakAt = 0;
        boolean done = false;
        int spaceLoc = 0;
        if (s.length() == 0) {
            vector.addElement(s);
        }
        else {
            while (!done) {
                // breakAt is the index just past the last space whose preceding text fits, or 0 if
                // there is none yet. A space at index 0 is not taken as a break, so the search
                // starts after it.
                spaceLoc = substring.indexOf(' ', Math.max(breakAt, 1));
                if (spaceLoc > 0) {
                    // The text up to this space is too wide. It is cut at the last fitting space,
                    // or by findBreak when there was none, and the scan restarts on the rest.
                    if (CardAlbum.smallFont.stringWidth(substring.substring(0, spaceLoc)) > maxWidth) {
                        if (breakAt == 0) {
                            breakAt = findBreak(substring, maxWidth);
                        }
                        vector.addElement(substring.substring(0, breakAt));
                        substring = substring.substring(breakAt);
                        breakAt = 0;
                        continue;
                    }
                    else {
                        breakAt = spaceLoc + 1;
                        continue;
                    }
                }

                // No spaces remain ahead. Text that is too wide is cut at the last fitting space,
                // or else cut repeatedly by findBreak until the rest is narrower than maxWidth.
                // The outer loop then handles what is left.
                if (CardAlbum.smallFont.stringWidth(substring) > maxWidth) {
                    if (breakAt > 0) {
                        vector.addElement(substring.substring(0, breakAt));
                        substring = substring.substring(breakAt);
                        breakAt = 0;
                    }
                    else {
                        while (-1 != (breakAt = findBreak(substring, maxWidth))) {
                            vector.addElement(substring.substring(0, breakAt));
                            substring = substring.substring(breakAt);
                        }
                    }
                }
                else {
                    vector.addElement(substring);
                    substring = "";
                    breakAt = 0;
                }
                if (substring.length() == 0) {
                    done = true;
                }
            }
        }
        return vector;
    }
    
    /**
     * Drops the cached wrap so the next paint wraps the current text again.
     */
    public final void clearLines() {
        this.lines = null;
    }
}
