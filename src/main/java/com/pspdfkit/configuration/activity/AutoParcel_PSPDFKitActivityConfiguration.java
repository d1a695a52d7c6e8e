/*
 * Holds one immutable set of viewer activity settings: the core PSPDFKitConfiguration, the
 * activity class, extras and title, the feature switches, the search type, a start page and seven
 * theme configurations. Values enter through the constructor and leave through the getters, a
 * field-by-field equals and hashCode, toString, and a parcel. Adding a field means changing the
 * constructor, both parcel methods, equals, hashCode and toString together, in the same position
 * each time.
 */
package com.pspdfkit.configuration.activity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.pspdfkit.configuration.PSPDFKitConfiguration;
import com.pspdfkit.configuration.theming.ActionBarIconsThemeConfiguration;
import com.pspdfkit.configuration.theming.DocumentThemeConfiguration;
import com.pspdfkit.configuration.theming.InlineSearchThemeConfiguration;
import com.pspdfkit.configuration.theming.ModularSearchThemeConfiguration;
import com.pspdfkit.configuration.theming.OutlineThemeConfiguration;
import com.pspdfkit.configuration.theming.ThumbnailBarThemeConfiguration;
import com.pspdfkit.configuration.theming.ThumbnailGridThemeConfiguration;

/**
 * Immutable value behind {@link PSPDFKitActivityConfiguration}; the constructor takes the values in
 * the order PSPDFKitActivityConfiguration$Builder.build() passes them, and the parcel holds them in
 * the same order.
 */
final class AutoParcel_PSPDFKitActivityConfiguration extends PSPDFKitActivityConfiguration {
  /**
   * The one field the constructor refuses as null. Every other reference field may be null, and
   * equals, hashCode and toString allow for that.
   */
  private final PSPDFKitConfiguration configuration;
  private final String activityClass;
  private final Bundle activityExtras;
  private final String activityTitle;
  private final boolean immersiveMode;
  private final boolean showPageNumberOverlay;
  private final boolean thumbnailBarEnabled;
  private final boolean thumbnailGridEnabled;
  private final boolean searchEnabled;
  private final int searchType;
  private final boolean outlineEnabled;
  /**
   * Stored and parcelled as given; nothing in this class checks its range.
   */
  private final int page;
  private final ActionBarIconsThemeConfiguration actionBarIconsThemeConfiguration;
  private final InlineSearchThemeConfiguration inlineSearchThemeConfiguration;
  private final ModularSearchThemeConfiguration modularSearchThemeConfiguration;
  private final OutlineThemeConfiguration outlineThemeConfiguration;
  private final ThumbnailBarThemeConfiguration thumbnailBarThemeConfiguration;
  private final ThumbnailGridThemeConfiguration thumbnailGridThemeConfiguration;
  private final DocumentThemeConfiguration documentThemeConfiguration;

  /**
   * Only configuration is checked. The other values are stored as passed, the Bundle included,
   * which is kept as the same object rather than a copy.
   */
  AutoParcel_PSPDFKitActivityConfiguration(
      PSPDFKitConfiguration configuration,
      String activityClass,
      Bundle activityExtras,
      String activityTitle,
      boolean immersiveMode,
      boolean showPageNumberOverlay,
      boolean thumbnailBarEnabled,
      boolean thumbnailGridEnabled,
      boolean searchEnabled,
      int searchType,
      boolean outlineEnabled,
      int page,
      ActionBarIconsThemeConfiguration actionBarIconsThemeConfiguration,
      InlineSearchThemeConfiguration inlineSearchThemeConfiguration,
      ModularSearchThemeConfiguration modularSearchThemeConfiguration,
      OutlineThemeConfiguration outlineThemeConfiguration,
      ThumbnailBarThemeConfiguration thumbnailBarThemeConfiguration,
      ThumbnailGridThemeConfiguration thumbnailGridThemeConfiguration,
      DocumentThemeConfiguration documentThemeConfiguration) {
    // Failing here, at construction, matters because equals and hashCode call methods on
    // configuration without a null check.
    if (configuration == null) {
      throw new NullPointerException("Null configuration");
    }
    this.configuration = configuration;
    this.activityClass = activityClass;
    this.activityExtras = activityExtras;
    this.activityTitle = activityTitle;
    this.immersiveMode = immersiveMode;
    this.showPageNumberOverlay = showPageNumberOverlay;
    this.thumbnailBarEnabled = thumbnailBarEnabled;
    this.thumbnailGridEnabled = thumbnailGridEnabled;
    this.searchEnabled = searchEnabled;
    this.searchType = searchType;
    this.outlineEnabled = outlineEnabled;
    this.page = page;
    this.actionBarIconsThemeConfiguration = actionBarIconsThemeConfiguration;
    this.inlineSearchThemeConfiguration = inlineSearchThemeConfiguration;
    this.modularSearchThemeConfiguration = modularSearchThemeConfiguration;
    this.outlineThemeConfiguration = outlineThemeConfiguration;
    this.thumbnailBarThemeConfiguration = thumbnailBarThemeConfiguration;
    this.thumbnailGridThemeConfiguration = thumbnailGridThemeConfiguration;
    this.documentThemeConfiguration = documentThemeConfiguration;
  }

  @Override
  public PSPDFKitConfiguration getConfiguration() {
    return configuration;
  }

  @Override
  public String getActivityClass() {
    return activityClass;
  }

  @Override
  public Bundle getActivityExtras() {
    return activityExtras;
  }

  @Override
  public String getActivityTitle() {
    return activityTitle;
  }

  @Override
  public boolean isImmersiveMode() {
    return immersiveMode;
  }

  @Override
  public boolean isShowPageNumberOverlay() {
    return showPageNumberOverlay;
  }

  @Override
  public boolean isThumbnailBarEnabled() {
    return thumbnailBarEnabled;
  }

  @Override
  public boolean isThumbnailGridEnabled() {
    return thumbnailGridEnabled;
  }

  @Override
  public boolean isSearchEnabled() {
    return searchEnabled;
  }

  @Override
  public int getSearchType() {
    return searchType;
  }

  @Override
  public boolean isOutlineEnabled() {
    return outlineEnabled;
  }

  @Override
  public int page() {
    return page;
  }

  @Override
  public ActionBarIconsThemeConfiguration getActionBarIconsThemeConfiguration() {
    return actionBarIconsThemeConfiguration;
  }

  @Override
  public InlineSearchThemeConfiguration getInlineSearchThemeConfiguration() {
    return inlineSearchThemeConfiguration;
  }

  @Override
  public ModularSearchThemeConfiguration getModularSearchThemeConfiguration() {
    return modularSearchThemeConfiguration;
  }

  @Override
  public OutlineThemeConfiguration getOutlineThemeConfiguration() {
    return outlineThemeConfiguration;
  }

  @Override
  public ThumbnailBarThemeConfiguration getThumbnailBarThemeConfiguration() {
    return thumbnailBarThemeConfiguration;
  }

  @Override
  public ThumbnailGridThemeConfiguration getThumbnailGridThemeConfiguration() {
    return thumbnailGridThemeConfiguration;
  }

  @Override
  public DocumentThemeConfiguration getDocumentThemeConfiguration() {
    return documentThemeConfiguration;
  }

  @Override
  public String toString() {
    // The label uses the public class name, so the generated subclass's name never shows in the
    // output.
    return "PSPDFKitActivityConfiguration{"
        + "configuration=" + configuration
        + ", activityClass=" + activityClass
        + ", activityExtras=" + activityExtras
        + ", activityTitle=" + activityTitle
        + ", immersiveMode=" + immersiveMode
        + ", showPageNumberOverlay=" + showPageNumberOverlay
        + ", thumbnailBarEnabled=" + thumbnailBarEnabled
        + ", thumbnailGridEnabled=" + thumbnailGridEnabled
        + ", searchEnabled=" + searchEnabled
        + ", searchType=" + searchType
        + ", outlineEnabled=" + outlineEnabled
        + ", page=" + page
        + ", actionBarIconsThemeConfiguration=" + actionBarIconsThemeConfiguration
        + ", inlineSearchThemeConfiguration=" + inlineSearchThemeConfiguration
        + ", modularSearchThemeConfiguration=" + modularSearchThemeConfiguration
        + ", outlineThemeConfiguration=" + outlineThemeConfiguration
        + ", thumbnailBarThemeConfiguration=" + thumbnailBarThemeConfiguration
        + ", thumbnailGridThemeConfiguration=" + thumbnailGridThemeConfiguration
        + ", documentThemeConfiguration=" + documentThemeConfiguration
        + "}";
  }

  /**
   * Same instance short-circuits to true. Anything that is not a PSPDFKitActivityConfiguration,
   * null included, gives false.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The other side is read through its getters, so any implementation of
    // PSPDFKitActivityConfiguration holding the same values compares equal to this one.
    if (o instanceof PSPDFKitActivityConfiguration) {
      PSPDFKitActivityConfiguration that = (PSPDFKitActivityConfiguration) o;
      // configuration compares through PSPDFKitConfiguration's equals, which is not overridden, so
      // it matches only the same object. Each nullable field counts two nulls as equal. Primitives
      // are compared with ==.
      return (this.configuration.equals(that.getConfiguration()))
          && (this.activityClass == null ? that.getActivityClass() == null : this.activityClass.equals(that.getActivityClass()))
          && (this.activityExtras == null ? that.getActivityExtras() == null : this.activityExtras.equals(that.getActivityExtras()))
          && (this.activityTitle == null ? that.getActivityTitle() == null : this.activityTitle.equals(that.getActivityTitle()))
          && (this.immersiveMode == that.isImmersiveMode())
          && (this.showPageNumberOverlay == that.isShowPageNumberOverlay())
          && (this.thumbnailBarEnabled == that.isThumbnailBarEnabled())
          && (this.thumbnailGridEnabled == that.isThumbnailGridEnabled())
          && (this.searchEnabled == that.isSearchEnabled())
          && (this.searchType == that.getSearchType())
          && (this.outlineEnabled == that.isOutlineEnabled())
          && (this.page == that.page())
          && (this.actionBarIconsThemeConfiguration == null ? that.getActionBarIconsThemeConfiguration() == null : this.actionBarIconsThemeConfiguration.equals(that.getActionBarIconsThemeConfiguration()))
          && (this.inlineSearchThemeConfiguration == null ? that.getInlineSearchThemeConfiguration() == null : this.inlineSearchThemeConfiguration.equals(that.getInlineSearchThemeConfiguration()))
          && (this.modularSearchThemeConfiguration == null ? that.getModularSearchThemeConfiguration() == null : this.modularSearchThemeConfiguration.equals(that.getModularSearchThemeConfiguration()))
          && (this.outlineThemeConfiguration == null ? that.getOutlineThemeConfiguration() == null : this.outlineThemeConfiguration.equals(that.getOutlineThemeConfiguration()))
          && (this.thumbnailBarThemeConfiguration == null ? that.getThumbnailBarThemeConfiguration() == null : this.thumbnailBarThemeConfiguration.equals(that.getThumbnailBarThemeConfiguration()))
          && (this.thumbnailGridThemeConfiguration == null ? that.getThumbnailGridThemeConfiguration() == null : this.thumbnailGridThemeConfiguration.equals(that.getThumbnailGridThemeConfiguration()))
          && (this.documentThemeConfiguration == null ? that.getDocumentThemeConfiguration() == null : this.documentThemeConfiguration.equals(that.getDocumentThemeConfiguration()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies the running value by 1000003 and XORs in one field's hash, in field
    // order. For example, h becomes 1000003 before configuration's hash is mixed in. Int overflow
    // wraps around silently, as Java int arithmetic does.
    int h = 1;
    h *= 1000003;
    h ^= configuration.hashCode();
    h *= 1000003;
    h ^= (activityClass == null) ? 0 : activityClass.hashCode();
    h *= 1000003;
    h ^= (activityExtras == null) ? 0 : activityExtras.hashCode();
    h *= 1000003;
    h ^= (activityTitle == null) ? 0 : activityTitle.hashCode();
    h *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
    h ^= immersiveMode ? 1231 : 1237;
    h *= 1000003;
    h ^= showPageNumberOverlay ? 1231 : 1237;
    h *= 1000003;
    h ^= thumbnailBarEnabled ? 1231 : 1237;
    h *= 1000003;
    h ^= thumbnailGridEnabled ? 1231 : 1237;
    h *= 1000003;
    h ^= searchEnabled ? 1231 : 1237;
    h *= 1000003;
    // Int fields are XORed in directly, so searchType 0 leaves h unchanged at this step.
    h ^= searchType;
    h *= 1000003;
    h ^= outlineEnabled ? 1231 : 1237;
    h *= 1000003;
    h ^= page;
    h *= 1000003;
    h ^= (actionBarIconsThemeConfiguration == null) ? 0 : actionBarIconsThemeConfiguration.hashCode();
    h *= 1000003;
    h ^= (inlineSearchThemeConfiguration == null) ? 0 : inlineSearchThemeConfiguration.hashCode();
    h *= 1000003;
    h ^= (modularSearchThemeConfiguration == null) ? 0 : modularSearchThemeConfiguration.hashCode();
    h *= 1000003;
    h ^= (outlineThemeConfiguration == null) ? 0 : outlineThemeConfiguration.hashCode();
    h *= 1000003;
    h ^= (thumbnailBarThemeConfiguration == null) ? 0 : thumbnailBarThemeConfiguration.hashCode();
    h *= 1000003;
    h ^= (thumbnailGridThemeConfiguration == null) ? 0 : thumbnailGridThemeConfiguration.hashCode();
    h *= 1000003;
    h ^= (documentThemeConfiguration == null) ? 0 : documentThemeConfiguration.hashCode();
    // Fields that equals compares are all mixed in here, so equal objects built by this class get
    // equal hashes.
    return h;
  }

  /**
   * Handed to readValue so it can find the classes of the Parcelable values it reads back, such as
   * PSPDFKitConfiguration and the theme configurations.
   */
  private static final ClassLoader classLoader = AutoParcel_PSPDFKitActivityConfiguration.class.getClassLoader();

  /**
   * The Parcelable contract requires a public static field named CREATOR, so its name must stay.
   */
  public static final Parcelable.Creator<AutoParcel_PSPDFKitActivityConfiguration> CREATOR =
        new Parcelable.Creator<AutoParcel_PSPDFKitActivityConfiguration>() {
          @Override
          public AutoParcel_PSPDFKitActivityConfiguration createFromParcel(Parcel in) {
            return new AutoParcel_PSPDFKitActivityConfiguration(in);
          }

          @Override
          public AutoParcel_PSPDFKitActivityConfiguration[] newArray(int size) {
            return new AutoParcel_PSPDFKitActivityConfiguration[size];
          }
        };

  /**
   * Reads in exactly the order writeToParcel writes.
   */
  private AutoParcel_PSPDFKitActivityConfiguration(Parcel in) {
    // readValue returns Object, so each value is cast back. Boolean and Integer values are unboxed
    // into the primitive parameters. writeValue always writes those as boxed, non-null values, so
    // the unboxing has a value to use. A reference field written as null reads back as null, and
    // for configuration that makes the constructor throw.
    this(
        (PSPDFKitConfiguration) in.readValue(classLoader),
        (String) in.readValue(classLoader),
        (Bundle) in.readValue(classLoader),
        (String) in.readValue(classLoader),
        (Boolean) in.readValue(classLoader),
        (Boolean) in.readValue(classLoader),
        (Boolean) in.readValue(classLoader),
        (Boolean) in.readValue(classLoader),
        (Boolean) in.readValue(classLoader),
        (Integer) in.readValue(classLoader),
        (Boolean) in.readValue(classLoader),
        (Integer) in.readValue(classLoader),
        (ActionBarIconsThemeConfiguration) in.readValue(classLoader),
        (InlineSearchThemeConfiguration) in.readValue(classLoader),
        (ModularSearchThemeConfiguration) in.readValue(classLoader),
        (OutlineThemeConfiguration) in.readValue(classLoader),
        (ThumbnailBarThemeConfiguration) in.readValue(classLoader),
        (ThumbnailGridThemeConfiguration) in.readValue(classLoader),
        (DocumentThemeConfiguration) in.readValue(classLoader));
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeValue puts a type tag before each value, and readValue uses that tag to choose how to
    // read. Each field must be of a type Parcel can write, or writeValue throws a
    // RuntimeException.
    dest.writeValue(configuration);
    dest.writeValue(activityClass);
    dest.writeValue(activityExtras);
    dest.writeValue(activityTitle);
    // Primitive booleans and ints are boxed here and read back as Boolean and Integer.
    dest.writeValue(immersiveMode);
    dest.writeValue(showPageNumberOverlay);
    dest.writeValue(thumbnailBarEnabled);
    dest.writeValue(thumbnailGridEnabled);
    dest.writeValue(searchEnabled);
    dest.writeValue(searchType);
    dest.writeValue(outlineEnabled);
    dest.writeValue(page);
    dest.writeValue(actionBarIconsThemeConfiguration);
    dest.writeValue(inlineSearchThemeConfiguration);
    dest.writeValue(modularSearchThemeConfiguration);
    dest.writeValue(outlineThemeConfiguration);
    dest.writeValue(thumbnailBarThemeConfiguration);
    dest.writeValue(thumbnailGridThemeConfiguration);
    dest.writeValue(documentThemeConfiguration);
  }

  /**
   * 0 because none of the written values is reported as holding a file descriptor.
   */
  @Override
  public int describeContents() {
    return 0;
  }
}
