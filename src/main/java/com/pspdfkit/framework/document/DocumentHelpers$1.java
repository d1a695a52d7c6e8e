package com.pspdfkit.framework.document;

import com.pspdfkit.annotations.Annotation;

/**
 * Lets only non-null annotations pass.
 */
public final class DocumentHelpers$1 implements rx.functions.Func1 {
    @Override
    public final Object call(Object obj) {
        // A null input yields false; any non-Annotation input throws ClassCastException at the
        // cast.
        return Boolean.valueOf((Annotation) obj != null);
    }
}
