/*
 * Stand-in for JSR-234 (javax.microedition.amms): the phone's JPEG media processor. complete()
 * decodes the input with Java SE's imaging (which the emulator runs on), scales it to the target
 * size of its ImageTransformControl when that effect is enabled, and writes it as JPEG.
 */
package javax.microedition.amms;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.microedition.amms.control.imageeffect.ImageTransformControl;
import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

class ImageProcessor implements MediaProcessor {
    private static final String TRANSFORM = "javax.microedition.amms.control.imageeffect.ImageTransformControl";

    private InputStream input;
    private int length;
    private OutputStream output;
    private final Transform transform = new Transform();

    public void setInput(InputStream input, int length) throws MediaException {
        this.input = input;
        this.length = length;
    }

    public void setOutput(OutputStream output) {
        this.output = output;
    }

    public Control getControl(String type) {
        if (TRANSFORM.equals(type) || "ImageTransformControl".equals(type)) {
            return transform;
        }
        return null;
    }

    public Control[] getControls() {
        return new Control[] {transform};
    }

    public void complete() throws MediaException {
        if (input == null || output == null) {
            throw new IllegalStateException("input or output not set");
        }
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(read()));
            if (image == null) {
                throw new MediaException("input is no image");
            }
            int w = image.getWidth();
            int h = image.getHeight();
            if (transform.enabled && transform.width > 0 && transform.height > 0) {
                w = transform.width;
                h = transform.height;
            }
            BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = out.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(image, 0, 0, w, h, null);
            g.dispose();
            if (!ImageIO.write(out, "jpg", output)) {
                throw new MediaException("no JPEG writer");
            }
            output.flush();
        } catch (IOException e) {
            throw new MediaException(e.toString());
        }
    }

    private byte[] read() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int left = length < 0 ? Integer.MAX_VALUE : length;
        int n;
        while (left > 0 && (n = input.read(buffer, 0, Math.min(buffer.length, left))) > 0) {
            bytes.write(buffer, 0, n);
            left -= n;
        }
        return bytes.toByteArray();
    }

    private static final class Transform implements ImageTransformControl {
        boolean enabled;
        int width;
        int height;

        /**
         * Rotations other than 0 throw IllegalArgumentException in this stub, while JSR-234's
         * ImageTransformControl accepts a rotation for the output image.
         */
        public void setTargetSize(int width, int height, int rotation) {
            if (rotation != 0) {
                throw new IllegalArgumentException("the stand-in does not rotate");
            }
            this.width = width;
            this.height = height;
        }

        public void setEnabled(boolean enable) {
            enabled = enable;
        }

        /**
         * The flag is ignored in this stub; complete() applies the target size whenever the effect
         * is enabled and both sides are positive.
         */
        public void setEnforced(boolean enforced) {
        }
    }
}
