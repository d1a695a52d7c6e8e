package com.pspdfkit.configuration.theming;

import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;

import auto.parcel.AutoParcel;

/**
 * Defines look and feel of the thumbnail bar.
 */
@AutoParcel
public abstract class ThumbnailBarThemeConfiguration implements Parcelable {

    /**
     * The background color of the thumbnails row.
     *
     * @return The background color of the thumbnails row.
     */
    public abstract @ColorInt int getBackgroundColor();

    /**
     * The thumbnail width in pixels.
     *
     * @return The thumbnail width in pixels.
     */
    public abstract @IntRange(from = 1, to = Integer.MAX_VALUE) int getThumbnailWidth();

    /**
     * The thumbnail height in pixels.
     *
     * @return The thumbnail height in pixels.
     */
    public abstract @IntRange(from = 1, to = Integer.MAX_VALUE) int getThumbnailHeight();

    /**
     * The border color of the thumbnail.
     *
     * @return The border color of the thumbnail.
     */
    public abstract @ColorInt int getThumbnailBorderColor();
}
