/*
 * Runs while the owner's animating flag is true, advancing marqueeTick and sleeping 50 ms per
 * step. After 20 ticks marqueeOffset grows one pixel per tick up to marqueeShift with a refresh
 * each step; at marqueeBase, tick and offset restart at 0.
 */
package unnamed;

final class AnimationLoop implements Runnable {
    private final StickerListCanvas owner;

    AnimationLoop(final StickerListCanvas stickerListCanvas) {
        this.owner = stickerListCanvas;
    }

    public final void run() {
        while (this.owner.animating) {
            ++this.owner.marqueeTick;
            if (this.owner.marqueeTick >= this.owner.marqueeBase) {
                this.owner.marqueeTick = 0;
                this.owner.marqueeOffset = 0;
                this.owner.panini.refresh();
            }
            if (this.owner.marqueeTick > 20) {
                this.owner.marqueeOffset = Math.min(this.owner.marqueeTick - 20, this.owner.marqueeShift);
                // Refreshing stops once the offset has reached marqueeShift.
                if (this.owner.marqueeTick - 20 <= this.owner.marqueeShift) {
                    this.owner.panini.refresh();
                }
            }
            try {
                Thread.sleep(50L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
