/*
 * Builds an immutable InlineSearchThemeConfiguration from the current theme, then lets callers
 * override single values before calling build. The constructor resolves the inline search style
 * through the theme. It reads each color, pixel dimension, drawable id and integer from that
 * style, and falls back to library resources or literals where the style leaves an attribute
 * unset. Setters only overwrite fields and return the builder for chaining, and none of them
 * checks its argument. build copies the current field values into a new generated instance, so the
 * builder can be reused and later setter calls leave earlier results untouched.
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

public class InlineSearchThemeConfiguration$Builder {

    /**
     * Attribute array passed to obtainStyledAttributes; each R.styleable index constant read in
     * the constructor is a position in this array.
     */
    private static final @StyleableRes int[] styleableAttrs = R.styleable.pspdf__SearchViewInline;
    /**
     * Default style attribute: with no AttributeSet and a default style resource of 0, values come
     * from the style this theme attribute references or from the theme itself.
     */
    private static final @AttrRes int defaultStyleResId = R.attr.pspdf__inlineSearchStyle;

    private @ColorInt int backgroundColor;
    private @ColorInt int borderColor;
    private int borderWidth;
    private int startSearchChars;
    private int snippetLength;
    private @DrawableRes int prevIcon;
    private @ColorInt int navigationTextColor;
    private @DrawableRes int nextIcon;
    private @ColorInt int prevIconColorFilter;
    private @ColorInt int nextIconColorFilter;
    private @ColorInt int textColor;
    private @ColorInt int highlightBorderColor;
    private @ColorInt int highlightBackgroundColor;
    private @ColorInt int hintTextColor;


    public InlineSearchThemeConfiguration$Builder(@NonNull Context context) {
        // Every read below must happen before the recycle call at the end of the constructor.
        TypedArray a = context.getTheme().obtainStyledAttributes(null, styleableAttrs, defaultStyleResId, 0);
        Resources res = context.getResources();

        // getColor returns the theme value if the attribute is set and the second argument
        // otherwise; the fallback color is looked up from resources even when the theme defines
        // the attribute.
        backgroundColor = a.getColor(R.styleable.pspdf__SearchViewInline_pspdf__backgroundColor,
                res.getColor(android.R.color.transparent));

        borderColor = a.getColor(R.styleable.pspdf__SearchViewInline_pspdf__borderColor,
                res.getColor(R.color.pspdf__color_white));

        // getDimensionPixelSize converts the theme dimension to whole pixels, so a value in dp is
        // scaled by the display density and rounded.
        borderWidth = a.getDimensionPixelSize(R.styleable.pspdf__SearchViewInline_pspdf__borderWidth,
                res.getDimensionPixelSize(R.dimen.pspdf__inline_search_border_width));

        textColor = a.getColor(R.styleable.pspdf__SearchViewInline_pspdf__textColor,
                res.getColor(R.color.pspdf__color_white));

        hintTextColor = a.getColor(R.styleable.pspdf__SearchViewInline_pspdf__hintTextColor,
                res.getColor(R.color.pspdf__color_white));

        navigationTextColor = a.getColor(R.styleable.pspdf__SearchViewInline_pspdf__navigationTextColor,
                res.getColor(R.color.pspdf__color_white));

        highlightBackgroundColor = a.getColor(R.styleable.pspdf__SearchViewInline_pspdf__highlightBackgroundColor,
                res.getColor(R.color.pspdf__color_highlight));

        highlightBorderColor = a.getColor(R.styleable.pspdf__SearchViewInline_pspdf__highlightBorderColor,
                res.getColor(R.color.pspdf__color_black));

        prevIconColorFilter = a.getColor(R.styleable.pspdf__SearchViewInline_pspdf__prevIconColorFilter,
                res.getColor(R.color.pspdf__color_white));

        nextIconColorFilter = a.getColor(R.styleable.pspdf__SearchViewInline_pspdf__nextIconColorFilter,
                res.getColor(R.color.pspdf__color_white));

        // Keeps only the resource id; the drawable itself is not loaded here.
        prevIcon = a.getResourceId(R.styleable.pspdf__SearchViewInline_pspdf__prevIconDrawable,
                R.drawable.pspdf__ic_chevron_left_white);

        nextIcon = a.getResourceId(R.styleable.pspdf__SearchViewInline_pspdf__nextIconDrawable,
                R.drawable.pspdf__ic_chevron_right_white);

        // Literal fallbacks: with neither attribute set in the theme, the builder starts at 2 and
        // 80.
        startSearchChars = a.getInt(R.styleable.pspdf__SearchViewInline_pspdf__startSearchChars, 2);
        snippetLength = a.getInt(R.styleable.pspdf__SearchViewInline_pspdf__snippetLength, 80);

        // Hands the TypedArray back to the framework for reuse, after which it must not be read;
        // all values already sit in fields.
        a.recycle();
    }

    /**
     * All arguments are ints, so a swapped pair still compiles; AutoParcel gives the generated
     * constructor one parameter per abstract getter in declaration order, and this list must
     * follow that order exactly.
     */
    public InlineSearchThemeConfiguration build() {
        return new AutoParcel_InlineSearchThemeConfiguration(
            backgroundColor,
            borderColor,
            borderWidth,
            textColor,
            hintTextColor,
            navigationTextColor,
            highlightBackgroundColor,
            highlightBorderColor,
            prevIconColorFilter,
            nextIconColorFilter,
            prevIcon,
            nextIcon,
            startSearchChars,
            snippetLength
        );
    }

    /**
     * Each setter overrides what the constructor read from the theme; calls can come in any order
     * and the last value for a field wins.
     */
    public InlineSearchThemeConfiguration$Builder setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public InlineSearchThemeConfiguration$Builder setBorderColor(@ColorInt int borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    /**
     * No range check: zero or negative widths are stored as given.
     */
    public InlineSearchThemeConfiguration$Builder setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }

    public InlineSearchThemeConfiguration$Builder setHighlightBackgroundColor(@ColorInt int highlightBackgroundColor) {
        this.highlightBackgroundColor = highlightBackgroundColor;
        return this;
    }

    public InlineSearchThemeConfiguration$Builder setHighlightBorderColor(@ColorInt int highlightBorderColor) {
        this.highlightBorderColor = highlightBorderColor;
        return this;
    }

    public InlineSearchThemeConfiguration$Builder setHintTextColor(@ColorInt int hintTextColor) {
        this.hintTextColor = hintTextColor;
        return this;
    }

    public InlineSearchThemeConfiguration$Builder setNavigationTextColor(@ColorInt int navigationTextColor) {
        this.navigationTextColor = navigationTextColor;
        return this;
    }

    /**
     * Takes a drawable resource id; the color filter for this icon is set separately through
     * setNextIconColorFilter.
     */
    public InlineSearchThemeConfiguration$Builder setNextIcon(@DrawableRes int nextIcon) {
        this.nextIcon = nextIcon;
        return this;
    }

    public InlineSearchThemeConfiguration$Builder setNextIconColorFilter(@ColorInt int nextIconColorFilter) {
        this.nextIconColorFilter = nextIconColorFilter;
        return this;
    }

    public InlineSearchThemeConfiguration$Builder setPrevIcon(@DrawableRes int prevIcon) {
        this.prevIcon = prevIcon;
        return this;
    }

    public InlineSearchThemeConfiguration$Builder setPrevIconColorFilter(@ColorInt int prevIconColorFilter) {
        this.prevIconColorFilter = prevIconColorFilter;
        return this;
    }

    /**
     * Accepted unchecked, so zero or negative lengths reach getSnippetLength unchanged.
     */
    public InlineSearchThemeConfiguration$Builder setSnippetLength(int snippetLength) {
        this.snippetLength = snippetLength;
        return this;
    }

    public InlineSearchThemeConfiguration$Builder setStartSearchChars(int startSearchChars) {
        this.startSearchChars = startSearchChars;
        return this;
    }

    public InlineSearchThemeConfiguration$Builder setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        return this;
    }
}
