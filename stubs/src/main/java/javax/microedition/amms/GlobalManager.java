/*
 * Stand-in for JSR-234 (Advanced Multimedia Supplements, javax.microedition.amms), which
 * MicroEmulator does not have: own code written from part 002's one caller,
 * IOUtility.resizeImage. Only JPEG image processing is there.
 */
package javax.microedition.amms;

import javax.microedition.media.MediaException;

public class GlobalManager {
    private GlobalManager() {
    }

    /** A processor for "image/jpeg" input; MediaException for any other type. */
    public static MediaProcessor createMediaProcessor(String contentType) throws MediaException {
        if (!"image/jpeg".equals(contentType)) {
            throw new MediaException("no media processor for " + contentType);
        }
        return new ImageProcessor();
    }
}
