/*
 * Builds an immutable OutlineThemeConfiguration from the outline view style in the current theme.
 * The constructor reads a background color, a list selector id and a default text color, falling
 * back to library colors and to 0 for the selector. Setters override single values, and build
 * passes them to the generated AutoParcel subclass.
 */
package com.pspdfkit.configuration.theming;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleableRes;

import com.pspdfkit.R;

public class OutlineThemeConfiguration$Builder {

    private static final @StyleableRes int[] styleableAttrs = R.styleable.pspdf__OutlineView;
    private static final @AttrRes int defaultStyleResId = R.attr.pspdf__outlineViewStyle;

    private @ColorInt int backgroundColor;
    private @DrawableRes int listSelector;
    private @ColorInt int defaultTextColor;

    public OutlineThemeConfiguration$Builder(@NonNull Context context) {
        TypedArray a = context.getTheme().obtainStyledAttributes(null, styleableAttrs, defaultStyleResId, 0);
        Resources res = context.getResources();

        backgroundColor = a.getColor(R.styleable.pspdf__OutlineView_pspdf__backgroundColor,
                res.getColor(R.color.pspdf__color_white));

        // Falls back to 0, which is not a valid resource id, when the style names no selector.
        listSelector = a.getResourceId(R.styleable.pspdf__OutlineView_pspdf__listItemSelector, 0);

        defaultTextColor = a.getColor(R.styleable.pspdf__OutlineView_pspdf__defaultTextColor,
                res.getColor(R.color.pspdf__color_black));

        a.recycle();
    }

    /**
     * Argument order must match the declaration order of the abstract getters, which AutoParcel
     * uses for the generated constructor; all three are ints, so a swap would still compile.
     */
    public OutlineThemeConfiguration build() {
        return new AutoParcel_OutlineThemeConfiguration(
            backgroundColor,
            listSelector,
            defaultTextColor
        );
    }

    public OutlineThemeConfiguration$Builder setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public OutlineThemeConfiguration$Builder setDefaultTextColor(@ColorInt int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
        return this;
    }

    public OutlineThemeConfiguration$Builder setListSelector(@DrawableRes int listSelector) {
        this.listSelector = listSelector;
        return this;
    }

}
