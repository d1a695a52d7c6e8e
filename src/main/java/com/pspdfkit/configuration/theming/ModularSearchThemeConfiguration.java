/*
 * Declares the read-only modular search theme values, and ModularSearchThemeConfiguration$Builder
 * creates the instances. AutoParcel generates the subclass that stores these values, implements
 * the getters and handles parceling. The constructor's parameter order follows the getter order
 * below.
 */
package com.pspdfkit.configuration.theming;

import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

import auto.parcel.AutoParcel;

@AutoParcel
public abstract class ModularSearchThemeConfiguration implements Parcelable {

    public abstract @ColorInt int getBackgroundColor();

    public abstract @ColorInt int getInputFieldTextColor();

    public abstract @ColorInt int getInputFieldHintColor();

    public abstract @ColorInt int getInputFieldBackgroundColor();

    public abstract @ColorInt int getSeparatorColor();

    public abstract @ColorInt int getListItemBackgroundColor();

    public abstract @ColorInt int getListItemTitleColor();

    public abstract @ColorInt int getListItemSubtitleColor();

    /**
     * 0 when the theme sets no selector, since the builder falls back to 0.
     */
    public abstract @DrawableRes int getListSelector();

    public abstract @ColorInt int getHighlightBackgroundColor();

    public abstract @ColorInt int getHighlightTextColor();

    public abstract int getStartSearchChars();

    public abstract int getSnippetLength();

}
