/*
 * Holds fourteen int settings for an inline search theme as an immutable value and carries them
 * across Android Parcels. Instances come from the package-private constructor or from CREATOR, and
 * the getters return the stored ints unchanged. equals, hashCode and toString all walk the same
 * fields in declaration order. writeToParcel writes each field boxed in that order, and the
 * private Parcel constructor reads them back in the same order. Adding, removing or reordering a
 * field therefore means changing the main constructor, writeToParcel and the Parcel constructor
 * together, or values land in the wrong slots.
 */
package com.pspdfkit.configuration.theming;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoParcel_InlineSearchThemeConfiguration extends InlineSearchThemeConfiguration {

    /**
     * Class loader handed to every readValue call in the Parcel constructor; it is looked up once,
     * when the class is initialised.
     */
    private static final ClassLoader CL = AutoParcel_InlineSearchThemeConfiguration.class.getClassLoader();

    /**
     * Android looks up this public static field by name when unparcelling, so it must stay public,
     * static and named CREATOR; within this class it is the only caller of the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<AutoParcel_InlineSearchThemeConfiguration> CREATOR
            = new Parcelable.Creator<AutoParcel_InlineSearchThemeConfiguration>() {
        @Override
        public AutoParcel_InlineSearchThemeConfiguration createFromParcel(Parcel in) {
            // Delegates to the private constructor, which consumes fourteen values starting at the
            // parcel's current read position.
            return new AutoParcel_InlineSearchThemeConfiguration(in);
        }

        @Override
        public AutoParcel_InlineSearchThemeConfiguration[] newArray(int size) {
            // Allocates a typed array of the requested size whose slots all start out null.
            return new AutoParcel_InlineSearchThemeConfiguration[size];
        }
    };

    /**
     * Every setting is a final int fixed at construction, so an instance never changes after it is
     * built.
     */
    private final int backgroundColor;
    private final int borderColor;
    private final int borderWidth;
    private final int textColor;
    private final int hintTextColor;
    private final int navigationTextColor;
    private final int highlightBackgroundColor;
    private final int highlightBorderColor;
    private final int prevIconColorFilter;
    private final int nextIconColorFilter;
    private final int prevIcon;
    private final int nextIcon;
    private final int startSearchChars;
    private final int snippetLength;

    /**
     * Package-private, so only code in this package can create instances directly. All fourteen
     * parameters are positional ints, so the compiler cannot catch two swapped arguments; callers
     * must keep exactly this order.
     */
    AutoParcel_InlineSearchThemeConfiguration(int backgroundColor, int borderColor, int borderWidth, int textColor, int hintTextColor, int navigationTextColor, int highlightBackgroundColor, int highlightBorderColor, int prevIconColorFilter, int nextIconColorFilter, int prevIcon, int nextIcon, int startSearchChars, int snippetLength) {
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        this.textColor = textColor;
        this.hintTextColor = hintTextColor;
        this.navigationTextColor = navigationTextColor;
        this.highlightBackgroundColor = highlightBackgroundColor;
        this.highlightBorderColor = highlightBorderColor;
        this.prevIconColorFilter = prevIconColorFilter;
        this.nextIconColorFilter = nextIconColorFilter;
        this.prevIcon = prevIcon;
        this.nextIcon = nextIcon;
        this.startSearchChars = startSearchChars;
        this.snippetLength = snippetLength;
    }

    @Override
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public int getBorderColor() {
        return borderColor;
    }

    @Override
    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public int getHintTextColor() {
        return hintTextColor;
    }

    @Override
    public int getNavigationTextColor() {
        return navigationTextColor;
    }

    @Override
    public int getHighlightBackgroundColor() {
        return highlightBackgroundColor;
    }

    @Override
    public int getHighlightBorderColor() {
        return highlightBorderColor;
    }

    @Override
    public int getPrevIconColorFilter() {
        return prevIconColorFilter;
    }

    @Override
    public int getNextIconColorFilter() {
        return nextIconColorFilter;
    }

    @Override
    public int getPrevIcon() {
        return prevIcon;
    }

    @Override
    public int getNextIcon() {
        return nextIcon;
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
        // Prints each field as a signed decimal int, so a value such as 0xFFFFFFFF shows up as -1.
        return "InlineSearchThemeConfiguration{"
                + "backgroundColor=" + backgroundColor + ", "
                + "borderColor=" + borderColor + ", "
                + "borderWidth=" + borderWidth + ", "
                + "textColor=" + textColor + ", "
                + "hintTextColor=" + hintTextColor + ", "
                + "navigationTextColor=" + navigationTextColor + ", "
                + "highlightBackgroundColor=" + highlightBackgroundColor + ", "
                + "highlightBorderColor=" + highlightBorderColor + ", "
                + "prevIconColorFilter=" + prevIconColorFilter + ", "
                + "nextIconColorFilter=" + nextIconColorFilter + ", "
                + "prevIcon=" + prevIcon + ", "
                + "nextIcon=" + nextIcon + ", "
                + "startSearchChars=" + startSearchChars + ", "
                + "snippetLength=" + snippetLength
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        // Identity shortcut; a null argument falls through to the instanceof test and yields
        // false.
        if (o == this) {
            return true;
        }
        // Tests against the abstract base type rather than this class, so any other
        // InlineSearchThemeConfiguration whose getters return the same fourteen values counts as
        // equal.
        if (o instanceof InlineSearchThemeConfiguration) {
            InlineSearchThemeConfiguration that = (InlineSearchThemeConfiguration) o;
            // Short-circuit && stops at the first field that differs.
            return (this.backgroundColor == that.getBackgroundColor())
                    && (this.borderColor == that.getBorderColor())
                    && (this.borderWidth == that.getBorderWidth())
                    && (this.textColor == that.getTextColor())
                    && (this.hintTextColor == that.getHintTextColor())
                    && (this.navigationTextColor == that.getNavigationTextColor())
                    && (this.highlightBackgroundColor == that.getHighlightBackgroundColor())
                    && (this.highlightBorderColor == that.getHighlightBorderColor())
                    && (this.prevIconColorFilter == that.getPrevIconColorFilter())
                    && (this.nextIconColorFilter == that.getNextIconColorFilter())
                    && (this.prevIcon == that.getPrevIcon())
                    && (this.nextIcon == that.getNextIcon())
                    && (this.startSearchChars == that.getStartSearchChars())
                    && (this.snippetLength == that.getSnippetLength());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the fields in the same order that equals compares them, so equal objects get equal
        // hashes. Each round multiplies by 1000003, letting int overflow wrap, then XORs in the
        // next field, so the position of a value affects the result. Example: with backgroundColor
        // 5 the first round gives 1 * 1000003 = 1000003, then 1000003 ^ 5 = 1000006.
        int h = 1;
        h *= 1000003;
        h ^= backgroundColor;
        h *= 1000003;
        h ^= borderColor;
        h *= 1000003;
        h ^= borderWidth;
        h *= 1000003;
        h ^= textColor;
        h *= 1000003;
        h ^= hintTextColor;
        h *= 1000003;
        h ^= navigationTextColor;
        h *= 1000003;
        h ^= highlightBackgroundColor;
        h *= 1000003;
        h ^= highlightBorderColor;
        h *= 1000003;
        h ^= prevIconColorFilter;
        h *= 1000003;
        h ^= nextIconColorFilter;
        h *= 1000003;
        h ^= prevIcon;
        h *= 1000003;
        h ^= nextIcon;
        h *= 1000003;
        h ^= startSearchChars;
        h *= 1000003;
        h ^= snippetLength;
        return h;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel carries only boxed ints and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue boxes each int and writes a type tag ahead of it; the Parcel constructor must
        // read these fourteen values back in exactly this order.
        dest.writeValue(backgroundColor);
        dest.writeValue(borderColor);
        dest.writeValue(borderWidth);
        dest.writeValue(textColor);
        dest.writeValue(hintTextColor);
        dest.writeValue(navigationTextColor);
        dest.writeValue(highlightBackgroundColor);
        dest.writeValue(highlightBorderColor);
        dest.writeValue(prevIconColorFilter);
        dest.writeValue(nextIconColorFilter);
        dest.writeValue(prevIcon);
        dest.writeValue(nextIcon);
        dest.writeValue(startSearchChars);
        dest.writeValue(snippetLength);
    }

    private AutoParcel_InlineSearchThemeConfiguration(Parcel in) {
        // Java evaluates constructor arguments left to right, which is what puts each value back
        // in the slot it was written from. A value that is not an Integer throws
        // ClassCastException, and a null one throws NullPointerException at intValue().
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
                ((Integer)in.readValue(CL)).intValue(),
                ((Integer)in.readValue(CL)).intValue());
    }
}
