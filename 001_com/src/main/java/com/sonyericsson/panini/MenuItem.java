/*
 * Mutable record of one entry, with public fields read and written directly. Both constructors set
 * code, hasImages, stuck and copies; the other fields keep Java defaults until assigned.
 */
package com.sonyericsson.panini;

public final class MenuItem {
    public int position;
    public int rank;
    public String label;
    public String club;
    public boolean hasImages;
    public boolean stuck;
    public int copies;
    public int level;
    public int weight;
    public int minimum;
    public int maximum;
    public int country;
    public int code;
    /**
     * date always has exactly three slots.
     */
    public int[] date=new int[3];

    /**
     * Creates a card without images, not stuck, with no copies.
     */
    public MenuItem(int code) {
        this.code=code;
        this.hasImages=false;
        this.stuck=false;
        this.copies=0;
    }
    
    /**
     * Sets the card's image, stuck and copy state as given.
     */
    public MenuItem(int code,boolean hasImages,boolean stuck,int copies) {
        this.code=code;
        this.hasImages=hasImages;
        this.stuck=stuck;
        this.copies=copies;
    }
}
