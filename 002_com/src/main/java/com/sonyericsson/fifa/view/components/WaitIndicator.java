/*
 * Shows a spinning wait icon by cycling a label through eight 20 by 20 frames cut from one image
 * strip, over a partly transparent black background. The frames are loaded once in a static block
 * and shared by every instance. While the component is on a form it is registered for animation,
 * and animate swaps the frame about seven times a second.
 */
package com.sonyericsson.fifa.view.components;

import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.attributes.VerifyScreenDimension;
import com.sun.lwuit.Container;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.layouts.BorderLayout;

import java.io.IOException;

/**
 * Aids in simulating wait indicator.
 */
public class WaitIndicator extends Container {

    private int angle = 0;
    private long lastRun = 0;
    private static Image angles[] = null;
    private static final String WAIT_INDICATOR_IMG = "waitIndicator.png";
    private static final int FPS = 7;
    private Label iconIndicator;


    private static Image image = null;
    static {
        try {

            // The frames are stacked vertically in the strip, so frame i starts at y = 20 * i and
            // the eight frames cover y 0 to 159 of a column 20 pixels wide.
            int frameCount = 8;
            int frameSize = 20;
            int frameY = 0, frameX = 0;
            
            image = Image.createImage(IOUtility.getImageFromRES(WAIT_INDICATOR_IMG));

            angles = new Image[frameCount];

            for (int i = 0; i < frameCount ; i++) {
                angles[i] = image.subImage(frameX, frameY, frameSize, frameSize, true);

                frameY += frameSize;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Constructor
     */
    public WaitIndicator() {
        super();
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(VerifyScreenDimension
                .getAttributesInstance().getWaitIndicatorWidth(),
                VerifyScreenDimension.getAttributesInstance()
                        .getWaitIndicatorHeight()));

        setProperties();
        setStyleProperties();

        addComponent(BorderLayout.CENTER, iconIndicator);
    }

    /**
     * Configure the LWUIT component properties
     */
    private void setProperties() {
        if (iconIndicator == null) {
            iconIndicator = new Label();
            iconIndicator.setAlignment(CENTER);
            iconIndicator.setIcon(angles[0]);
            iconIndicator.getStyle().setBgTransparency(0);
        }
    }

    /**
     * Set the style properties for this component
     */
    private void setStyleProperties() {
        // 120 out of 255 gives a partly see-through black backdrop.
        getStyle().setBgTransparency(120);
        getStyle().setBgColor(0x00000);
    }

    public void initComponent() {
        super.initComponent();
        // Registering makes the form call animate repeatedly. deinitialize undoes it so that a
        // removed indicator stops being animated.
        getComponentForm().registerAnimated(this);
    }

    protected void deinitialize() {
        super.deinitialize();
        getComponentForm().deregisterAnimated(this);
    }

    public boolean animate() {
        // 1000 / FPS is integer division, giving 142 ms, so a frame changes only after more than
        // 142 ms have passed. Returning true asks the form to repaint.
        if (System.currentTimeMillis() - lastRun > 1000 / FPS) {
            angle++;
            if (iconIndicator != null) {
                // angle % 8 cycles through 0 to 7, and Math.abs keeps the index in range if angle
                // overflows to a negative value.
                iconIndicator.setIcon(angles[Math.abs(angle % angles.length)]);
            }
            lastRun = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

}
