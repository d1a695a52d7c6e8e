/*
 * Holds a single page background color for document theming as an immutable, parcelable value with
 * field-based equals and hashCode.
 */
package com.pspdfkit.configuration.theming;

import android.os.Parcel;

final class AutoParcel_DocumentThemeConfiguration extends DocumentThemeConfiguration {

  private final int backgroundColor;
  
  AutoParcel_DocumentThemeConfiguration(
      int backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  private AutoParcel_DocumentThemeConfiguration(Parcel in) {
    // Reads back the single boxed Integer written by writeToParcel; a null entry would fail when
    // it is unboxed.
    this((Integer) in.readValue(classLoader));
  }

  @Override
  public int getBackgroundColor() {
    return backgroundColor;
  }

  @Override
  public String toString() {
    return "DocumentThemeConfiguration{"
        + "backgroundColor=" + backgroundColor
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality holds against any DocumentThemeConfiguration with the same color, compared through
    // its getter.
    if (o instanceof DocumentThemeConfiguration) {
      DocumentThemeConfiguration that = (DocumentThemeConfiguration) o;
      return (this.backgroundColor == that.getBackgroundColor());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For example, a background of 0xFFFFFFFF (-1) gives 1000003 ^ -1 = -1000004, and a background
    // of 0 gives 1000003.
    int h = 1;
    h *= 1000003;
    h ^= backgroundColor;
    return h;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  private static final ClassLoader classLoader = AutoParcel_DocumentThemeConfiguration.class.getClassLoader();

  public static final Creator<AutoParcel_DocumentThemeConfiguration> CREATOR = new Creator<AutoParcel_DocumentThemeConfiguration>() {
    @Override
    public AutoParcel_DocumentThemeConfiguration createFromParcel(Parcel in) {
      return new AutoParcel_DocumentThemeConfiguration(in);
    }

    @Override
    public AutoParcel_DocumentThemeConfiguration[] newArray(int size) {
      return new AutoParcel_DocumentThemeConfiguration[size];
    }
  };

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeValue(backgroundColor);
  }

  
}
