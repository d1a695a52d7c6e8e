/*
 * Stores thirteen int settings for a modular search theme as an immutable value that can be
 * written to and rebuilt from an Android Parcel. The package-private constructor sets every field
 * once, and the getters only return them. equals, hashCode and toString each walk the fields in
 * declaration order. writeToParcel emits the fields boxed in that order, and CREATOR rebuilds an
 * instance through the private Parcel constructor, which reads them back in the same sequence. Any
 * field change must be made in the main constructor, writeToParcel and the Parcel constructor at
 * the same time.
 */
package com.pspdfkit.configuration.theming;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoParcel_ModularSearchThemeConfiguration extends ModularSearchThemeConfiguration {

    /**
     * Class loader passed to each readValue call when an instance is rebuilt from a parcel.
     */
    private static final ClassLoader CL = AutoParcel_ModularSearchThemeConfiguration.class.getClassLoader();

    /**
     * Android locates this field by name when unparcelling, so its name and its public static
     * modifiers must stay as they are.
     */
    public static final Parcelable.Creator<AutoParcel_ModularSearchThemeConfiguration> CREATOR
            = new Parcelable.Creator<AutoParcel_ModularSearchThemeConfiguration>() {
        @Override
        public AutoParcel_ModularSearchThemeConfiguration createFromParcel(Parcel in) {
            // Reads thirteen values from the parcel's current read position through the private
            // constructor.
            return new AutoParcel_ModularSearchThemeConfiguration(in);
        }

        @Override
        public AutoParcel_ModularSearchThemeConfiguration[] newArray(int size) {
            // Returns an array of the requested length; every element starts as null.
            return new AutoParcel_ModularSearchThemeConfiguration[size];
        }
    };

    /**
     * All thirteen settings are final ints, so an instance cannot change once constructed.
     */
    private final int backgroundColor;
    private final int inputFieldTextColor;
    private final int inputFieldHintColor;
    private final int inputFieldBackgroundColor;
    private final int separatorColor;
    private final int listItemBackgroundColor;
    private final int listItemTitleColor;
    private final int listItemSubtitleColor;
    private final int listSelector;
    private final int highlightBackgroundColor;
    private final int highlightTextColor;
    private final int startSearchChars;
    private final int snippetLength;

    /**
     * Package-private entry point for code in this package. The parameters are thirteen positional
     * ints, so swapping two arguments still compiles; keep the order in step with the field list.
     */
    AutoParcel_ModularSearchThemeConfiguration(int backgroundColor, int inputFieldTextColor, int inputFieldHintColor, int inputFieldBackgroundColor, int separatorColor, int listItemBackgroundColor, int listItemTitleColor, int listItemSubtitleColor, int listSelector, int highlightBackgroundColor, int highlightTextColor, int startSearchChars, int snippetLength) {
        this.backgroundColor = backgroundColor;
        this.inputFieldTextColor = inputFieldTextColor;
        this.inputFieldHintColor = inputFieldHintColor;
        this.inputFieldBackgroundColor = inputFieldBackgroundColor;
        this.separatorColor = separatorColor;
        this.listItemBackgroundColor = listItemBackgroundColor;
        this.listItemTitleColor = listItemTitleColor;
        this.listItemSubtitleColor = listItemSubtitleColor;
        this.listSelector = listSelector;
        this.highlightBackgroundColor = highlightBackgroundColor;
        this.highlightTextColor = highlightTextColor;
        this.startSearchChars = startSearchChars;
        this.snippetLength = snippetLength;
    }

    @Override
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public int getInputFieldTextColor() {
        return inputFieldTextColor;
    }

    @Override
    public int getInputFieldHintColor() {
        return inputFieldHintColor;
    }

    @Override
    public int getInputFieldBackgroundColor() {
        return inputFieldBackgroundColor;
    }

    @Override
    public int getSeparatorColor() {
        return separatorColor;
    }

    @Override
    public int getListItemBackgroundColor() {
        return listItemBackgroundColor;
    }

    @Override
    public int getListItemTitleColor() {
        return listItemTitleColor;
    }

    @Override
    public int getListItemSubtitleColor() {
        return listItemSubtitleColor;
    }

    @Override
    public int getListSelector() {
        return listSelector;
    }

    @Override
    public int getHighlightBackgroundColor() {
        return highlightBackgroundColor;
    }

    @Override
    public int getHighlightTextColor() {
        return highlightTextColor;
    }

    @Override
    public int getStartSearchChars() {
        return startSearchChars;
    }

    @Override
    public int getSnippetLength() {
        return snippetLength;
    }

    @Override
    public String toString() {
        // Fields print as signed decimal ints, so a value with the top bit set, such as
        // 0xFF000000, appears as a negative number.
        return "ModularSearchThemeConfiguration{"
                + "backgroundColor=" + backgroundColor + ", "
                + "inputFieldTextColor=" + inputFieldTextColor + ", "
                + "inputFieldHintColor=" + inputFieldHintColor + ", "
                + "inputFieldBackgroundColor=" + inputFieldBackgroundColor + ", "
                + "separatorColor=" + separatorColor + ", "
                + "listItemBackgroundColor=" + listItemBackgroundColor + ", "
                + "listItemTitleColor=" + listItemTitleColor + ", "
                + "listItemSubtitleColor=" + listItemSubtitleColor + ", "
                + "listSelector=" + listSelector + ", "
                + "highlightBackgroundColor=" + highlightBackgroundColor + ", "
                + "highlightTextColor=" + highlightTextColor + ", "
                + "startSearchChars=" + startSearchChars + ", "
                + "snippetLength=" + snippetLength
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        // Same-instance shortcut; null fails the instanceof check below and returns false.
        if (o == this) {
            return true;
        }
        // Compares against the abstract base type, so another ModularSearchThemeConfiguration with
        // matching getter values is equal to this one, whatever its concrete class.
        if (o instanceof ModularSearchThemeConfiguration) {
            ModularSearchThemeConfiguration that = (ModularSearchThemeConfiguration) o;
            // Fields are compared in declaration order, and evaluation stops at the first
            // mismatch.
            return (this.backgroundColor == that.getBackgroundColor())
                    && (this.inputFieldTextColor == that.getInputFieldTextColor())
                    && (this.inputFieldHintColor == that.getInputFieldHintColor())
                    && (this.inputFieldBackgroundColor == that.getInputFieldBackgroundColor())
                    && (this.separatorColor == that.getSeparatorColor())
                    && (this.listItemBackgroundColor == that.getListItemBackgroundColor())
                    && (this.listItemTitleColor == that.getListItemTitleColor())
                    && (this.listItemSubtitleColor == that.getListItemSubtitleColor())
                    && (this.listSelector == that.getListSelector())
                    && (this.highlightBackgroundColor == that.getHighlightBackgroundColor())
                    && (this.highlightTextColor == that.getHighlightTextColor())
                    && (this.startSearchChars == that.getStartSearchChars())
                    && (this.snippetLength == that.getSnippetLength());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same fields and order as equals, which keeps equal objects on equal hashes.
        // Each step multiplies by 1000003, wrapping on int overflow, then XORs the next field.
        // Example: backgroundColor 5 gives 1000003 ^ 5 = 1000006 after the first step, and
        // inputFieldTextColor is then mixed into 1000006 * 1000003, wrapped to an int.
        int h = 1;
        h *= 1000003;
        h ^= backgroundColor;
        h *= 1000003;
        h ^= inputFieldTextColor;
        h *= 1000003;
        h ^= inputFieldHintColor;
        h *= 1000003;
        h ^= inputFieldBackgroundColor;
        h *= 1000003;
        h ^= separatorColor;
        h *= 1000003;
        h ^= listItemBackgroundColor;
        h *= 1000003;
        h ^= listItemTitleColor;
        h *= 1000003;
        h ^= listItemSubtitleColor;
        h *= 1000003;
        h ^= listSelector;
        h *= 1000003;
        h ^= highlightBackgroundColor;
        h *= 1000003;
        h ^= highlightTextColor;
        h *= 1000003;
        h ^= startSearchChars;
        h *= 1000003;
        h ^= snippetLength;
        return h;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, only boxed ints, so the content flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each call boxes the int and writes a type tag with it; this sequence is the wire layout
        // that the Parcel constructor reads.
        dest.writeValue(backgroundColor);
        dest.writeValue(inputFieldTextColor);
        dest.writeValue(inputFieldHintColor);
        dest.writeValue(inputFieldBackgroundColor);
        dest.writeValue(separatorColor);
        dest.writeValue(listItemBackgroundColor);
        dest.writeValue(listItemTitleColor);
        dest.writeValue(listItemSubtitleColor);
        dest.writeValue(listSelector);
        dest.writeValue(highlightBackgroundColor);
        dest.writeValue(highlightTextColor);
        dest.writeValue(startSearchChars);
        dest.writeValue(snippetLength);
    }

    private AutoParcel_ModularSearchThemeConfiguration(Parcel in) {
        // Arguments are evaluated left to right, so the thirteen reads line up with the thirteen
        // writes. A value that is not an Integer throws ClassCastException, and a null one throws
        // NullPointerException when unboxed.
        this(((Integer)in.readValue(CL)).intValue(),
                ((Integer)in.readValue(CL)).intValue(),
                ((Integer)in.readValue(CL)).intValue(),
                ((Integer)in.readValue(CL)).intValue(),
                ((Integer)in.readValue(CL)).intValue(),
                ((Integer)in.readValue(CL)).intValue(),
                ((Integer)in.readValue(CL)).intValue(),
                ((Integer)in.readValue(CL)).intValue(),
                ((Integer)in.readValue(CL)).intValue(),
                ((Integer)in.readValue(CL)).intValue(),
                ((Integer)in.readValue(CL)).intValue(),
                ((Integer)in.readValue(CL)).intValue(),
                ((Integer)in.readValue(CL)).intValue());
    }
}
