package com.sonyericsson.panini;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Load splash screen. Show a progress bar here
 */
final class SplashScreen extends Canvas {
    /**
     * Width of the progress bar outline; the full width of its fill is derived from it.
     */
    private int barWidth = 160;
    
    private Image backgroundImage;
    private Image logoImage;
    private Image flogoImage;
    private Image iconImage;
    private int barX = 40;
    /**
     * 160 - 4 gives 156 pixels for a bar at 100 percent.
     */
    private int barMaxWidth = barWidth - 4;
    private int barHeight = 19;
    private int barInnerX = barX + 2;
    private int barInnerY = 283;  
    private int progressWidth = 0;
    private Popup alert; 
    private Panini midlet;
    

    /**
     * Constructor
     * @param aBase the MIDlet to exit through
     */
    public SplashScreen(Panini aBase) {
        midlet = aBase;
        alert = new Popup("Error: Not enough free disk space. Application will now exit.", null, false);
        setFullScreenMode(true);
        
        // If a load fails, the stack trace is printed and that image and the ones after it stay
        // null.
        try {
            // Load background image
            backgroundImage = Image.createImage("/bg_splash.png");            
            logoImage = Image.createImage("/plogo_l.png");
            flogoImage = Image.createImage("/flogo.png");
            iconImage = CardAlbum.getUiImage(9);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /*
     * (non-Javadoc)
     * @see javax.microedition.lcdui.Displayable#paint(javax.microedition.lcdui.Graphics)
     */
    public final void paint(final Graphics g) {
        
        // Draw images
        g.drawImage(backgroundImage, 0, 0, 0);
        // These images are drawn first in both states, so the error view and the progress view
        // share the same background.
        g.drawImage(logoImage, 40, 13, 0);
        g.drawImage(iconImage, 17, 62, 0);
        g.drawImage(flogoImage, 71, 122, 0);
        
        // Was the loading not successful - Show alert message
        if (CardAlbum.isLoadFailed()) {
           // Paint alert dialog
           alert.paint(g);
    
           // Show action button
           g.drawImage(CardAlbum.getUiImage(13), 0, 320, Graphics.BOTTOM |
                       Graphics.LEFT);

           // Set text color
           g.setColor(0xffffff);

           // Paint text on the action button
           if (CardAlbum.isLegacyPlatform()) {
              // Legacy devices get left-aligned text at x 3. Other devices get text centred at x
              // 120.
              g.setFont(CardAlbum.smallFont);
              g.drawString(Localization.getString(136), 3, 317,
                           Graphics.BOTTOM | Graphics.LEFT);
           } else {
              g.setFont(CardAlbum.smallBoldFont);
              g.drawString(Localization.getString(136), 120, 317,
                           Graphics.BOTTOM | Graphics.HCENTER);
           }
        } else {
           // White line and borders
           g.setColor(0xffffff);
           g.drawRect(barX, 281, barWidth - 1, 22);
           
           // Progress
           if(progressWidth > 0) {
              // Zero or negative progress draws no fill, only the outline.
              g.fillRect(barInnerX, barInnerY, progressWidth, barHeight);
           }
        }
    }
    
    /**
     * Sets the progress bar.
     * @param aValue progress in percent
     */
    public final void setProgress(final int aValue) {
        // Multiplying before dividing keeps precision in integer math. For example, 50 percent
        // gives 156 * 50 / 100 = 78 pixels, and 1 percent gives 1 pixel.
        progressWidth = barMaxWidth * aValue / 100;
        repaint();    
    }    
    
    /**
     * Handle key events
     * 
     * @param keyCode
     *            The key code of the pressed key
     */
    public final void keyPressed(int keyCode) {
       // If load failed: the select key, or the left soft key on legacy devices, exits
       if (CardAlbum.isLoadFailed() &&
           ((keyCode == -5) || 
            (CardAlbum.isLegacyPlatform() && keyCode == -6))) {
          midlet.exit();
       }
    }
    
    /**
     * Handle pointer presses.
     * @param aX pointer x position
     * @param aY pointer y position
     */
    public final void pointerPressed(int aX, int aY) {
       if (CardAlbum.isLoadFailed()) {
          // If ok is pressed
          if (aY > 291 && aX < 80) {
             midlet.exit();
          }
       }
    }
}
