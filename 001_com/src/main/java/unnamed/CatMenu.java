/*
 * Shows a category screen with four group rows and a total row, each with stuck and total card
 * counts from CardAlbum. enter loads four images, paint draws them, and leave drops them. The up
 * and down keys move selectedIndex over five positions, 0 to 4, with wrap-around. Releasing a
 * select key switches to page 7 with the chosen row. pressed is set when a select key goes down
 * and cleared on release; its only effect is to shift the row marker right by five pixels while
 * the key is held.
 */
package unnamed;

import com.sonyericsson.panini.CardAlbum;
import com.sonyericsson.panini.GameScreen;
import com.sonyericsson.panini.Localization;
import com.sonyericsson.panini.Panini;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CatMenu implements GameScreen
{
    /**
     * getSoftKeys returns this array itself, so every caller shares it.
     */
    private final int[] softKeys = { -1, 139, 131 };

    /**
     * Ranges from 0 to 4. Values 0 to 3 index labelIds and the CardAlbum groups; 4 is the total
     * row drawn at the bottom.
     */
    private int selectedIndex;
    private Panini panini;
    private Image fgImage;
    private Image iconImage;
    private Image sliderImage;
    private Image dividerImage;
    /**
     * One localized label per group row. Its length, 4, is also the index of the total row.
     */
    private final int[] labelIds = new int[] { 63, 82, 44, 66 };
    private boolean pressed;

    public CatMenu(final Panini panini)
    {
        this.selectedIndex = 0;
        this.pressed = false;
        this.panini = panini;
    }

    public final void languageChanged()
    {
    }

    public final void resume()
    {
    }

    public final void pause()
    {
    }

    /**
     * Drops the images. enter loads them again, so it has to run before the next paint.
     */
    public final void leave()
    {
        this.fgImage = null;
        this.iconImage = null;
        this.sliderImage = null;
        this.dividerImage = null;
    }

    public final int[] getOptions()
    {
        return null;
    }

    public final int getOptionCount()
    {
        return 0;
    }

    public final int[] getSoftKeys()
    {
        return this.softKeys;
    }

    /**
     * Only param3 == 0 resets the selection to the first row. Returns true even when an image fails to
     * load.
     */
    public final boolean enter(final int param1, final int param2, final int param3)
    {
        // Any other param3 keeps the previous row, so coming back to this screen can restore the
        // selection.
        if (param3 == 0)
        {
            this.selectedIndex = 0;
        }
        try
        {
            this.fgImage = Image.createImage("/cat_fg.png");
            this.iconImage = Image.createImage("/cat_icon.png");
            this.sliderImage = Image.createImage("/cat_slider.png");
            this.dividerImage = Image.createImage("/cat_divider.png");
            return true;
        }
        catch (IOException ex)
        {
            // Images created before the failing call stay assigned; the later fields keep whatever
            // they held before.
            ex.printStackTrace();
            return true;
        }
    }

    public final boolean onKeyPressed(final int key)
    {
        switch (key)
        {
        case -5:
        case -4:
        {
            this.pressed = true;
            return true;
        }
        case -2:
        {
            // Down from the total row 4 wraps to 0, giving five positions in all.
            if (this.selectedIndex < 4)
            {
                ++this.selectedIndex;
            }
            else
            {
                this.selectedIndex = 0;
            }
            return true;
        }
        case -1:
        {
            // Up from 0 wraps to the total row 4.
            if (this.selectedIndex > 0)
            {
                --this.selectedIndex;
            }
            else
            {
                this.selectedIndex = 4;
            }
            return true;
        }
        default:
        {
            return false;
        }
        }
    }

    public final boolean onKeyReleased(final int key)
    {
        switch (key)
        {
        case -7:
        {
            // Key -7 goes to page 0 and passes no row.
            this.panini.switchPage(0, -1, -1, 1);
            return true;
        }
        case -5:
        case -4:
        {
            this.pressed = false;
            // Passes the row, 0 to 4, as the second argument, so page 7 receives the chosen group
            // or the total.
            this.panini.switchPage(7, this.selectedIndex, -1, 1);
            return true;
        }
        default:
        {
            return false;
        }
        }
    }

    public final boolean selectOption(final int option)
    {
        return false;
    }

    public final void paint(final Graphics graphics)
    {
        graphics.setFont(CardAlbum.largeFont);
        graphics.setColor(11479321);
        graphics.drawImage(CardAlbum.getUiImage(0), 0, 0, 0);
        graphics.drawImage(this.fgImage, 4, 10, 0);
        graphics.drawImage(this.dividerImage, 6, 217, 0);
        graphics.drawImage(this.sliderImage, 221, 57, 0);
        graphics.drawImage(this.iconImage, 175, 4, 0);
        if (this.selectedIndex == 4)
        {
            // The total row uses a fixed highlight at y 219 instead of the 33-pixel grid.
            graphics.drawImage(CardAlbum.getUiImage(2), 0, 219, 0);
            graphics.drawImage(CardAlbum.getUiImage(8), this.pressed ? 220 : 215, 228, 0);
        }
        else
        {
            // Rows are 33 pixels apart, starting at 50. For example, row 2 puts the highlight at y
            // 116 and the marker at 125.
            final int y = 50 + this.selectedIndex * 33;
            graphics.drawImage(CardAlbum.getUiImage(2), 0, y, 0);
            graphics.drawImage(CardAlbum.getUiImage(8), this.pressed ? 220 : 215, y + 9, 0);
        }
        graphics.drawString(Localization.getString(12), 22, 22, 0);
        graphics.setFont(CardAlbum.mediumFont);
        graphics.setColor(12397591);
        // Covers group rows 0 to 3 only; the total row is drawn after the loop.
        for (int i = 0; i < this.labelIds.length; ++i)
        {
            if (i == this.selectedIndex)
            {
                // The selected label is drawn in the highlight color and indented 10 pixels less
                // (x 7 instead of 17). The normal color is then restored for the remaining rows.
                graphics.setColor(16777215);
                graphics.drawString(Localization.getString(this.labelIds[i]), 7, 58 + i * 33, 0);
                if (CardAlbum.getStuckCount(i) == CardAlbum.getGroupCount(i))
                {
                    // The count right-aligns at x 210. When stuck
                    // equals the group count, the image replaces the "stuck/total" text.
                    graphics.drawImage(CardAlbum.getUiImage(3), 210, 53 + i * 33, Graphics.TOP | Graphics.RIGHT);
                }
                else
                {
                    // For example, 5 stuck of 12 draws "5/12", right-aligned at x 210.
                    graphics.drawString(new StringBuffer().append(CardAlbum.getStuckCount(i)).append("/").append(CardAlbum.getGroupCount(i)).toString(), 210, 58 + i * 33, Graphics.TOP | Graphics.RIGHT);
                }
                graphics.setColor(12397591);
            }
            else
            {
                graphics.drawString(Localization.getString(this.labelIds[i]), 17, 58 + i * 33, 0);
                if (CardAlbum.getStuckCount(i) == CardAlbum.getGroupCount(i))
                {
                    graphics.drawImage(CardAlbum.getUiImage(3), 210, 53 + i * 33, Graphics.TOP | Graphics.RIGHT);
                }
                else
                {
                    graphics.drawString(new StringBuffer().append(CardAlbum.getStuckCount(i)).append("/").append(CardAlbum.getGroupCount(i)).toString(), 210, 58 + i * 33, Graphics.TOP | Graphics.RIGHT);
                }
            }
        }
        if (this.selectedIndex == 4)
        {
            graphics.setColor(16777215);
        }
        else
        {
            graphics.setColor(0);
        }
        // The total row label follows the same indent rule as the group rows.
        graphics.drawString(Localization.getString(0), (this.selectedIndex == 4) ? 7 : 17, 227, 0);
        // The total row checks against a fixed 160, not a group count. Its check image sits at x
        // 206, four pixels left of the group rows' check images.
        if (CardAlbum.getStuckCount(4) == 160)
        {
            graphics.drawImage(CardAlbum.getUiImage(3), 206, 222, Graphics.TOP | Graphics.RIGHT);
        }
        else
        {
            graphics.drawString(new StringBuffer().append(CardAlbum.getStuckCount(4)).append("/").append(160).toString(), 206, 227, Graphics.TOP | Graphics.RIGHT);
        }
    }
}
