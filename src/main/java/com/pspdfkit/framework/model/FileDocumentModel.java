/*
 * Model backed by a single native Document, opened either from a file path or from a DataProvider.
 * Each constructor loads the document under PdfMutex and only then computes the aspect ratio.
 * Loading fills the page count, page sizes, metadata, top-level bookmarks and a uid that prefixes
 * every page ID. Since there is only one document, a page's global and native indexes are the
 * same. Closing releases cached pages and then destroys the native document, after which isOpen is
 * false.
 */
package com.pspdfkit.framework.model;

import com.pspdfkit.document.Bookmark;
import com.pspdfkit.document.DataProvider;
import com.pspdfkit.document.PSPDFDocumentMetadata;
import com.pspdfkit.document.PageSize;
import com.pspdfkit.exceptions.PSPDFKitInvalidPasswordException;
import com.pspdfkit.framework.document.DataProviderAdapter;
import com.pspdfkit.framework.jni.Annotation;
import com.pspdfkit.framework.jni.AnnotationManager;
import com.pspdfkit.framework.jni.AnnotationManager$CppProxy;
import com.pspdfkit.framework.jni.AnnotationType;
import com.pspdfkit.framework.jni.Document;
import com.pspdfkit.framework.jni.Document$CppProxy;
import com.pspdfkit.framework.jni.OutlineElement;
import com.pspdfkit.framework.jni.PdfMutex;
import com.pspdfkit.framework.jni.Size;
import com.pspdfkit.framework.utilities.FilePathUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FileDocumentModel extends DocumentModel {
    /**
     * Direct children of the outline root that have non-empty titles, collected once at load time.
     */
    private ArrayList<Bookmark> bookmarks;
    private Document document;
    public PSPDFDocumentMetadata metadata;
    /**
     * Page ID prefix: the DataProvider's uid, or a cache key built from the file path.
     */
    private String uid;
    /**
     * Exactly one of filePath and dataProvider is non-null; loadDocument picks the source by
     * testing filePath for null.
     */
    private final String filePath;
    private final DataProvider dataProvider;
    private final String password;

    /**
     * No existence check is possible here, so load failures surface from the native loader as
     * IOException or PSPDFKitInvalidPasswordException.
     */
    public FileDocumentModel(DataProvider dataProvider, String password) throws IOException {
        this.filePath = null;
        this.dataProvider = dataProvider;
        this.password = password;
        loadDocument();
        computeAspectRatio();
    }

    protected FileDocumentModel(String fileName, String password) throws IOException {
        this.filePath = fileName;
        this.dataProvider = null;
        this.password = password;
        // Checking the path first turns a missing file into a clear IOException before any native
        // call.
        if (!new File(fileName).exists()) {
            throw new IOException("Passed file does not exist: " + fileName);
        }
        loadDocument();
        // Must follow loadDocument, because computeAspectRatio reads the pageSizes it fills.
        computeAspectRatio();
    }

    @Override // com.pspdfkit.framework.model.DocumentModel
    public final List<Bookmark> getBookmarks() {
        return this.bookmarks;
    }

    @Override // com.pspdfkit.framework.model.DocumentModel
    public final List<Annotation> getLinkAnnotations(int page) {
        PdfMutex mutex = PdfMutex.get();
        synchronized (mutex) {
            ArrayList<AnnotationType> annotationTypes = new ArrayList<>(1);
            annotationTypes.add(AnnotationType.LINK);
            AnnotationManager annotationManager = this.document.getAnnotationManager();
            List<Annotation> annotationsWithTypesForPage = annotationManager.getAnnotationsWithTypesForPage(page, annotationTypes);
            if (annotationManager instanceof AnnotationManager$CppProxy) {
                ((AnnotationManager$CppProxy) annotationManager).destroy();
            }
            return annotationsWithTypesForPage;
        }
    }

    @Override // com.pspdfkit.framework.model.DocumentModel
    public final PSPDFDocumentMetadata getMetadata() {
        return this.metadata;
    }

    @Override // com.pspdfkit.framework.model.DocumentModel
    public final boolean isOpen() {
        return this.document != null;
    }

    @Override // com.pspdfkit.framework.model.DocumentModel
    public final void close() {
        PdfMutex mutex = PdfMutex.get();
        synchronized (mutex) {
            for (DocumentPage p : this.pageCache.values()) {
                p.close();
            }
            this.pageCache.clear();
            if (this.document instanceof Document$CppProxy) {
                ((Document$CppProxy) this.document).destroy();
            }
            this.document = null;
        }
    }

    /**
     * Visits only the root's direct children and drops entries with null or empty titles; a null
     * outline or a null child list yields an empty list.
     */
    private static ArrayList<Bookmark> collectBookmarks(OutlineElement outline) {
        ArrayList<Bookmark> bookmarksCollected;
        if (outline == null || outline.getChildren() == null) {
            bookmarksCollected = new ArrayList<>();
        } else {
            ArrayList<OutlineElement> children = outline.getChildren();
            bookmarksCollected = new ArrayList<>();
            for (OutlineElement o : children) {
                Bookmark bookmark = new Bookmark(o);
                if (bookmark.getTitle() != null && bookmark.getTitle().length() > 0) {
                    bookmarksCollected.add(bookmark);
                }
            }
        }
        return bookmarksCollected;
    }

    /**
     * Native load failures arrive as RuntimeException: a message starting with "Invalid password"
     * becomes PSPDFKitInvalidPasswordException, and any other becomes IOException with the same
     * message.
     */
    private void loadDocument() throws IOException {
        PdfMutex mutex = PdfMutex.get();
        synchronized (mutex) {
            try {
                if (this.filePath == null) {
                    this.document = Document.loadSource(new DataProviderAdapter(this.dataProvider), this.password);
                } else {
                    this.document = Document.load(this.filePath, this.password);
                }
            } catch (RuntimeException e) {
                if (e.getMessage().startsWith("Invalid password")) {
                    throw new PSPDFKitInvalidPasswordException("Invalid password for document.");
                }
                throw new IOException(e.getMessage());
            }
            this.pageCount = (int) this.document.getPageCount();
            this.pageSizes = new PageSize[this.pageCount];
            for (int i = 0; i < this.pageCount; i++) {
                Size size = this.document.getPageSize(i);
                // Sizes are truncated to whole units, e.g. 595.3 x 841.9 becomes 595 x 841.
                this.pageSizes[i] = new PageSize((int) size.getWidth(), (int) size.getHeight());
            }
            this.metadata = PSPDFDocumentMetadata.create(this.document.getMetadata());
            this.bookmarks = collectBookmarks(this.document.getOutlineParser().getOutline());
            if (this.filePath == null) {
                this.uid = this.dataProvider.getUid();
            } else {
                this.uid = FilePathUtils.buildCacheKey(this.filePath);
            }
        }
    }

    @Override // com.pspdfkit.framework.model.DocumentModel
    protected final DocumentPage createPage(int pageNumber) {
        PdfMutex mutex = PdfMutex.get();
        synchronized (mutex) {
            // The page number serves as both the native and the global index because this model
            // holds one document.
            return DocumentPage.create(this.document, pageNumber, pageNumber, this.uid);
        }
    }
}
