/*
 * Animates the card-name marquee of the trade screen on its own thread. Every 50 ms it steps the
 * screen's shared scroll counters while scrolling is on, mode is 1 and the screen is not busy.
 */
package unnamed;

final class TextScroller implements Runnable {
   private final TradeScreen screen;

   TextScroller(TradeScreen screen) {
      this.screen = screen;
   }

   public final void run() {
      while(this.screen.scrolling && this.screen.mode == 1 && !this.screen.busy) {
         ++this.screen.scrollTick;
         if(this.screen.scrollTick >= this.screen.scrollLimit) {
            this.screen.scrollTick = 0;
            this.screen.scrollShift = 0;
            this.screen.app.refresh();
         }

         if(this.screen.scrollTick > 20) {
            // The shift rises by one each tick past 20 and is capped at scrollMax. Repaints stop
            // once it reaches the cap.
            this.screen.scrollShift = Math.min(this.screen.scrollTick - 20, this.screen.scrollMax);
            if(this.screen.scrollTick - 20 <= this.screen.scrollMax) {
               this.screen.app.refresh();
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
