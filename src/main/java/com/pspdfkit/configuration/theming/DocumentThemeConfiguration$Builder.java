/*
 * Builds a document theme configuration holding one background colour, starting from the context's
 * current theme. The constructor reads the themed colour, setBackgroundColor may override it, and
 * each build call wraps the current value in a new object.
 */
package com.pspdfkit.configuration.theming;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.pspdfkit.R;

public class DocumentThemeConfiguration$Builder {
    private static final int[] documentStyleAttrs = R.styleable.pspdf__Document;
    private static final int documentStyleAttr;
    private int backgroundColor;

    static {
        documentStyleAttr = R.attr.pspdf__documentStyle;
    }

    public DocumentThemeConfiguration$Builder(Context context) {
        TypedArray parsedAttrs = context.getTheme().obtainStyledAttributes(null, documentStyleAttrs,
                documentStyleAttr, 0);
        Resources resources = context.getResources();
        // Uses the pspdf__color_gray_light resource when the theme does not set this attribute.
        backgroundColor = parsedAttrs.getColor(R.styleable.pspdf__Document_pspdf__backgroundColor,
                resources.getColor(R.color.pspdf__color_gray_light));
        // Returns the TypedArray for reuse; it must not be read after this call.
        parsedAttrs.recycle();
    }

    public DocumentThemeConfiguration build() {
        return new AutoParcel_DocumentThemeConfiguration(backgroundColor);
    }

    public DocumentThemeConfiguration$Builder setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }
}
