/*
 * Declares the read-only inline search theme values, and InlineSearchThemeConfiguration$Builder
 * creates the instances. AutoParcel generates the AutoParcel_ subclass that stores these values,
 * implements each getter and handles parceling. The getter declaration order fixes the generated
 * constructor's parameter order.
 */
package com.pspdfkit.configuration.theming;

import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

import auto.parcel.AutoParcel;

@AutoParcel
public abstract class InlineSearchThemeConfiguration implements Parcelable {

    public abstract @ColorInt int getBackgroundColor();

    public abstract @ColorInt int getBorderColor();

    /**
     * Pixels, as read by getDimensionPixelSize in the builder.
     */
    public abstract int getBorderWidth();

    public abstract @ColorInt int getTextColor();

    public abstract @ColorInt int getHintTextColor();

    public abstract @ColorInt int getNavigationTextColor();

    public abstract @ColorInt int getHighlightBackgroundColor();

    public abstract @ColorInt int getHighlightBorderColor();

    public abstract @ColorInt int getPrevIconColorFilter();

    public abstract @ColorInt int getNextIconColorFilter();

    public abstract @DrawableRes int getPrevIcon();

    public abstract @DrawableRes int getNextIcon();

    public abstract int getStartSearchChars();

    public abstract int getSnippetLength();

}
