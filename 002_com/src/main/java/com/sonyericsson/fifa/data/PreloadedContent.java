package com.sonyericsson.fifa.data;

/**
 * An entry of the preloaded content file: a link, a game, a video or a picture.
 */
public class PreloadedContent {

    private String title;

    private String subtitle;

    /**
     * URL, game suite name or file name, depending on the type.
     */
    private String link;

    private String icon;

    /**
     * CHAPI id of a game, found from its link.
     */
    private String applicationId;

    /**
     * 0 game, 1 video, 2 link, 3 picture.
     */
    private byte type;

    public PreloadedContent() {
        super();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }
}
