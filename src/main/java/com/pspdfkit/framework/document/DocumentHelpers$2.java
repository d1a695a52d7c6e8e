package com.pspdfkit.framework.document;

import com.pspdfkit.annotations.LinkAnnotation;
import com.pspdfkit.framework.jni.Annotation;
import com.pspdfkit.framework.jni.Annotation$CppProxy;

/**
 * Converts a native annotation into a {@link LinkAnnotation} (or null for other types) and releases the native proxy.
 */
public final class DocumentHelpers$2 implements rx.functions.Func1 {
    @Override
    public final Object call(Object obj) {
        Annotation core_Annotation = (Annotation) obj;
        LinkAnnotation linkAnnotation;
        switch (core_Annotation.getType()) {
            case LINK:
                linkAnnotation = new LinkAnnotation(core_Annotation);
                break;
            default:
                linkAnnotation = null;
                break;
        }
        // The native proxy is destroyed for every type, after the LinkAnnotation is built from it,
        // so callers must not use the input afterwards.
        if (core_Annotation instanceof Annotation$CppProxy) {
            ((Annotation$CppProxy) core_Annotation).destroy();
        }
        return linkAnnotation;
    }
}
