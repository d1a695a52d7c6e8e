/*
 * Immutable thumbnail bar theme made of four ints: a background colour, a thumbnail width and
 * height, and a border colour. The package-private constructor fixes the values, and the getters
 * return them unchanged. writeToParcel writes all four boxed in declaration order, and CREATOR
 * rebuilds an instance through the private Parcel constructor, which reads them back in that
 * order. equals and hashCode cover the same four fields.
 */
package com.pspdfkit.configuration.theming;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoParcel_ThumbnailBarThemeConfiguration extends ThumbnailBarThemeConfiguration {

    /**
     * Class loader passed to each readValue call during unparcelling.
     */
    private static final ClassLoader CL = AutoParcel_ThumbnailBarThemeConfiguration.class.getClassLoader();

    /**
     * Public static field that Android looks up by name to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<AutoParcel_ThumbnailBarThemeConfiguration> CREATOR
            = new Parcelable.Creator<AutoParcel_ThumbnailBarThemeConfiguration>() {
        @Override
        public AutoParcel_ThumbnailBarThemeConfiguration createFromParcel(Parcel in) {
            return new AutoParcel_ThumbnailBarThemeConfiguration(in);
        }

        @Override
        public AutoParcel_ThumbnailBarThemeConfiguration[] newArray(int size) {
            return new AutoParcel_ThumbnailBarThemeConfiguration[size];
        }
    };

    private final int backgroundColor;
    private final int thumbnailWidth;
    private final int thumbnailHeight;
    private final int thumbnailBorderColor;

    /**
     * All four parameters are ints, so passing height before width still compiles and silently
     * swaps the two; keep this exact order.
     */
    AutoParcel_ThumbnailBarThemeConfiguration(int backgroundColor, int thumbnailWidth, int thumbnailHeight, int thumbnailBorderColor) {
        this.backgroundColor = backgroundColor;
        this.thumbnailWidth = thumbnailWidth;
        this.thumbnailHeight = thumbnailHeight;
        this.thumbnailBorderColor = thumbnailBorderColor;
    }

    @Override
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    @Override
    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    @Override
    public int getThumbnailBorderColor() {
        return thumbnailBorderColor;
    }

    @Override
    public String toString() {
        return "ThumbnailBarThemeConfiguration{"
                + "backgroundColor=" + backgroundColor + ", "
                + "thumbnailWidth=" + thumbnailWidth + ", "
                + "thumbnailHeight=" + thumbnailHeight + ", "
                + "thumbnailBorderColor=" + thumbnailBorderColor
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Tests against the abstract type, so another implementation that reports the same four
        // values is equal; null fails this check and returns false.
        if (o instanceof ThumbnailBarThemeConfiguration) {
            ThumbnailBarThemeConfiguration that = (ThumbnailBarThemeConfiguration) o;
            return (this.backgroundColor == that.getBackgroundColor())
                    && (this.thumbnailWidth == that.getThumbnailWidth())
                    && (this.thumbnailHeight == that.getThumbnailHeight())
                    && (this.thumbnailBorderColor == that.getThumbnailBorderColor());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each round multiplies by 1000003, wrapping on overflow, then XORs the next field.
        // Because of this, width 100 with height 200 hashes differently from width 200 with height
        // 100.
        int h = 1;
        h *= 1000003;
        h ^= backgroundColor;
        h *= 1000003;
        h ^= thumbnailWidth;
        h *= 1000003;
        h ^= thumbnailHeight;
        h *= 1000003;
        h ^= thumbnailBorderColor;
        return h;
    }

    @Override
    public int describeContents() {
        // Zero: only boxed ints are written, so no file descriptors are involved.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the parcel layout that the Parcel constructor relies on.
        dest.writeValue(backgroundColor);
        dest.writeValue(thumbnailWidth);
        dest.writeValue(thumbnailHeight);
        dest.writeValue(thumbnailBorderColor);
    }

    private AutoParcel_ThumbnailBarThemeConfiguration(Parcel in) {
        // Left-to-right argument evaluation matches the four reads to the four writes; a value
        // that is not an Integer throws ClassCastException.
        this(((Integer)in.readValue(CL)).intValue(),
                ((Integer)in.readValue(CL)).intValue(),
                ((Integer)in.readValue(CL)).intValue(),
                ((Integer)in.readValue(CL)).intValue());
    }
}
