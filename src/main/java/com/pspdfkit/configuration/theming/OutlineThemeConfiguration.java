/*
 * Holds the outline view theme values; AutoParcel generates the storing, parcelable subclass, and
 * OutlineThemeConfiguration$Builder creates instances.
 */
package com.pspdfkit.configuration.theming;

import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

import auto.parcel.AutoParcel;

@AutoParcel
public abstract class OutlineThemeConfiguration implements Parcelable {

    public abstract @ColorInt int getBackgroundColor();

    public abstract @DrawableRes int getListSelector();

    public abstract @ColorInt int getDefaultTextColor();

}
