/*
 * Stores the eight action bar icon values as final ints and gives them value semantics and
 * Parcelable round-tripping. The package-private constructor is used by the builder, and the
 * private Parcel constructor is used by CREATOR. writeToParcel must write the fields in exactly
 * the constructor's parameter order, because the Parcel constructor reads them back by position.
 * equals and hashCode cover the same eight fields, so equal instances always hash alike.
 */
package com.pspdfkit.configuration.theming;

import android.os.Parcel;

final class AutoParcel_ActionBarIconsThemeConfiguration extends ActionBarIconsThemeConfiguration {

  private final int iconsColor;

  private final int iconsColorActivated;

  private final int outlineIcon;

  private final int searchIcon;

  private final int thumbnailGridIcon;

  private final int outlineIconActivated;

  private final int searchIconActivated;

  private final int thumbnailGridIconActivated;
  
  /**
   * The parameter order differs from the field declaration order: searchIconActivated comes before
   * outlineIconActivated.
   */
  AutoParcel_ActionBarIconsThemeConfiguration(
      int iconsColor,
      int iconsColorActivated,
      int outlineIcon,
      int searchIcon,
      int thumbnailGridIcon,
      int searchIconActivated,
      int outlineIconActivated,
      int thumbnailGridIconActivated) {
    this.iconsColor = iconsColor;
    this.iconsColorActivated = iconsColorActivated;
    this.outlineIcon = outlineIcon;
    this.searchIcon = searchIcon;
    this.thumbnailGridIcon = thumbnailGridIcon;
    this.outlineIconActivated = outlineIconActivated;
    this.searchIconActivated = searchIconActivated;
    this.thumbnailGridIconActivated = thumbnailGridIconActivated;
  }

  private AutoParcel_ActionBarIconsThemeConfiguration(Parcel in) {
    // Reads eight boxed values in the order writeToParcel wrote them. The casts unbox into int
    // parameters, so a null entry would throw NullPointerException.
    this(
        (Integer) in.readValue(classLoader),
        (Integer) in.readValue(classLoader),
        (Integer) in.readValue(classLoader),
        (Integer) in.readValue(classLoader),
        (Integer) in.readValue(classLoader),
        (Integer) in.readValue(classLoader),
        (Integer) in.readValue(classLoader),
        (Integer) in.readValue(classLoader));
  }

  @Override
  public int getIconsColor() {
    return iconsColor;
  }

  @Override
  public int getIconsColorActivated() {
    return iconsColorActivated;
  }

  @Override
  public int getOutlineIcon() {
    return outlineIcon;
  }

  @Override
  public int getSearchIcon() {
    return searchIcon;
  }

  @Override
  public int getThumbnailGridIcon() {
    return thumbnailGridIcon;
  }

  @Override
  public int getOutlineIconActivated() {
    return outlineIconActivated;
  }

  @Override
  public int getSearchIconActivated() {
    return searchIconActivated;
  }

  @Override
  public int getThumbnailGridIconActivated() {
    return thumbnailGridIconActivated;
  }

  @Override
  public String toString() {
    return "ActionBarIconsThemeConfiguration{"
        + "iconsColor=" + iconsColor
        + ", " + "iconsColorActivated=" + iconsColorActivated
        + ", " + "outlineIcon=" + outlineIcon
        + ", " + "searchIcon=" + searchIcon
        + ", " + "thumbnailGridIcon=" + thumbnailGridIcon
        + ", " + "searchIconActivated=" + searchIconActivated
        + ", " + "outlineIconActivated=" + outlineIconActivated
        + ", " + "thumbnailGridIconActivated=" + thumbnailGridIconActivated
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any ActionBarIconsThemeConfiguration, not only this class, and compares through its
    // getters, so another implementation holding the same values counts as equal.
    if (o instanceof ActionBarIconsThemeConfiguration) {
      ActionBarIconsThemeConfiguration that = (ActionBarIconsThemeConfiguration) o;
      return (this.iconsColor == that.getIconsColor())
           && (this.iconsColorActivated == that.getIconsColorActivated())
           && (this.outlineIcon == that.getOutlineIcon())
           && (this.searchIcon == that.getSearchIcon())
           && (this.thumbnailGridIcon == that.getThumbnailGridIcon())
           && (this.outlineIconActivated == that.getOutlineIconActivated())
           && (this.searchIconActivated == that.getSearchIconActivated())
           && (this.thumbnailGridIconActivated == that.getThumbnailGridIconActivated());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the fields by multiplying and XORing in constructor order. For example, with every
    // field 0, h ends as 1000003 raised to the eighth power, wrapped to 32 bits.
    int h = 1;
    h *= 1000003;
    h ^= iconsColor;
    h *= 1000003;
    h ^= iconsColorActivated;
    h *= 1000003;
    h ^= outlineIcon;
    h *= 1000003;
    h ^= searchIcon;
    h *= 1000003;
    h ^= thumbnailGridIcon;
    h *= 1000003;
    h ^= searchIconActivated;
    h *= 1000003;
    h ^= outlineIconActivated;
    h *= 1000003;
    h ^= thumbnailGridIconActivated;
    return h;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no special content flags are reported.
    return 0;
  }

  private static final ClassLoader classLoader = AutoParcel_ActionBarIconsThemeConfiguration.class.getClassLoader();

  /**
   * Android looks up this public static field by name to rebuild instances from a Parcel.
   */
  public static final Creator<AutoParcel_ActionBarIconsThemeConfiguration> CREATOR = new Creator<AutoParcel_ActionBarIconsThemeConfiguration>() {
    @Override
    public AutoParcel_ActionBarIconsThemeConfiguration createFromParcel(Parcel in) {
      return new AutoParcel_ActionBarIconsThemeConfiguration(in);
    }

    @Override
    public AutoParcel_ActionBarIconsThemeConfiguration[] newArray(int size) {
      return new AutoParcel_ActionBarIconsThemeConfiguration[size];
    }
  };

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // writeValue boxes each int and writes a type tag ahead of it, which readValue on the reading
    // side expects.
    out.writeValue(iconsColor);
    out.writeValue(iconsColorActivated);
    out.writeValue(outlineIcon);
    out.writeValue(searchIcon);
    out.writeValue(thumbnailGridIcon);
    out.writeValue(searchIconActivated);
    out.writeValue(outlineIconActivated);
    out.writeValue(thumbnailGridIconActivated);
  }

  
}
