package com.sonyericsson.fifa.view.components;

import com.sonyericsson.fifa.utils.IOUtility;
import com.sun.lwuit.Container;
import com.sun.lwuit.Form;
import com.sun.lwuit.Graphics;
import com.sun.lwuit.Image;
import com.sun.lwuit.geom.Dimension;

import java.io.IOException;
import java.util.Vector;

/**
 * Container that cycles through a sequence of images with a crossfade transition
 * 
 */
public class Crossfade extends Container {
	
	/** Offset in x axis */
	private int left = 0;
	
	/** Offset in y axis */
	private int top = 0;
	
	/** Time on which an image is displayed */
	private static int DISPLAYED_TIME = 4000;
	
	/** Time between animations */
	private static int FRAME_TIME = 80;
	
	/** Number of transitions */
	private static final int NUMBER_OF_TRANSITIONS = 7;
	
	/** Index of the current image */
	private int currentImage = 0;
	
	/** Counter used to the transition */
	private int stepCounter = 0;
	
	/** Last time in which the transitions was done */
	private long lastInvoke;
	
	/** Vector with the image sequence */
	private Vector imageSequence;
	
	/** Container size*/
	private Dimension containerSize;
	
	/** Animation flag */
	private boolean isAnimating = false;
	
	/** Pause flag for animation */
	private boolean isPaused = true;
	
	/** Fading images */
	private Image fadingImages[] = new Image[4];

	
	/** Fading in sequence */
	private static int fadeInSequence[] = new int[NUMBER_OF_TRANSITIONS - 3];
	
	/** Fading out sequence */
	private static int fadeOutSequence[] = new int[NUMBER_OF_TRANSITIONS - 4];

	/** Static block to initialize fadeInSequence */
	static {
		// Index 0 keeps its default of 0, so the fade-in overlays run 0, 1, 2, 3. That is alpha
		// 60, 120, 180 and 255.
		fadeInSequence[1] = 1;
		fadeInSequence[2] = 2;
		fadeInSequence[3] = 3;
	}
	
	/** Static block to initialize fadeOutSequence */
	static {
		// Index 2 keeps its default of 0, so the fade-out runs 2, 1, 0 over steps 4 to 6. Step 7
		// draws no overlay. The two arrays together cover NUMBER_OF_TRANSITIONS steps (4 + 3 = 7).
		fadeOutSequence[0] = 2;
		fadeOutSequence[1] = 1;
   }
	
	/**
	 * Crossfade constructor that set the size of the container. Like it does not have any image, it does not create a vector
	 * of images in the readImages method.  
	 * 
	 * @param width The container width
	 * @param height The container height
	 */
	public Crossfade(int width, int height) {
		this(null, width, height);		
	}
	
	/**
	 * Crossfade constructor. It call the readImages method and set the size container
	 * 
	 * @param imagesPath Array od images path
	 * @param width The container width
	 * @param height The container height
	 */
	public Crossfade(String[] imagesPath, int width, int height) {

		if(imagesPath != null) {
			readImages(imagesPath);
			createCrossfadeImages();
		}
		
		// This runs after readImages, so the width and height passed in replace the size that
		// readImages took from the first image.
		containerSize = new Dimension(width, height);
		setFocus(false);
		setFocusable(false);
	}
	
	/**
	 * This method create images to do the transitions
	 */
	private void createCrossfadeImages() {
		
		try {
			// The overlays are built only once, at the size of the first image. Later image sets
			// reuse them.
			if ((fadingImages[0] == null) && (imageSequence.size() > 0)) {
				int width = ((Image)imageSequence.elementAt(0)).getWidth();
				int height = ((Image)imageSequence.elementAt(0)).getHeight();
				Image originalImage = Image.createImage(IOUtility.openFileInputStream("/crossfade_square.png"));
				originalImage = originalImage.scaled(width, height);
				fadingImages[0] = originalImage.modifyAlpha((byte)60);
				fadingImages[1] = originalImage.modifyAlpha((byte)120);
				// Alpha values above 127 do not fit in a signed byte. (byte)-76 is alpha 180 and
				// (byte)-1 is alpha 255, which is fully opaque.
				fadingImages[2] = originalImage.modifyAlpha((byte)-76);
				fadingImages[3] = originalImage.modifyAlpha((byte)-1);
			}
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This method set the images sequence and call the method createCrossfadeImages
	 * 
	 * @param imagesPath Array od images path
	 */
	public void setImages(String[] imagesPath) {
		readImages(imagesPath);
		createCrossfadeImages();
	}
	
	/**
	 * This method set the images sequence and call the method createCrossfadeImages 
	 * 
	 * @param images The images sequence
	 */
	public void setImages(Vector images) {
		if (images != null) {
			this.imageSequence = images;
			createCrossfadeImages();
		}			
	}
	
	/**
	 * Read the Images and set in the vector imageSequence
	 * 
	 * @param imagesPath
	 */
	private void readImages(String[] imagesPath) {
				
			if(imagesPath != null) {
				// The vector is reused and cleared. Null paths and images that fail to load are
				// skipped, so an index in imageSequence can differ from the same index in
				// imagesPath.
				if(imageSequence == null) imageSequence = new Vector();
				else imageSequence.removeAllElements();
				for (int i = 0; i < imagesPath.length; i++) {
					if(imagesPath[i] != null) {
						try { 
							imageSequence.addElement(Image.createImage(IOUtility.openFileInputStream(imagesPath[i])));						
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}				
			}		
			
			if(imageSequence != null && !imageSequence.isEmpty())
					containerSize = new Dimension(((Image)imageSequence.elementAt(0)).getWidth(), ((Image)imageSequence.elementAt(0)).getHeight());	
	}
	
	/**
	 * Verify if it is time to do the transition or not
	 * 
	 * @return true or false
	 */
	public boolean animate() {
		
		long current = System.currentTimeMillis();
		boolean needToRepaint = false;
		
		// After more than DISPLAYED_TIME ms without a step, a new transition starts. Every step
		// resets lastInvoke, so an image stays about 4000 ms after its fade-out ends. With a
		// single image only a repaint is requested.
		if (current - lastInvoke > DISPLAYED_TIME) {
			lastInvoke = current;
			stepCounter = 0;
			if( (imageSequence != null) && (imageSequence.size() > 1))
				isAnimating = true;
			needToRepaint = true;
		}
		else {
			// Steps advance at most once per FRAME_TIME ms, so a transition takes at least 7 × 80
			// = 560 ms.
			if (isAnimating && (current - lastInvoke > FRAME_TIME)) {
				lastInvoke = current;
				stepCounter++;
				needToRepaint = true;
				if (stepCounter == NUMBER_OF_TRANSITIONS) {
	                isAnimating = false;
				}
			}
		}
		return needToRepaint;		
	}
	
	/* (non-Javadoc)
     * @see com.sun.lwuit.Component#paint(com.sun.lwuit.Graphics)
     */
    public void paint(Graphics g) {
    	if((imageSequence != null) && (!imageSequence.isEmpty())) {
    		if (stepCounter < fadeInSequence.length) {
    			g.drawImage((Image)imageSequence.elementAt(currentImage), getX() + left, getY() + top);            
    			if (isAnimating)
    				g.drawImage(fadingImages[fadeInSequence[stepCounter]], getX() + left, getY() + top);            
    		} 
    		else {
    			// The image index moves at step 4, right after the fully opaque overlay of step 3.
    			// It wraps to 0 after the last image.
    			if (stepCounter == fadeInSequence.length) {
    				currentImage++;
    				if (currentImage == imageSequence.size())
    					currentImage = 0;
    			}
    		g.drawImage((Image)imageSequence.elementAt(currentImage), getX() + left, getY() + top);            
    		if (isAnimating)
    			g.drawImage(fadingImages[fadeOutSequence[stepCounter - fadeInSequence.length]], getX() + left, getY() + top);            
    		}
     	}
    }
    
    /**
     * Set the x and y offsets
     * 
     * @param left 
     * @param top
     */
    public void setPadding(int left, int top) {
    	this.left = left;
    	this.top = top;
    }
    
	/* (non-Javadoc)
	 * @see com.sun.lwuit.Container#calcPreferredSize()
	 */
	protected Dimension calcPreferredSize() {
		return containerSize;
	}
	
	/**
	 * This method starts the transition 
	 * 
	 * @param componentForm The component form
	 * @return true if the transition was started
	 */
	public boolean startTransition(Form componentForm) {
		
		// The first transition waits DISPLAYED_TIME from now. With fewer than two images the
		// animation is never registered.
		if (isPaused && (imageSequence != null) && (imageSequence.size() > 1)) {
			isPaused = false;
            lastInvoke = System.currentTimeMillis();
            stepCounter = 0;
            currentImage = 0;
            isAnimating = false;
            componentForm.registerAnimated(this);
            return true;
		}
		return false;
	}
	
	/**
	 * This method stops the transition
	 * 
	 * @param componentForm The component form
	 * @return true if the transition was paused
	 */
	public boolean pauseTransition(Form componentForm) {
		// Only a running sequence of two or more images is deregistered, matching the condition in
		// startTransition.
		if (!isPaused && (imageSequence != null) && (imageSequence.size() > 1)) {
            isPaused = true;
            componentForm.deregisterAnimated(this);
            return true;
		}
		return false;
	}	
	
}
