/*
 * Builds an immutable ModularSearchThemeConfiguration by reading the modular search style from the
 * current theme, then allowing per-field overrides. The constructor fills every field from the
 * theme, falling back to a resource, a literal or zero. Setters overwrite single fields without
 * validation and return the builder for chaining. build passes the current values to the generated
 * AutoParcel subclass. Each build call yields a separate value, so the builder can keep being
 * changed and reused.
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

public class ModularSearchThemeConfiguration$Builder {

    /**
     * Attribute array for obtainStyledAttributes; the R.styleable index constants used below are
     * positions within it.
     */
    private static final @StyleableRes int[] styleableAttrs = R.styleable.pspdf__SearchViewModular;
    /**
     * Theme attribute passed as the default style; without an AttributeSet or a default style
     * resource, values come from the style it references or from the theme.
     */
    private static final @AttrRes int defaultStyleResId = R.attr.pspdf__modularSearchStyle;

    private @ColorInt int backgroundColor;
    private @ColorInt int inputFieldTextColor;
    private @ColorInt int inputFieldHintColor;
    private @ColorInt int inputFieldBackgroundColor;
    private @ColorInt int separatorColor;
    private @ColorInt int listItemBackgroundColor;
    private @ColorInt int listItemTitleColor;
    private @ColorInt int listItemSubtitleColor;
    private @DrawableRes int listSelector;
    private @ColorInt int highlightBackgroundColor;
    private @ColorInt int highlightTextColor;
    private int startSearchChars;
    private int snippetLength;

    public ModularSearchThemeConfiguration$Builder(@NonNull Context context) {
        // The TypedArray stays valid only until recycle at the end of this constructor, so all
        // reads happen first.
        TypedArray a = context.getTheme().obtainStyledAttributes(null, styleableAttrs, defaultStyleResId, 0);
        Resources res = context.getResources();

        // Theme value if set, else the library color; the fallback is resolved from resources on
        // every construction either way.
        backgroundColor = a.getColor(R.styleable.pspdf__SearchViewModular_pspdf__backgroundColor,
                res.getColor(R.color.pspdf__color_white));

        inputFieldTextColor = a.getColor(R.styleable.pspdf__SearchViewModular_pspdf__inputFieldTextColor,
                res.getColor(R.color.pspdf__color_gray_dark));

        inputFieldHintColor = a.getColor(R.styleable.pspdf__SearchViewModular_pspdf__inputFieldHintColor,
                res.getColor(R.color.pspdf__color_gray));

        // Transparent by default, as is the list item background.
        inputFieldBackgroundColor = a.getColor(R.styleable.pspdf__SearchViewModular_pspdf__inputFieldBackgroundColor,
                res.getColor(android.R.color.transparent));

        separatorColor = a.getColor(R.styleable.pspdf__SearchViewModular_pspdf__separatorColor,
                res.getColor(R.color.pspdf__color_gray_light));

        // Unlike the colors, the selector falls back to 0 rather than a library resource; 0 is
        // never a valid resource id, so an unset theme yields a configuration with no selector id.
        listSelector = a.getResourceId(R.styleable.pspdf__SearchViewModular_pspdf__listItemSelector, 0);

        listItemBackgroundColor = a.getColor(R.styleable.pspdf__SearchViewModular_pspdf__listItemBackgroundColor,
                res.getColor(android.R.color.transparent));

        listItemTitleColor = a.getColor(R.styleable.pspdf__SearchViewModular_pspdf__listItemTitleColor,
                res.getColor(R.color.pspdf__color_gray));

        listItemSubtitleColor = a.getColor(R.styleable.pspdf__SearchViewModular_pspdf__listItemSubtitleColor,
                res.getColor(R.color.pspdf__color_gray_dark));

        highlightBackgroundColor = a.getColor(R.styleable.pspdf__SearchViewModular_pspdf__highlightBackgroundColor,
                res.getColor(R.color.pspdf__color_highlight));

        highlightTextColor = a.getColor(R.styleable.pspdf__SearchViewModular_pspdf__highlightTextColor,
                res.getColor(R.color.pspdf__color_black));

        // Literal fallbacks of 2 and 80, the same as the inline search builder.
        startSearchChars = a.getInt(R.styleable.pspdf__SearchViewModular_pspdf__startSearchChars, 2);
        snippetLength = a.getInt(R.styleable.pspdf__SearchViewModular_pspdf__snippetLength, 80);

        // Releases the TypedArray for reuse; it must not be read after this.
        a.recycle();
    }

    /**
     * The ints are positional and a swap still compiles; AutoParcel orders the generated
     * constructor's parameters by the declaration order of the abstract getters, which this list
     * follows, including listSelector between the subtitle and highlight colors.
     */
    public ModularSearchThemeConfiguration build() {
        return new AutoParcel_ModularSearchThemeConfiguration(
            backgroundColor,
            inputFieldTextColor,
            inputFieldHintColor,
            inputFieldBackgroundColor,
            separatorColor,
            listItemBackgroundColor,
            listItemTitleColor,
            listItemSubtitleColor,
            listSelector,
            highlightBackgroundColor,
            highlightTextColor,
            startSearchChars,
            snippetLength
        );
    }

    /**
     * Overrides the theme-derived value; the last call before build wins.
     */
    public ModularSearchThemeConfiguration$Builder setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public ModularSearchThemeConfiguration$Builder setHighlightBackgroundColor(@ColorInt int highlightBackgroundColor) {
        this.highlightBackgroundColor = highlightBackgroundColor;
        return this;
    }

    public ModularSearchThemeConfiguration$Builder setHighlightTextColor(@ColorInt int highlightTextColor) {
        this.highlightTextColor = highlightTextColor;
        return this;
    }

    public ModularSearchThemeConfiguration$Builder setInputFieldBackgroundColor(@ColorInt int inputFieldBackgroundColor) {
        this.inputFieldBackgroundColor = inputFieldBackgroundColor;
        return this;
    }

    public ModularSearchThemeConfiguration$Builder setInputFieldHintColor(@ColorInt int inputFieldHintColor) {
        this.inputFieldHintColor = inputFieldHintColor;
        return this;
    }

    public ModularSearchThemeConfiguration$Builder setInputFieldTextColor(@ColorInt int inputFieldTextColor) {
        this.inputFieldTextColor = inputFieldTextColor;
        return this;
    }

    public ModularSearchThemeConfiguration$Builder setListItemBackgroundColor(@ColorInt int listItemBackgroundColor) {
        this.listItemBackgroundColor = listItemBackgroundColor;
        return this;
    }

    public ModularSearchThemeConfiguration$Builder setListItemSubtitleColor(@ColorInt int listItemSubtitleColor) {
        this.listItemSubtitleColor = listItemSubtitleColor;
        return this;
    }

    public ModularSearchThemeConfiguration$Builder setListItemTitleColor(@ColorInt int listItemTitleColor) {
        this.listItemTitleColor = listItemTitleColor;
        return this;
    }

    /**
     * Takes a drawable resource id; passing 0 gives the same no-selector state the constructor
     * uses when the theme sets none.
     */
    public ModularSearchThemeConfiguration$Builder setListSelector(@DrawableRes int listSelector) {
        this.listSelector = listSelector;
        return this;
    }

    public ModularSearchThemeConfiguration$Builder setSeparatorColor(@ColorInt int separatorColor) {
        this.separatorColor = separatorColor;
        return this;
    }

    /**
     * Unchecked: zero or negative values are stored as given, as with setStartSearchChars.
     */
    public ModularSearchThemeConfiguration$Builder setSnippetLength(int snippetLength) {
        this.snippetLength = snippetLength;
        return this;
    }

    public ModularSearchThemeConfiguration$Builder setStartSearchChars(int startSearchChars) {
        this.startSearchChars = startSearchChars;
        return this;
    }
}
