/*
 * Stand-in for the native PDF core's annotation manager, on Apache PDFBox: the annotations of a
 * page, optionally of some types only.
 */
package com.pspdfkit.framework.jni;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class PdfBoxAnnotationManager extends AnnotationManager {
    private final Document$CppProxy document;

    PdfBoxAnnotationManager(Document$CppProxy document) {
        this.document = document;
    }

    @Override
    public ArrayList<Annotation> getAnnotationsForPage(long page) {
        return getAnnotationsWithTypesForPage(page, null);
    }

    @Override
    public ArrayList<Annotation> getAnnotationsWithTypesForPage(long page, ArrayList<AnnotationType> types) {
        ArrayList<Annotation> annotations = new ArrayList<>();
        try {
            PDPage pdPage = document.pdf.getPage((int) page);
            for (PDAnnotation annotation : pdPage.getAnnotations()) {
                AnnotationType type = PdfBoxAnnotation.typeOf(annotation);
                if (types == null || types.contains(type)) {
                    annotations.add(new PdfBoxAnnotation(document, pdPage, (int) page, annotation, type));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Could not read the annotations of page " + page + ": " + e.getMessage());
        }
        return annotations;
    }

    @Override
    public ArrayList<AnnotationProvider> getAnnotationsProviders() {
        return new ArrayList<>();
    }

    @Override
    public void addAnnotations(ArrayList<Annotation> annotations) {
        for (Annotation annotation : annotations) {
            PdfBoxAnnotation added = (PdfBoxAnnotation) annotation;
            try {
                List<PDAnnotation> onPage = added.pdPage.getAnnotations();
                onPage.add(added.annotation);
                added.pdPage.setAnnotations(onPage);
            } catch (IOException e) {
                throw new RuntimeException("Could not add an annotation: " + e.getMessage());
            }
        }
    }

    @Override
    public void removeAnnotations(ArrayList<Annotation> annotations) {
        for (Annotation annotation : annotations) {
            PdfBoxAnnotation removed = (PdfBoxAnnotation) annotation;
            try {
                List<PDAnnotation> onPage = removed.pdPage.getAnnotations();
                onPage.remove(removed.annotation);
                removed.pdPage.setAnnotations(onPage);
            } catch (IOException e) {
                throw new RuntimeException("Could not remove an annotation: " + e.getMessage());
            }
        }
    }
}
