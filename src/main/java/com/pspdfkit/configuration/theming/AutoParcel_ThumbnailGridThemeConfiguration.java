/*
 * Immutable thumbnail grid theme holding a single int background colour, with equality, hashing
 * and Parcel round-tripping based on that one value. CREATOR rebuilds an instance by reading back
 * the single boxed int that writeToParcel wrote.
 */
package com.pspdfkit.configuration.theming;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoParcel_ThumbnailGridThemeConfiguration extends ThumbnailGridThemeConfiguration {

    private static final ClassLoader CL = AutoParcel_ThumbnailGridThemeConfiguration.class.getClassLoader();

    /**
     * Android finds this field by name when unparcelling, so its name and modifiers must not
     * change.
     */
    public static final Parcelable.Creator<AutoParcel_ThumbnailGridThemeConfiguration> CREATOR
            = new Parcelable.Creator<AutoParcel_ThumbnailGridThemeConfiguration>() {
        @Override
        public AutoParcel_ThumbnailGridThemeConfiguration createFromParcel(Parcel in) {
            return new AutoParcel_ThumbnailGridThemeConfiguration(in);
        }

        @Override
        public AutoParcel_ThumbnailGridThemeConfiguration[] newArray(int size) {
            return new AutoParcel_ThumbnailGridThemeConfiguration[size];
        }
    };

    private final int backgroundColor;

    AutoParcel_ThumbnailGridThemeConfiguration(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public String toString() {
        return "ThumbnailGridThemeConfiguration{"
                + "backgroundColor=" + backgroundColor
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any ThumbnailGridThemeConfiguration with the same background colour counts as equal,
        // whatever its concrete class; null returns false.
        if (o instanceof ThumbnailGridThemeConfiguration) {
            ThumbnailGridThemeConfiguration that = (ThumbnailGridThemeConfiguration) o;
            return (this.backgroundColor == that.getBackgroundColor());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Single round: backgroundColor 5 gives 1 * 1000003 = 1000003, then 1000003 ^ 5 = 1000006.
        int h = 1;
        h *= 1000003;
        h ^= backgroundColor;
        return h;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one boxed int with its type tag; the Parcel constructor reads exactly one value
        // back.
        dest.writeValue(backgroundColor);
    }

    private AutoParcel_ThumbnailGridThemeConfiguration(Parcel in) {
        // A value that is not an Integer throws ClassCastException, and a null one throws
        // NullPointerException when unboxed.
        this(((Integer)in.readValue(CL)).intValue());
    }
}
