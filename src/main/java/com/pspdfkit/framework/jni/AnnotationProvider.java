/*
 * Declares per-page and type-filtered annotation queries, bulk add and remove, and an explicit
 * save step.
 */
package com.pspdfkit.framework.jni;

import java.util.ArrayList;

public abstract class AnnotationProvider {
    public abstract ArrayList<Annotation> getAnnotationsForPage(long page);
    public abstract ArrayList<Annotation> getAnnotationsWithTypesForPage(long page, ArrayList<AnnotationType> types);

    public abstract void addAnnotations(ArrayList<Annotation> annotations);
    public abstract void removeAnnotations(ArrayList<Annotation> annotations);
    public abstract void saveAnnotations();
}
