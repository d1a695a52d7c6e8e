/*
 * Stand-in for the static entry points of the native PDF core: rendering a page or a region of it
 * into an android.graphics.Bitmap (with Apache PDFBox into a BufferedImage, whose pixels are copied
 * into the bitmap), the memory cache of rendered bitmaps, and the licence check, which refuses
 * every key.
 */
package com.pspdfkit.framework.jni;

import android.graphics.Bitmap;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PSPDFKitNative {
    private static boolean initialized = false;

    /** Rendered pixels by key, least recently used first. */
    private static final LinkedHashMap<Long, CachedBitmap> memoryCache = new LinkedHashMap<>(16, 0.75f, true);
    private static long cacheLimit = 0;
    private static long cacheSize = 0;

    private static final class CachedBitmap {
        final int width;
        final int height;
        final int[] pixels;

        CachedBitmap(int width, int height, int[] pixels) {
            this.width = width;
            this.height = height;
            this.pixels = pixels;
        }
    }

    private PSPDFKitNative() {
    }

    /** Loads the core once: PDFBox renders through AWT, which has no display here. */
    public static synchronized void init() {
        if (!initialized) {
            System.setProperty("java.awt.headless", "true");
            initialized = true;
        }
    }

    /** The licence check: no key is valid for this core. */
    public static boolean setLicenseKey(String licenseKey) {
        init();
        return false;
    }

    public static boolean isDemoLicense() {
        return false;
    }

    /** Id of the accepted licence; none was accepted. */
    public static String lid() {
        return "";
    }

    public static String lstr() {
        return "No licence key has been accepted.";
    }

    /**
     * Renders the page behind the handle, scaled to fullWidth x fullHeight pixels, into the bitmap;
     * the bitmap's top left shows the page's pixel (x, y). The page is drawn over the bitmap's
     * pixels, so a background the caller filled in stays where the page is transparent.
     */
    public static void renderPageToBitmap(long pagePointer, Bitmap bitmap, int x, int y, int fullWidth, int fullHeight) {
        PdfBoxPage page = PdfBoxPage.forHandle(pagePointer);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // PDFBox clears the page area with the graphics' background first: it draws on a
        // transparent layer, which then goes over the bitmap's pixels.
        BufferedImage layer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = layer.createGraphics();
        try {
            graphics.setBackground(new Color(0, 0, 0, 0));
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            graphics.translate(-x, -y);
            Size size = page.size();
            page.document.renderer.renderPageToGraphics(page.pageIndex, graphics,
                    fullWidth / size.getWidth(), fullHeight / size.getHeight());
        } catch (IOException e) {
            throw new RuntimeException("Could not render page " + page.pageIndex + ": " + e.getMessage());
        } finally {
            graphics.dispose();
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        Graphics2D composite = image.createGraphics();
        composite.drawImage(layer, 0, 0, null);
        composite.dispose();
        image.getRGB(0, 0, width, height, pixels, 0, width);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** Sets up the memory cache with a limit in bytes, dropping what it held. */
    public static synchronized void initCache(int limitBytes) {
        memoryCache.clear();
        cacheSize = 0;
        cacheLimit = limitBytes;
    }

    /** Copies the cached pixels for the key into the bitmap if they are there and fit it. */
    public static synchronized boolean getFromCache(long key, Bitmap bitmap) {
        CachedBitmap cached = memoryCache.get(key);
        if (cached == null || bitmap == null || cached.width != bitmap.getWidth() || cached.height != bitmap.getHeight()) {
            return false;
        }
        bitmap.setPixels(cached.pixels, 0, cached.width, 0, 0, cached.width, cached.height);
        return true;
    }

    public static synchronized void putToCache(long key, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        long bytes = 4L * width * height;
        if (bytes > cacheLimit) {
            return;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        CachedBitmap previous = memoryCache.put(key, new CachedBitmap(width, height, pixels));
        if (previous != null) {
            cacheSize -= 4L * previous.width * previous.height;
        }
        cacheSize += bytes;
        Iterator<Map.Entry<Long, CachedBitmap>> eldest = memoryCache.entrySet().iterator();
        while (cacheSize > cacheLimit && eldest.hasNext()) {
            CachedBitmap evicted = eldest.next().getValue();
            cacheSize -= 4L * evicted.width * evicted.height;
            eldest.remove();
        }
    }

    public static synchronized void clearCache() {
        memoryCache.clear();
        cacheSize = 0;
    }
}
