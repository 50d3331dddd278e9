/*
 * After a one-second sleep, switches the owner's app to page 2 with the owner's peerId, then shows
 * popup 177.
 */
package unnamed;

import com.sonyericsson.panini.Popup;

final class DelayedStart implements Runnable {
    private final TradeScreen owner;

    DelayedStart(final TradeScreen tradeScreen) {
        this.owner = tradeScreen;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.owner.app.switchPage(2, this.owner.peerId, -1, -1);
        this.owner.app.setDialog(new Popup(177, null, false));
    }
}
