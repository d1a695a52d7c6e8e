package com.pspdfkit.framework.document;

import com.pspdfkit.annotations.LinkAnnotation;
import com.pspdfkit.framework.jni.Annotation;
import com.pspdfkit.framework.jni.Annotation$CppProxy;
import com.pspdfkit.framework.model.DocumentModel;

/**
 * Holds the link annotation steps of a page as nested classes; creating an instance does nothing.
 */
public final class DocumentHelpers {

    /**
     * Lets only non-null annotations pass.
     */
    public static final class NonNullFilter implements rx.functions.Func1 {
        @Override
        public final Object call(Object annotation) {
            // A null input yields false; any non-Annotation input throws ClassCastException at the
            // cast.
            return (com.pspdfkit.annotations.Annotation) annotation != null;
        }
    }

    /**
     * Converts a native annotation into a {@link LinkAnnotation} (or null for other types) and releases the native proxy.
     */
    public static final class ToLinkAnnotation implements rx.functions.Func1 {
        @Override
        public final Object call(Object annotation) {
            Annotation nativeAnnotation = (Annotation) annotation;
            LinkAnnotation linkAnnotation;
            switch (nativeAnnotation.getType()) {
                case LINK:
                    linkAnnotation = new LinkAnnotation(nativeAnnotation);
                    break;
                default:
                    linkAnnotation = null;
                    break;
            }
            // The native proxy is destroyed for every type, after the LinkAnnotation is built from it,
            // so callers must not use the input afterwards.
            if (nativeAnnotation instanceof Annotation$CppProxy) {
                ((Annotation$CppProxy) nativeAnnotation).destroy();
            }
            return linkAnnotation;
        }
    }

    /**
     * Creates an observable of the link annotations of a page.
     */
    public static final class PageLinkAnnotations implements rx.functions.Func0 {
        final DocumentModel model;
        final int pageIndex;

        public PageLinkAnnotations(DocumentModel documentModel, int pageIndex) {
            this.model = documentModel;
            this.pageIndex = pageIndex;
        }

        @Override
        public final Object call() {
            // The model is queried only when call runs, not at construction.
            return rx.Observable.from(this.model.getLinkAnnotations(this.pageIndex));
        }
    }
}
