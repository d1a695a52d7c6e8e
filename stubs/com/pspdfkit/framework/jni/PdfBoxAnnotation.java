/*
 * Stand-in for an annotation of the native PDF core, on Apache PDFBox. The bounding box is in PDF
 * user space as stored; the box "in page" is relative to the lower left of the page box, the space
 * of the page's text rectangles.
 */
package com.pspdfkit.framework.jni;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;

import java.io.IOException;

final class PdfBoxAnnotation extends Annotation {
    private final Document$CppProxy document;
    final PDPage pdPage;
    private final int pageIndex;
    final PDAnnotation annotation;
    private final AnnotationType type;
    private boolean dirty;

    PdfBoxAnnotation(Document$CppProxy document, PDPage pdPage, int pageIndex, PDAnnotation annotation, AnnotationType type) {
        this.document = document;
        this.pdPage = pdPage;
        this.pageIndex = pageIndex;
        this.annotation = annotation;
        this.type = type;
    }

    static AnnotationType typeOf(PDAnnotation annotation) {
        String subtype = annotation.getSubtype();
        if (subtype == null) return AnnotationType.NONE;
        if ("3D".equals(subtype)) return AnnotationType.THREED;
        for (AnnotationType type : AnnotationType.values()) {
            if (type.name().equalsIgnoreCase(subtype)) return type;
        }
        return AnnotationType.NONE;
    }

    @Override
    public FreeTextAnnotationExt extFreeText() {
        if (type != AnnotationType.FREETEXT) return null;
        return new FreeTextAnnotationExt() {
            @Override
            public FreeTextAnnotationIntent getIntent() {
                String intent = annotation.getCOSObject().getNameAsString(COSName.getPDFName("IT"));
                if ("FreeTextCallout".equals(intent)) return FreeTextAnnotationIntent.FREETEXTCALLOUT;
                if ("FreeTextTypeWriter".equals(intent)) return FreeTextAnnotationIntent.FREETEXTTYPEWRITER;
                return FreeTextAnnotationIntent.FREETEXT;
            }
        };
    }

    @Override
    public LinkAnnotationExt extLink() {
        if (!(annotation instanceof PDAnnotationLink)) return null;
        final PDAnnotationLink link = (PDAnnotationLink) annotation;
        return new LinkAnnotationExt() {
            @Override
            public PDFAction getAction() {
                try {
                    return PdfBoxAction.from(document, link.getAction(), link.getDestination());
                } catch (IOException e) {
                    throw new RuntimeException("Could not read a link's action: " + e.getMessage());
                }
            }
        };
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    @Override
    public void setContents(String contents) {
        annotation.setContents(contents);
        dirty = true;
    }

    @Override
    public String getContents() {
        return annotation.getContents();
    }

    @Override
    public void setRichtext(String richtext) {
        annotation.getCOSObject().setString(COSName.getPDFName("RC"), richtext);
        dirty = true;
    }

    @Override
    public String getRichtext() {
        return annotation.getCOSObject().getString(COSName.getPDFName("RC"));
    }

    @Override
    public AnnotationType getType() {
        return type;
    }

    @Override
    public long getPageNum() {
        return pageIndex;
    }

    @Override
    public Rect getBoundingBox() {
        PDRectangle r = annotation.getRectangle();
        return new Rect(r.getLowerLeftX(), r.getUpperRightY(), r.getUpperRightX(), r.getLowerLeftY());
    }

    @Override
    public void setBoundingBox(Rect box) {
        annotation.setRectangle(new PDRectangle(box.mLeft, box.mBottom, box.mRight - box.mLeft, box.mTop - box.mBottom));
        dirty = true;
    }

    @Override
    public Rect getBoundingBoxInPage() {
        PDRectangle page = pdPage.getCropBox();
        Rect r = getBoundingBox();
        return new Rect(r.mLeft - page.getLowerLeftX(), r.mTop - page.getLowerLeftY(),
                r.mRight - page.getLowerLeftX(), r.mBottom - page.getLowerLeftY());
    }
}
