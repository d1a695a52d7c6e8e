/*
 * Stand-in for the native PDF core's outline parser, on Apache PDFBox: the document outline as an
 * OutlineElement tree with titles, colours, styles and actions.
 */
package com.pspdfkit.framework.jni;

import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;

import java.io.IOException;
import java.util.ArrayList;

final class PdfBoxOutlineParser extends OutlineParser {
    private final Document$CppProxy document;

    PdfBoxOutlineParser(Document$CppProxy document) {
        this.document = document;
    }

    @Override
    public OutlineElement getOutline() {
        PDDocumentOutline outline = document.pdf.getDocumentCatalog().getDocumentOutline();
        if (outline == null) {
            return null;
        }
        try {
            return new OutlineElement(null, 0xff000000, false, false, null, children(outline));
        } catch (IOException e) {
            throw new RuntimeException("Could not read the outline: " + e.getMessage());
        }
    }

    private ArrayList<OutlineElement> children(PDOutlineNode node) throws IOException {
        ArrayList<OutlineElement> children = new ArrayList<>();
        for (PDOutlineItem item : node.children()) {
            int color = item.getTextColor() == null ? 0xff000000 : 0xff000000 | item.getTextColor().toRGB();
            children.add(new OutlineElement(item.getTitle(), color, item.isBold(), item.isItalic(),
                    PdfBoxAction.from(document, item.getAction(), item.getDestination()), children(item)));
        }
        return children;
    }
}
