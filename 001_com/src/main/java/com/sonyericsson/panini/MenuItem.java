package com.sonyericsson.panini;

public final class MenuItem {
    public int position;
    public int rank;
    public String label;
    public String hint;
    public boolean selected;
    public boolean enabled;
    public int kind;
    public int level;
    public int weight;
    public int minimum;
    public int maximum;
    public int step;
    public int code;
    /**
     * values always has exactly three slots.
     */
    public int[] values=new int[3];

    /**
     * Creates an unselected, disabled item of kind 0.
     */
    public MenuItem(int code) {
        this.code=code;
        this.selected=false;
        this.enabled=false;
        this.kind=0;
    }
    
    public MenuItem(int code,boolean selected,boolean enabled,int kind) {
        this.code=code;
        this.selected=selected;
        this.enabled=enabled;
        this.kind=kind;
    }
}
