/*
 * Abstract base for an opened PDF built from one or more native documents, giving them a single
 * zero-based page numbering. Subclass constructors load the native documents, fill pageCount and
 * pageSizes, and then call computeAspectRatio. Subclasses also supply createPage, close, and the
 * metadata, bookmark and link queries. Every page-level text method goes through getDocumentPage,
 * which creates DocumentPage objects lazily and keeps them in pageCache. Each of these methods
 * runs under the global PdfMutex lock, so access to native objects is serialized. Static factories
 * open either one file or several files.
 */
package com.pspdfkit.framework.model;

import android.graphics.RectF;

import com.pspdfkit.document.Bookmark;
import com.pspdfkit.document.PSPDFDocumentMetadata;
import com.pspdfkit.document.PageSize;
import com.pspdfkit.framework.jni.Annotation;
import com.pspdfkit.framework.jni.Converters;
import com.pspdfkit.framework.jni.PdfMutex;
import com.pspdfkit.framework.jni.Rect;
import com.pspdfkit.framework.jni.TextRange;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DocumentModel {
    /**
     * The most common height-to-width ratio among the sampled pages, set by computeAspectRatio; it
     * stays zero until that runs.
     */
    protected float aspectRatio;
    protected int pageCount;
    protected PageSize[] pageSizes;
    /**
     * Wrapped in a synchronized map. PageCacheMap keeps at most three pages and closes each page
     * it evicts, so a DocumentPage handed out earlier may be closed later and will reload its
     * native page on its next use.
     */
    protected final Map<Integer, DocumentPage> pageCache = Collections.synchronizedMap(new PageCacheMap(this));

    protected abstract DocumentPage createPage(int pageNumber);

    public abstract List<Bookmark> getBookmarks();

    public abstract List<Annotation> getLinkAnnotations(int page);

    public abstract PSPDFDocumentMetadata getMetadata();

    public abstract boolean isOpen();

    public abstract void close();

    /**
     * The index must be in [0, pageCount); unlike getDocumentPage, this method does no range
     * check.
     */
    public final PageSize getPageSize(int coercedPageIndex) {
        return this.pageSizes[coercedPageIndex];
    }

    public final Integer getPageCount() {
        return this.pageCount;
    }

    /**
     * The PdfMutex lock is reentrant, so the nested lock taken inside getDocumentPage does not
     * block here.
     */
    public final String getPageId(int page) {
        PdfMutex mutex = PdfMutex.get();
        synchronized (mutex) {
            return getDocumentPage(page).pageId;
        }
    }

    /**
     * Checks run before locking: a closed model throws IllegalStateException, and a number outside
     * [0, pageCount) throws IllegalArgumentException. For example, page 5 of a 5-page document
     * reports the range [0, 4]. Lookup and insertion share one PdfMutex block, so concurrent
     * callers do not create the same page twice.
     */
    public final DocumentPage getDocumentPage(int pageNumber) {
        if (!isOpen()) {
            throw new IllegalStateException("Document has already been closed.");
        }
        if (pageNumber < 0 || pageNumber >= this.pageCount) {
            throw new IllegalArgumentException("Invalid page number " + pageNumber + ", document has page range of [0, " + (this.pageCount - 1) + "]");
        }
        PdfMutex mutex = PdfMutex.get();
        synchronized (mutex) {
            DocumentPage page = this.pageCache.get(pageNumber);
            if (page == null) {
                // Inserting can push the cache past three entries, which closes and drops the
                // oldest cached page.
                page = createPage(pageNumber);
                this.pageCache.put(pageNumber, page);
            }
            return page;
        }
    }

    public final float getAspectRatio() {
        return this.aspectRatio;
    }

    public final int getCharCount(int page) {
        PdfMutex mutex = PdfMutex.get();
        synchronized (mutex) {
            return getDocumentPage(page).getTextParser().count();
        }
    }

    public final String getTextForRange(int page, int beginPosition, int endPosition) {
        PdfMutex mutex = PdfMutex.get();
        synchronized (mutex) {
            return getDocumentPage(page).getTextParser().textForRange(beginPosition, endPosition);
        }
    }

    public final String getPageText(int page) {
        PdfMutex mutex = PdfMutex.get();
        synchronized (mutex) {
            return getDocumentPage(page).getTextParser().text();
        }
    }

    public final int getCharIndexAt(int page, float x, float y) {
        PdfMutex mutex = PdfMutex.get();
        synchronized (mutex) {
            return getDocumentPage(page).getTextParser().charIdxAt(x, y, 180.0d);
        }
    }

    /**
     * Builds a new list on each call, converting every native Rect of the page's text to an
     * Android RectF.
     */
    public final List<RectF> getTextRects(int page) {
        PdfMutex mutex = PdfMutex.get();
        synchronized (mutex) {
            TextRange r = getDocumentPage(page).getTextParser().textRects();
            List<RectF> rects = new ArrayList<>();
            for (Rect rect : r.getRects()) {
                rects.add(Converters.nativeRectToRectF(rect));
            }
            return rects;
        }
    }

    public final TextRange getTextRectsForRange(int page, int beginPosition, int endPosition) {
        PdfMutex mutex = PdfMutex.get();
        synchronized (mutex) {
            return getDocumentPage(page).getTextParser().textRectsForRange(beginPosition, endPosition, 8, 0);
        }
    }

    public final TextRange getWordAt(int page, float x, float y) {
        PdfMutex mutex = PdfMutex.get();
        synchronized (mutex) {
            return getDocumentPage(page).getTextParser().wordAt(x, y, 8.0d);
        }
    }

    /**
     * This method and the four after it are aliases that forward their arguments unchanged;
     * getTextRange passes start and count straight through as the begin and end positions.
     */
    public final List<Bookmark> getOutline() {
        return getBookmarks();
    }

    public final float getPageAspectRatio() {
        return getAspectRatio();
    }

    public final int getCharIndexAtPoint(int page, float x, float y) {
        return getCharIndexAt(page, x, y);
    }

    public final TextRange getTextRange(int page, int start, int count) {
        return getTextRectsForRange(page, start, count);
    }

    public final TextRange getWordAtPoint(int page, float x, float y) {
        return getWordAt(page, x, y);
    }

    /**
     * Counts how often each exact height/width ratio occurs among at most the first 200 pages and
     * keeps the most frequent one. For example, 150 pages of 595x842 and 10 of 842x595 give a
     * count of 150 for about 1.415 and 10 for about 0.707, so 1.415 wins. pageSizes must be filled
     * first, and at least one page is needed, because Collections.max throws
     * NoSuchElementException on an empty set.
     */
    protected final void computeAspectRatio() {
        Map<Float, Integer> aspectRatios = new HashMap<>();
        for (int i = 0; i < Math.min(this.pageCount, 200); i++) {
            // The float cast makes the division fractional, and ratios are matched exactly as
            // Float keys, so sizes that differ by one unit are counted separately.
            Float aspectRatio = (float) this.pageSizes[i].getHeight() / this.pageSizes[i].getWidth();
            Integer current = 1;
            if (aspectRatios.containsKey(aspectRatio)) {
                current = aspectRatios.get(aspectRatio).intValue() + 1;
            }
            aspectRatios.put(aspectRatio, current);
        }
        // When counts tie, Collections.max keeps the first such entry in the HashMap's iteration
        // order.
        Map.Entry<Float, Integer> maxCount = Collections.max(aspectRatios.entrySet(), new EntryValueComparator(this));
        this.aspectRatio = maxCount.getKey().floatValue();
    }

    /**
     * Each file is passed on as an absolute path; documentPasswords may be null, otherwise it must
     * have the same length as documentFiles.
     */
    public static MultiDocumentModel openDocuments(File[] documentFiles, String[] documentPasswords) throws IOException {
        String[] fileNames = new String[documentFiles.length];
        for (int i = 0; i < documentFiles.length; i++) {
            fileNames[i] = documentFiles[i].getAbsolutePath();
        }
        return new MultiDocumentModel(fileNames, documentPasswords);
    }

    public static FileDocumentModel openDocument(File documentFile, String password) throws IOException {
        return new FileDocumentModel(documentFile.getAbsolutePath(), password);
    }

    /**
     * Releases native resources when the model is garbage collected; both subclasses' close
     * methods can run again after an explicit close without error.
     */
    @Override // java.lang.Object
    protected void finalize() throws Throwable {
        super.finalize();
        close();
    }
}
