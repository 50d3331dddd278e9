package com.sonyericsson.fifa.data;

/**
 * A link read from the configuration links file.
 */
public class ConfLink {

    /**
     * The link itself: an http: URL, a file:/// URL or a resource path.
     */
    public String url;

    /**
     * 1 is the link to the tournament table.
     */
    private int type;

    public ConfLink(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }
}
