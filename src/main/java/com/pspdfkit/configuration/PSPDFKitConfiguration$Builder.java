/*
 * Collects the viewer settings with defaults and passes them to PSPDFKitConfiguration's
 * package-private constructor. Each setter overwrites one field and returns this, so calls chain
 * in any order. build may be called more than once, and each call makes a new configuration from
 * the current fields. The setters check nothing, so a null enum passed in reaches the
 * configuration.
 */
package com.pspdfkit.configuration;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

import com.pspdfkit.configuration.page.PageFitMode;
import com.pspdfkit.configuration.page.PageScrollDirection;
import com.pspdfkit.configuration.page.PageScrollMode;

/**
 * Builder of {@link PSPDFKitConfiguration}; the defaults match PSPDFKitActivityConfiguration's.
 */
public class PSPDFKitConfiguration$Builder {
    private final String licenseKey;
    private PageScrollDirection scrollDirection = PageScrollDirection.HORIZONTAL;
    private PageScrollMode scrollMode = PageScrollMode.PER_PAGE;
    private PageFitMode fitMode = PageFitMode.FIT_TO_SCREEN;
    private int backgroundColor = Color.WHITE;
    /**
     * Computed once, when the builder is created. The int cast applies before the division: with a
     * 256 MiB heap, maxMemory is 268435456, which gives 67108864 bytes, one quarter of it.
     */
    private int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 4;
    /**
     * 100 * 1024 * 1024 is 104857600 bytes.
     */
    private int diskCacheSize = 100 * 1024 * 1024;
    private boolean invertColors = false;
    private boolean toGrayscale = false;

    /**
     * The licence key is stored as given, and this builder does not check it.
     */
    public PSPDFKitConfiguration$Builder(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    @NonNull
    public PSPDFKitConfiguration$Builder scrollDirection(@NonNull PageScrollDirection scrollDirection) {
        this.scrollDirection = scrollDirection;
        return this;
    }

    @NonNull
    public PSPDFKitConfiguration$Builder scrollMode(@NonNull PageScrollMode scrollMode) {
        this.scrollMode = scrollMode;
        return this;
    }

    @NonNull
    public PSPDFKitConfiguration$Builder fitMode(@NonNull PageFitMode fitMode) {
        this.fitMode = fitMode;
        return this;
    }

    @NonNull
    public PSPDFKitConfiguration$Builder backgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    @NonNull
    public PSPDFKitConfiguration$Builder memoryCacheSize(int size) {
        this.memoryCacheSize = size;
        return this;
    }

    @NonNull
    public PSPDFKitConfiguration$Builder diskCacheSize(int size) {
        this.diskCacheSize = size;
        return this;
    }

    @NonNull
    public PSPDFKitConfiguration$Builder invertColors(boolean invertColors) {
        this.invertColors = invertColors;
        return this;
    }

    @NonNull
    public PSPDFKitConfiguration$Builder toGrayscale(boolean toGrayscale) {
        this.toGrayscale = toGrayscale;
        return this;
    }

    @NonNull
    public PSPDFKitConfiguration build() {
        // Arguments follow the constructor's parameter order. Mixing up two neighbouring ints or
        // booleans would compile without error but swap their settings.
        return new PSPDFKitConfiguration(licenseKey, scrollDirection, scrollMode, fitMode, backgroundColor,
                memoryCacheSize, diskCacheSize, invertColors, toGrayscale);
    }
}
