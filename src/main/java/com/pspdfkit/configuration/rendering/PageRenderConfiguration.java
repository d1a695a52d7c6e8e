package com.pspdfkit.configuration.rendering;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.ColorInt;

/**
 * Options of PSPDFDocument.renderPageToBitmap: paper colour, colour filters, a region of a larger
 * page rendering, a bitmap to render into, and whether the rendering goes through the bitmap cache.
 */
public final class PageRenderConfiguration {
    public final int paperColor;
    public final boolean invertColors;
    public final boolean toGrayscale;
    public final boolean renderRegion;
    public final int regionX;
    public final int regionY;
    public final int regionFullPageWidth;
    public final int regionFullPageHeight;
    public final Bitmap reuseBitmap;
    public final boolean useCache;

    PageRenderConfiguration(Builder builder) {
        this.paperColor = builder.paperColor;
        this.invertColors = builder.invertColors;
        this.toGrayscale = builder.toGrayscale;
        this.renderRegion = builder.renderRegion;
        this.regionX = builder.regionX;
        this.regionY = builder.regionY;
        this.regionFullPageWidth = builder.regionFullPageWidth;
        this.regionFullPageHeight = builder.regionFullPageHeight;
        this.reuseBitmap = builder.reuseBitmap;
        this.useCache = builder.useCache;
    }

    public static class Builder {
        private int paperColor = Color.WHITE;
        private boolean invertColors = false;
        private boolean toGrayscale = false;
        private boolean renderRegion = false;
        private int regionX;
        private int regionY;
        private int regionFullPageWidth;
        private int regionFullPageHeight;
        private Bitmap reuseBitmap = null;
        private boolean useCache = false;

        public Builder paperColor(@ColorInt int paperColor) {
            this.paperColor = paperColor;
            return this;
        }

        public Builder invertColors(boolean invertColors) {
            this.invertColors = invertColors;
            return this;
        }

        public Builder toGrayscale(boolean toGrayscale) {
            this.toGrayscale = toGrayscale;
            return this;
        }

        /**
         * Renders only the region at (x, y) of the page rendered at fullPageWidth x fullPageHeight;
         * the region is as large as the requested bitmap.
         */
        public Builder region(int x, int y, int fullPageWidth, int fullPageHeight) {
            this.renderRegion = true;
            this.regionX = x;
            this.regionY = y;
            this.regionFullPageWidth = fullPageWidth;
            this.regionFullPageHeight = fullPageHeight;
            return this;
        }

        /**
         * Renders into this bitmap, which must have the requested size, instead of a new one.
         */
        public Builder reuseBitmap(Bitmap bitmap) {
            this.reuseBitmap = bitmap;
            return this;
        }

        /**
         * Renders through the bitmap cache (memory, and disk if the cache has a disk limit).
         */
        public Builder useCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        public PageRenderConfiguration build() {
            return new PageRenderConfiguration(this);
        }
    }
}
