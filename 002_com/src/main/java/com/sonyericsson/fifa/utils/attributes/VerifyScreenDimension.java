package com.sonyericsson.fifa.utils.attributes;

/**
 * Gives the layout values for the screen. Kokoro (360 wide) is the only profile.
 */
public final class VerifyScreenDimension {

    private static final String SCREEN_PROFILE = "Kokoro";

    private static Attributes attributes;

    private VerifyScreenDimension() {
    }

    /**
     * Created on the first call, which must come after SystemProperties.initialize, since the
     * profile reads the display height.
     */
    public static Attributes getAttributesInstance() {
        if (attributes == null) {
            attributes = new Attributes(SCREEN_PROFILE);
        }
        return attributes;
    }
}
