/*
 * Builds an immutable ThumbnailGridThemeConfiguration whose only value, the grid background color,
 * comes from the thumbnail grid style in the current theme, with a library color as fallback.
 * setBackgroundColor can override it before build passes it to the generated AutoParcel subclass.
 */
package com.pspdfkit.configuration.theming;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.StyleableRes;

import com.pspdfkit.R;

public class ThumbnailGridThemeConfiguration$Builder {

    private static final @StyleableRes int[] styleableAttrs = R.styleable.pspdf__ThumbnailGrid;
    private static final @AttrRes int defaultStyleResId = R.attr.pspdf__thumbnailGridStyle;

    private int backgroundColor;

    public ThumbnailGridThemeConfiguration$Builder(@NonNull Context context) {
        // The TypedArray is read once and recycled right after; it must not be used once recycled.
        TypedArray a = context.getTheme().obtainStyledAttributes(null, styleableAttrs, defaultStyleResId, 0);
        Resources res = context.getResources();

        backgroundColor = a.getColor(R.styleable.pspdf__ThumbnailGrid_pspdf__backgroundColor,
                res.getColor(R.color.pspdf__color_black));

        a.recycle();
    }

    /**
     * Each call creates a new value from the current color.
     */
    public ThumbnailGridThemeConfiguration build() {
        return new AutoParcel_ThumbnailGridThemeConfiguration(
            backgroundColor
        );
    }

    public ThumbnailGridThemeConfiguration$Builder setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }
}
