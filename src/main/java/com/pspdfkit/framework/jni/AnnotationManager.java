/*
 * Declares page queries, type-filtered page queries, provider listing, and bulk add and remove of
 * annotations.
 */
package com.pspdfkit.framework.jni;

import java.util.ArrayList;

public abstract class AnnotationManager {
    public abstract ArrayList<Annotation> getAnnotationsForPage(long page);
    public abstract ArrayList<Annotation> getAnnotationsWithTypesForPage(long page, ArrayList<AnnotationType> types);

    public abstract ArrayList<AnnotationProvider> getAnnotationsProviders();

    public abstract void addAnnotations(ArrayList<Annotation> annotations);
    public abstract void removeAnnotations(ArrayList<Annotation> annotations);
}
