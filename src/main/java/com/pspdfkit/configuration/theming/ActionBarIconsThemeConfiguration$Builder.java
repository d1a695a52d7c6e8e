/*
 * Collects colors and drawable resource IDs for the viewer's action bar icons, seeding each value
 * from the style that the current theme references through pspdf__actionBarIconsStyle and falling
 * back to library defaults. Setters override single values and return the builder for chaining.
 * build() copies the eight values into an immutable, parcelable ActionBarIconsThemeConfiguration.
 * Defaults are read once in the constructor, so a theme change made afterwards does not reach an
 * existing builder.
 */
package com.pspdfkit.configuration.theming;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.pspdfkit.R;

public class ActionBarIconsThemeConfiguration$Builder {

    /**
     * Attribute set read from the style; index constants such as
     * pspdf__ActionBarIcons_pspdf__iconsColor point into this array.
     */
    private static final int[] actionBarIconsStyleable = R.styleable.pspdf__ActionBarIcons;
    private static final int actionBarIconsStyleAttr = R.attr.pspdf__actionBarIconsStyle;

    private int iconsColor;
    private int iconsColorActivated;
    private int outlineIcon;
    private int searchIcon;
    private int thumbnailGridIcon;
    private int outlineIconActivated;
    private int searchIconActivated;
    private int thumbnailGridIconActivated;

    public ActionBarIconsThemeConfiguration$Builder(@NonNull Context context) {
        // With a null AttributeSet and a default style resource of 0, values come only from the
        // style that the theme's pspdf__actionBarIconsStyle attribute points to.
        TypedArray themeAttributes = context.getTheme()
                .obtainStyledAttributes(null, actionBarIconsStyleable, actionBarIconsStyleAttr, 0);
        final Resources resources = context.getResources();

        // Each read returns the given fallback when the attribute is absent. Both the normal and
        // the activated icon colors fall back to the library's white.
        iconsColor = themeAttributes.getColor(R.styleable.pspdf__ActionBarIcons_pspdf__iconsColor, resources.getColor(R.color.pspdf__color_white));
        outlineIcon = themeAttributes.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__outlineIcon, R.drawable.pspdf__ic_outline);
        searchIcon = themeAttributes.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__searchIcon, R.drawable.pspdf__ic_search);
        thumbnailGridIcon = themeAttributes.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__gridIcon, R.drawable.pspdf__ic_thumbnails);
        iconsColorActivated = themeAttributes.getColor(R.styleable.pspdf__ActionBarIcons_pspdf__iconsColorActivated, resources.getColor(R.color.pspdf__color_white));
        // The activated outline and search icons default to the same drawables as their normal
        // states, while the activated grid icon has its own pspdf__ic_thumbnails_active default.
        outlineIconActivated = themeAttributes.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__outlineIconActivated, R.drawable.pspdf__ic_outline);
        searchIconActivated = themeAttributes.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__searchIconActivated, R.drawable.pspdf__ic_search);
        thumbnailGridIconActivated = themeAttributes.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__gridIconActivated, R.drawable.pspdf__ic_thumbnails_active);

        // The TypedArray is pooled and must be released once every value has been read; it must
        // not be used after this call.
        themeAttributes.recycle();
    }

    @NonNull
    public ActionBarIconsThemeConfiguration build() {
        // Arguments follow the constructor's parameter order, in which searchIconActivated comes
        // before outlineIconActivated.
        return new AutoParcel_ActionBarIconsThemeConfiguration(
                iconsColor, iconsColorActivated,
                outlineIcon, searchIcon, thumbnailGridIcon,
                searchIconActivated, outlineIconActivated, thumbnailGridIconActivated);
    }

    /**
     * None of the setters validate their input; whatever is passed is used as is by build().
     */
    @NonNull
    public ActionBarIconsThemeConfiguration$Builder setIconsColor(@ColorInt int color) {
        iconsColor = color;
        return this;
    }

    @NonNull
    public ActionBarIconsThemeConfiguration$Builder setIconsColorActivated(@ColorInt int color) {
        iconsColorActivated = color;
        return this;
    }

    @NonNull
    public ActionBarIconsThemeConfiguration$Builder setOutlineIcon(@DrawableRes int drawable) {
        outlineIcon = drawable;
        return this;
    }

    @NonNull
    public ActionBarIconsThemeConfiguration$Builder setOutlineIconActivated(@DrawableRes int drawable) {
        outlineIconActivated = drawable;
        return this;
    }

    @NonNull
    public ActionBarIconsThemeConfiguration$Builder setSearchIcon(@DrawableRes int drawable) {
        searchIcon = drawable;
        return this;
    }

    @NonNull
    public ActionBarIconsThemeConfiguration$Builder setSearchIconActivated(@DrawableRes int drawable) {
        searchIconActivated = drawable;
        return this;
    }

    @NonNull
    public ActionBarIconsThemeConfiguration$Builder setThumbnailGridIcon(@DrawableRes int drawable) {
        thumbnailGridIcon = drawable;
        return this;
    }

    @NonNull
    public ActionBarIconsThemeConfiguration$Builder setThumbnailGridIconActivated(@DrawableRes int drawable) {
        thumbnailGridIconActivated = drawable;
        return this;
    }
}
