/*
 * Runs the main menu: six rows whose release opens a page, shows a popup or starts a card
 * download. While showNotice is true, paint draws an outlined notice. showNotice starts true and
 * is cleared by profile flag 1 on the first enter and by rows 1 and 2. resume and enter turn it
 * back on whenever claimDailyCard returns true. The download path shares worker and lock with
 * MenuListener and MenuWaiter: a thread runs a CardDownloadTask, and confirming its popup cancels
 * the task and starts MenuWaiter to close its resources and notify lock.
 */
package unnamed;

import com.sonyericsson.panini.CardAlbum;
import com.sonyericsson.panini.DecisionCallback;
import com.sonyericsson.panini.GameScreen;
import com.sonyericsson.panini.Localization;
import com.sonyericsson.panini.Panini;
import com.sonyericsson.panini.Popup;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenu implements GameScreen, DecisionCallback
{
    private final int[] softKeys = { -1, 139, 138 };

    private int selectedIndex;
    /**
     * Six labels, one per row 0 to 5. Row i is drawn at y 103 + 28*i.
     */
    private final int[] labelIds = new int[] { 12, 156, 169, 57, 55, 5 };
    protected Panini panini;
    private Image bgImage;
    private Image sliderImage;
    private boolean pressed;
    protected boolean showNotice;
    protected Object[] values;
    protected String[] placeholders;
    protected boolean busy;
    /**
     * Monitor whose waiting threads MenuWaiter notifies after it closes the worker's resources.
     */
    protected Object lock;
    /**
     * Replaced for each download, either here or in MenuListener. onConfirm cancels whichever task
     * was started last.
     */
    protected CardDownloadTask worker;
    private boolean firstRun;
    /**
     * Both callbacks are created once in the constructor and reused for every prompt and every
     * cancel.
     */
    private DecisionCallback listener;
    private Runnable waiter;

    public MainMenu(final Panini panini)
    {
        this.selectedIndex = 0;
        this.pressed = false;
        this.showNotice = true;
        this.values = new Object[] { "12", new Integer(69) };
        this.placeholders = new String[] { "$VAR", "$UNIT" };
        this.busy = false;
        this.lock = new Object();
        this.worker = null;
        this.firstRun = true;
        this.panini = panini;
        this.listener = new MenuListener(this);
        this.waiter = new MenuWaiter(this);
    }

    public final void languageChanged()
    {
    }

    public final void resume()
    {
        // Returning to the foreground can claim the daily card. The notice is turned back on and
        // panini.refresh is called so the change appears.
        if (CardAlbum.claimDailyCard())
        {
            this.showNotice = true;
            this.panini.refresh();
        }
    }

    public final void pause()
    {
    }

    public final void leave()
    {
        this.bgImage = null;
        this.sliderImage = null;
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
     * The profile-flag check runs only on the first call. The daily-card check after it can turn
     * the notice back on.
     */
    public final boolean enter(final int param1, final int param2, final int param3)
    {
        // If loading fails, the screen is still entered, with only the images that loaded
        // assigned.
        try
        {
            this.bgImage = Image.createImage("/main_fg.png");
            this.sliderImage = Image.createImage("/main_slider.png");
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        if (this.firstRun && CardAlbum.hasProfileFlag(1))
        {
            this.showNotice = false;
        }
        this.firstRun = false;
        if (CardAlbum.claimDailyCard())
        {
            this.showNotice = true;
        }
        return true;
    }

    public final void paint(final Graphics graphics)
    {
        graphics.setColor(16777215);
        graphics.drawImage(CardAlbum.getUiImage(0), 0, 0, 0);
        graphics.drawImage(CardAlbum.getUiImage(9), 17, 44, 0);
        graphics.drawImage(CardAlbum.getUiImage(14), 64, 10, 0);
        graphics.drawImage(this.bgImage, 4, 96, 0);
        graphics.drawImage(this.sliderImage, 220, 110, 0);
        // For example, row 3 puts the highlight at y 187 and the marker at 196.
        final int y = 103 + this.selectedIndex * 28;
        graphics.drawImage(CardAlbum.getUiImage(2), 0, y, 0);
        // The marker sits five pixels further right while a select key is held.
        graphics.drawImage(CardAlbum.getUiImage(8), this.pressed ? 220 : 215, y + 9, 0);
        graphics.setFont(CardAlbum.mediumFont);
        graphics.setColor(12397591);
        for (int i = 0; i < this.labelIds.length; ++i)
        {
            if (i == this.selectedIndex)
            {
                graphics.setColor(16777215);
                graphics.drawString(Localization.getString(this.labelIds[i]), 11, 111 + i * 28, 0);
                graphics.setColor(12397591);
            }
            else
            {
                // Unselected labels are indented to x 24; the selected one sits at x 11.
                graphics.drawString(Localization.getString(this.labelIds[i]), 24, 111 + i * 28, 0);
            }
        }
        if (this.showNotice)
        {
            // Outlined notice text: four offset copies, then the text on top
            graphics.setColor(16763904);
            // Right-aligned; the four copies sit one pixel diagonally off x 210, y 139.
            graphics.drawString(Localization.getString(89), 209, 138, Graphics.TOP | Graphics.RIGHT);
            graphics.drawString(Localization.getString(89), 211, 140, Graphics.TOP | Graphics.RIGHT);
            graphics.drawString(Localization.getString(89), 209, 140, Graphics.TOP | Graphics.RIGHT);
            graphics.drawString(Localization.getString(89), 211, 138, Graphics.TOP | Graphics.RIGHT);
            graphics.setColor(0);
            graphics.drawString(Localization.getString(89), 210, 139, Graphics.TOP | Graphics.RIGHT);
        }
    }

    public final boolean selectOption(final int option)
    {
        return false;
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
            // selectedIndex wraps between 0 and 5 in both directions.
            if (this.selectedIndex < 5)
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
            if (this.selectedIndex > 0)
            {
                --this.selectedIndex;
            }
            else
            {
                this.selectedIndex = 5;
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
            // Key -7 exits the application and, unlike the other handled keys, returns false.
            this.panini.exit();
            return false;
        }
        case -5:
        case -4:
        {
            this.pressed = false;
            // Row 1 clears the notice and then reaches the final else, so it opens page 2 with
            // last argument 0.
            if (this.selectedIndex + 1 == 2)
            {
                this.showNotice = false;
            }
            if (this.selectedIndex + 1 == 3)
            {
                // Row 2 also opens page 2, with last argument 3, but only when the album is
                // tradable. Otherwise it only shows a popup.
                if (CardAlbum.isTradable())
                {
                    this.showNotice = false;
                    this.panini.switchPage(2, -1, -1, 3);
                }
                else
                {
                    this.panini.setDialog(new Popup(107, null, false));
                }
            }
            else if (this.selectedIndex + 1 == 5)
            {
                // Without profile flag 8 the user is asked first. MenuListener then calls
                // saveProfile(8) and starts the download.
                if (!CardAlbum.hasProfileFlag(8))
                {
                    this.panini.setDialog(new Popup(203, this.listener, false, 136, 132));
                }
                else
                {
                    // This object is the popup's callback, so confirming the popup reaches
                    // onConfirm below. The download thread starts only after the popup is set.
                    this.panini.setDialog(new Popup(38, this, true));
                    this.worker = new CardDownloadTask(this);
                    new Thread(this.worker).start();
                }
            }
            else if (this.selectedIndex + 1 == 6)
            {
                // Row 5 opens page 8, not page 6.
                this.panini.switchPage(8, -1, -1, 0);
            }
            else
            {
                // Only rows 0, 1 and 3 reach this call, opening pages 1, 2 and 4.
                this.panini.switchPage(this.selectedIndex + 1, -1, -1, 0);
            }
            return true;
        }
        default:
        {
            return false;
        }
        }
    }

    /**
     * Called from the download popup whatever the answer: it cancels the worker, closes the dialog
     * and hands resource cleanup to MenuWaiter on a new thread.
     */
    public final boolean onConfirm(final boolean yes)
    {
        this.worker.cancel();
        this.panini.setDialog(null);
        new Thread(this.waiter).start();
        return false;
    }
}
