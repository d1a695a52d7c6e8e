/*
 * Abstract Parcelable type exposing one int background colour.
 */
package com.pspdfkit.configuration.theming;

import android.os.Parcelable;

public abstract class DocumentThemeConfiguration implements Parcelable {

    public abstract int getBackgroundColor();

}
