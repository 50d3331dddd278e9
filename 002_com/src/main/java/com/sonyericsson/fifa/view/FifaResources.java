package com.sonyericsson.fifa.view;

import com.sonyericsson.fifa.utils.Logger;
import com.sonyericsson.fifa.utils.SystemProperties;
import com.sonyericsson.fifa.view.language.Language;
import com.sun.lwuit.Font;

import java.io.IOException;
import java.util.Hashtable;

/**
 * This calss contain the resources of the system.
 */
public class FifaResources {

    /** Resources instance. */
    private static com.sun.lwuit.util.Resources resources = null;

    /**
     * Set together with resources in init. It stays null while the resource file cannot be opened.
     */
    private static String imageFolder = null;

    /** Localization table. */
    private static volatile Hashtable hashLocalization = null;

    /**<code>String</code> to save the current locale.*/
    private static String currentLocale = null;

    /** Object containing of the current <code>{@link Language}</code> */
    private static Language language;

    /** Resources Filename */
    private static final String RESOURCES_NAME_WQVGA = "/Fifa_WQVGA.res";
    private static final String RESOURCES_NAME_NHD = "/Fifa_NHD.res";

    /** Font name. */
    public static final String FONT_SANSSERIF_MINI_REGULAR = "Font_SansSerif_Mini_Regular";
    public static final String FONT_SANSSERIF_MEDIUM_REGULAR = "Font_SansSerif_Medium_Regular";
    public static final String FONT_SANSSERIF_SMALL_BOLD = "Font_SansSerif_Small_Bold";
    public static final String FONT_SANSSERIF_SMALL_REGULAR = "Font_SansSerif_Small_Regular";
    public static final String FONT_SANSSERIF_MEDIUM_BOLD = "Font_SansSerif_Medium_Bold";
    public static final String FONT_SANSSERIF_LARGE_REGULAR = "Font_SansSerif_Large_Regular";
    public static final String FONT_SANSSERIF_LARGE_BOLD = "Font_SansSerif_Large_Bold";

    /** Default String */
    private static final String DEFAULT_STRING = "???";

    /**
     * PRIVITE Method to initialize Resource Bundle.
     */
    private static synchronized void init() {
        try {
            if (resources == null) {
                // Platform value 2 selects the NHD resource file and image folder. Any other value
                // selects WQVGA. The file is opened only once, under the class lock.
                if (SystemProperties.getPhonePlatform() == SystemProperties.SYMBIAN_PLATFORM) {
                    resources = com.sun.lwuit.util.Resources
                            .open(RESOURCES_NAME_NHD);
                    imageFolder = "/img_nhd/";
                } else {
                    resources = com.sun.lwuit.util.Resources
                            .open(RESOURCES_NAME_WQVGA);
                    imageFolder = "/img_wqvga/";
                }
            }
        } catch (IOException io) {
            // On failure resources stays null and is only logged, so the next call to init tries
            // to open the file again.
            Logger.logInfo(FifaResources.class, "Error to open Resources file");
        }
    }

    /**
     * 
     * @param fontName Name of the font.
     * @return <CODE>Font</CODE> of the specified fontName. null if fontName is
     *         null.
     * @see {@link Font}
     */
    public static Font getFont(String fontName) {
        // init must run first so that resources is loaded before the lookup.
        init();
        if (fontName != null) {
            return resources.getFont(fontName);
        } else {
            return null;
        }
    }

    /**
     * 
     * @return <CODE>String</CODE> of the Image Folder.
     */
    public static String getImageFolder() {
        init();
        return imageFolder;
    }

    /**
     * 
     * @param themeName Name of the theme.
     * @return <CODE>{@link Hashtable}</CODE> of the specified themeName. null
     *         if themeName is null.
     * @see {@link Hashtable}
     */
    public static Hashtable getTheme(String themeName) {
        init();
        if (themeName != null) {
            return resources.getTheme(themeName);
        } else {
            return null;
        }
    }

    /**
     * Returns the shared Language instance, creating it on first use.
     */
    public static synchronized Language getLanguage() {
        // Created lazily under the class lock, so concurrent first callers still share one
        // instance.
        if (language == null) {
            language = new Language();
        }
        return language;
    }

    /**
     * 
     * @param key <CODE>String</CODE> key
     * @return the localized message, or the default string if the key is
     *         unknown
     */
    public static String getMessage(String key) {
        init();

        if (currentLocale == null
                || !currentLocale.equals(getLanguage().getCurrentLocale())) {
            String locale = getLanguage().getCurrentLocale();
            // A locale with no Fifa_Localization table, or no locale at all, falls back to the
            // "en" table.
            if (locale != null) {
                hashLocalization = resources.getL10N("Fifa_Localization",
                        locale);
            }
            if (locale == null || hashLocalization == null) {
                hashLocalization = resources
                        .getL10N("Fifa_Localization", "en");
            }
        }

        // Unknown keys fall back to the default string
        Object value = hashLocalization.get(key);
        if (value == null) {
            value = DEFAULT_STRING;
        }

        // value + "" turns whatever the table stores into a String before the Unicode conversion.
        // An unknown key becomes "???".
        return SystemProperties.convertUnicodeToString(value + "");
    }

    /**
     * This method is used to return in case the language us available for the
     * locale passsed
     * @param language the locale to check
     * @return true if Language is available else false
     */

    public static boolean checkLanguageAvailability(String language) {
        init();
        Hashtable hash;
        // True exactly when the resource file holds a Fifa_Localization table for this locale.
        hash = resources.getL10N("Fifa_Localization", language);
        if (hash != null) {
            return true;
        }
        return false;
    }

}
