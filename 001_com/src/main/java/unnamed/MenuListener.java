/*
 * Answers the first-download prompt. Yes records profile flag 8, shows the download popup with the
 * menu as callback and starts a new CardDownloadTask thread; no does nothing.
 */
package unnamed;

import com.sonyericsson.panini.CardAlbum;
import com.sonyericsson.panini.DecisionCallback;
import com.sonyericsson.panini.Popup;

final class MenuListener implements DecisionCallback
{
    private final MainMenu menu;

    MenuListener(final MainMenu menu)
    {
        this.menu = menu;
    }

    public final boolean onConfirm(final boolean yes)
    {
        if (yes)
        {
            CardAlbum.saveProfile(8);
            this.menu.panini.setDialog(new Popup(38, this.menu, true));
            this.menu.worker = new CardDownloadTask(this.menu);
            new Thread(this.menu.worker).start();
            return true;
        }
        return false;
    }
}
