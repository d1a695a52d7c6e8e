/*
 * Stand-in for a page of the native PDF core, on Apache PDFBox. Its raw pointer is a handle that
 * PSPDFKitNative.renderPageToBitmap resolves back to the page while it is open.
 */
package com.pspdfkit.framework.jni;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class PdfBoxPage extends Page {
    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, PdfBoxPage> openPages = new ConcurrentHashMap<>();

    final Document$CppProxy document;
    final int pageIndex;
    private final long handle;

    PdfBoxPage(Document$CppProxy document, int pageIndex) {
        this.document = document;
        this.pageIndex = pageIndex;
        this.handle = nextHandle.getAndIncrement();
        openPages.put(handle, this);
    }

    static PdfBoxPage forHandle(long handle) {
        PdfBoxPage page = openPages.get(handle);
        if (page == null) {
            throw new IllegalStateException("Page handle " + handle + " is not open");
        }
        return page;
    }

    Size size() {
        return Document$CppProxy.pageSize(document.pdf.getPage(pageIndex));
    }

    @Override
    public TextParser getTextParser() {
        return new PdfBoxTextParser(this);
    }

    @Override
    public long getRawPointer() {
        return handle;
    }

    @Override
    public void close() {
        openPages.remove(handle);
    }
}
