package com.pspdfkit.framework.utilities;

import android.graphics.Bitmap;

/**
 * Pixel filters for rendered pages and bitmap reuse.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * Returns {@code bitmap} if it can be drawn into at the given size, else a new ARGB_8888 bitmap.
     */
    public static Bitmap ensureBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap != null && !bitmap.isRecycled() && bitmap.isMutable()
                && bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Turns every pixel into its luminance (ITU-R BT.601 weights), keeping alpha.
     */
    public static void desaturate(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int gray = (299 * ((p >> 16) & 0xff) + 587 * ((p >> 8) & 0xff) + 114 * (p & 0xff)) / 1000;
            pixels[i] = (p & 0xff000000) | (gray << 16) | (gray << 8) | gray;
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Inverts the colour channels of every pixel, keeping alpha.
     */
    public static void invertColors(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] ^= 0x00ffffff;
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
