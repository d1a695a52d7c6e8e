package com.pspdfkit.configuration.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pspdfkit.R;
import com.pspdfkit.configuration.PSPDFKitConfiguration$Builder;
import com.pspdfkit.configuration.page.PageFitMode;
import com.pspdfkit.configuration.page.PageScrollDirection;
import com.pspdfkit.configuration.page.PageScrollMode;
import com.pspdfkit.configuration.theming.ActionBarIconsThemeConfiguration;
import com.pspdfkit.configuration.theming.DocumentThemeConfiguration;
import com.pspdfkit.configuration.theming.InlineSearchThemeConfiguration;
import com.pspdfkit.configuration.theming.ModularSearchThemeConfiguration;
import com.pspdfkit.configuration.theming.OutlineThemeConfiguration;
import com.pspdfkit.configuration.theming.ThumbnailBarThemeConfiguration;
import com.pspdfkit.configuration.theming.ThumbnailGridThemeConfiguration;
import com.pspdfkit.ui.PSPDFKitActivity;
import com.pspdfkit.ui.PSPDFKitAppCompatActivity;

/**
 * Builder used to start new {@link com.pspdfkit.ui.PSPDFKitActivity} or {@link com.pspdfkit.ui.PSPDFKitAppCompatActivity}.
 * <br>
 * Use {@link #build()} to create a new instance of {@link PSPDFKitActivityConfiguration}.
 */
public class PSPDFKitActivityConfiguration$Builder {

    /**
     * Passed unchanged into a new PSPDFKitConfiguration builder on every build().
     */
    private final String documentPath;

    //----------------------------------------------------------------
    // PSPDFKitConfiguration
    //----------------------------------------------------------------
    private PageScrollDirection scrollDirection;
    private PageScrollMode scrollMode;
    private PageFitMode fitMode;
    private int backgroundColor;
    private int memoryCacheSize;
    private int diskCacheSize;
    private boolean invertColors;
    private boolean toGrayscale;
    //----------------------------------------------------------------
    private boolean immersiveMode;
    private boolean showPageNumberOverlay;
    private boolean showThumbnailBar;
    private boolean showThumbnailGrid;
    private boolean searchEnabled;
    /**
     * Holds SEARCH_INLINE or SEARCH_MODULAR. The annotation restricts it only at compile time.
     */
    @PSPDFKitActivityConfiguration$SearchType
    private int searchType;
    private boolean outlineEnabled;
    private int page;

    /**
     * The title, activity class, extras and all theme configurations stay null unless set, and
     * build() forwards them as null.
     */
    private String activityTitle;
    private String activityClass;
    private Bundle activityExtras;

    private ActionBarIconsThemeConfiguration actionBarIconsThemeConfiguration;
    private InlineSearchThemeConfiguration inlineSearchThemeConfiguration;
    private ModularSearchThemeConfiguration modularSearchThemeConfiguration;
    private OutlineThemeConfiguration outlineThemeConfiguration;
    private ThumbnailBarThemeConfiguration thumbnailBarThemeConfiguration;
    private ThumbnailGridThemeConfiguration thumbnailGridThemeConfiguration;
    private DocumentThemeConfiguration documentThemeConfiguration;

    /**
     * The context is used only to pick the default search type and is not kept.
     */
    public PSPDFKitActivityConfiguration$Builder(@NonNull Context context, @NonNull String documentPath) {
        this.documentPath = documentPath;

        // `PSPDFKitConfiguration` defaults
        scrollDirection = PageScrollDirection.HORIZONTAL;
        scrollMode = PageScrollMode.PER_PAGE;
        fitMode = PageFitMode.FIT_TO_SCREEN;
        backgroundColor = Color.WHITE;
        invertColors = false;
        toGrayscale = false;
        // `PSPDFKitActivityConfiguration` defaults
        immersiveMode = false;
        showPageNumberOverlay = true;
        showThumbnailBar = true;
        showThumbnailGrid = true;
        searchEnabled = true;
        outlineEnabled = true;
        page = 0;
        // Defaults to a quarter of the VM heap limit in bytes. With a 268435456-byte (256 MB)
        // limit this gives 67108864 bytes (64 MB).
        memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 4); // 25% bytes of maxMemory
        // 100 * 1024 * 1024 = 104857600 bytes.
        diskCacheSize = 100 * 1024 * 1024; // 100 MB
        // Defaults to modular search where the pspdf__is_tablet boolean resource is true, and to
        // inline search otherwise.
        searchType = context.getResources().getBoolean(R.bool.pspdf__is_tablet)
                ? PSPDFKitActivityConfiguration.SEARCH_MODULAR
                : PSPDFKitActivityConfiguration.SEARCH_INLINE;
    }

    /**
     * Sets a new Action Bar Icons Theme configuration
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder actionBarIconsThemeConfiguration(@NonNull ActionBarIconsThemeConfiguration actionBarIconsThemeConfiguration) {
        // Stored as given. A later call replaces it, and leaving it unset makes build() pass null.
        this.actionBarIconsThemeConfiguration = actionBarIconsThemeConfiguration;
        return this;
    }

    /**
     * @param activityClass Activity class to launch, {@link PSPDFKitActivity} subclass.
     * @see #activity(Class, Bundle)
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder activity(@NonNull Class<? extends Activity> activityClass) {
        // Passing null extras clears any extras set by an earlier activity(Class, Bundle) call.
        return activity(activityClass, null);
    }

    /**
     * Specify a custom class and extras to use instead of the default {@link PSPDFKitActivity} when launching a PDF.
     * <br> {@link Activity} subclass passed into this method can extend either {@link PSPDFKitActivity} or {@link PSPDFKitAppCompatActivity}.
     *
     * @param activityClass Activity class to launch, {@link PSPDFKitActivity} subclass.
     * @param activityExtras Extra data passed to the Activity.
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder activity(@NonNull Class<? extends Activity> activityClass, @Nullable Bundle activityExtras) {
        // Any class outside both activity hierarchies is rejected with IllegalArgumentException
        // before anything is stored. A failed call therefore leaves the earlier activity class and
        // extras in place.
        if (!PSPDFKitActivity.class.isAssignableFrom(activityClass) && !PSPDFKitAppCompatActivity.class.isAssignableFrom(activityClass)) {
            throw new IllegalArgumentException("Passed activity class must extend either PSPDFKitActivity or PSPDFKitAppCompatActivity!");
        }
        // Only the class name is kept, which is the String form that getActivityClass() returns.
        this.activityClass = activityClass.getName();
        this.activityExtras = activityExtras;
        return this;
    }

    /**
     * Set background color for PDF pages.
     * <br>Default: Color.WHITE
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder backgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * Create a new {@link PSPDFKitActivityConfiguration} instance.
     *
     * @return A new {@link PSPDFKitActivityConfiguration} instance.
     */
    @NonNull
    public PSPDFKitActivityConfiguration build() {
        // Each call builds a fresh PSPDFKitConfiguration from the current field values. The
        // builder can therefore be changed and built again without altering earlier results.
        // Arguments are positional and must follow the configuration constructor's parameter
        // order.
        return new AutoParcel_PSPDFKitActivityConfiguration(
                new PSPDFKitConfiguration$Builder(documentPath)
                        .scrollMode(scrollMode)
                        .scrollDirection(scrollDirection)
                        .fitMode(fitMode)
                        .backgroundColor(backgroundColor)
                        .memoryCacheSize(memoryCacheSize)
                        .diskCacheSize(diskCacheSize)
                        .invertColors(invertColors)
                        .toGrayscale(toGrayscale)
                        .build(),
                activityClass, activityExtras,
                activityTitle,
                immersiveMode,
                showPageNumberOverlay,
                showThumbnailBar,
                showThumbnailGrid,
                searchEnabled,
                searchType,
                outlineEnabled,
                page,
                actionBarIconsThemeConfiguration,
                inlineSearchThemeConfiguration,
                modularSearchThemeConfiguration,
                outlineThemeConfiguration,
                thumbnailBarThemeConfiguration,
                thumbnailGridThemeConfiguration,
                documentThemeConfiguration);
    }

    /**
     * Hides outline option.
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder disableOutline() {
        this.outlineEnabled = false;
        return this;
    }

    /**
     * Hides search option.
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder disableSearch() {
        this.searchEnabled = false;
        return this;
    }

    /**
     * Set the disk cache size.
     * <br>Default: 100MB
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder diskCacheSize(int size) {
        // Passed through unchecked, in the same unit as the 104857600-byte default.
        this.diskCacheSize = size;
        return this;
    }

    /**
     * Sets a new Document Theme configuration
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder documentThemeConfiguration(@NonNull DocumentThemeConfiguration documentThemeConfiguration) {
        this.documentThemeConfiguration = documentThemeConfiguration;
        return this;
    }

    /**
     * Shows outline option.
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder enableOutline() {
        this.outlineEnabled = true;
        return this;
    }

    /**
     * Shows search option.
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder enableSearch() {
        this.searchEnabled = true;
        return this;
    }

    /**
     * Set page fit mode.
     * <br>Default: PageFitMode.FIT_TO_SCREEN.
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder fitMode(@NonNull PageFitMode fitMode) {
        this.fitMode = fitMode;
        return this;
    }

    /**
     * Hides page number overlay.
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder hidePageNumberOverlay() {
        this.showPageNumberOverlay = false;
        return this;
    }

    /**
     * Hides thumbnail bar.
     * Thumbnail bar shown at the bottom or right of the screen next to the pages.
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder hideThumbnailBar() {
        this.showThumbnailBar = false;
        return this;
    }

    /**
     * Hides thumbnail grid.
     * Thumbnail grid shown when pressing grid action bar option.
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder hideThumbnailGrid() {
        showThumbnailGrid = false;
        return this;
    }

    /**
     * Sets a new Inline Search Theme configuration
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder inlineSearchThemeConfiguration(@NonNull InlineSearchThemeConfiguration inlineSearchThemeConfiguration) {
        this.inlineSearchThemeConfiguration = inlineSearchThemeConfiguration;
        return this;
    }

    /**
     * Set true to invert page colors to black.
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder invertColors(boolean invert) {
        this.invertColors = invert;
        return this;
    }

    /**
     * Set the memory cache size in bytes.
     * <br>Default: 25% of total available heap size.
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder memoryCacheSize(int size) {
        // Passed through unchecked. It replaces the heap-derived default computed when the builder
        // was created.
        this.memoryCacheSize = size;
        return this;
    }

    /**
     * Sets a new Modular Search Theme configuration
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder modularSearchThemeConfiguration(@NonNull ModularSearchThemeConfiguration modularSearchThemeConfiguration) {
        this.modularSearchThemeConfiguration = modularSearchThemeConfiguration;
        return this;
    }

    /**
     * Sets a new Outline Theme configuration
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder outlineThemeConfiguration(@NonNull OutlineThemeConfiguration outlineThemeConfiguration) {
        this.outlineThemeConfiguration = outlineThemeConfiguration;
        return this;
    }

    /**
     * Set start page.
     * <br>Default: 0
     */
    public PSPDFKitActivityConfiguration$Builder page(int page) {
        // No check against the document's page count happens here.
        this.page = page;
        return this;
    }

    /**
     * Set page scroll direction.
     * <br>Default: PageScrollDirection.HORIZONTAL.
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder scrollDirection(@NonNull PageScrollDirection scrollDirection) {
        this.scrollDirection = scrollDirection;
        return this;
    }

    /**
     * Set page scroll mode.
     * <br>Default: PageScrollMode.PER_PAGE
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder scrollMode(@NonNull PageScrollMode scrollMode) {
        this.scrollMode = scrollMode;
        return this;
    }

    /**
     * Set search UI to use when supported.
     *
     * @param type Either {@link PSPDFKitActivityConfiguration#SEARCH_INLINE} or {@link PSPDFKitActivityConfiguration#SEARCH_MODULAR}.
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder setSearchType(@PSPDFKitActivityConfiguration$SearchType int type) {
        // Any int is accepted at runtime. Only the annotation limits it to the two search
        // constants.
        this.searchType = type;
        return this;
    }

    /**
     * Shows page number overlay.
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder showPageNumberOverlay() {
        showPageNumberOverlay = true;
        return this;
    }

    /**
     * Shows thumbnail bar.
     * Thumbnail bar shown at the bottom or right of the screen next to the pages.
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder showThumbnailBar() {
        this.showThumbnailBar = true;
        return this;
    }

    /**
     * Shows thumbnail grid.
     * Thumbnail grid shown when pressing grid action bar option.
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder showThumbnailGrid() {
        this.showThumbnailGrid = true;
        return this;
    }

    /**
     * Sets a new Thumbnail Bar Theme configuration
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder thumbnailBarThemeConfiguration(@NonNull ThumbnailBarThemeConfiguration thumbnailBarThemeConfiguration) {
        this.thumbnailBarThemeConfiguration = thumbnailBarThemeConfiguration;
        return this;
    }

    /**
     * Sets a new Thumbnail Grid Theme configuration
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder thumbnailGridThemeConfiguration(@NonNull ThumbnailGridThemeConfiguration thumbnailGridThemeConfiguration) {
        this.thumbnailGridThemeConfiguration = thumbnailGridThemeConfiguration;
        return this;
    }

    @NonNull
    public PSPDFKitActivityConfiguration$Builder title(@Nullable String title) {
        // Null is allowed and leaves the title unset.
        activityTitle = title;
        return this;
    }

    /**
     * Set true to convert page colors to grayscale.
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder toGrayscale(boolean toGrayscale) {
        this.toGrayscale = toGrayscale;
        return this;
    }

    /**
     * Uses immersive mode for the PSPDFKitActivity.
     */
    @NonNull
    public PSPDFKitActivityConfiguration$Builder useImmersiveMode() {
        this.immersiveMode = true;
        return this;
    }
}
