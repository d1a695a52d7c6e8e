/*
 * Wraps one page of a native document, loading the native page and its text parser only on first
 * use and releasing both in close. The page ID joins the document ID with the page's index inside
 * its own native document.
 */
package com.pspdfkit.framework.model;

import com.pspdfkit.framework.jni.Document;
import com.pspdfkit.framework.jni.Page;
import com.pspdfkit.framework.jni.TextParser;

public final class DocumentPage {
    private final Document document;
    private final int globalPageIndex;
    private Page page;
    private final int pageIndex;
    final String pageId;
    private TextParser textParser;

    private DocumentPage(Document document, int pageIndexInNativeDocument, int globalPageIndex, String documentId) {
        this.document = document;
        this.pageIndex = pageIndexInNativeDocument;
        this.globalPageIndex = globalPageIndex;
        // With documentId "abc" and native index 3 this gives "abc_p3"; the global index plays no
        // part, so the ID depends only on the source document and its local page.
        this.pageId = String.format("%s_p%d", documentId, pageIndexInNativeDocument);
    }

    static DocumentPage create(Document document, int pageIndexInNativeDocument, int globalPageIndex, String documentId) {
        return new DocumentPage(document, pageIndexInNativeDocument, globalPageIndex, documentId);
    }

    public final Page getPage() {
        if (this.page == null) {
            this.page = this.document.getPage(this.pageIndex);
        }
        return this.page;
    }

    final TextParser getTextParser() {
        if (this.textParser == null) {
            this.textParser = getPage().getTextParser();
        }
        return this.textParser;
    }

    /**
     * The parser is closed before the page it came from. Afterwards both are null, so a later
     * getPage or getTextParser reloads them.
     */
    public final void close() {
        if (this.page != null) {
            if (this.textParser != null) {
                this.textParser.close();
                this.textParser = null;
            }
            this.page.close();
            this.page = null;
        }
    }
}
