// Stand-in for the LWUIT library: own code, written from the calls part 002 makes. Not LWUIT source.
package com.sun.lwuit;

import java.io.IOException;
import java.io.InputStream;

/** An immutable image wrapping an lcdui image. */
public class Image {
    private final javax.microedition.lcdui.Image img;

    /** Recent results of scaledTo, kept because backgrounds are drawn scaled on every paint. */
    private final Image[] scaledCache = new Image[4];
    private int nextScaled;

    private Image(javax.microedition.lcdui.Image img) {
        this.img = img;
    }

    /** Decodes an image; a null stream throws IOException like an unreadable one. */
    public static Image createImage(InputStream stream) throws IOException {
        if (stream == null) {
            throw new IOException("null stream");
        }
        try {
            return new Image(javax.microedition.lcdui.Image.createImage(stream));
        } catch (IllegalArgumentException e) {
            throw new IOException("cannot decode image: " + e.getMessage());
        }
    }

    javax.microedition.lcdui.Image lcdImage() {
        return img;
    }

    public int getWidth() {
        return img.getWidth();
    }

    public int getHeight() {
        return img.getHeight();
    }

    private int[] argb() {
        int w = img.getWidth();
        int h = img.getHeight();
        int[] data = new int[w * h];
        img.getRGB(data, 0, w, 0, 0, w, h);
        return data;
    }

    /** A copy resized to width x height (nearest pixel). */
    public Image scaled(int width, int height) {
        width = Math.max(1, width);
        height = Math.max(1, height);
        int w = img.getWidth();
        int h = img.getHeight();
        int[] src = argb();
        int[] dst = new int[width * height];
        for (int y = 0; y < height; y++) {
            int sy = y * h / height;
            int row = sy * w;
            int out = y * width;
            for (int x = 0; x < width; x++) {
                dst[out + x] = src[row + x * w / width];
            }
        }
        return new Image(javax.microedition.lcdui.Image.createRGBImage(dst, width, height, true));
    }

    /** Like scaled, but reuses the previous result for the same size. */
    Image scaledTo(int width, int height) {
        if (width == getWidth() && height == getHeight()) {
            return this;
        }
        synchronized (scaledCache) {
            for (int i = 0; i < scaledCache.length; i++) {
                Image s = scaledCache[i];
                if (s != null && s.getWidth() == width && s.getHeight() == height) {
                    return s;
                }
            }
            Image s = scaled(width, height);
            scaledCache[nextScaled] = s;
            nextScaled = (nextScaled + 1) % scaledCache.length;
            return s;
        }
    }

    /** A copy of the rectangle x, y, width, height of this image. */
    public Image subImage(int x, int y, int width, int height, boolean processAlpha) {
        int[] data = new int[width * height];
        img.getRGB(data, 0, width, x, y, width, height);
        return new Image(javax.microedition.lcdui.Image.createRGBImage(data, width, height, processAlpha));
    }

    /** A copy whose visible pixels all get the given alpha ((byte) -1 is 255, opaque). */
    public Image modifyAlpha(byte alpha) {
        int a = (alpha & 0xff) << 24;
        int[] data = argb();
        for (int i = 0; i < data.length; i++) {
            if ((data[i] & 0xff000000) != 0) {
                data[i] = (data[i] & 0x00ffffff) | a;
            }
        }
        return new Image(javax.microedition.lcdui.Image.createRGBImage(data, getWidth(), getHeight(), true));
    }
}
