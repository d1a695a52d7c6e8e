/*
 * Describes, as a read-only Parcelable value, everything needed to launch the viewer activity: the
 * core PSPDFKitConfiguration for rendering and caching, which screen elements are shown, the start
 * page, the activity class, title and extras, and optional per-component themes. Instances come
 * from the builder, whose build() wraps the page, color and cache settings in a
 * PSPDFKitConfiguration and passes everything else directly to the concrete subclass. Being
 * Parcelable, the whole value can be placed in a Bundle.
 */
package com.pspdfkit.configuration.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pspdfkit.configuration.PSPDFKitConfiguration;
import com.pspdfkit.configuration.theming.ActionBarIconsThemeConfiguration;
import com.pspdfkit.configuration.theming.DocumentThemeConfiguration;
import com.pspdfkit.configuration.theming.InlineSearchThemeConfiguration;
import com.pspdfkit.configuration.theming.ModularSearchThemeConfiguration;
import com.pspdfkit.configuration.theming.OutlineThemeConfiguration;
import com.pspdfkit.configuration.theming.ThumbnailBarThemeConfiguration;
import com.pspdfkit.configuration.theming.ThumbnailGridThemeConfiguration;

/**
 * Configuration used when starting a new {@link com.pspdfkit.ui.PSPDFKitActivity} or {@link com.pspdfkit.ui.PSPDFKitAppCompatActivity}.
 */
public abstract class PSPDFKitActivityConfiguration implements Parcelable {

    // region | Search Types |
    //--------------------------------------------------------------------------------------------------------------------------------------------------
    /**
     * Use Inline Search UI.
     */
    public static final int SEARCH_INLINE = 0x01;

    /**
     * Use Modular Search UI.
     */
    public static final int SEARCH_MODULAR = 0x02;
    //--------------------------------------------------------------------------------------------------------------------------------------------------
    // endregion

    // region | Abstract Methods |
    //--------------------------------------------------------------------------------------------------------------------------------------------------
    @NonNull
    public abstract PSPDFKitConfiguration getConfiguration();

    /**
     * Returns SEARCH_INLINE (1) or SEARCH_MODULAR (2). The builder defaults to modular when the
     * pspdf__is_tablet boolean resource is true and to inline otherwise.
     */
    @PSPDFKitActivityConfiguration$SearchType
    public abstract int getSearchType();

    /**
     * Each of the following is* flags defaults to true in the builder except immersive mode, which
     * defaults to false until useImmersiveMode() is called.
     */
    public abstract boolean isOutlineEnabled();

    public abstract boolean isSearchEnabled();

    public abstract boolean isThumbnailBarEnabled();

    public abstract boolean isThumbnailGridEnabled();

    public abstract boolean isShowPageNumberOverlay();

    public abstract boolean isImmersiveMode();

    /**
     * Start page set through the builder. It is 0 unless changed, and the builder applies no range
     * check to it.
     */
    public abstract int page();

    public abstract String getActivityTitle();

    /**
     * Fully qualified name of the chosen Activity subclass, or null when the builder's activity()
     * was never called. activity() throws IllegalArgumentException for classes that extend neither
     * PSPDFKitActivity nor PSPDFKitAppCompatActivity.
     */
    @Nullable
    public abstract String getActivityClass();

    @Nullable
    public abstract Bundle getActivityExtras();

    /**
     * Each theme getter from here on returns null unless the matching builder setter was called,
     * since the builder starts every theme field as null.
     */
    @Nullable
    public abstract ActionBarIconsThemeConfiguration getActionBarIconsThemeConfiguration();

    @Nullable
    public abstract InlineSearchThemeConfiguration getInlineSearchThemeConfiguration();

    @Nullable
    public abstract ModularSearchThemeConfiguration getModularSearchThemeConfiguration();

    @Nullable
    public abstract OutlineThemeConfiguration getOutlineThemeConfiguration();

    @Nullable
    public abstract ThumbnailBarThemeConfiguration getThumbnailBarThemeConfiguration();

    @Nullable
    public abstract ThumbnailGridThemeConfiguration getThumbnailGridThemeConfiguration();

    @Nullable
    public abstract DocumentThemeConfiguration getDocumentThemeConfiguration();
    //--------------------------------------------------------------------------------------------------------------------------------------------------
    // endregion

}
