/*
 * Closes the resources of the menu's current worker, then wakes every thread waiting on the menu's
 * lock.
 */
package unnamed;

final class MenuWaiter implements Runnable
{
    private final MainMenu menu;

    MenuWaiter(final MainMenu menu)
    {
        this.menu = menu;
    }

    public final void run()
    {
        this.menu.worker.closeResources();
        synchronized (this.menu.lock)
        {
            this.menu.lock.notifyAll();
        }
    }
}
