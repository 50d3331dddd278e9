/*
 * Loads and caches LWUIT images that several views share, so each file is decoded once per run
 * rather than once per screen. Every image getter follows one pattern: while its static field is
 * null, it builds an Image from what IOUtility.getImageFromRES returns for a fixed file name, then
 * stores and returns it. A load that throws IOException only prints the stack trace and leaves the
 * field null, so that call returns null and the next call tries again. getDownloadIconName loads
 * nothing; it maps a percentage to one of nine download icon file names.
 */
package com.sonyericsson.fifa.view;

import com.sonyericsson.fifa.utils.IOUtility;
import com.sun.lwuit.Image;

import java.io.IOException;

/**
 * This class contains images that can be used by more than one view in
 * order to avoid extra system allocation.
 */
public class Images {

    // attributes:
    private static Image listDivider = null;
    /**
     * Each image field stays null until its getter first loads it; from then on every caller gets
     * the same instance.
     */
    private static Image imgHighlight = null;

    private static Image imgBackground = null;

    private static Image firstItemBackground = null;

    private static Image itemBackground = null;

    private static Image disabledButtonBackground = null;

    private static Image listIconDefault = null;

    private static Image listIconGameDefault = null;

    private static Image headlineIconDefault = null;

    private static Image videoIconDefault = null;

    private static Image gameIconDefault = null;

    private static Image fakeItemBackground = null;

    private static Image feedItemBackground = null;

    private static Image country_data_flag_back = null;

    private static Image country_data_text_back = null;

    private static Image article_photo_frame = null;

    private static Image article_icon_default = null;

    /**
     * File names handed to IOUtility.getImageFromRES by the getters below.
     */
    private static final String HIGHLIGHT_IMAGE = "listHighlight.png";

    private static final String LIST_DIVIDER = "list_divider.png";

    private static final String BACKGROUND_IMAGE = "subgroup_background.png";

    private static final String FIRST_ITEM_BACKGROUND = "first_item_bg.png";

    private static final String ITEM_BACKGROUND = "other_item_bg.png";

    private static final String DISABLED_BUTTON_BACKGROUND = "button_disabled.png";

    private static final String LIST_ICON_DEFAULT = "list_icon_default.png";

    private static final String LIST_ICON_GAME_DEFAULT = "extras_default.png";
    
    private static final String HEADLINE_ICON_DEFAULT = "headline_icon_default.png";

    private static final String ARTICLE_ICON_DEFAULT = "article_icon_default.png";

    private static final String VIDEO_ICON_DEFAULT = "video_icon_default.png";

    /**
     * Prefix and extension placed around the numeric suffix picked by getDownloadIconName, e.g.
     * "video-download_3.png".
     */
    private static final String DOWNLOAD_ICON_PREFIX = "video-download_";

    private static final String DOWNLOAD_ICON_EXTENSION = ".png";

    private static final String GAME_ICON_DEFAULT = "game_icon_default.png";

    private static final String FAKE_ITEM_BACKGROUND = "fake_item_background.png";

    private static final String FEED_ITEM_BACKGROUND = "feed_item_background.png";

    private static final String COUNTRY_DATA_FLAG_BACK = "country_data_flag_back.png";

    private static final String COUNTRY_DATA_TEXT_BACK = "country_data_text_back.png";

    private static final String ARTICLE_PHOTO_FRAME = "article_photo_frame.png";

    // methods:
    public static Image getListDividerImg() {
        // Only the first successful call reads the file; later calls return the cached divider.
        if (listDivider == null) {
            try {
                listDivider = Image.createImage(IOUtility
                        .getImageFromRES(LIST_DIVIDER));
            } catch (IOException e) {
                // The failure is only printed; the field stays null, so this call returns null and
                // a later call retries.
                e.printStackTrace();
            }
        }
        return listDivider;
    }

    public static Image getHighlightImg() {
        // Same lazy load for HIGHLIGHT_IMAGE; callers must cope with null after a failed load.
        if (imgHighlight == null) {
            try {
                imgHighlight = Image.createImage(IOUtility
                        .getImageFromRES(HIGHLIGHT_IMAGE));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return imgHighlight;
    }

    public static Image getBackgroundImg() {
        // Loads BACKGROUND_IMAGE on first use and caches it for all views.
        if (imgBackground == null) {
            try {
                imgBackground = Image.createImage(IOUtility
                        .getImageFromRES(BACKGROUND_IMAGE));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imgBackground;
    }

    public static Image getFirstItemBackground() {
        // FIRST_ITEM_BACKGROUND and ITEM_BACKGROUND use separate fields, so both backgrounds can
        // be cached at the same time.
        if (firstItemBackground == null) {
            try {
                firstItemBackground = Image.createImage(IOUtility
                        .getImageFromRES(FIRST_ITEM_BACKGROUND));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return firstItemBackground;
    }

    public static Image getItemBackground() {
        // Cached separately from the first-item background; loaded from ITEM_BACKGROUND.
        if (itemBackground == null) {
            try {
                itemBackground = Image.createImage(IOUtility
                        .getImageFromRES(ITEM_BACKGROUND));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return itemBackground;
    }

    public static Image getDisabledButtonBackground() {
        // Loads DISABLED_BUTTON_BACKGROUND once and returns the same instance afterwards.
        if (disabledButtonBackground == null) {
            try {
                disabledButtonBackground = Image.createImage(IOUtility
                        .getImageFromRES(DISABLED_BUTTON_BACKGROUND));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return disabledButtonBackground;
    }
    
    public static Image getHeadlineIconDefault() {
        // FifaAbstractView.getDefaultHeadLinePictures wraps this result in a Vector, so after a
        // failed load that Vector holds null.
        if (headlineIconDefault == null) {
            try {
                headlineIconDefault = Image
                        .createImage(IOUtility.getImageFromRES(HEADLINE_ICON_DEFAULT));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return headlineIconDefault;
    }
    public static Image getListIconDefault() {
        // Loaded from LIST_ICON_DEFAULT and kept in its own field.
        if (listIconDefault == null) {
            try {
                listIconDefault = Image
                        .createImage(IOUtility.getImageFromRES(LIST_ICON_DEFAULT));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return listIconDefault;
    }

    public static Image getListIconGameDefault() {
        // The field is filled from LIST_ICON_GAME_DEFAULT, whose file is "extras_default.png".
        if (listIconGameDefault == null) {
            try {
                listIconGameDefault = Image
                        .createImage(IOUtility.getImageFromRES(LIST_ICON_GAME_DEFAULT));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return listIconGameDefault;
    }
    

    public static Image getVideoIconDefault() {
        // Loads VIDEO_ICON_DEFAULT on first use; returns null while loading fails.
        if (videoIconDefault == null) {
            try {
                videoIconDefault = Image.createImage(IOUtility
                        .getImageFromRES(VIDEO_ICON_DEFAULT));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return videoIconDefault;
    }

    public static String getDownloadIconName(int precentage) {
        // The suffix starts at 0, which is also the result for exactly 0.
        int sufix = 0;
        if (precentage == 0) {
            sufix = 0;
        } else if (precentage < 10) {
            sufix = 1;
        } else if (precentage < 25) {
            sufix = 2;
        } else if (precentage < 40) {
            sufix = 3;
        } else if (precentage < 55) {
            sufix = 4;
        } else if (precentage < 70) {
            sufix = 5;
        } else if (precentage < 85) {
            sufix = 6;
        } else if (precentage < 100) {
            sufix = 7;
        } else if (precentage >= 100) {
            sufix = 8;
        }

        // For example, 100 gives "video-download_8.png"; no image is loaded here.
        return new StringBuffer(DOWNLOAD_ICON_PREFIX).append(sufix).append(
                DOWNLOAD_ICON_EXTENSION).toString();
    }

    public static Image getGameIconDefault() {
        // Loads GAME_ICON_DEFAULT once; a failed load is retried on the next call.
        if (gameIconDefault == null) {
            try {
                gameIconDefault = Image.createImage(IOUtility
                        .getImageFromRES(GAME_ICON_DEFAULT));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return gameIconDefault;
    }
    
    public static Image getFakeItemBackground() {
        // Loads FAKE_ITEM_BACKGROUND on first use and caches it.
        if (fakeItemBackground== null) {
            try {
                fakeItemBackground = Image.createImage(IOUtility
                        .getImageFromRES(FAKE_ITEM_BACKGROUND));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fakeItemBackground;
    }

    public static Image getFeedItemBackground() {
        // Loads FEED_ITEM_BACKGROUND on first use and caches it.
        if (feedItemBackground== null) {
            try {
                feedItemBackground = Image.createImage(IOUtility
                        .getImageFromRES(FEED_ITEM_BACKGROUND));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return feedItemBackground;
    }

    public static Image getCountryDataFlagBackground() {
        // Loads COUNTRY_DATA_FLAG_BACK once; later calls reuse the cached image.
        if (country_data_flag_back == null) {
            try {
                country_data_flag_back = Image.createImage(IOUtility
                        .getImageFromRES(COUNTRY_DATA_FLAG_BACK));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return country_data_flag_back;
    }

    public static Image getCountryDataTextBackground() {
        // Loads COUNTRY_DATA_TEXT_BACK once; later calls reuse the cached image.
        if (country_data_text_back == null) {
            try {
                country_data_text_back = Image.createImage(IOUtility
                        .getImageFromRES(COUNTRY_DATA_TEXT_BACK));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return country_data_text_back;
    }

    public static Image getArticlePhotoFrame() {
        // Loads ARTICLE_PHOTO_FRAME once; returns null while loading fails.
        if (article_photo_frame == null) {
            try {
                article_photo_frame = Image.createImage(IOUtility
                        .getImageFromRES(ARTICLE_PHOTO_FRAME));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return article_photo_frame;
    }

    public static Image getArticleIconDefault() {
        // Loads ARTICLE_ICON_DEFAULT once, following the same retry-on-null pattern as every
        // getter above.
        if (article_icon_default == null) {
            try {
                article_icon_default = Image
                        .createImage(IOUtility.getImageFromRES(ARTICLE_ICON_DEFAULT));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return article_icon_default;
    }
}
