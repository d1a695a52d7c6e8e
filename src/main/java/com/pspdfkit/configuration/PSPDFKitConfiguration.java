/*
 * Holds the viewer settings as final fields, filled once by the package-private constructor, and
 * carries them across a Parcel. writeToParcel writes the fields in a fixed order: enums as their
 * names, booleans as 1 or 0. CREATOR reads them back in that same order. Any new field must be
 * added to the constructor, writeToParcel and createFromParcel at the same position. The class
 * does not override equals, so two instances compare equal only when they are the same object.
 */
package com.pspdfkit.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import com.pspdfkit.configuration.page.PageFitMode;
import com.pspdfkit.configuration.page.PageScrollDirection;
import com.pspdfkit.configuration.page.PageScrollMode;

/**
 * Configuration of the document viewer: licence key, cache sizes, page layout and colours.
 * Built with {@link PSPDFKitConfiguration$Builder}.
 */
public final class PSPDFKitConfiguration implements Parcelable {
    private final String licenseKey;
    private final PageScrollDirection scrollDirection;
    private final PageScrollMode scrollMode;
    private final PageFitMode fitMode;
    private final int backgroundColor;
    private final int memoryCacheSize;
    private final int diskCacheSize;
    private final boolean invertColors;
    private final boolean toGrayscale;

    /**
     * Package-private, so outside this package an instance comes only from the builder or from
     * CREATOR.
     */
    PSPDFKitConfiguration(String licenseKey, PageScrollDirection scrollDirection, PageScrollMode scrollMode,
                          PageFitMode fitMode, int backgroundColor, int memoryCacheSize, int diskCacheSize,
                          boolean invertColors, boolean toGrayscale) {
        this.licenseKey = licenseKey;
        this.scrollDirection = scrollDirection;
        this.scrollMode = scrollMode;
        this.fitMode = fitMode;
        this.backgroundColor = backgroundColor;
        this.memoryCacheSize = memoryCacheSize;
        this.diskCacheSize = diskCacheSize;
        this.invertColors = invertColors;
        this.toGrayscale = toGrayscale;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public PageScrollDirection getScrollDirection() {
        return scrollDirection;
    }

    public PageScrollMode getScrollMode() {
        return scrollMode;
    }

    public PageFitMode getFitMode() {
        return fitMode;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * @return The memory cache size in bytes.
     */
    public int getMemoryCacheSize() {
        return memoryCacheSize;
    }

    /**
     * @return The disk cache size in bytes; 0 or less means no disk cache.
     */
    public int getDiskCacheSize() {
        return diskCacheSize;
    }

    public boolean isInvertColors() {
        return invertColors;
    }

    public boolean isToGrayscale() {
        return toGrayscale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the contract createFromParcel depends on. Moving one line
        // without moving its read would shift every later value into the wrong field.
        dest.writeString(licenseKey);
        // Enums travel as their name() strings. A null enum field throws a NullPointerException
        // here, and renaming an enum constant breaks reading a parcel that holds the old name.
        dest.writeString(scrollDirection.name());
        dest.writeString(scrollMode.name());
        dest.writeString(fitMode.name());
        dest.writeInt(backgroundColor);
        dest.writeInt(memoryCacheSize);
        dest.writeInt(diskCacheSize);
        // Booleans are written as ints. For example, invertColors true is written as 1, and
        // createFromParcel turns any value other than 0 back into true.
        dest.writeInt(invertColors ? 1 : 0);
        dest.writeInt(toGrayscale ? 1 : 0);
    }

    public static final Parcelable.Creator<PSPDFKitConfiguration> CREATOR = new Parcelable.Creator<PSPDFKitConfiguration>() {
        // valueOf throws IllegalArgumentException when a string is not the name of a constant of
        // that enum.
        @Override
        public PSPDFKitConfiguration createFromParcel(Parcel in) {
            // Read in the order writeToParcel writes.
            return new PSPDFKitConfiguration(in.readString(), PageScrollDirection.valueOf(in.readString()),
                    PageScrollMode.valueOf(in.readString()), PageFitMode.valueOf(in.readString()),
                    in.readInt(), in.readInt(), in.readInt(), in.readInt() != 0, in.readInt() != 0);
        }

        @Override
        public PSPDFKitConfiguration[] newArray(int size) {
            return new PSPDFKitConfiguration[size];
        }
    };
}
