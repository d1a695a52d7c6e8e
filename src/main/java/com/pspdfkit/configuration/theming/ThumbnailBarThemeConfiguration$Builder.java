/*
 * Builds an immutable ThumbnailBarThemeConfiguration from the thumbnail bar style in the current
 * theme, holding a background color, a thumbnail width and height in pixels and a border color.
 * Width and height are the only checked values: their setters reject anything below 1. The
 * constructor stores the theme sizes through those same setters, so a bad theme value also makes
 * construction fail.
 */
package com.pspdfkit.configuration.theming;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.StyleableRes;

import com.pspdfkit.R;

public class ThumbnailBarThemeConfiguration$Builder {

    private static final @StyleableRes int[] styleableAttrs = R.styleable.pspdf__ThumbnailBar;
    private static final @AttrRes int defaultStyleResId = R.attr.pspdf__thumbnailBarStyle;

    private @ColorInt int backgroundColor;
    private int thumbnailHeight;
    private int thumbnailWidth;
    private @ColorInt int thumbnailBorderColor;

    public ThumbnailBarThemeConfiguration$Builder(@NonNull Context context) {
        TypedArray a = context.getTheme().obtainStyledAttributes(null, styleableAttrs, defaultStyleResId, 0);
        Resources res = context.getResources();

        // Theme value if set, otherwise the library color.
        backgroundColor = a.getColor(R.styleable.pspdf__ThumbnailBar_pspdf__backgroundColor,
                res.getColor(R.color.pspdf__color));

        // Goes through the setter rather than the field so the positive-size check also covers the
        // theme value; a dimension that resolves to 0 or less throws IllegalArgumentException from
        // the constructor.
        setThumbnailWidth(a.getDimensionPixelSize(R.styleable.pspdf__ThumbnailBar_pspdf__thumbnailWidth,
                res.getDimensionPixelSize(R.dimen.pspdf__thumbnail_width)));

        setThumbnailHeight(a.getDimensionPixelSize(R.styleable.pspdf__ThumbnailBar_pspdf__thumbnailHeight,
                res.getDimensionPixelSize(R.dimen.pspdf__thumbnail_height)));

        thumbnailBorderColor = a.getColor(R.styleable.pspdf__ThumbnailBar_pspdf__thumbnailBorderColor,
                res.getColor(android.R.color.black));

        a.recycle();
    }

    /**
     * Width precedes height here, following the declaration order of the abstract getters that
     * AutoParcel uses for the generated constructor.
     */
    public ThumbnailBarThemeConfiguration build() {
        return new AutoParcel_ThumbnailBarThemeConfiguration(
            backgroundColor,
            thumbnailWidth,
            thumbnailHeight,
            thumbnailBorderColor
        );
    }

    public ThumbnailBarThemeConfiguration$Builder setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public ThumbnailBarThemeConfiguration$Builder setThumbnailBorderColor(@ColorInt int thumbnailBorderColor) {
        this.thumbnailBorderColor = thumbnailBorderColor;
        return this;
    }

    /**
     * Throws for 0 or negative heights and keeps the previous height; for example, a call with 0
     * throws while 48 is stored.
     */
    public ThumbnailBarThemeConfiguration$Builder setThumbnailHeight(@IntRange(from = 1, to = Integer.MAX_VALUE) int thumbnailHeight) {
        if(thumbnailHeight <= 0){
            throw new IllegalArgumentException("Thumbnail height has to be larger than 0.");
        }
        this.thumbnailHeight = thumbnailHeight;
        return this;
    }

    public ThumbnailBarThemeConfiguration$Builder setThumbnailWidth(@IntRange(from = 1, to = Integer.MAX_VALUE) int thumbnailWidth) {
        if(thumbnailWidth <= 0){
            throw new IllegalArgumentException("Thumbnail width has to be larger than 0.");
        }
        this.thumbnailWidth = thumbnailWidth;
        return this;
    }
}
