/*
 * Immutable outline theme value of three ints that can travel through an Android Parcel. The
 * package-private constructor sets the fields once. writeToParcel writes them boxed in declaration
 * order, and CREATOR rebuilds an instance by reading them back in that order. equals and hashCode
 * use the same three fields.
 */
package com.pspdfkit.configuration.theming;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoParcel_OutlineThemeConfiguration extends OutlineThemeConfiguration {

    private static final ClassLoader CL = AutoParcel_OutlineThemeConfiguration.class.getClassLoader();

    /**
     * Android finds this public static field by name when unparcelling.
     */
    public static final Parcelable.Creator<AutoParcel_OutlineThemeConfiguration> CREATOR
            = new Parcelable.Creator<AutoParcel_OutlineThemeConfiguration>() {
        @Override
        public AutoParcel_OutlineThemeConfiguration createFromParcel(Parcel in) {
            return new AutoParcel_OutlineThemeConfiguration(in);
        }

        @Override
        public AutoParcel_OutlineThemeConfiguration[] newArray(int size) {
            return new AutoParcel_OutlineThemeConfiguration[size];
        }
    };

    private final int backgroundColor;
    private final int listSelector;
    private final int defaultTextColor;

    /**
     * Three positional ints; the compiler cannot catch swapped arguments.
     */
    AutoParcel_OutlineThemeConfiguration(int backgroundColor, int listSelector, int defaultTextColor) {
        this.backgroundColor = backgroundColor;
        this.listSelector = listSelector;
        this.defaultTextColor = defaultTextColor;
    }

    @Override
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public int getListSelector() {
        return listSelector;
    }

    @Override
    public int getDefaultTextColor() {
        return defaultTextColor;
    }

    @Override
    public String toString() {
        return "OutlineThemeConfiguration{"
                + "backgroundColor=" + backgroundColor + ", "
                + "listSelector=" + listSelector + ", "
                + "defaultTextColor=" + defaultTextColor
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any OutlineThemeConfiguration with equal getter values is equal, not only this class;
        // null yields false.
        if (o instanceof OutlineThemeConfiguration) {
            OutlineThemeConfiguration that = (OutlineThemeConfiguration) o;
            return (this.backgroundColor == that.getBackgroundColor())
                    && (this.listSelector == that.getListSelector())
                    && (this.defaultTextColor == that.getDefaultTextColor());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // With fields a, b and c the result is ((1000003 ^ a) * 1000003 ^ b) * 1000003 ^ c, where
        // each multiplication wraps on int overflow, so the order of the fields matters.
        int h = 1;
        h *= 1000003;
        h ^= backgroundColor;
        h *= 1000003;
        h ^= listSelector;
        h *= 1000003;
        h ^= defaultTextColor;
        return h;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the order the Parcel constructor reads in.
        dest.writeValue(backgroundColor);
        dest.writeValue(listSelector);
        dest.writeValue(defaultTextColor);
    }

    private AutoParcel_OutlineThemeConfiguration(Parcel in) {
        // Reads the three values left to right in write order; a value that is not an Integer
        // throws ClassCastException.
        this(((Integer)in.readValue(CL)).intValue(),
                ((Integer)in.readValue(CL)).intValue(),
                ((Integer)in.readValue(CL)).intValue());
    }
}
