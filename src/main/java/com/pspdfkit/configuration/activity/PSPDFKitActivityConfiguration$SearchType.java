package com.pspdfkit.configuration.activity;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Flags indicating which search type should be shown.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef(value = {PSPDFKitActivityConfiguration.SEARCH_INLINE, PSPDFKitActivityConfiguration.SEARCH_MODULAR})
public @interface PSPDFKitActivityConfiguration$SearchType {
}
