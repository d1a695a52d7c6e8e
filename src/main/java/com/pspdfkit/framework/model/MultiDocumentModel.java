/*
 * Model that joins several PDF files into one page sequence, in the order of the given paths.
 * Loading opens every file under PdfMutex, sums their page counts and then builds two parallel
 * arrays that map each global page number to its source document and to its page index inside that
 * document. createPage and getLinkAnnotations translate global numbers through these arrays.
 * Metadata comes from the first document, and no bookmarks are offered. Closing destroys every
 * native document and nulls its slot.
 */
package com.pspdfkit.framework.model;

import com.pspdfkit.document.Bookmark;
import com.pspdfkit.document.PSPDFDocumentMetadata;
import com.pspdfkit.document.PageSize;
import com.pspdfkit.exceptions.PSPDFKitInvalidPasswordException;
import com.pspdfkit.framework.jni.Annotation;
import com.pspdfkit.framework.jni.AnnotationManager;
import com.pspdfkit.framework.jni.AnnotationManager$CppProxy;
import com.pspdfkit.framework.jni.AnnotationType;
import com.pspdfkit.framework.jni.Document;
import com.pspdfkit.framework.jni.Document$CppProxy;
import com.pspdfkit.framework.jni.PdfMutex;
import com.pspdfkit.framework.jni.Size;
import com.pspdfkit.framework.utilities.FilePathUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MultiDocumentModel extends DocumentModel {
    private String[] documentIds;
    /**
     * Indexed by global page number: pageDocumentIndexes gives the document that owns the page,
     * and localPageIndexes gives the page's index within that document.
     */
    private int[] pageDocumentIndexes;
    private int[] localPageIndexes;
    private final Document[] documents;
    private final String[] filePaths;
    private final PSPDFDocumentMetadata[] metadataList;
    private final String[] passwords;

    /**
     * A null passwords array becomes an array of nulls, so every file is opened with a null
     * password.
     */
    protected MultiDocumentModel(String[] fileNames, String[] passwords) throws IOException {
        if (passwords != null && passwords.length != fileNames.length) {
            throw new IllegalArgumentException("Passwords array must be the same size as file paths array!");
        }
        this.filePaths = fileNames;
        this.passwords = passwords == null ? new String[fileNames.length] : passwords;
        this.documents = new Document[fileNames.length];
        this.metadataList = new PSPDFDocumentMetadata[fileNames.length];
        loadDocuments();
        computeAspectRatio();
    }

    /**
     * For files of 2 and 3 pages, pageCount becomes 5, pageDocumentIndexes becomes [0,0,1,1,1],
     * and localPageIndexes becomes [0,1,0,1,2].
     */
    private void loadDocuments() throws IOException {
        this.documentIds = new String[this.filePaths.length];
        PdfMutex mutex = PdfMutex.get();
        synchronized (mutex) {
            for (int i = 0; i < this.filePaths.length; i++) {
                try {
                    this.documents[i] = Document.load(this.filePaths[i], this.passwords[i]);
                } catch (RuntimeException e) {
                    // Destroys the documents loaded so far before rethrowing; the lock is
                    // reentrant, so calling close while holding PdfMutex does not block.
                    close();
                    if (e.getMessage().startsWith("Invalid password")) {
                        throw new PSPDFKitInvalidPasswordException("Invalid password opening document " + this.filePaths[i]);
                    }
                    throw new IOException(e.getMessage());
                }
                // pageCount starts at its field default of zero and accumulates across files.
                this.pageCount += (int) this.documents[i].getPageCount();
                this.metadataList[i] = PSPDFDocumentMetadata.create(this.documents[i].getMetadata());
                this.documentIds[i] = FilePathUtils.buildCacheKey(this.filePaths[i]);
            }
        }
        this.pageDocumentIndexes = new int[this.pageCount];
        this.localPageIndexes = new int[this.pageCount];
        this.pageSizes = new PageSize[this.pageCount];
        int pageNumber = 0;
        for (int documentIndex = 0; documentIndex < this.documents.length; documentIndex++) {
            int localPage = 0;
            while (localPage < this.documents[documentIndex].getPageCount()) {
                this.pageDocumentIndexes[pageNumber] = documentIndex;
                this.localPageIndexes[pageNumber] = localPage;
                Size size = this.documents[documentIndex].getPageSize(localPage);
                this.pageSizes[pageNumber] = new PageSize((int) size.getWidth(), (int) size.getHeight());
                localPage++;
                pageNumber++;
            }
        }
    }

    @Override // com.pspdfkit.framework.model.DocumentModel
    protected final DocumentPage createPage(int pageNumber) {
        PdfMutex mutex = PdfMutex.get();
        synchronized (mutex) {
            // Each page gets the cache key of its own file as its ID prefix, so equal local
            // indexes in different files produce different page IDs.
            return DocumentPage.create(this.documents[this.pageDocumentIndexes[pageNumber]], this.localPageIndexes[pageNumber], pageNumber, this.documentIds[this.pageDocumentIndexes[pageNumber]]);
        }
    }

    @Override // com.pspdfkit.framework.model.DocumentModel
    public final boolean isOpen() {
        // Only the first document is checked; close nulls every slot, so this returns false after
        // close.
        return this.documents[0] != null;
    }

    @Override // com.pspdfkit.framework.model.DocumentModel
    public final List<Bookmark> getBookmarks() {
        // A new empty list is returned on each call.
        return new ArrayList<>();
    }

    @Override // com.pspdfkit.framework.model.DocumentModel
    public final List<Annotation> getLinkAnnotations(int page) {
        PdfMutex mutex = PdfMutex.get();
        synchronized (mutex) {
            // The global page number selects the owning document here and its local page index
            // below.
            Document pspdfDocument = this.documents[this.pageDocumentIndexes[page]];
            ArrayList<AnnotationType> annotationTypes = new ArrayList<>(1);
            annotationTypes.add(AnnotationType.LINK);
            AnnotationManager annotationManager = pspdfDocument.getAnnotationManager();
            List<Annotation> annotations = annotationManager.getAnnotationsWithTypesForPage(this.localPageIndexes[page], annotationTypes);
            // As in FileDocumentModel, the native manager proxy is destroyed after the query.
            if (annotationManager instanceof AnnotationManager$CppProxy) {
                ((AnnotationManager$CppProxy) annotationManager).destroy();
            }
            return annotations;
        }
    }

    @Override // com.pspdfkit.framework.model.DocumentModel
    public final void close() {
        PdfMutex mutex = PdfMutex.get();
        synchronized (mutex) {
            // Pages are closed before the documents they came from are destroyed, and slots that
            // are already null are skipped, so repeated calls are harmless.
            for (DocumentPage p : this.pageCache.values()) {
                p.close();
            }
            this.pageCache.clear();
            for (int i = 0; i < this.documents.length; i++) {
                if (this.documents[i] != null) {
                    if (this.documents[i] instanceof Document$CppProxy) {
                        ((Document$CppProxy) this.documents[i]).destroy();
                    }
                    this.documents[i] = null;
                }
            }
        }
    }

    @Override // com.pspdfkit.framework.model.DocumentModel
    public final PSPDFDocumentMetadata getMetadata() {
        // Returns the first file's metadata only.
        return this.metadataList[0];
    }
}
