package com.pspdfkit.configuration.theming;

import android.os.Parcelable;
import android.support.annotation.ColorInt;

import auto.parcel.AutoParcel;

/**
 * Defines look and feel of the thumbnail grid.
 */
@AutoParcel
public abstract class ThumbnailGridThemeConfiguration implements Parcelable {

    /**
     * Returns the background color of the thumbnail grid.
     *
     * @return The background color of the thumbnail grid.
     */
    public abstract @ColorInt int getBackgroundColor();
}
