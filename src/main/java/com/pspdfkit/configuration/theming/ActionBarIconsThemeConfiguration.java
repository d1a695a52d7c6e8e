/*
 * Defines the read-only, parcelable set of action bar icon colors and drawable IDs. It has
 * separate normal and activated values for the outline, search and thumbnail grid items, and
 * instances are created through its builder.
 */
package com.pspdfkit.configuration.theming;

import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

/**
 * ActionBarIcons theme configuration used in {@link com.pspdfkit.configuration.activity.PSPDFKitActivityConfiguration}.
 */
public abstract class ActionBarIconsThemeConfiguration implements Parcelable {

    @ColorInt
    public abstract int getIconsColor();

    @ColorInt
    public abstract int getIconsColorActivated();

    @DrawableRes
    public abstract int getOutlineIcon();

    @DrawableRes
    public abstract int getSearchIcon();

    @DrawableRes
    public abstract int getThumbnailGridIcon();

    @DrawableRes
    public abstract int getOutlineIconActivated();

    @DrawableRes
    public abstract int getSearchIconActivated();

    @DrawableRes
    public abstract int getThumbnailGridIconActivated();

}
